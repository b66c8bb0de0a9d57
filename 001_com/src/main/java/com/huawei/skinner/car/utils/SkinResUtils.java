/*
 * Loads colors, color state lists and drawables for the active skin by adding a suffix to a base
 * resource entry name and resolving it with getIdentifier in the app's own package. The
 * SkinAttr-based getters try the name plus "_" and the style name first, then the bare reference
 * name. The int-based getters take the skin name from SkinManager and fall back to the original
 * resource id. An id of 0 means "not found" throughout, which is also what getIdentifier returns
 * for an unknown name.
 */
package com.huawei.skinner.car.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;

import com.huawei.skinner.car.SkinManager;
import com.huawei.skinner.car.attrimpl.SkinAttr;

public class SkinResUtils {
    public static final int INVALID_ID = 0;

    private static final String RES_TYPE_NAME_DRAWABLE = "drawable";
    private static final String RES_TYPE_NAME_MIPMAP = "mipmap";
    private static final String TAG = "SkinResUtils";

    /**
     * Looks up the attribute's reference name unchanged, under its own type name. skinStyleName is
     * not used here. Any exception becomes INVALID_ID, so callers treat a bad SkinAttr the same as
     * a missing resource.
     */
    private static int getDefaultSkinResId(Context context, String skinStyleName, SkinAttr mSkinAttr) {
        try {
            String attrValueRefName = mSkinAttr.getAttrValueRefName();
            StringBuilder sb = new StringBuilder();
            sb.append(attrValueRefName);
            return context.getResources().getIdentifier(sb.toString(),
                    mSkinAttr.getAttrValueTypeName(), context.getPackageName());
        } catch (Exception e) {
            return INVALID_ID;
        }
    }

    /**
     * Tries the skin-suffixed name as a drawable, then as a mipmap. For example, iconName
     * "ic_home" with skin "night" looks for drawable/ic_home_night, then mipmap/ic_home_night. The
     * unsuffixed name is tried only in the exception path.
     */
    public static int getDrawable(Context context, String iconName) {
        try {
            int drawableId = context.getResources().getIdentifier(getResourceName(iconName),
                    RES_TYPE_NAME_DRAWABLE, context.getPackageName());
            return drawableId == 0 ? context.getResources().getIdentifier(getResourceName(iconName),
                    RES_TYPE_NAME_MIPMAP, context.getPackageName()) : drawableId;
        } catch (Exception e) {
            Log.e(TAG, "getDrawable: exception!");
            // Retries with the bare iconName. These calls are outside any try, so a second
            // exception reaches the caller.
            int drawableId = context.getResources().getIdentifier(iconName,
                    RES_TYPE_NAME_DRAWABLE, context.getPackageName());
            return drawableId == 0 ? context.getResources().getIdentifier(iconName,
                    RES_TYPE_NAME_MIPMAP, context.getPackageName()) : drawableId;
        }
    }

    /**
     * A null or empty current skin leaves iconName as it is. Otherwise the result is iconName +
     * "_" + skin.
     */
    private static String getResourceName(String iconName) {
        String currentSkin = SkinManager.getInstance().getCurrentSkin();
        if (TextUtils.isEmpty(currentSkin)) {
            return iconName;
        }
        return iconName + "_" + currentSkin;
    }

    /**
     * Uses the style-specific id first, then the default id. The result is 0 both when neither id
     * resolves and when getColor throws, so callers cannot tell these cases from a real fully
     * transparent color.
     */
    public static int getSkinColor(Context context, String skinStyleName, SkinAttr mSkinAttr) {
        int skinResId = getSkinResId(context, skinStyleName, mSkinAttr);
        try {
            if (skinResId != INVALID_ID) {
                return context.getResources().getColor(skinResId);
            }
            int skinColor = getDefaultSkinResId(context, skinStyleName, mSkinAttr);
            if (skinColor != INVALID_ID) {
                return context.getResources().getColor(skinColor);
            }
        } catch (Exception e) {
            Log.e(TAG, "getSkinColor: exception!!!");
        }

        return 0;
    }

