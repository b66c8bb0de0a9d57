/*
 * Shows a bottom-anchored dialog with an optional image, title and description, plus either a
 * single confirm button or a row holding cancel and confirm. Callers obtain a Builder from
 * builder(context), set values and call show(). show() goes through showTitleTextBtnsDialog to
 * create the Dialog and inflate the layout, then fillViews sets visibility, texts and click
 * listeners. No Dialog is returned, so it closes through its buttons, the back key, or an outside
 * touch when that is enabled.
 */
package com.huawei.hms.network.speedtest.common.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.hms.network.speedtest.common.ui.R;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

public class ImageTextConfirmDialog {
    public static Builder builder(Context context) {
        return new Builder(context);
    }

    /**
     * 装配控件
     *
     * @param v
     * @param builder
     */
    private static void fillViews(View v, Builder builder, Dialog dialog) {
        // With no context on the inflated view, nothing is filled or bound, and every part keeps
        // its inflated state.
        if (v.getContext() == null) {
            return;
        }
        ImageView imageView = v.findViewById(R.id.imageView);
        TextView tvTitle = v.findViewById(R.id.tvDialogTitle);
        TextView tvDesc = v.findViewById(R.id.tvDialogDesc);

        HwButton confirmBtn = v.findViewById(R.id.confirmBtn);
        View twoBtnLayout = v.findViewById(R.id.view_two_btn);

        HwButton cancelBtn = v.findViewById(R.id.cancelBtn);
        HwButton confirmBtn2 = v.findViewById(R.id.confirmBtn2);

        // A Bitmap takes precedence over a resource id. The image is hidden only when the id is 0
        // and no Bitmap is set. Example: setImageResource(id) followed by setImageResource(bitmap)
        // shows the bitmap.
        if (builder.imageResource == 0 && builder.mImgBitmap == null) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            if (builder.mImgBitmap == null) {
                imageView.setImageResource(builder.imageResource);
            } else {
                imageView.setImageBitmap(builder.mImgBitmap);
            }

        }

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

        // twoBtnType chooses which confirm button carries confirmBtnText. In two-button mode the
        // single confirmBtn is hidden and confirmBtn2 is used; otherwise the two-button row is
        // hidden.
        if (builder.twoBtnType) {
            //使用两个btn的类型
            confirmBtn.setVisibility(View.GONE);
            twoBtnLayout.setVisibility(View.VISIBLE);

            if (TextUtils.isEmpty(builder.confirmBtnText)) {
                confirmBtn2.setVisibility(View.GONE);
            } else {
                confirmBtn2.setVisibility(View.VISIBLE);
                confirmBtn2.setText(builder.confirmBtnText);
            }
        } else {
            twoBtnLayout.setVisibility(View.GONE);
            if (TextUtils.isEmpty(builder.confirmBtnText)) {
                confirmBtn.setVisibility(View.GONE);
            } else {
                confirmBtn.setVisibility(View.VISIBLE);
                confirmBtn.setText(builder.confirmBtnText);
            }
        }

        // The cancel button's visibility and text are set whatever twoBtnType is.
        if (TextUtils.isEmpty(builder.cancelBtnText)) {
            cancelBtn.setVisibility(View.GONE);
        } else {
            cancelBtn.setVisibility(View.VISIBLE);
            cancelBtn.setText(builder.cancelBtnText);
        }

        // Both confirm buttons report through the same onConfirmBtnClick, then dismiss. Cancel
        // dismisses without any callback.
        confirmBtn.setOnClickListener(itemView -> {
            if (builder.callBack != null) {
                builder.callBack.onConfirmBtnClick();
            }
            dialog.dismiss();
        });

        confirmBtn2.setOnClickListener(itemView -> {
            if (builder.callBack != null) {
                builder.callBack.onConfirmBtnClick();
            }
            dialog.dismiss();
        });

        cancelBtn.setOnClickListener(itemView -> {
            dialog.dismiss();
        });
    }

    /**
     * Returns silently on a null context or a null window, giving the caller no result either way.
     * Window setup matches a full-width, bottom-gravity sheet on a transparent background.
     */
    private static void showTitleTextBtnsDialog(Builder builder) {
        if (builder.context == null) {
            return;
        }
        Dialog dialog = new Dialog(builder.context);
        dialog.show();
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        View viewLayout = LayoutInflater.from(builder.context)
                .inflate(R.layout.dialog_layout_harmony_image_text_btn, null);
        fillViews(viewLayout, builder, dialog);
        window.setContentView(viewLayout);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(builder.outsideCancelable);
        // Always cancelable, so the back key closes the dialog. Outside touch depends on
        // outsideCancelable.
        dialog.setCancelable(true);
    }

    /**
     * The private constructor means instances come only from
     * ImageTextConfirmDialog.builder(context). Defaults are empty strings for all texts, which
     * hide those parts; imageResource 0 and no bitmap, which hide the image; and single-button
     * mode with outside cancel off.
     */
    public static class Builder {
        private String title; //代表弹框标题
        private String text; // 代表弹框中间提示信息
        private int imageResource;//弹框上的图片
        private Bitmap mImgBitmap; //弹框上的图片位图
        private String confirmBtnText; // 代表弹框确认按钮文本信息
        private String cancelBtnText; // 代表弹框取消按钮文本信息
        private boolean outsideCancelable; //是否可以外面取消
        private boolean twoBtnType; //使用两个btn的类型
        private Context context;
        private DialogBtnCallBack callBack;

        private Builder(Context context) {
            this.title = "";
            this.text = "";
            this.confirmBtnText = "";
            this.cancelBtnText = "";
            this.outsideCancelable = false;
            this.twoBtnType = false;
            this.context = context;
        }

        public Builder setImageResource(int imageResource) {
            this.imageResource = imageResource;
            return this;
        }

        //代表弹框标题
        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        //代表弹框中间提示信息
        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        //代表弹框确认按钮文本信息
        public Builder setConfirmBtnText(String confirmBtnText) {
            this.confirmBtnText = confirmBtnText;
            return this;
        }

        //代表弹框取消按钮文本信息
        public Builder setCancelBtnText(String cancelBtnText) {
            this.cancelBtnText = cancelBtnText;
            return this;
        }

        //是否可以外面取消
        public Builder setOutsideCancelable(boolean outsideCancelable) {
            this.outsideCancelable = outsideCancelable;
            return this;
        }

        //弹框按钮操作回调
        public Builder setCallBack(DialogBtnCallBack callBack) {
            this.callBack = callBack;
            return this;
        }

        //设置两个按钮
        public Builder setTwoBtnType(boolean twoBtns) {
            this.twoBtnType = twoBtns;
            return this;
        }

        public void show() {
            showTitleTextBtnsDialog(this);
        }

        /**
         * Overload taking a Bitmap, which fillViews prefers over any resource id set through the
         * int overload.
         */
        public Builder setImageResource(Bitmap bitmap) {
            this.mImgBitmap = bitmap;
            return this;
        }
    }

    public interface DialogBtnCallBack {
        void onConfirmBtnClick();
    }
}
