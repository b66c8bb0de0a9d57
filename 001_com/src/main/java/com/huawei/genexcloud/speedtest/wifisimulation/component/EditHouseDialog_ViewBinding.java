/*
 * Connects EditHouseDialog to its layout. Seven views go into the dialog's fields, and the sure
 * button is both stored as mBtnSure and routed to onClick. unbind nulls these fields and detaches
 * the button listener.
 */
package com.huawei.genexcloud.speedtest.wifisimulation.component;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.huawei.genexcloud.speedtest.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.huawei.uikit.hwbutton.widget.HwButton;
import com.huawei.uikit.hwedittext.widget.HwEditText;

public class EditHouseDialog_ViewBinding implements Unbinder {
    private EditHouseDialog target;
    private View viewBtnSure;

    public EditHouseDialog_ViewBinding(EditHouseDialog target) {
        // Uses the dialog window's decor view as the search root, so setContentView must come
        // first.
        this(target, target.getWindow().getDecorView());
    }

    public EditHouseDialog_ViewBinding(EditHouseDialog target, View source) {
        this.target = target;

        View view;
        // The back icon is only looked up here. Its click listener is set in
        // EditHouseDialog.initView, and unbind does not remove it.
        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'mIvBack'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvNameTag = Utils.findRequiredViewAsType(source, R.id.tv_name_tag, "field 'mTvNameTag'", TextView.class);
        target.mEdName = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'mEdName'", HwEditText.class);
        target.mEdCreateTime = Utils.findRequiredViewAsType(source, R.id.ed_create_time, "field 'mEdCreateTime'", TextView.class);
        target.mEdArea = Utils.findRequiredViewAsType(source, R.id.ed_area, "field 'mEdArea'", TextView.class);
        target.mEdBroadband = Utils.findRequiredViewAsType(source, R.id.ed_broadband, "field 'mEdBroadband'", HwEditText.class);
        // The button is found once as a plain View and then cast, so one view serves as both the
        // field and the click source. castView throws IllegalStateException if the view is not an
        // HwButton.
        view = Utils.findRequiredView(source, R.id.btn_sure, "field 'mBtnSure' and method 'onClick'");
        target.mBtnSure = Utils.castView(view, R.id.btn_sure, "field 'mBtnSure'", HwButton.class);
        this.viewBtnSure = view;
        // The debouncing listener ignores repeat taps until the first click has been handled, so
        // onClick is not entered twice by a double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind() {
        EditHouseDialog target = this.target;
        // Throws on a second unbind, because the first one clears target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mIvBack = null;
            target.mTvTitle = null;
            target.mTvNameTag = null;
            target.mEdName = null;
            target.mEdCreateTime = null;
            target.mEdArea = null;
            target.mEdBroadband = null;
            target.mBtnSure = null;
            // The listener is removed before the button reference is dropped.
            this.viewBtnSure.setOnClickListener(null);
            this.viewBtnSure = null;
        }
    }
}
