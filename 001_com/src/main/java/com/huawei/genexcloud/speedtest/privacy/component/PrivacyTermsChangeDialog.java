/*
 * Shows a bottom-anchored dialog announcing changed privacy or terms content, with optional title,
 * body, link-capable extra text, a view-detail link and up to two buttons. The Builder gathers
 * strings, a Spannable and a DialogBtnCallBack; build() wraps it, and show() creates the dialog,
 * inflates the layout and hands it to fillViews. fillViews hides each part whose text is empty and
 * picks spacing and centering from which of title, body and extra text are present. It also wires
 * clicks to the callback: both buttons call it first and then dismiss, while the view-detail link
 * leaves the dialog open.
 */
package com.huawei.genexcloud.speedtest.privacy.component;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Space;
import android.widget.TextView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;

public class PrivacyTermsChangeDialog {

    private static final String TAG = "PrivacyTermsChangeDialog";
    private final Builder builder;

    public PrivacyTermsChangeDialog(Builder builder) {
        this.builder = builder;
    }

    private void fillViews(View view, Builder builder, Dialog dialog) {
        TextView titleView = view.findViewById(R.id.tvDialogTitle);
        TextView textView = view.findViewById(R.id.tvDialogDesc);
        TextView viewDetail = view.findViewById(R.id.tvViewDetail);
        TextView btn1View = view.findViewById(R.id.btnLeft);
        TextView btn2View = view.findViewById(R.id.btnRight);
        Space space = view.findViewById(R.id.spaceTextBtn);
        TextView additionalView = view.findViewById(R.id.tvAdditional);
        // LinkMovementMethod makes clickable spans in the extra text respond to taps, and the
        // transparent highlight hides the tap flash on them.
        additionalView.setMovementMethod(LinkMovementMethod.getInstance());
        additionalView.setHighlightColor(ResUtil.getSkinColor(R.color.transparent));
        View middleLine =
                view.findViewById(R.id.middleLine);
        // Each optional part is hidden when its text is null or empty; with the Builder's ""
        // defaults, nothing shows unless set.
        if (TextUtils.isEmpty(builder.title)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(builder.title);
        }

        if (TextUtils.isEmpty(builder.text)) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(builder.text);
        }
        if (TextUtils.isEmpty(builder.viewDetail)) {
            viewDetail.setVisibility(View.GONE);
        } else {
            viewDetail.setVisibility(View.VISIBLE);
            viewDetail.setText(builder.viewDetail);
            // The detail link only notifies the callback and does not dismiss, so the caller
            // decides whether the dialog stays.
            viewDetail.setOnClickListener(
                    v -> {
                        if (builder.callBack != null) {
                            builder.callBack.onViewDetailClick();
                        }
                    });
        }

        // With a single text block the spacer shows and that block is centered: title "" with body
        // "Updated" and no extra text centers the body, and a title alone centers the title. Any
        // other mix hides the spacer.
        if (TextUtils.isEmpty(builder.title)
                && !TextUtils.isEmpty(builder.text)
                && TextUtils.isEmpty(builder.addtionalSpanStr)) {
            space.setVisibility(View.VISIBLE);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
        } else if (!TextUtils.isEmpty(builder.title)
                && TextUtils.isEmpty(builder.text)
                && TextUtils.isEmpty(builder.addtionalSpanStr)) {
            space.setVisibility(View.VISIBLE);
            titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            space.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(builder.addtionalSpanStr)) {
            additionalView.setVisibility(View.VISIBLE);
            additionalView.setText(builder.addtionalSpanStr);
        } else {
            additionalView.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(builder.btn1Text)) {
            btn1View.setVisibility(View.GONE);
        } else {
            btn1View.setVisibility(View.VISIBLE);
            btn1View.setText(builder.btn1Text);
        }
        if (TextUtils.isEmpty(builder.btn2Text)) {
            btn2View.setVisibility(View.GONE);
        } else {
            btn2View.setVisibility(View.VISIBLE);
            btn2View.setText(builder.btn2Text);
        }
        // The divider between the buttons is hidden when either button text is empty, so a single
        // button stands alone; it is never shown here, leaving the layout's own visibility when
        // both are set.
        if (TextUtils.isEmpty(builder.btn1Text) || TextUtils.isEmpty(builder.btn2Text)) {
            middleLine.setVisibility(View.GONE);
        }
        // All-caps defaults to false, keeping button text as given.
        btn1View.setAllCaps(builder.btnTextAllCaps);
        btn2View.setAllCaps(builder.btnTextAllCaps);

