/*
 * Makes a dialog window fill the screen with transparent system bars, and on the light theme pads
 * the top so content clears the status bar. setFullScreenStyle is the entry point. For the light
 * theme it asks needAdjustLayout, which pairs a DeviceUtil vendor check with one of three notch
 * probes. The Huawei and vivo probes load vendor classes by reflection and return false whenever
 * the class or method is missing or the call fails, so they can run on any device. The padding
 * added by adjustLayout is a fixed 25dp, not a measured status-bar height.
 */
package com.huawei.genexcloud.speedtest.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.beans.UiTheme;
import com.huawei.genexcloud.speedtest.cache.CacheData;
import com.huawei.hms.network.speedtest.common.ui.utils.DisplayUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.common.utils.DeviceUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AppFullScreenDialogUtil {

    /**
     * 状态栏默认高度
     */
    public static final float DEFAULT_STATUS_BAR_HEIGHT = 25.0f;
    /**
     * vivo判断是否有刘海屏的参数
     */
    public static final int VIVO_NOTCH = 0x00000020;
    private static final String TAG = "AppFullScreenDialogUtil";

    /**
     * Has a huawei device notch
     *
     * @return boolean
     */
    public static boolean hasNotchHuaweiDevice() {
        // Uses the application class loader from ContextHolder, so unlike the other two probes
        // this one needs no Context argument.
        ClassLoader classLoader = ContextHolder.getContext().getClassLoader();
        boolean ret = false;
        try {
            Class huaweiNotchSizeUtil = classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method hasNotchInScreen = huaweiNotchSizeUtil.getMethod("hasNotchInScreen");
            // The method is static, so the object passed to invoke is ignored; the Boolean result
            // is unboxed to the return value.
            ret = (boolean) hasNotchInScreen.invoke(huaweiNotchSizeUtil);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            LogManager.e(TAG, "hasNotchHuaweiDevice Exception");
        } catch (ClassNotFoundException e) {
            LogManager.e("hasNotchHuaweiDevice ClassNotFoundException");
        }
        return ret;
    }

    /**
     * Whether OPPO has a notch
     *
     * @param context context
     * @return boolean
     */
    public static boolean hasNotchAtOPPO(Context context) {
        // Relies on a system feature flag declared by the ROM; it is false on any device that does
        // not declare it.
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * Has a vivo notch
     *
     * @param context Context context
     * @return boolean
     */
    public static boolean hasNotchAtVivo(Context context) {
        boolean isNotch = false;
        try {
            Class ftFeature = context.getClassLoader().loadClass("android.util.FtFeature");
            Method isFeatureSupport = ftFeature.getMethod("isFeatureSupport", int.class);
            // VIVO_NOTCH is passed as the feature id; a true result means the device reports a
            // notch.
            isNotch = (boolean) isFeatureSupport.invoke(ftFeature, VIVO_NOTCH);
        } catch (ClassNotFoundException e) {
            LogManager.e(TAG, "hasNotchAtVivo ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            LogManager.e(TAG, "hasNotchAtVivo NoSuchMethodException");
        } catch (InvocationTargetException e) {
            LogManager.e(TAG, "hasNotchAtVivo InvocationTargetException");
        } catch (IllegalAccessException e) {
            LogManager.e(TAG, "hasNotchAtVivo IllegalAccessException");
        }
        return isNotch;
    }

    /**
     * 是否需要进行手动修改dialog布局间距
     *
     * @return 华为、OPPO或vivo手机且没有刘海屏时返回true
     */
    private static boolean needAdjustLayout() {
        // Short-circuiting means each vendor's notch probe runs only on that vendor's devices, so
        // reflection is attempted only where the class may exist. It returns true only for a
        // non-notched device from one of the three vendors.
        return (DeviceUtil.isHuaweiMobile() && !hasNotchHuaweiDevice())
                || (DeviceUtil.isOppo() && !hasNotchAtOPPO(ContextHolder.getContext()))
                || (DeviceUtil.isVivo() && !hasNotchAtVivo(ContextHolder.getContext()));
    }

    /**
     * 为状态栏留出顶部间距
     *
     * @param dialog Dialog
     * @param window Window
     */
    private static void adjustLayout(Dialog dialog, Window window) {
        // Paints the decor view with the skin's light status-bar colour so the padded strip under
        // the status bar matches the theme.
        window.getDecorView().setBackground(
                new ColorDrawable(ResUtil.getSkinColor(R.color.status_bar_light_bg)));
        // Each call adds 25dp, converted to pixels for the dialog's context, on top of the decor
        // view's existing top padding; left, right and bottom padding are set to 0.
        window.getDecorView().setPadding(0,
                window.getDecorView().getPaddingTop() + DisplayUtil.dip2px(
                        dialog.getContext(), DEFAULT_STATUS_BAR_HEIGHT), 0, 0);
    }

    /**
     * Basic Style for all Status Bar Area
     *
     * @param dialog dialog
     */
    public static void setFullScreenStyle(Dialog dialog) {
        // A null dialog or a dialog without a window returns without changes.
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // A transparent navigation bar and window background let the content show behind the
        // system bars.
        window.setNavigationBarColor(0x00000000);
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;

        // The cutout mode field exists only from P, so earlier versions keep the default cutout
        // behaviour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // 内容延伸到刘海区域
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        window.setAttributes(layoutParams);

        // Without this flag the window would not draw the system bar backgrounds it sets, such as
        // the navigation bar colour above.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // The cached theme is compared by name; only the light theme gets dark status-bar icons
        // and the possible top padding.
        if (UiTheme.QUIET_WHITE.getName().equals(CacheData.getInstance().getTheme())) {
            //浅色背景下，设置状态栏字体暗色
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            // Padding is applied on any device at API Q or lower, and above Q only for non-notched
            // Huawei, OPPO or vivo devices.
            if (needAdjustLayout() || Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
                adjustLayout(dialog, window);
            }
        } else {
            // Other themes use LAYOUT_STABLE with fullscreen layout, leave the light-status flag
            // off and add no padding.
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

}
