/*
 * Shows the two confirmation dialogs used around Wi-Fi safety detection: one asking the user to
 * switch on location, one offering to pick another Wi-Fi network. Both build a CommonConfirmDialog
 * whose first button only closes it and whose second button launches a system screen through
 * IntentUtils.safeStartActivity. A null context makes either method do nothing.
 */
package com.huawei.genexcloud.speedtest.tools.wifisafety;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.hms.network.speedtest.common.ui.widget.CommonConfirmDialog;
import com.huawei.hms.petalspeed.speedtest.common.gps.LocationUtils;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.secure.android.common.intent.SafeIntent;

public class WifiDetectDialogUtil {
    /**
     * 打开GPS 权限
     */
    public static boolean confirmGps(final Context context) {
        if (context == null) {
            return false;
        }
        // When location is off the dialog is shown and false is returned at once, without waiting
        // for the user's choice, so the caller must check again after the user comes back from
        // settings; true means location is already on and no dialog appears.
        if (!LocationUtils.isLocationEnabled(context)) {
            new CommonConfirmDialog.Builder(context)
                    .setTitle(context.getString(R.string.speedtest_tip))
                    .setText(context.getString(R.string.wifi_detect_gps_confirm_desc))
                    .setBtn1Text(context.getString(R.string.speedtest_cancel))
                    .setBtn2Text(context.getString(R.string.speedtest_confirm))
                    .setOutsideCancelable(false)
                    .setCallBack(new CommonConfirmDialog.DialogBtnCallBack() {
                        @Override
                        public void onBtn1Click() {

                        }

                        @Override
                        public void onBtn2Click() {
                            // Opens the system location settings screen where the user can turn
                            // location on.
                            Intent intent = new Intent(
                                    Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                            IntentUtils.safeStartActivity(context, intent);
                        }
                    })
                    .build()
                    .show();
            return false;
        }
        return true;
    }

    /**
     * 弹出切换wifi网络的提示框
     */
    public static void confirmWifiDialog(final Context context) {
        if (context == null) {
            return;
        }
        new CommonConfirmDialog.Builder(context)
                .setTitle(context.getString(R.string.wifi_detect_network_confirm_title))
                .setText(context.getString(R.string.wifi_detect_network_confirm_text))
                .setBtn1Text(context.getString(R.string.speedtest_cancel))
                .setBtn2Text(context.getString(R.string.wifi_detect_go_detect))
                .setCallBack(new CommonConfirmDialog.DialogBtnCallBack() {
                    @Override
                    public void onBtn1Click() {
                    }

                    @Override
                    public void onBtn2Click() {
                        SafeIntent safeIntent = new SafeIntent(
                                new Intent());
                        // This action opens the system Wi-Fi picker; unlike the location dialog,
                        // this one can also be dismissed by touching outside it.
                        safeIntent.setAction("android.net.wifi.PICK_WIFI_NETWORK");
                        IntentUtils.safeStartActivity(context, safeIntent);
                    }
                })
                .setOutsideCancelable(true).build()
                .show();
    }
}
