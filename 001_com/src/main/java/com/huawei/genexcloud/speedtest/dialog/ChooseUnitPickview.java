/*
 * A speed-unit picker dialog. It lists the three unit strings with the currently chosen one first,
 * and the other two follow in the cycle KB, Mbps, MB. The picker view writes the scrolled-to
 * position into selectedItem. The set button, wired later through setSetButton, reads
 * mOptionsItems at that index and passes the string to the caller. Cancel only dismisses. When the
 * context is an Activity, the bottom strip of the screen is captured on each layout pass and shown
 * as the dialog background.
 */
package com.huawei.genexcloud.speedtest.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.cloudtwopizza.storm.foundation.env.FoundEnvironment;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.hms.network.speedtest.common.ui.utils.BitmapUtil;
import com.huawei.hms.network.speedtest.view.ChooseUnitPickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 速度单位选择
 */
public class ChooseUnitPickview extends Dialog {
    private static final String TAG = "ChooseUnitPickview";
    List<String> mOptionsItems;
    /**
     * Starts as the index passed to the constructor, and each picker selection replaces it; the
     * set button reads mOptionsItems at this value.
     */
    int selectedItem = 0;
    Context mContext;
    private TextView popSet;
    ImageView unitBg;

    public ChooseUnitPickview(Context context, int selectItem) {
        super(context, R.style.DialogTheme);
        selectedItem = selectItem;
        this.mContext = context;
        intView();
    }

    /**
     * All views come from one inflated layout, which becomes the content view only at the end,
     * after every view is wired.
     */
    private void intView() {
        View mView = getLayoutInflater().inflate(R.layout.pickview_choose_unit, null);
        unitBg = mView.findViewById(R.id.choose_unit_bg);

        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            // Captures a strip the width of the screen whose height equals the background view and
            // which sits at the bottom of the screen. For example, a screen height of 2340 and a
            // view height of 600 give y = 1740. This listener is never removed, so each layout
            // pass captures again.
            unitBg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    /* 当布局正确显示后，这个方法会被执行 */
                    Bitmap bitmap = BitmapUtil.activityShot(activity,
                            0,
                            (int) (FoundEnvironment.getmScreenHeight() - unitBg.getHeight()),
                            FoundEnvironment.getmScreenWidth(),
                            unitBg.getHeight());
                    unitBg.setImageBitmap(bitmap);
                }
            });
        }

        ChooseUnitPickerView mChooseUnitPickerView = mView.findViewById(R.id.dcep_bank_pickerview);
        TextView pop_cancel = mView.findViewById(R.id.pop_cancel);
        popSet = mView.findViewById(R.id.pop_set);
        mOptionsItems = new ArrayList<>();

        // The list is rotated so the unit for the given index comes first: 0 gives KB, Mbps, MB; 1
        // gives Mbps, MB, KB; any other value gives MB, KB, Mbps.
        if (selectedItem == 0) {
            mOptionsItems.add(getContext().getResources().getString(R.string.speed_unit_kb));
            mOptionsItems.add(getContext().getResources().getString(R.string.speed_unit_mbps));
            mOptionsItems.add(getContext().getResources().getString(R.string.speed_unit_mb));
        } else if (selectedItem == 1) {
            mOptionsItems.add(getContext().getResources().getString(R.string.speed_unit_mbps));
            mOptionsItems.add(getContext().getResources().getString(R.string.speed_unit_mb));
            mOptionsItems.add(getContext().getResources().getString(R.string.speed_unit_kb));
        } else {
            mOptionsItems.add(getContext().getResources().getString(R.string.speed_unit_mb));
            mOptionsItems.add(getContext().getResources().getString(R.string.speed_unit_kb));
            mOptionsItems.add(getContext().getResources().getString(R.string.speed_unit_mbps));
        }

        mChooseUnitPickerView.setData(mOptionsItems);
        // The picker reports a position in the rotated list, which then replaces selectedItem.
        mChooseUnitPickerView.setOnSelectListener(new ChooseUnitPickerView.SelectListener() {
            @Override
            public void onSelect(int position) {
                selectedItem = position;
            }
        });

        // Cancel closes the dialog without calling any listener.
        pop_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChooseUnitPickview.this.dismiss();
            }
        });

        setContentView(mView);
    }

    /**
     * @param dialogSetClickLister 点击确定
     */
    public void setSetButton(final DialogSetClickLister dialogSetClickLister) {
        popSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogSetClickLister.onClick(mOptionsItems.get(selectedItem));
            }
        });
    }

    /**
     * Receives the chosen unit's display string when the set button is tapped.
     */
    public interface DialogSetClickLister {
        void onClick(String selectedItem);
    }

}
