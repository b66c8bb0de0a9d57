/*
 * Stand-in for skin-support's SkinCompatHelper: base of the per-view helpers that remember the
 * resource ids a view was given and apply them again, through the skin, on applySkin.
 */
package skin.support.widget;

public abstract class SkinCompatHelper {
    protected static final int INVALID_ID = 0;

    public static int checkResourceId(int resId) {
        return resId;
    }

    public abstract void applySkin();
}
