/*
 * Stand-in for skin-support's SkinCompatImageHelper: remembers an ImageView's image resource (from
 * android:src, app:srcCompat or setImageResource) and sets it again through the skin.
 */
package skin.support.widget;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import skin.support.content.res.SkinCompatResources;

/**
 * Keeps one image resource id and reloads its drawable through SkinCompatResources on each
 * applySkin.
 */
public class SkinCompatImageHelper extends SkinCompatHelper {
    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    private final ImageView view;
    private int srcResId = INVALID_ID;

    public SkinCompatImageHelper(ImageView view) {
        this.view = view;
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        TypedArray a = view.getContext().obtainStyledAttributes(attrs, new int[] {android.R.attr.src},
                defStyleAttr, 0);
        try {
            srcResId = a.getResourceId(0, INVALID_ID);
        } finally {
            a.recycle();
        }
        // Reads app:srcCompat only from the tag itself, never from a style.
        if (srcResId == INVALID_ID && attrs != null) {
            srcResId = attrs.getAttributeResourceValue(APP_NS, "srcCompat", INVALID_ID);
        }
        applySkin();
    }

    public void setImageResource(int resId) {
        srcResId = resId;
        if (resId == INVALID_ID) {
            view.setImageDrawable(null);
            return;
        }
        applySkin();
    }

    @Override
    public void applySkin() {
        if (srcResId == INVALID_ID) {
            return;
        }
        Drawable drawable = SkinCompatResources.getDrawable(view.getContext(), srcResId);
        if (drawable != null) {
            view.setImageDrawable(drawable);
        }
    }
}
