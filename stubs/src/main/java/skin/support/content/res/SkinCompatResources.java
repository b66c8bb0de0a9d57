/*
 * Stand-in for skin-support's SkinCompatResources: resolves an app resource id through the loaded
 * skin package (same type and entry name in the skin's Resources) and falls back to the app's own
 * resource when no skin is set up or the skin lacks that entry.
 */
package skin.support.content.res;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

public final class SkinCompatResources {
    private static final SkinCompatResources INSTANCE = new SkinCompatResources();

    private Resources skinResources;
    private String skinPkgName = "";
    private String skinName = "";

    private SkinCompatResources() {
    }

    public static SkinCompatResources getInstance() {
        return INSTANCE;
    }

    public synchronized void setupSkin(Resources resources, String pkgName, String skinName) {
        if (resources == null || TextUtils.isEmpty(pkgName) || TextUtils.isEmpty(skinName)) {
            reset();
            return;
        }
        this.skinResources = resources;
        this.skinPkgName = pkgName;
        this.skinName = skinName;
    }

    public synchronized void reset() {
        skinResources = null;
        skinPkgName = "";
        skinName = "";
    }

    public Resources getSkinResources() {
        return skinResources;
    }

    public String getSkinPkgName() {
        return skinPkgName;
    }

    public boolean isDefaultSkin() {
        return skinResources == null;
    }

    /**
     * @return the id of the same resource in the skin package, or 0
     */
    private int targetResId(Context context, int resId) {
        Resources skin = skinResources;
        if (skin == null || resId == 0) {
            return 0;
        }
        try {
            Resources app = context.getResources();
            return skin.getIdentifier(app.getResourceEntryName(resId), app.getResourceTypeName(resId), skinPkgName);
        } catch (Resources.NotFoundException e) {
            return 0;
        }
    }

    public static int getColor(Context context, int resId) {
        int target = INSTANCE.targetResId(context, resId);
        if (target != 0) {
            return INSTANCE.skinResources.getColor(target, null);
        }
        return context.getResources().getColor(resId, context.getTheme());
    }

    public static ColorStateList getColorStateList(Context context, int resId) {
        int target = INSTANCE.targetResId(context, resId);
        if (target != 0) {
            return INSTANCE.skinResources.getColorStateList(target, null);
        }
        return context.getResources().getColorStateList(resId, context.getTheme());
    }

    public static Drawable getDrawable(Context context, int resId) {
        int target = INSTANCE.targetResId(context, resId);
        if (target != 0) {
            return INSTANCE.skinResources.getDrawable(target, null);
        }
        return context.getResources().getDrawable(resId, context.getTheme());
    }
}