        // The callback runs before dismiss, so the caller's handler sees the dialog still open and
        // the dismiss listener fires after it.
        btn1View.setOnClickListener(
                v -> {
                    if (builder.callBack != null) {
                        builder.callBack.onBtn1Click();
                    }
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                });
        btn2View.setOnClickListener(
                v -> {
                    if (builder.callBack != null) {
                        builder.callBack.onBtn2Click();
                    }
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                });
    }

    public Dialog show() {
        // Returns null without creating anything for a missing context or a finishing Activity.
        if (builder.context == null) {
            return null;
        }

        if ((builder.context instanceof Activity) && ((Activity) builder.context).isFinishing()) {
            LogManager.w(TAG, "your activity is not valid.");
            return null;
        }
        Dialog dialog = new Dialog(builder.context);
        // The dialog is shown before its window is styled, then given a transparent background,
        // bottom gravity, the inflated content and a full-width, wrap-height size.
        dialog.show();
        Window window = dialog.getWindow();
        if (window == null) {
            return null;
        }
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setGravity(Gravity.BOTTOM);

        View view =
                LayoutInflater.from(builder.context)
                        .inflate(R.layout.dialog_privacy_terms_change, null);

        fillViews(view, builder, dialog);

        window.setContentView(view);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(builder.outsideCancelable);
        // The back key always cancels, even when outside taps are disabled.
        dialog.setCancelable(true);
        if (builder.dismissListener != null) {
            dialog.setOnDismissListener(builder.dismissListener);
        }
        // Passes 0 as the window animation style, replacing any animation from the dialog's theme.
        window.setWindowAnimations(0);
        return dialog;
    }

    /**
     * Click hooks: btn1 is the left button, btn2 the right, and onViewDetailClick the detail link;
     * a null callback simply skips them.
     */
    public interface DialogBtnCallBack {
        void onBtn1Click();

        void onBtn2Click();

        void onViewDetailClick();
    }

    public static class Builder {
        private String title = "";
        private String text = "";
        private String viewDetail = "";
        private String btn1Text = "";
        private String btn2Text = "";
        /**
         * Null by default; a Spannable here can carry clickable spans made live by the movement
         * method set in fillViews.
         */
        private Spannable addtionalSpanStr;
        private boolean outsideCancelable = false;
        private boolean btnTextAllCaps = false;
        private DialogBtnCallBack callBack;
        private DialogInterface.OnDismissListener dismissListener = null;

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public PrivacyTermsChangeDialog build() {
            return new PrivacyTermsChangeDialog(this);
        }

        public Builder setAdditional(Spannable addtional) {
            this.addtionalSpanStr = addtional;
            return this;
        }

        public Builder setBtn1Text(String text) {
            this.btn1Text = text;
            return this;
        }

        public Builder setBtn2Text(String text) {
            this.btn2Text = text;
            return this;
        }

        public Builder setBtnAllCaps(boolean allCaps) {
            this.btnTextAllCaps = allCaps;
            return this;
        }

        public Builder setCallBack(DialogBtnCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        public Builder setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        public Builder setOutsideCancelable(boolean outsideCancelable) {
            this.outsideCancelable = outsideCancelable;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setViewDetail(String viewDetail) {
            this.viewDetail = viewDetail;
            return this;
        }
    }
}
