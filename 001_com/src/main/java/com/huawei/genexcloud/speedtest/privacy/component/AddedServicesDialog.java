/*
 * Shows a bottom-anchored dialog with a switch whose on/off state is read from and saved to
 * CacheData's added-services flag. A Builder collects title, text, extra text, outside-cancel and
 * dismiss-listener settings; build() wraps them, and show() creates the dialog, inflates the
 * layout, lets fillViews bind text and clicks, then sizes the window. Only the confirm button
 * writes the switch state back; every other way of closing leaves the cached flag as it was.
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
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.cache.CacheData;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.uikit.phone.hwswitch.widget.HwSwitch;

public class AddedServicesDialog {

    private static final String TAG = "AddedServicesDialog";
    private final Builder builder;

    public AddedServicesDialog(Builder builder) {
        this.builder = builder;
    }

    /**
     * Binds builder values to the inflated view; an empty title, text or extra text keeps whatever
     * the layout already shows.
     */
    private void fillViews(View view, Builder builder, Dialog dialog) {
        TextView titleView = view.findViewById(R.id.tvDialogTitle);
        ImageView closeView = view.findViewById(R.id.experience_improvement__close);
        TextView textView = view.findViewById(R.id.tvDialogDesc);
        TextView btn1View = view.findViewById(R.id.btn_one);

        HwSwitch hs = view.findViewById(R.id.experience_improvement_switch);
        TextView additionalView = view.findViewById(R.id.tvAdditional);

        // Starts the switch from the cached flag so the dialog reflects the current setting each
        // time it opens.
        hs.setChecked(CacheData.getInstance().isAddedServices());

        if (!TextUtils.isEmpty(builder.title)) {
            titleView.setText(builder.title);
        }
        if (!TextUtils.isEmpty(builder.text)) {
            textView.setText(builder.text);
        }
        if (!TextUtils.isEmpty(builder.addtionalSpanStr)) {
            additionalView.setText(builder.addtionalSpanStr);
        }

        btn1View.setOnClickListener(
                v -> {
                    // The flag is saved only while the dialog is still showing, so a second tap
                    // after dismissal does not write again.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        CacheData.getInstance().setIsAddedServices(hs.isChecked());
                    }
                });
        // Closing through the icon discards any switch change, since nothing is written to the
        // cache here.
        closeView.setOnClickListener(v -> dialog.dismiss());
    }

    public Dialog show() {
        // Returns null without creating anything when there is no context or the context is a
        // finishing Activity.
        if (builder.context == null) {
            return null;
        }

        if ((builder.context instanceof Activity) && ((Activity) builder.context).isFinishing()) {
            LogManager.w(TAG, "your activity is not valid.");
            return null;
        }
        Dialog dialog = new Dialog(builder.context);
        // The dialog is shown before its window is configured, so the content, size and listeners
        // below are applied to an already visible dialog.
        dialog.show();
        Window window = dialog.getWindow();
        if (window == null) {
            return null;
        }
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setGravity(Gravity.BOTTOM);

        View view =
                LayoutInflater.from(builder.context)
                        .inflate(R.layout.layout_dialog_added_services, null);

        fillViews(view, builder, dialog);

        window.setContentView(view);
        // Full width and content height, together with BOTTOM gravity, make the dialog sit as a
        // sheet along the bottom edge.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(builder.outsideCancelable);
        dialog.setCancelable(true);
        if (builder.dismissListener != null) {
            // The listener fires on every dismissal path: confirm button, close icon, back key, or
            // an outside tap when enabled.
            dialog.setOnDismissListener(builder.dismissListener);
        }
        window.setWindowAnimations(0);
        return dialog;
    }

    public static class Builder {
        private String title = "";
        private String text = "";
        private String addtionalSpanStr;
        private boolean outsideCancelable = false;
        private DialogInterface.OnDismissListener dismissListener = null;

        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public AddedServicesDialog build() {
            return new AddedServicesDialog(this);
        }

        public Builder setAdditional(String addtional) {
            this.addtionalSpanStr = addtional;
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
    }
}
