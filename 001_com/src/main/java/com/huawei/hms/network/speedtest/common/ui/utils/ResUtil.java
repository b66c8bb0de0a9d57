package com.huawei.hms.network.speedtest.common.ui.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;

import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.skinner.car.utils.SkinResUtils;

/**
 * ResUtil
 */
public class ResUtil {
    private static final String TAG = "ResUtil";

    private ResUtil() {
    }

    /**
     * Obtain colors
     *
     * @param id Resource ID
     * @return Color
     */
    public static int getColor(int id) {
        // Goes through the skin lookup, so a theme replacement wins over the plain color resource.
        return getSkinColor(id);
    }

    /**
     * Converts a hexadecimal color string to an int color value
     *
     * @param colorStr Hexadecimal color string data
     * @param defaultColor Default color
     * @return Int-type color value
     */
    public static int getColorFromHexStr(String colorStr, int defaultColor) {
        // Accepts #RRGGBB, #AARRGGBB or a named color. Anything else, such as "#12345", returns
        // defaultColor instead of throwing.
        try {
            return Color.parseColor(colorStr);
        } catch (IllegalArgumentException | StringIndexOutOfBoundsException ex) {
            LogManager.e(TAG, "getColorFromHexStr error");
            return defaultColor;
        }
    }

    /**
     * Read the size of resources from resources
     * and process the size changes based on the screen ppi (pixel per inch)
     * Get pixel size.
     *
     * @param resId Resource ID
     * @return Pixel
     */
    public static int getDimensionPixelSize(int resId) {
        return ContextHolder.getContext().getResources().getDimensionPixelSize(resId);
    }

    /**
     * Obtain drawable resources
     *
     * @param id Resource ID
     * @return Drawable family
     */
    public static Drawable getDrawable(int id) {
        return ContextHolder.getContext().getDrawable(id);
    }

    /**
     * Obtain quantity strings from resources.
     *
     * @param resId Resource ID
     * @param quantity Number of objects
     * @return String
     */
    public static String getQuantityString(int resId, int quantity) {
        // quantity is both the plural selector and the only format argument. A plural like "%d
        // items" with quantity 3 gives "3 items".
        return ContextHolder.getContext().getResources().getQuantityString(resId, quantity, quantity);
    }

    /**
     * Obtain the color corresponding to the currently applied theme.
     * If no specific themes are applied for the color, the default color resource is returned.
     *
     * @param themeResId Theme resource ID to be obtained
     * @return Specific color values or default color resources
     */
    public static int getSkinColor(int themeResId) {
        return SkinResUtils.getSkinColor(ContextHolder.getContext(), themeResId);
    }

    /**
     * Obtain the drawable resource corresponding to the currently applied theme.
     *
     * @param themeResId Theme resource ID to be obtained
     * @return Drawable resource
     */
    public static Drawable getSkinDrawable(int themeResId) {
        return SkinResUtils.getSkinDrawable(ContextHolder.getContext(), themeResId);
    }

    /**
     * Obtain the skin resource corresponding to the currently applied theme.
     * If the skin supports resource replacement and specific theme resources exist,
     * the specific resource ID is returned. If not, the default resource id is returned.
     *
     * @param themeResId Skin resource id to be obtained
     * @return Skin resource id or the given id
     */
    public static int getSkinResId(int themeResId) {
        // 0 is never a valid resource ID, so it signals that the skin has no replacement.
        int resId = SkinResUtils.getSkinResId(ContextHolder.getContext(), themeResId);
        if (resId == 0) {
            return themeResId;
        }
        return resId;
    }

    /**
     * Get translated string from resource id
     *
     * @param id Resource ID
     * @return String
     */
    public static String getString(int id) {
        // The helpers without a context parameter all resolve against ContextHolder.getContext(),
        // not a caller's activity.
        return ContextHolder.getContext().getString(id);
    }

    /**
     * Get string array resource from resource id
     *
     * @param id Resource ID
     * @return String array
     */
    public static String[] getStringArray(int id) {
        return ContextHolder.getContext().getResources().getStringArray(id);
    }

    /**
     * Obtain the quantity string from resources.
     *
     * @param resId Resource ID
     * @param quantity Number of objects
     * @param formatArgs Format parameter
     * @return String
     */
    public static String getQuantityString(int resId, int quantity, Object... formatArgs) {
        // Java prefers the fixed two-argument overload, so a call with only resId and quantity
        // never reaches this one. Here formatArgs must repeat the quantity if the text shows it.
        return ContextHolder.getContext().getResources().getQuantityString(resId, quantity, formatArgs);
    }

    /**
     * Obtain the color corresponding to the currently applied theme.
     * If no specific theme has been applied for the color, the default color resource is returned.
     *
     * @param context Context information
     * @param themeResId Theme resource ID to be obtained
     * @return Specific color values or default color resources
     */
    public static int getSkinColor(Context context, int themeResId) {
        return SkinResUtils.getSkinColor(context, themeResId);
    }

    /**
     * Obtain the drawable resource corresponding to the currently applied theme.
     *
     * @param context Context information
     * @param themeResId Theme resource ID to be obtained
     * @return Drawable resource
     */
    public static Drawable getSkinDrawable(Context context, int themeResId) {
        return SkinResUtils.getSkinDrawable(context, themeResId);
    }

    /**
     * Get translated string from resource id
     *
     * @param id Resource ID
     * @param formatArgs Format parameter
     * @return String
     */
    public static String getString(int id, Object... formatArgs) {
        return ContextHolder.getContext().getString(id, formatArgs);
    }
}