    /**
     * Same fallback order as getSkinColor, but returns null when no id resolves or loading fails.
     */
    public static ColorStateList getSkinColorStateList(Context context, String skinStyleName, SkinAttr mSkinAttr) {
        int skinResId = getSkinResId(context, skinStyleName, mSkinAttr);
        try {
            if (skinResId != 0) {
                return context.getResources().getColorStateList(skinResId);
            }
            int skinColorStateList = getDefaultSkinResId(context, skinStyleName, mSkinAttr);
            if (skinColorStateList != 0) {
                return context.getResources().getColorStateList(skinColorStateList);
            }
        } catch (Exception e) {
            Log.e(TAG, "getSkinColorStateList: exception!!!");
        }
        return null;
    }

    /**
     * Same fallback order again. A drawable that fails to load is logged and turned into null.
     */
    public static Drawable getSkinDrawable(Context context, String skinStyleName, SkinAttr mSkinAttr) {
        int skinResId = getSkinResId(context, skinStyleName, mSkinAttr);
        try {
            if (skinResId != 0) {
                return context.getResources().getDrawable(skinResId);
            }
            int skinDrawable = getDefaultSkinResId(context, skinStyleName, mSkinAttr);
            if (skinDrawable != 0) {
                return context.getResources().getDrawable(skinDrawable);
            }
        } catch (Exception e) {
            Log.e(TAG, "getSkinDrawable:  exception!!!");
        }
        return null;
    }

    /**
     * For example, ref name "text_color" with style "dark" builds "text_color_dark". An empty
     * style leaves the name unchanged, so the lookup then matches getDefaultSkinResId.
     */
    private static int getSkinResId(Context context, String skinStyleName, SkinAttr mSkinAttr) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(mSkinAttr.getAttrValueRefName());
            if (!TextUtils.isEmpty(skinStyleName)) {
                sb.append("_");
                sb.append(skinStyleName);
            }
            return context.getResources().getIdentifier(sb.toString(),
                    mSkinAttr.getAttrValueTypeName(), context.getPackageName());
        } catch (Exception e) {
            return INVALID_ID;
        }
    }

    /**
     * A null context or a missing string resource yields "" instead of throwing.
     */
    public static String getString(Context context, int stringRes) {
        if (context != null) {
            try {
                return context.getString(stringRes);
            } catch (Resources.NotFoundException e) {
                Log.e(TAG, "getString: exception!");
            }
        }
        return "";
    }

    /**
     * getSkinResId already returns colorRes when no skin is set. The else branch therefore runs
     * only when the suffixed name does not exist and getIdentifier returned 0.
     */
    public static int getSkinColor(Context context, int colorRes) {
        int skinColorId = getSkinResId(context, colorRes);
        try {
            if (skinColorId != 0) {
                return context.getResources().getColor(skinColorId);
            } else {
                return context.getResources().getColor(colorRes);
            }
        } catch (Exception e) {
            Log.e(TAG, "getSkinColor: exception!");
            return 0;
        }
    }

    public static Drawable getSkinDrawable(Context context, int drawableRes) {
        try {
            int skinDrawableId = getSkinResId(context, drawableRes);
            if (skinDrawableId != 0) {
                return context.getResources().getDrawable(skinDrawableId);
            } else {
                return context.getResources().getDrawable(drawableRes);
            }
        } catch (Exception e) {
            Log.e(TAG, "getSkinDrawable: exception!");
            // Reloads the original drawableRes outside any try, so if that resource fails too, the
            // exception propagates.
            return context.getResources().getDrawable(drawableRes);
        }
    }

    /**
     * Maps the id back to its entry and type names and then looks up the suffixed variant. For
     * example, a color entry "bg" with skin "night" resolves color/bg_night, or 0 if no such entry
     * exists. With no skin set, or on any exception, skinRes itself is returned.
     */
    public static int getSkinResId(Context context, int skinRes) {
        try {
            String currentSkin = SkinManager.getInstance().getCurrentSkin();
            if (TextUtils.isEmpty(currentSkin)) {
                return skinRes;
            }
            String resourceEntryName = context.getResources().getResourceEntryName(skinRes);
            String resourceTypeName = context.getResources().getResourceTypeName(skinRes);
            return context.getResources().getIdentifier(resourceEntryName + "_" + currentSkin, resourceTypeName,
                    context.getPackageName());
        } catch (Exception e) {
            Log.e(TAG, "getSkinResId exception!");
            return skinRes;
        }
    }
}
