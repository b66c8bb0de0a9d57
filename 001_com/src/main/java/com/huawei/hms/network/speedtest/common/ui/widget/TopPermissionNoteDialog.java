/*
 * Shows a non-cancelable dialog at the top of the screen that lists a title and description for
 * each permission group in a given array of Android permission names. The Builder copies the
 * array, and build() wraps it. show() creates and shows the Dialog and inflates the layout.
 * fillViews then maps permissions to note keys with filterForNotes, turns each key into a string
 * pair with getItemTexts, and adds one inflated row per key. Fine and coarse location collapse
 * into one row; unrecognised permissions are logged and produce no row.
 */
package com.huawei.hms.network.speedtest.common.ui.widget;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.hms.network.speedtest.common.ui.R;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TopPermissionNoteDialog {
    private final static String TAG = "TopNoteDialog";
    /**
     * These keys link filterForNotes to getItemTexts and must match in both for a row to get text.
     */
    private final static String NOTE_DEVICE = "note_device";
    private final static String NOTE_LOCATION = "note_location";
    private final static String NOTE_STORAGE = "note_storage";
    private final TopPermissionNoteDialog.Builder builder;

    public TopPermissionNoteDialog(TopPermissionNoteDialog.Builder builder) {
        this.builder = builder;
    }

    /**
     * 装配控件
     *
     * @param v
     * @param builder
     */
    private void fillViews(View v, TopPermissionNoteDialog.Builder builder, Dialog dialog) {
        // With no permissions, the container is left exactly as inflated and no rows are added.
        if (builder.permissions == null
                || builder.permissions.length == 0) {
            return;
        }
        LinearLayout container = v.findViewById(R.id.container);

        List<String> notes = filterForNotes(builder.permissions);

        // Clears any children the layout already holds, so only the generated rows remain.
        container.removeAllViews();
        for (String note : notes) {
            String[] display = getItemTexts(note);
            ViewGroup itemContainer = (ViewGroup) View.inflate(v.getContext(), R.layout.item_permission_note, null);
            TextView tvDialogTitle = itemContainer.findViewById(R.id.tvDialogTitle);
            TextView tvDialogDesc = itemContainer.findViewById(R.id.tvDialogDesc);
            // Index 0 is the title and index 1 the description, as filled by getItemTexts.
            tvDialogTitle.setText(display[0]);
            tvDialogDesc.setText(display[1]);
            container.addView(itemContainer);
        }
    }

    /**
     * Keeps first-seen order and drops duplicates. Example: [ACCESS_FINE_LOCATION,
     * READ_PHONE_STATE, ACCESS_COARSE_LOCATION] becomes [note_location, note_device]. The coarse
     * entry maps to the location key already present.
     */
    private List<String> filterForNotes(String[] permissions) {
        List<String> noteEnums = new ArrayList<>();
        for (String permission : permissions) {
            String note = "";
            if (TextUtils.equals(Manifest.permission.READ_PHONE_STATE, permission)) {
                note = NOTE_DEVICE;
            } else if (TextUtils.equals(Manifest.permission.ACCESS_FINE_LOCATION, permission)
                    || TextUtils.equals(Manifest.permission.ACCESS_COARSE_LOCATION, permission)) {
                note = NOTE_LOCATION;
            } else if (TextUtils.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE, permission)) {
                note = NOTE_STORAGE;
            } else {
                LogManager.i(TAG, "is permission:" + permission + " not configed ?  not match");
            }

            if (!TextUtils.isEmpty(note) && !noteEnums.contains(note)) {
                noteEnums.add(note);
            }
        }
        return noteEnums;
    }

    /**
     * Strings come from the context held by ContextHolder, not from the dialog's context. An
     * unknown key leaves both entries null. Keys produced by filterForNotes always match one
     * branch.
     */
    private String[] getItemTexts(String note) {
        // [0] title, [1]is desc
        String[] display = new String[2];

        if (TextUtils.equals(NOTE_DEVICE, note)) {
            display[0] = ContextHolder.getContext().getString(R.string.permission_device_note_title);
            display[1] = ContextHolder.getContext().getString(R.string.permission_device_note_desc);
        } else if (TextUtils.equals(NOTE_LOCATION, note)) {
            display[0] = ContextHolder.getContext().getString(R.string.permission_location_note_title);
            display[1] = ContextHolder.getContext().getString(R.string.permission_location_note_desc);
        } else if (TextUtils.equals(NOTE_STORAGE, note)) {
            display[0] = ContextHolder.getContext().getString(R.string.permission_storage_note_title);
            display[1] = ContextHolder.getContext().getString(R.string.permission_storage_note_desc);
        } else {
            LogManager.i(TAG, "is note:" + note + " not configed ?  not match");
        }

        return display;
    }

    /**
     * Shares the same null-context and finishing-Activity guards as the other dialogs, returning
     * null in those cases or when the window is null. It is gravity-top rather than bottom and
     * uses a custom window animation style.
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

        Dialog dialog = new Dialog(builder.context);

        dialog.show();
        Window window = dialog.getWindow();
        if (window == null) {
            return null;
        }
        window.setBackgroundDrawableResource(R.color.transparent);
        window.setGravity(Gravity.TOP);
        View viewLayout = LayoutInflater.from(builder.context)
                .inflate(R.layout.dialog_note_layout, null);
        fillViews(viewLayout, builder, dialog);
        window.setContentView(viewLayout);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(builder.outsideCancelable);
        // Not cancelable, so the back key does not close it, and the outside-touch setting above
        // has no effect here. Callers must dismiss the returned Dialog themselves.
        dialog.setCancelable(false);
        if (builder.dismissListener != null) {
            dialog.setOnDismissListener(builder.dismissListener);
        }
        window.setWindowAnimations(R.style.dialogWindowAnim);
        return dialog;
    }

    public static class Builder {
        private final Context context;
        private String[] permissions;
        private boolean outsideCancelable;
        private DialogInterface.OnDismissListener dismissListener;

        public Builder(Context context) {
            this.outsideCancelable = false;
            this.dismissListener = null;
            this.context = context;
        }

        public TopPermissionNoteDialog build() {
            return new TopPermissionNoteDialog(this);
        }

        //需要说明的权限
        public TopPermissionNoteDialog.Builder setPermissions(String[] permissions) {
            // A null or empty array is ignored and any earlier value is kept. Otherwise the array
            // is copied, so later changes to the caller's array do not alter the rows.
            if (permissions != null
                    && permissions.length != 0) {
                this.permissions = Arrays.copyOf(permissions, permissions.length);
            }
            return this;
        }

        //是否可以外面取消
        public TopPermissionNoteDialog.Builder setOutsideCancelable(boolean outsideCancelable) {
            this.outsideCancelable = outsideCancelable;
            return this;
        }

        public TopPermissionNoteDialog.Builder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            this.dismissListener = listener;
            return this;
        }
    }
}
