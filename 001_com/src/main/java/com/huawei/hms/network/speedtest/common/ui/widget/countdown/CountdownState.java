/*
 * Carries a countdown view's running flag, target duration and remaining milliseconds through the
 * view state-saving mechanism. The view fills the fields and builds an instance from its
 * superclass state; on restore the CREATOR rebuilds one from a Parcel. writeToParcel and the
 * private Parcel constructor must handle the three fields in the same order, after the base state.
 */
package com.huawei.hms.network.speedtest.common.ui.widget.countdown;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 *定时器状态记录类
 */
public class CountdownState extends View.BaseSavedState {
    boolean isRunning;
    long targetDuration;
    long currentDuration;

    public static final Parcelable.Creator<CountdownState> CREATOR =
            new Parcelable.Creator<CountdownState>() {
                /**
                 * 创建
                 *
                 * @param in 输入类
                 * @return 状态信息
                 */
                @Override
                public CountdownState createFromParcel(Parcel in) {
                    return new CountdownState(in);
                }

                /**
                 * 创建数组
                 *
                 * @param size 数组大小
                 * @return 状态
                 */
                @Override
                public CountdownState[] newArray(int size) {
                    return new CountdownState[size];
                }
            };

    /**
     * 写入包裹
     *
     * @param parcel 包裹
     * @param flag 标志
     */
    @Override
    public void writeToParcel(Parcel parcel, int flag) {
        super.writeToParcel(parcel, flag);
        // The boolean travels as an int, 1 for true and 0 for false, and the reader treats only 1
        // as true.
        parcel.writeInt(isRunning ? 1 : 0);
        parcel.writeLong(targetDuration);
        parcel.writeLong(currentDuration);
    }

    CountdownState(Parcelable superState) {
        super(superState);
    }

    /**
     * Reads back in the order writeToParcel wrote: base state, flag, target, remaining time.
     */
    private CountdownState(Parcel in) {
        super(in);
        isRunning = in.readInt() == 1;
        targetDuration = in.readLong();
        currentDuration = in.readLong();
    }
}
