/*
 * Shows a confirm-or-cancel dialog that explains why a permission or the location switch is needed
 * and, on confirm, opens a system settings screen. The constructor stores the context and type
 * code, then inflates the layout, fills the title and text from the type code, and wires both
 * buttons. The cancel button only dismisses the dialog. The confirm button dismisses it, then
 * opens either this app's details page or the location source settings, depending on the flag
 * given at construction.
 */
package com.huawei.hms.network.speedtest.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.huawei.hms.network.speedtest.speedtest.ui.R;
import com.huawei.secure.android.common.intent.IntentUtils;

public class PermissionSettingDialog extends Dialog {
    private TextView mViewTitle;
    private TextView mViewContent;
    private Context mContext;
    /**
     * Type code that picks the title and text pair; a negative value or one above 5 leaves the
     * layout's own text in place.
     */
    private int mType;

    /**
     * The context supplies every string; isAppSettings is captured by the confirm listener and
     * fixed for the dialog's lifetime.
     */
    public PermissionSettingDialog(Context context, int type, boolean isAppSettings) {
        super(context, R.style.DialogTheme);
        mContext = context;
        mType = type;
        intView(isAppSettings);
    }

    private void intView(boolean isAppSettings) {
        View view = getLayoutInflater().inflate(R.layout.dialog_no_title, null);
        mViewTitle = view.findViewById(R.id.dialog_title);
        mViewContent = view.findViewById(R.id.dialog_content);
        // Must run after both text views are looked up, because it writes into those fields.
        setTitleAndContent();

        TextView btnLeft = view.findViewById(R.id.btn_left);
        btnLeft.setText(mContext.getString(R.string.speedtest_cancel));
        btnLeft.setOnClickListener(v -> dismiss());

        TextView btnRight = view.findViewById(R.id.btn_right);
        btnRight.setText(mContext.getString(R.string.speedtest_confirm));
        btnRight.setOnClickListener(v -> {
            dismiss();
            Intent intent;
            if (isAppSettings) {
                intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // NEW_TASK lets the details screen start as its own task from the dialog's
                // context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Builds a "package:" URI for this app's own package name, so the details screen
                // opens on this app.
                intent.setData(Uri.fromParts("package", getContext().getPackageName(), null));
            } else {
                intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            }
            IntentUtils.safeStartActivity(getContext(), intent);
        });

        setContentView(view);
    }

    private void setTitleAndContent() {
        // Negative codes return early; the default branch likewise changes nothing.
        if(mType < 0) {
            return;
        }
        switch (mType) {
            case 0: // getSpeed dialog
                mViewTitle.setText(mContext.getString(R.string.permissions_speed));
                mViewContent.setText(mContext.getString(R.string.get_speed_permission_tip));
                break;
            case 1: // diagnose dialog
                mViewTitle.setText(mContext.getString(R.string.permissions_diagnose));
                mViewContent.setText(mContext.getString(R.string.get_diagnose_permission_tip));
                break;
            case 2: // changeServer dialog
                mViewTitle.setText(mContext.getString(R.string.permissions_change_server));
                mViewContent.setText(mContext.getString(R.string.get_change_server_permission_tip));
                break;
            // Cases 3 and 4 share one title and differ only in the explanatory text.
            case 3:
                mViewTitle.setText(mContext.getString(R.string.permissions_task));
                mViewContent.setText(mContext.getString(R.string.permissions_task_tip));
                break;
            case 4:
                mViewTitle.setText(mContext.getString(R.string.permissions_task));
                mViewContent.setText(mContext.getString(R.string.location_switch_tip));
                break;
            case 5: // Tools Module
                mViewTitle.setText(mContext.getString(R.string.speedtest_tip));
                mViewContent.setText(mContext.getString(R.string.tool_location_switch_tip));
                break;
            default:
                break;
        }
    }
}
