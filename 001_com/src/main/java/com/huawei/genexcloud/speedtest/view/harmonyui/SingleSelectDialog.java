/*
 * Bottom-anchored dialog for picking one of three speed units, built through a fluent Builder and
 * shown by Builder.show. showTitleTextBtnsDialog creates and shows the Dialog, then inflates
 * dialog_layout_single_select. fillViews binds the builder's title, button texts, preselected unit
 * and callback to that view before it becomes the window content. The three radio buttons are kept
 * mutually exclusive by row click listeners, and the confirm button reports the chosen unit as its
 * string resource value.
 */
package com.huawei.genexcloud.speedtest.view.harmonyui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.uikit.phone.hwradiobutton.widget.HwRadioButton;

public class SingleSelectDialog {

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    private static void fillViews(View view, Builder builder, Dialog dialog) {
        TextView tvTitle = view.findViewById(R.id.tvDialogTitle);
        TextView btnCancel = view.findViewById(R.id.btnLeft);
        TextView btnConfirm = view.findViewById(R.id.btnRight);

        View bandAngleByBps = view.findViewById(R.id.layMbps);
        View bandAngleByMb = view.findViewById(R.id.layMb);
        View bandAngleByKb = view.findViewById(R.id.layKb);

        HwRadioButton hwRadioMbps = view.findViewById(R.id.unitMbps);
        HwRadioButton hwRadioMb = view.findViewById(R.id.unitMb);
        HwRadioButton hwRadioKb = view.findViewById(R.id.unitKb);

        // Empty title or button text hides that element, so a Builder left at its defaults shows
        // neither a title nor any buttons.
        if (TextUtils.isEmpty(builder.title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(builder.title);
        }
        // Preselection compares against localized unit strings; any other value, including the
        // empty default, checks Mbps.
        if (TextUtils.equals(builder.selectedUnit, view.getContext().getString(R.string.speed_unit_mb))) {
            hwRadioMbps.setChecked(false);
            hwRadioMb.setChecked(true);
            hwRadioKb.setChecked(false);
        } else if (TextUtils.equals(builder.selectedUnit, view.getContext().getString(R.string.speed_unit_kb))) {
            hwRadioMbps.setChecked(false);
            hwRadioMb.setChecked(false);
            hwRadioKb.setChecked(true);
        } else {
            hwRadioMbps.setChecked(true);
            hwRadioMb.setChecked(false);
            hwRadioKb.setChecked(false);
        }

        if (TextUtils.isEmpty(builder.btn1Text)) {
            btnCancel.setVisibility(View.GONE);
        } else {
            btnCancel.setVisibility(View.VISIBLE);
            btnCancel.setText(builder.btn1Text);
        }

        if (TextUtils.isEmpty(builder.btn2Text)) {
            btnConfirm.setVisibility(View.GONE);
        } else {
            btnConfirm.setVisibility(View.VISIBLE);
            btnConfirm.setText(builder.btn2Text);
        }

        // Each row sets all three radio states explicitly so that exactly one stays checked.
        bandAngleByBps.setOnClickListener(v -> {
            hwRadioMbps.setChecked(true);
            hwRadioMb.setChecked(false);
            hwRadioKb.setChecked(false);
        });

        bandAngleByMb.setOnClickListener(v -> {
            hwRadioMbps.setChecked(false);
            hwRadioMb.setChecked(true);
            hwRadioKb.setChecked(false);
        });

        bandAngleByKb.setOnClickListener(v -> {
            hwRadioMbps.setChecked(false);
            hwRadioMb.setChecked(false);
            hwRadioKb.setChecked(true);
        });

        // The callback runs before dismissal; with no callback, the button only closes the dialog.
        btnCancel.setOnClickListener(v -> {
            if (null != builder.callBack) {
                builder.callBack.onBtn1Click();
            }
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }
        });

        btnConfirm.setOnClickListener(v -> {
            if (null != builder.callBack) {
                // The reported unit follows the same order as preselection: Mb first, then Kb,
                // otherwise Mbps.
                if (hwRadioMb.isChecked()) {
                    builder.callBack.onBtn2Click(view.getContext().getString(R.string.speed_unit_mb));
                } else if (hwRadioKb.isChecked()) {
                    builder.callBack.onBtn2Click(view.getContext().getString(R.string.speed_unit_kb));
                } else {
                    builder.callBack.onBtn2Click(view.getContext().getString(R.string.speed_unit_mbps));
                }
            }

            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
    }

    private static void showTitleTextBtnsDialog(Builder builder) {
        // A builder without a context shows nothing.
        if (null == builder.context) {
            return;
        }
        Dialog dialog = new Dialog(builder.context);

        // The dialog is shown before its window is styled and given content; if getWindow returns
        // null, the shown dialog is left as it is.
        dialog.show();
        Window window = dialog.getWindow();
        if (null == window) {
            return;
        }
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        View rootView = LayoutInflater.from(builder.context).inflate(R.layout.dialog_layout_single_select, null);
        fillViews(rootView, builder, dialog);

        window.setContentView(rootView);

        Context context = builder.context;

        // When the window service lookup returns null, the method stops before setting the
        // full-width layout and the cancel flags, leaving the Dialog defaults.
        if (null == context.getSystemService(Context.WINDOW_SERVICE)) {
            return;
        }
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(builder.outsideCancelable);
        dialog.setCancelable(true);
    }

    public static class Builder {
        /**
         * Strings default to empty rather than null, so the TextUtils checks in fillViews treat
         * unset values as hidden or unselected.
         */
        private String title = "";
        private String btn1Text = "";
        private String btn2Text = "";

        //当前选中单位
        private String selectedUnit = "";

        private DialogBtnCallBack callBack;

        /**
         * Defaults to false, so touches outside do not dismiss the dialog, while
         * setCancelable(true) in showTitleTextBtnsDialog lets back dismiss it.
         */
        private boolean outsideCancelable = false;

        private Context context;

        public Builder setBtn1Text(String btn1Text) {
            this.btn1Text = btn1Text;
            return this;
        }

        public Builder setBtn2Text(String btn2Text) {
            this.btn2Text = btn2Text;
            return this;
        }

        public Builder setCallBack(DialogBtnCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public Builder setOutsideCancelable(boolean outsideCancelable) {
            this.outsideCancelable = outsideCancelable;
            return this;
        }

        public Builder setSelectedUnit(String selectedUnit) {
            this.selectedUnit = selectedUnit;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public void show() {
            showTitleTextBtnsDialog(this);
        }

        /**
         * Private so instances come only from SingleSelectDialog.builder.
         */
        private Builder(Context context) {
            this.context = context;
        }

    }

    public interface DialogBtnCallBack {
        void onBtn1Click();

        /**
         * Receives the string resource value of the checked unit.
         */
        void onBtn2Click(String selctUnit);
    }
}
