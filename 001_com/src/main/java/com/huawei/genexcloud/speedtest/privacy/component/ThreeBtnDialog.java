/*
 * Builds and shows a bottom-anchored dialog with an optional title, body and link-capable extra
 * text above three buttons. Callers start from the static builder(), set text, a Spannable, a
 * DialogBtnCallBack and dismiss options, then call show(). show() hands the Builder to
 * showTitleTextBtnsDialog, which creates, fills and sizes the dialog. The first two buttons call
 * the callback and then dismiss; the third only dismisses.
 */
package com.huawei.genexcloud.speedtest.privacy.component;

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

public class ThreeBtnDialog {
    /**
     * The Builder constructor is private, so this factory is the only way to obtain one.
     */
    public static Builder builder(Context context) {
        return new Builder(context);
    }

    private static void fillViews(View view, Builder builder, Dialog dialog) {
        TextView titleView = view.findViewById(R.id.tvDialogTitle);
        TextView textView = view.findViewById(R.id.tvDialogDesc);
        TextView btn1 = view.findViewById(R.id.btn_one);
        TextView btn2 = view.findViewById(R.id.btn_two);
        TextView btn3 = view.findViewById(R.id.btn_three);
        Space space = view.findViewById(R.id.spaceTextBtn);
        TextView additionalView = view.findViewById(R.id.tvAdditional);
        // Enables taps on clickable spans in the extra text and hides their press highlight.
        additionalView.setMovementMethod(LinkMovementMethod.getInstance());
        additionalView.setHighlightColor(ResUtil.getSkinColor(R.color.transparent));
        // Title and body are hidden when null or empty; the Builder defaults them to "", so they
        // stay hidden unless set.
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
        // Spacer and centering depend on which single block is present: a body alone is centered,
        // a title alone is centered, and any extra text or a title-plus-body mix hides the spacer.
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
        // Button labels are not set here, so the three buttons show whatever text the layout gives
        // them.
        btn1.setOnClickListener(
                v -> {
                    // Callback first, then dismiss, so the dismiss listener runs after the
                    // caller's handler.
                    if (builder.callBack != null) {
                        builder.callBack.onBtn1Click();
                    }
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                });
        btn2.setOnClickListener(
                v -> {
                    if (builder.callBack != null) {
                        builder.callBack.onBtn2Click();
                    }
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                });

        // The third button has no callback hook and just closes the dialog, firing only the
        // dismiss listener.
        btn3.setOnClickListener(
                v -> {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                });
    }

    /**
     * Returns null for a missing context; otherwise it shows the dialog first, then styles its
     * window, returning null if no window is available.
     */
    private static Dialog showTitleTextBtnsDialog(Builder builder) {
        if (builder.context == null) {
            return null;
        }
        Dialog dialog = new Dialog(builder.context);
        dialog.show();
        Window window = dialog.getWindow();
        if (window == null) {
            return null;
        }
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setGravity(Gravity.BOTTOM);

        View view =
                LayoutInflater.from(builder.context)
                        .inflate(R.layout.layout_dialog_three_item_btn, null);

        fillViews(view, builder, dialog);

        window.setContentView(view);
        // Full width with content height, plus BOTTOM gravity, places the dialog as a sheet along
        // the bottom edge.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(builder.outsideCancelable);
        // The back key always cancels; outside taps cancel only when outsideCancelable was set.
        dialog.setCancelable(true);
        if (builder.dismissListener != null) {
            dialog.setOnDismissListener(builder.dismissListener);
        }

        return dialog;
    }

    /**
     * onBtn1Click and onBtn2Click map to the first and second buttons; the third has no method
     * here.
     */
    public interface DialogBtnCallBack {
        void onBtn1Click();

        void onBtn2Click();
    }

    public static class Builder {
        private String title = "";
        private String text = "";
        private Spannable addtionalSpanStr;
        private boolean outsideCancelable = false;
        private DialogBtnCallBack callBack;
        private DialogInterface.OnDismissListener dismissListener = null;

        /**
         * A null context makes show() return null instead of throwing.
         */
        private Context context;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setAdditional(Spannable addtional) {
            this.addtionalSpanStr = addtional;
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

        /**
         * Creates and displays a new dialog on each call, so calling it twice shows two dialogs
         * from the same settings.
         */
        public Dialog show() {
            return showTitleTextBtnsDialog(this);
        }
    }
}
