/*
 * Binds the activity's views to its fields: the constructor looks up seven required views by id
 * under a root view, checks their types and assigns them to the activity. unbind later sets every
 * one of those fields back to null.
 */
package com.huawei.genexcloud.speedtest.wifisimulation.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.huawei.genexcloud.speedtest.R;
import butterknife.internal.Utils;
import com.huawei.genexcloud.speedtest.view.EmptyView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwswiperefreshlayout.widget.HwSwipeRefreshLayout;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

public class ChooseRoomTypeActivity_ViewBinding implements Unbinder {
    private ChooseRoomTypeActivity target;

    public ChooseRoomTypeActivity_ViewBinding(ChooseRoomTypeActivity target) {
        // Uses the window's decor view as the root, so every id is searched across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    public ChooseRoomTypeActivity_ViewBinding(ChooseRoomTypeActivity target, View source) {
        this.target = target;

        // Each findRequiredViewAsType call fails when the id is missing or has the wrong type, and
        // the quoted field name is what its error message reports.
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mBtnTitle = Utils.findRequiredViewAsType(source, R.id.btn_title_right, "field 'mBtnTitle'", HwButton.class);
        target.mRvHouseType = Utils.findRequiredViewAsType(source, R.id.rv_house_type, "field 'mRvHouseType'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.srl_house_type, "field 'mRefreshLayout'", HwSwipeRefreshLayout.class);
        target.mViewEmpty = Utils.findRequiredViewAsType(source, R.id.view_empty, "field 'mViewEmpty'", EmptyView.class);
        target.mTvHouseTips = Utils.findRequiredViewAsType(source, R.id.tv_house_tips, "field 'mTvHouseTips'", HwTextView.class);
    }

    @Override
    public void unbind() {
        ChooseRoomTypeActivity target = this.target;
        // A null target means unbind already ran; a second call throws instead of clearing twice.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target reference is dropped before the fields are cleared, so any later unbind call
        // hits the check above.
        this.target = null;

        target.mIvBack = null;
        target.mTvTitle = null;
        target.mBtnTitle = null;
        target.mRvHouseType = null;
        target.mRefreshLayout = null;
        target.mViewEmpty = null;
        target.mTvHouseTips = null;
    }
}
