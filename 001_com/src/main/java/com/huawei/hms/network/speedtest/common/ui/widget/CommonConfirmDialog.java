/*
 * Shows a bottom-anchored confirmation dialog with an optional title, description, clickable
 * supplementary text and up to two buttons. A Builder collects the values, and build() wraps them.
 * show() or showUnCancel() checks the context, then handleDialog creates and shows a Dialog,
 * inflates the layout and hands it to fillViews. fillViews hides every part whose text is empty
 * and wires each button to the callback and then dismissal. The two show methods differ only in
 * whether the dialog can be cancelled.
 */
package com.huawei.hms.network.speedtest.common.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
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

import com.huawei.hms.network.speedtest.common.ui.R;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;

public class CommonConfirmDialog {
    private final static String TAG = "CommonConfirmDialog";
    /**
     * Holds a reference to the Builder, not a copy, so setter calls made after build() still
     * affect later show() calls.
     */
    private final CommonConfirmDialog.Builder builder;

    public CommonConfirmDialog(CommonConfirmDialog.Builder builder) {
        this.builder = builder;
    }

    /**
     * 装配控件
     *
     * @param v
     * @param builder
     */
    private void fillViews(View v, CommonConfirmDialog.Builder builder, Dialog dialog) {
        TextView tvTitle = v.findViewById(R.id.tvDialogTitle);
        TextView tvDesc = v.findViewById(R.id.tvDialogDesc);
        TextView btnLeft = v.findViewById(R.id.btnLeft);
        TextView btnRight = v.findViewById(R.id.btnRight);
        Space spaceTextBtn = v.findViewById(R.id.spaceTextBtn);

        TextView tvAdditional = v.findViewById(R.id.tvAdditional);
        // LinkMovementMethod makes ClickableSpans in the supplementary text respond to taps. The
        // transparent highlight removes the tint on press. Context.getColor(int) exists only from
        // API 23, hence the M check.
        tvAdditional.setMovementMethod(LinkMovementMethod.getInstance());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tvAdditional.setHighlightColor(builder.context.getColor(R.color.transparent));
        }

        View middleLine = v.findViewById(R.id.middleLine);

