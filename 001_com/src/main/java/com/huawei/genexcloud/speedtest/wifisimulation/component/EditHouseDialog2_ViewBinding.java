/*
 * Connects EditHouseDialog2 to its layout. It looks up the name tag, name, area and broadband
 * views and stores them in the dialog's fields. It routes the confirm and cancel buttons to
 * onClick and onClickCancel. unbind reverses all of this.
 */
package com.huawei.genexcloud.speedtest.wifisimulation.component;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.huawei.genexcloud.speedtest.R;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.huawei.uikit.hwedittext.widget.HwEditText;

public class EditHouseDialog2_ViewBinding implements Unbinder {
    private EditHouseDialog2 target;
    /**
     * Both button views are kept so unbind can detach their listeners.
     */
    private View viewBtnDialogConfirm;
    private View viewBtnDialogCancel;

    public EditHouseDialog2_ViewBinding(EditHouseDialog2 target) {
        // Uses the dialog window's decor view as the search root, so the content view must already
        // be set.
        this(target, target.getWindow().getDecorView());
    }

    public EditHouseDialog2_ViewBinding(EditHouseDialog2 target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException when an id is missing or the view
        // has another type, so a layout mismatch fails at bind time.
        target.mTvNameTag = Utils.findRequiredViewAsType(source, R.id.tv_name_tag, "field 'mTvNameTag'", TextView.class);
        target.mEdName = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'mEdName'", HwEditText.class);
        target.mEdArea = Utils.findRequiredViewAsType(source, R.id.ed_area, "field 'mEdArea'", TextView.class);
        target.mEdBroadband = Utils.findRequiredViewAsType(source, R.id.ed_broadband, "field 'mEdBroadband'", HwEditText.class);
        view = Utils.findRequiredView(source, R.id.btn_dialog_confirm, "method 'onClick'");
        this.viewBtnDialogConfirm = view;
        // DebouncingOnClickListener ignores further clicks until the first one has been handled,
        // so a double tap does not confirm twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_dialog_cancel, "method 'onClickCancel'");
        this.viewBtnDialogCancel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCancel();
            }
        });
    }

    @Override
    public void unbind() {
        EditHouseDialog2 target = this.target;
        // A second unbind throws, because the first one clears target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            target.mTvNameTag = null;
            target.mEdName = null;
            target.mEdArea = null;
            target.mEdBroadband = null;
            // Listeners are detached before the view references are dropped.
            this.viewBtnDialogConfirm.setOnClickListener(null);
            this.viewBtnDialogConfirm = null;
            this.viewBtnDialogCancel.setOnClickListener(null);
            this.viewBtnDialogCancel = null;
        }
    }
}
