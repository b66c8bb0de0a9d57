/*
 * Stand-in for skin-support's SkinCompatTextHelper: remembers a TextView's text colour, hint colour
 * and compound drawable resources (from its attributes, its text appearance and the setters) and
 * sets them again through the skin.
 */
package skin.support.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import skin.support.content.res.SkinCompatResources;

/**
 * Records the text colour, hint colour and compound drawable ids a TextView gets from XML, its
 * text appearance and the setters, then re-resolves them through SkinCompatResources in applySkin.
 * Relative start/end ids, when either is set, win over left/right.
 */
public class SkinCompatTextHelper extends SkinCompatHelper {
    private static final int[] TEXT_ATTRS = {
        android.R.attr.textColor, android.R.attr.textColorHint, android.R.attr.textAppearance,
        android.R.attr.drawableLeft, android.R.attr.drawableTop, android.R.attr.drawableRight,
        android.R.attr.drawableBottom, android.R.attr.drawableStart, android.R.attr.drawableEnd
    };

    private static final int[] APPEARANCE_ATTRS = {android.R.attr.textColor, android.R.attr.textColorHint};

    private final TextView view;
    private int textColorResId = INVALID_ID;
    private int textColorHintResId = INVALID_ID;
    private int drawableLeftResId = INVALID_ID;
    private int drawableTopResId = INVALID_ID;
    private int drawableRightResId = INVALID_ID;
    private int drawableBottomResId = INVALID_ID;
    private int drawableStartResId = INVALID_ID;
    private int drawableEndResId = INVALID_ID;

    protected SkinCompatTextHelper(TextView view) {
        this.view = view;
    }

    public static SkinCompatTextHelper create(TextView textView) {
        // Always builds this one class, which handles start/end drawables itself; the library
        // picks an API 17 subclass for those.
        return new SkinCompatTextHelper(textView);
    }

    public void loadFromAttributes(AttributeSet attrs, int defStyleAttr) {
        Context context = view.getContext();
        // obtainStyledAttributes needs the attribute ids in ascending order.
        int[] sorted = TEXT_ATTRS.clone();
        java.util.Arrays.sort(sorted);
        TypedArray a = context.obtainStyledAttributes(attrs, sorted, defStyleAttr, 0);
        try {
            int appearance = a.getResourceId(indexOf(sorted, android.R.attr.textAppearance), INVALID_ID);
            if (appearance != INVALID_ID) {
                readAppearance(context, appearance);
            }
            textColorResId = a.getResourceId(indexOf(sorted, android.R.attr.textColor), textColorResId);
            textColorHintResId = a.getResourceId(indexOf(sorted, android.R.attr.textColorHint), textColorHintResId);
            drawableLeftResId = a.getResourceId(indexOf(sorted, android.R.attr.drawableLeft), INVALID_ID);
            drawableTopResId = a.getResourceId(indexOf(sorted, android.R.attr.drawableTop), INVALID_ID);
            drawableRightResId = a.getResourceId(indexOf(sorted, android.R.attr.drawableRight), INVALID_ID);
            drawableBottomResId = a.getResourceId(indexOf(sorted, android.R.attr.drawableBottom), INVALID_ID);
            drawableStartResId = a.getResourceId(indexOf(sorted, android.R.attr.drawableStart), INVALID_ID);
            drawableEndResId = a.getResourceId(indexOf(sorted, android.R.attr.drawableEnd), INVALID_ID);
        } finally {
            a.recycle();
        }
        applySkin();
    }

    private static int indexOf(int[] attrs, int attr) {
        for (int i = 0; i < attrs.length; i++) {
            if (attrs[i] == attr) {
                return i;
            }
        }
        return -1;
    }

    private void readAppearance(Context context, int appearanceResId) {
        TypedArray a = context.obtainStyledAttributes(appearanceResId, APPEARANCE_ATTRS);
        try {
            textColorResId = a.getResourceId(0, textColorResId);
            textColorHintResId = a.getResourceId(1, textColorHintResId);
        } finally {
            a.recycle();
        }
    }

    public void onSetTextAppearance(Context context, int resId) {
        readAppearance(context, resId);
        applySkin();
    }

    public void onSetCompoundDrawablesWithIntrinsicBounds(int left, int top, int right, int bottom) {
        drawableLeftResId = left;
        drawableTopResId = top;
        drawableRightResId = right;
        drawableBottomResId = bottom;
        drawableStartResId = INVALID_ID;
        drawableEndResId = INVALID_ID;
        applySkin();
    }

    public void onSetCompoundDrawablesRelativeWithIntrinsicBounds(int start, int top, int end, int bottom) {
        drawableStartResId = start;
        drawableTopResId = top;
        drawableEndResId = end;
        drawableBottomResId = bottom;
        applySkin();
    }

    @Override
    public void applySkin() {
        Context context = view.getContext();
        // Framework ids are not passed through checkResourceId here, so they are skinned too; the
        // library's helper drops them first.
        if (textColorResId != INVALID_ID) {
            ColorStateList color = SkinCompatResources.getColorStateList(context, textColorResId);
            view.setTextColor(color);
        }
        if (textColorHintResId != INVALID_ID) {
            view.setHintTextColor(SkinCompatResources.getColorStateList(context, textColorHintResId));
        }
        Drawable top = drawable(context, drawableTopResId);
        Drawable bottom = drawable(context, drawableBottomResId);
        if (drawableStartResId != INVALID_ID || drawableEndResId != INVALID_ID) {
            view.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable(context, drawableStartResId), top,
                    drawable(context, drawableEndResId), bottom);
        } else if (drawableLeftResId != INVALID_ID || drawableTopResId != INVALID_ID
                || drawableRightResId != INVALID_ID || drawableBottomResId != INVALID_ID) {
            view.setCompoundDrawablesWithIntrinsicBounds(drawable(context, drawableLeftResId), top,
                    drawable(context, drawableRightResId), bottom);
        }
    }

    private static Drawable drawable(Context context, int resId) {
        return resId == INVALID_ID ? null : SkinCompatResources.getDrawable(context, resId);
    }
}
