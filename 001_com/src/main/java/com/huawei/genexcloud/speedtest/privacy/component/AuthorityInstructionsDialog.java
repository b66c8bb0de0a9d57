/*
 * Bottom-anchored dialog that shows a title, a description and a single button that dismisses it.
 * Callers set options on Builder, call build and then show; show creates the Dialog, inflates the
 * authority-instructions layout, fills it through fillViews and applies the window settings. Each
 * call to show creates a new Dialog from the same builder values.
 */
package com.huawei.genexcloud.speedtest.privacy.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;

public class AuthorityInstructionsDialog {
    private static final String TAG = "AddedServicesDialog";
    private final Builder builder;

    public AuthorityInstructionsDialog(Builder builder) {
        this.builder = builder;
    }

    public static class Builder {
        private final Context context;
        /**
         * Defaults are no dismiss listener, cancel on outside touch, and an empty title and text,
         * which leave the layout's own texts in place.
         */
        private DialogInterface.OnDismissListener dismissListener = null;
        private boolean outsideCancelable = true;
        private String text = "";
        private String title = "";

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener dismissLis) {
            this.dismissListener = dismissLis;
            return this;
        }

        public Builder setOutsideCancelable(boolean cancelable) {
            this.outsideCancelable = cancelable;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setTitle(String tiTemp) {
            this.title = tiTemp;
            return this;
        }

        public AuthorityInstructionsDialog build() {
            return new AuthorityInstructionsDialog(this);
        }
    }

    private void fillViews(View view, Builder builder, Dialog dialog) {
        TextView titleView = (TextView) view.findViewById(R.id.tvDialogTitle);
        TextView textView = (TextView) view.findViewById(R.id.tvDialogDesc);
        TextView oneButton = (TextView) view.findViewById(R.id.btn_one);
        // A null or empty title or text leaves the layout's existing text untouched.
        if (!TextUtils.isEmpty(builder.title)) {
            titleView.setText(builder.title);
        }
        if (!TextUtils.isEmpty(builder.text)) {
            textView.setText(builder.text);
        }
        // When only one of title and text is given, that view is centered horizontally. When both
        // or neither are given, gravity is left as is.
        if (TextUtils.isEmpty(builder.title) && !TextUtils.isEmpty(builder.text)) {
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
        } else if (!TextUtils.isEmpty(builder.title) && TextUtils.isEmpty(builder.text)) {
            titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        }
        // Dismisses only while the dialog is still showing, so a tap after dismissal does nothing.
        oneButton.setOnClickListener(clickedView -> {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Returns null without showing anything when the context is null or is a finishing activity.
     * It also returns null if the shown dialog has no window, and otherwise returns the shown,
     * configured dialog.
     */
    public Dialog show() {
        if (this.builder.context == null) {
            return null;
        }
        if ((this.builder.context instanceof Activity) && ((Activity) this.builder.context).isFinishing()) {
            LogManager.w(TAG, "your activity is not valid.");
            return null;
        }
        Dialog dialog = new Dialog(this.builder.context);
        // The dialog is shown before its window is configured, so the background, content view and
        // layout below are applied to the live window.
        dialog.show();
        Window window = dialog.getWindow();
        if (window == null) {
            return null;
        }
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        View view = LayoutInflater.from(this.builder.context).inflate(R.layout.layout_dialog_authority_instructions, null);
        fillViews(view, this.builder, dialog);
        window.setContentView(view);
        // Width is MATCH_PARENT and height is WRAP_CONTENT, so the panel spans the bottom edge at
        // its content's height.
        window.setLayout(-1, -2);
        dialog.setCanceledOnTouchOutside(this.builder.outsideCancelable);
        // Cancelling with the back key is always allowed; only the outside-touch behaviour follows
        // the builder.
        dialog.setCancelable(true);
        if (this.builder.dismissListener != null) {
            dialog.setOnDismissListener(this.builder.dismissListener);
        }
        // Zero selects no animation style for the window.
        window.setWindowAnimations(0);
        return dialog;
    }
}