        // TextUtils.isEmpty treats null as empty, so setTitle(null) hides the title just as ""
        // does. The same holds for the text and button labels below.
        if (TextUtils.isEmpty(builder.title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(builder.title);
        }

        if (TextUtils.isEmpty(builder.text)) {
            tvDesc.setVisibility(View.GONE);
        } else {
            tvDesc.setVisibility(View.VISIBLE);
            tvDesc.setText(builder.text);
        }

        // A spacer is shown and the lone text is centred only when exactly one of title and text
        // is present and there is no supplementary text. Example: title "", text "Retry?", no span
        // gives a visible spacer and a centred description. Title and text together give a hidden
        // spacer.
        if (TextUtils.isEmpty(builder.title) && !TextUtils.isEmpty(builder.text)
                && TextUtils.isEmpty(builder.addtionalSpanStr)) {
            //如果没有title 没有补充文字,有Text, 以text为中心点
            spaceTextBtn.setVisibility(View.VISIBLE);
            tvDesc.setGravity(Gravity.CENTER_HORIZONTAL);
        } else if (!TextUtils.isEmpty(builder.title) && TextUtils.isEmpty(builder.text)
                && TextUtils.isEmpty(builder.addtionalSpanStr)) {
            //如果没有desc 没有补充文字,有title, 以title为中心点
            spaceTextBtn.setVisibility(View.VISIBLE);
            tvTitle.setGravity(Gravity.CENTER_HORIZONTAL);
        } else {
            spaceTextBtn.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(builder.addtionalSpanStr)) {
            tvAdditional.setVisibility(View.VISIBLE);
            tvAdditional.setText(builder.addtionalSpanStr);
        } else {
            tvAdditional.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(builder.btn1Text)) {
            btnLeft.setVisibility(View.GONE);
        } else {
            btnLeft.setVisibility(View.VISIBLE);
            btnLeft.setText(builder.btn1Text);
        }

        if (TextUtils.isEmpty(builder.btn2Text)) {
            btnRight.setVisibility(View.GONE);
        } else {
            btnRight.setVisibility(View.VISIBLE);
            btnRight.setText(builder.btn2Text);
        }

        // The divider between the buttons stays as inflated only when both labels are non-empty.
        // With one button there is nothing to separate.
        if (TextUtils.isEmpty(builder.btn1Text) || TextUtils.isEmpty(builder.btn2Text)) {
            middleLine.setVisibility(View.GONE);//没有两个按钮的话， 去掉中间的竖线
        }

        btnLeft.setAllCaps(builder.btnTextAllCaps);
        btnRight.setAllCaps(builder.btnTextAllCaps);

        // The callback runs before dismissal, so it sees the dialog still open. Dismissing also
        // fires any OnDismissListener registered in handleDialog.
        btnLeft.setOnClickListener(view -> {
            if (builder.callBack != null) {
                builder.callBack.onBtn1Click();
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });

        btnRight.setOnClickListener(view -> {
            if (builder.callBack != null) {
                builder.callBack.onBtn2Click();
            }
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        });

    }

    /**
     * The dialog is shown before its window is configured and given content. On a null window the
     * method returns null without applying the layout. The transparent window background lets the
     * inflated layout's own shape show. The layout is then stretched to full width at the bottom
     * edge, with height fitting the content.
     */
    private Dialog handleDialog() {
        Dialog dialog = new Dialog(builder.context);
        dialog.show();
        Window window = dialog.getWindow();
        if (window == null) {
            return null;
        }
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        View viewLayout = LayoutInflater.from(builder.context)
                .inflate(R.layout.dialog_layout_harmony_title_text_btns, null);
        // Views are filled and listeners bound before setContentView, so the dialog reference
        // captured in the click lambdas is already live.
        fillViews(viewLayout, builder, dialog);
        window.setContentView(viewLayout);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(builder.outsideCancelable);
        if (builder.dismissListener != null) {
            dialog.setOnDismissListener(builder.dismissListener);
        }
        window.setWindowAnimations(0);
        return dialog;
    }

    /**
     * Returns null when there is no context or the Activity is finishing, because a dialog cannot
     * be attached to a finishing Activity's window. Otherwise it marks the dialog cancelable, so
     * the back key closes it.
     */
    public Dialog show() {
        if (builder.context == null) {
            return null;
        }

        if (builder.context instanceof Activity) {
            if (((Activity) builder.context).isFinishing()) {
                LogManager.w(TAG, "your activity is not valid.");
                return null;
            }
        }

        Dialog dialog = handleDialog();
        if (dialog != null) {
            dialog.setCancelable(true);
        }

        return dialog;
    }

    /**
     * Same checks as show(), but setCancelable(false) stops the back key from cancelling. The
     * dialog then closes through its buttons or a caller's dismiss() on the returned Dialog.
     */
    public Dialog showUnCancel() {
        if (builder.context == null) {
            return null;
        }

        if (builder.context instanceof Activity) {
            if (((Activity) builder.context).isFinishing()) {
                LogManager.w(TAG, "your activity is not valid.");
                return null;
            }
        }

        Dialog dialog = handleDialog();
        if (dialog != null) {
            dialog.setCancelable(false);
        }

        return dialog;
    }

    /**
     * Defaults are empty strings, which hide the title, text and both buttons; outside-touch
     * cancel off; button caps on. The supplementary span and callback start null. A null context
     * makes both show methods return null.
     */
    public static class Builder {
        private final Context context;
        private String title;
        private String text;
        private Spannable addtionalSpanStr;
        private String btn1Text;
        private String btn2Text;
        private boolean outsideCancelable;
        private boolean btnTextAllCaps;
        /**
         * May stay null, in which case button taps only dismiss the dialog.
         */
        private CommonConfirmDialog.DialogBtnCallBack callBack;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.title = "";
            this.text = "";
            this.btn1Text = "";
            this.btn2Text = "";
            this.outsideCancelable = false;
            this.btnTextAllCaps = true; //默认操作一直是大写
            this.dismissListener = null;
            this.context = context;
        }

        public CommonConfirmDialog build() {
            return new CommonConfirmDialog(this);
        }

        //代表弹框标题
        public CommonConfirmDialog.Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        //代表弹框内容描述信息
        public CommonConfirmDialog.Builder setText(String text) {
            this.text = text;
            return this;
        }

        //代表弹框补充文字
        public CommonConfirmDialog.Builder setAdditional(Spannable additionalStr) {
            this.addtionalSpanStr = additionalStr;
            return this;
        }

        //代表弹框左按钮文本信息 (一般怎么取消类的操作)
        public CommonConfirmDialog.Builder setBtn1Text(String btn1Text) {
            this.btn1Text = btn1Text;
            return this;
        }

        //代表弹框右按钮文本信息 (一般怎么确定的操作)
        public CommonConfirmDialog.Builder setBtn2Text(String btn2Text) {
            this.btn2Text = btn2Text;
            return this;
        }

        //是否可以外面取消
        public CommonConfirmDialog.Builder setOutsideCancelable(boolean outsideCancelable) {
            this.outsideCancelable = outsideCancelable;
            return this;
        }

        //弹框按钮操作回调
        public CommonConfirmDialog.Builder setCallBack(CommonConfirmDialog.DialogBtnCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        //设置按钮大写
        public CommonConfirmDialog.Builder setBtnAllCaps(boolean btnTextAllCaps) {
            this.btnTextAllCaps = btnTextAllCaps;
            return this;
        }

        public CommonConfirmDialog.Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }
    }

    /**
     * onBtn1Click is tied to the left button and onBtn2Click to the right. Each is invoked before
     * the dialog is dismissed.
     */
    public interface DialogBtnCallBack {
        void onBtn1Click();

        void onBtn2Click();
    }
}
