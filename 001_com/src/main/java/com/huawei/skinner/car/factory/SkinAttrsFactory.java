/*
 * Turns a view attribute, given by name or by SkinAttrStyle styleable id, into a new SkinAttr that
 * carries the attribute name and the referenced resource id, name and type. getAttrById first maps
 * the id to an attribute name through two if-chains, then calls getAttr. getAttr looks the name up
 * in a table of constructors and fills the new object through setSkinAttrData. Composite
 * attributes such as style and textAppearance take a separate path through getGroupAttr, where the
 * new object reads its own values from the Context and AttributeSet. All lookup tables are static
 * and are filled once in the static initializer, and setsGroupAttrs can swap out the id list.
 */
package com.huawei.skinner.car.factory;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.huawei.android.themesdk.R;
import com.huawei.skinner.car.attrimpl.BackgroundAttr;
import com.huawei.skinner.car.attrimpl.ButtonAttr;
import com.huawei.skinner.car.attrimpl.ButtonTintAttr;
import com.huawei.skinner.car.attrimpl.DrawableBottomAttr;
import com.huawei.skinner.car.attrimpl.DrawableLeftAttr;
import com.huawei.skinner.car.attrimpl.DrawableRightAttr;
import com.huawei.skinner.car.attrimpl.DrawableTopAttr;
import com.huawei.skinner.car.attrimpl.IndeterminateDrawableAttr;
import com.huawei.skinner.car.attrimpl.IndeterminateTintAttr;
import com.huawei.skinner.car.attrimpl.NavigationIconAttr;
import com.huawei.skinner.car.attrimpl.PopupBackgroundAttr;
import com.huawei.skinner.car.attrimpl.ProgressDrawableAttr;
import com.huawei.skinner.car.attrimpl.ScrollbarThumbVerticalAttr;
import com.huawei.skinner.car.attrimpl.ScrollbarTrackVerticalAttr;
import com.huawei.skinner.car.attrimpl.ShadowColorAttr;
import com.huawei.skinner.car.attrimpl.SkinAttr;
import com.huawei.skinner.car.attrimpl.SrcAttr;
import com.huawei.skinner.car.attrimpl.SrcCompatAttr;
import com.huawei.skinner.car.attrimpl.StyleAttr;
import com.huawei.skinner.car.attrimpl.SubtitleTextAppearanceAttr;
import com.huawei.skinner.car.attrimpl.SubtitleTextColorAttr;
import com.huawei.skinner.car.attrimpl.TextAppearanceAttr;
import com.huawei.skinner.car.attrimpl.TextColorAttr;
import com.huawei.skinner.car.attrimpl.TextColorHintAttr;
import com.huawei.skinner.car.attrimpl.ThumbAttr;
import com.huawei.skinner.car.attrimpl.TitleTextColorAttr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

/**
 * 支持皮肤包替换的属性集合。
 */
public class SkinAttrsFactory {
    private static final String TAG = "AttrsFactory";

    private final static String ATTR_SRC = "src";
    private final static String ATTR_BACKGROUND = "background";
    private final static String ATTR_TEXT_COLOR = "textColor";
    private final static String ATTR_TEXT_COLOR_HINT = "textColorHint";
    private final static String ATTR_SHADOW_COLOR = "shadowColor";
    private final static String ATTR_DRAWABLE_LEFT = "drawableLeft";
    private final static String ATTR_DRAWABLE_START = "drawableStart";
    private final static String ATTR_DRAWABLE_TOP = "drawableTop";
    private final static String ATTR_DRAWABLE_RIGHT = "drawableRight";
    private final static String ATTR_DRAWABLE_END = "drawableEnd";
    private final static String ATTR_DRAWABLE_BOTTOM = "drawableBottom";
    private final static String ATTR_TEXT_APPEARANCE = "textAppearance";
    private final static String ATTR_STYLE = "style";

    private final static String ATTR_BUTTON = "button";
    private final static String ATTR_BUTTON_TINT = "buttonTint";
    private final static String ATTR_INDETERMINATE_DRAWABLE = "indeterminateDrawable";
    private final static String ATTR_PROGRESS_DRAWABLE = "progressDrawable";
    private final static String ATTR_INDETERMINATE_TINT = "indeterminateTint";
    private final static String ATTR_SRC_COMPAT = "srcCompat";
    private final static String ATTR_POPUP_BACKGROUND = "popupBackground";
    private final static String ATTR_THUMB = "thumb";
    private final static String ATTR_SUBTITLE_TEXT_COLOR = "subtitleTextColor";
    private final static String ATTR_TITLE_TEXT_COLOR = "titleTextColor";
    private final static String ATTR_NAVIGATION_ICON = "navigationIcon";
    private static final String ATTR_SUBTITLE_TEXT_APPEARANCE = "subtitleTextAppearance";
    private static final String ATTR_SCROLLBAR_THUMB_VERTICAL = "scrollbarThumbVertical";
    private static final String ATTR_SCROLLBAR_TRACK_VERTICAL = "scrollbarTrackVertical";

    private final static String RES_TYPE_NAME_COLOR = "color";
    private final static String RES_TYPE_NAME_DRAWABLE = "drawable";

    /**
     * isSupportedSingleAttr answers from this list alone. shadowColor has a factory entry and an
     * id branch in getAttrById and is listed here as well.
     */
    private static List<String> sSupportSingleAttrs = new ArrayList<>();

    /**
     * Holds the names that getGroupAttr knows how to build, and isSupportedGroupAttr tests
     * membership in it. None of these names is in ATTR_FUNCTION_TABLE, so getAttr returns null for
     * them.
     */
    private static List<String> sSupportGroupAttrs = new ArrayList<>();

    /**
     * Holds SkinAttrStyle styleable ids. Each of the fourteen starting entries has a matching
     * branch in getAttrById or getAttrByIdPart. The list is handed out by reference through
     * getsGroupAttrs and can be replaced whole through setsGroupAttrs.
     */
    private static List<Integer> sGroupAttrs = new ArrayList<>();

    /**
     * Maps an attribute name to a lambda that builds a fresh SkinAttr on every call. Each lambda
     * ignores its argument. The map is written only in the static initializer below and is read by
     * getAttr afterwards.
     */
    private static final Map<String, Function<String, SkinAttr>> ATTR_FUNCTION_TABLE = new HashMap<>();

    static {
        // The order of entries does not matter, because the list is only queried with contains.
        // Each of these 24 names also has a creator in ATTR_FUNCTION_TABLE, so a name that passes
        // isSupportedSingleAttr gets a non-null object from getAttr on API 24 and above.
        sSupportSingleAttrs.add(ATTR_SRC);
        sSupportSingleAttrs.add(ATTR_BACKGROUND);
        sSupportSingleAttrs.add(ATTR_TEXT_COLOR);
        sSupportSingleAttrs.add(ATTR_TEXT_COLOR_HINT);
        sSupportSingleAttrs.add(ATTR_SHADOW_COLOR);
        sSupportSingleAttrs.add(ATTR_DRAWABLE_LEFT);
        sSupportSingleAttrs.add(ATTR_DRAWABLE_START);
        sSupportSingleAttrs.add(ATTR_DRAWABLE_TOP);
        sSupportSingleAttrs.add(ATTR_DRAWABLE_RIGHT);
        sSupportSingleAttrs.add(ATTR_DRAWABLE_END);
        sSupportSingleAttrs.add(ATTR_DRAWABLE_BOTTOM);
        sSupportSingleAttrs.add(ATTR_BUTTON);
        sSupportSingleAttrs.add(ATTR_BUTTON_TINT);
        sSupportSingleAttrs.add(ATTR_INDETERMINATE_DRAWABLE);
        sSupportSingleAttrs.add(ATTR_PROGRESS_DRAWABLE);
        sSupportSingleAttrs.add(ATTR_INDETERMINATE_TINT);
        sSupportSingleAttrs.add(ATTR_SRC_COMPAT);
        sSupportSingleAttrs.add(ATTR_POPUP_BACKGROUND);
        sSupportSingleAttrs.add(ATTR_THUMB);
        sSupportSingleAttrs.add(ATTR_SUBTITLE_TEXT_COLOR);
        sSupportSingleAttrs.add(ATTR_TITLE_TEXT_COLOR);
        sSupportSingleAttrs.add(ATTR_NAVIGATION_ICON);
        sSupportSingleAttrs.add(ATTR_SCROLLBAR_THUMB_VERTICAL);
        sSupportSingleAttrs.add(ATTR_SCROLLBAR_TRACK_VERTICAL);

        // These names need their values parsed from the AttributeSet, so they go to getGroupAttr
        // rather than to the factory table.
        sSupportGroupAttrs.add(ATTR_TEXT_APPEARANCE);
        sSupportGroupAttrs.add(ATTR_STYLE);
        sSupportGroupAttrs.add(ATTR_SUBTITLE_TEXT_APPEARANCE);

        // Lists the same fourteen ids that getAttrById recognises: eight in getAttrByIdPart and
        // six in getAttrById itself.
        sGroupAttrs.add(R.styleable.SkinAttrStyle_android_background);
        sGroupAttrs.add(R.styleable.SkinAttrStyle_android_src);
        sGroupAttrs.add(R.styleable.SkinAttrStyle_srcCompat);
        sGroupAttrs.add(R.styleable.SkinAttrStyle_android_drawableLeft);
        sGroupAttrs.add(R.styleable.SkinAttrStyle_android_drawableTop);
        sGroupAttrs.add(R.styleable.SkinAttrStyle_android_drawableRight);
        sGroupAttrs.add(R.styleable.SkinAttrStyle_android_drawableBottom);
        sGroupAttrs.add(R.styleable.SkinAttrStyle_android_drawableStart);
        sGroupAttrs.add(R.styleable.SkinAttrStyle_android_drawableEnd);
        sGroupAttrs.add(R.styleable.SkinAttrStyle_android_textColor);
        sGroupAttrs.add(R.styleable.SkinAttrStyle_android_textColorHint);
        sGroupAttrs.add(R.styleable.SkinAttrStyle_android_shadowColor);
        sGroupAttrs.add(R.styleable.SkinAttrStyle_android_indeterminateDrawable);
        sGroupAttrs.add(R.styleable.SkinAttrStyle_android_progressDrawable);

        ATTR_FUNCTION_TABLE.put(ATTR_THUMB, (attrName) -> new ThumbAttr());
        ATTR_FUNCTION_TABLE.put(ATTR_SUBTITLE_TEXT_COLOR, (attrName) -> new SubtitleTextColorAttr());
        ATTR_FUNCTION_TABLE.put(ATTR_TITLE_TEXT_COLOR, (attrName) -> new TitleTextColorAttr());
        ATTR_FUNCTION_TABLE.put(ATTR_NAVIGATION_ICON, (attrName) -> new NavigationIconAttr());

        ATTR_FUNCTION_TABLE.put(ATTR_SRC, (attrName) -> new SrcAttr());
        ATTR_FUNCTION_TABLE.put(ATTR_BACKGROUND, (attrName) -> new BackgroundAttr());
        ATTR_FUNCTION_TABLE.put(ATTR_TEXT_COLOR, (attrName) -> new TextColorAttr());
        ATTR_FUNCTION_TABLE.put(ATTR_TEXT_COLOR_HINT, (attrName) -> new TextColorHintAttr());
        // drawableStart shares the left-side class, and drawableEnd shares the right-side class.
        // setSkinAttrData still stores the original name, so the object built for drawableStart
        // keeps "drawableStart" as its attribute name.
        ATTR_FUNCTION_TABLE.put(ATTR_DRAWABLE_LEFT, (attrName) -> new DrawableLeftAttr());
        ATTR_FUNCTION_TABLE.put(ATTR_DRAWABLE_START, (attrName) -> new DrawableLeftAttr());
        ATTR_FUNCTION_TABLE.put(ATTR_DRAWABLE_TOP, (attrName) -> new DrawableTopAttr());
        ATTR_FUNCTION_TABLE.put(ATTR_DRAWABLE_RIGHT, (attrName) -> new DrawableRightAttr());
        ATTR_FUNCTION_TABLE.put(ATTR_DRAWABLE_END, (attrName) -> new DrawableRightAttr());
        ATTR_FUNCTION_TABLE.put(ATTR_SHADOW_COLOR, (attrName) -> new ShadowColorAttr());
        ATTR_FUNCTION_TABLE.put(ATTR_DRAWABLE_BOTTOM, (attrName) -> new DrawableBottomAttr());
        ATTR_FUNCTION_TABLE.put(ATTR_BUTTON, (attrName) -> new ButtonAttr());
        ATTR_FUNCTION_TABLE.put(ATTR_BUTTON_TINT, (attrName) -> new ButtonTintAttr());
        ATTR_FUNCTION_TABLE.put(ATTR_INDETERMINATE_DRAWABLE, (attrName) -> new IndeterminateDrawableAttr());
        ATTR_FUNCTION_TABLE.put(ATTR_PROGRESS_DRAWABLE, (attrName) -> new ProgressDrawableAttr());
        ATTR_FUNCTION_TABLE.put(ATTR_INDETERMINATE_TINT, (attrName) -> new IndeterminateTintAttr());
        ATTR_FUNCTION_TABLE.put(ATTR_SRC_COMPAT, (attrName) -> new SrcCompatAttr());
        ATTR_FUNCTION_TABLE.put(ATTR_POPUP_BACKGROUND, (attrName) -> new PopupBackgroundAttr());
        ATTR_FUNCTION_TABLE.put(ATTR_SCROLLBAR_THUMB_VERTICAL, (attrName) -> new ScrollbarThumbVerticalAttr());
        ATTR_FUNCTION_TABLE.put(ATTR_SCROLLBAR_TRACK_VERTICAL, (attrName) -> new ScrollbarTrackVerticalAttr());
    }

    /**
     * 通过属性名称获取对应属性。
     *
     * @param attrName 属性名称
     * @param attrValueRefId 属性引用id
     * @param attrValueRefName 属性引用名称
     * @param attrValueTypeName 属性引用类型名称
     * @return 获取到的属性对象
     */
    public static SkinAttr getAttr(String attrName,
            int attrValueRefId,
            String attrValueRefName,
            String attrValueTypeName) {
        SkinAttr skinAttr = null;
        // A null is returned in three cases: an empty name, a name with no table entry, or an SDK
        // level below N (API 24). On older devices every name gives null. The isEmpty call comes
        // first, so a null attrName throws NullPointerException before the table is consulted. For
        // example, "textColor" on API 24 builds a TextColorAttr, while "style" gives null because
        // it is not in the table.
        if (!attrName.isEmpty() && ATTR_FUNCTION_TABLE.containsKey(attrName) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            skinAttr = ATTR_FUNCTION_TABLE.get(attrName).apply(attrName);
        }
        // This call does nothing when skinAttr is null, so a caller receives either a fully
        // populated object or null.
        setSkinAttrData(attrName, attrValueRefId, attrValueRefName, attrValueTypeName, skinAttr);
        return skinAttr;
    }

    /**
     * 通过属性id获取属性。
     *
     * @param styleableId 属性的styleable id
     * @param attrValueRefId 属性引用id
     * @param attrValueRefName 属性引用名称
     * @param attrValueTypeName 属性引用类型名称
     * @return 获取到的属性对象
     */
    public static SkinAttr getAttrById(int styleableId,
            int attrValueRefId,
            String attrValueRefName,
            String attrValueTypeName) {
        // The id mapping is split over two if-chains. This one falls through to the remaining six
        // ids only when getAttrByIdPart returns null. That also happens when the id matched but
        // getAttr itself returned null, for example below API 24. In that case none of the
        // branches below match, and null comes back again.
        SkinAttr skinAttr = getAttrByIdPart(styleableId, attrValueRefId, attrValueRefName, attrValueTypeName);
        if (skinAttr != null) {
            return skinAttr;
        }
        // Any id outside the fourteen handled across both chains leaves skinAttr null.
        if (styleableId == R.styleable.SkinAttrStyle_android_textColor) {
            skinAttr = getAttr(ATTR_TEXT_COLOR, attrValueRefId, attrValueRefName, attrValueTypeName);
        } else if (styleableId == R.styleable.SkinAttrStyle_android_textColorHint) {
            skinAttr = getAttr(ATTR_TEXT_COLOR_HINT, attrValueRefId, attrValueRefName, attrValueTypeName);
        } else if (styleableId == R.styleable.SkinAttrStyle_android_indeterminateDrawable) {
            skinAttr = getAttr(ATTR_INDETERMINATE_DRAWABLE, attrValueRefId, attrValueRefName, attrValueTypeName);
        } else if (styleableId == R.styleable.SkinAttrStyle_android_progressDrawable) {
            skinAttr = getAttr(ATTR_PROGRESS_DRAWABLE, attrValueRefId, attrValueRefName, attrValueTypeName);
        } else if (styleableId == R.styleable.SkinAttrStyle_android_drawableEnd) {
            // Goes through the drawableEnd name, so the table builds a DrawableRightAttr for it.
            skinAttr = getAttr(ATTR_DRAWABLE_END, attrValueRefId, attrValueRefName, attrValueTypeName);
        } else if (styleableId == R.styleable.SkinAttrStyle_android_shadowColor) {
            skinAttr = getAttr(ATTR_SHADOW_COLOR, attrValueRefId, attrValueRefName, attrValueTypeName);
        }
        return skinAttr;
    }

    /**
     * Covers background, src, srcCompat and the four side drawables plus drawableStart, mapping
     * each to its attribute name for getAttr. Any other id returns null, and getAttrById then
     * tries its own branches.
     */
    private static SkinAttr getAttrByIdPart(int styleableId,
            int attrValueRefId,
            String attrValueRefName,
            String attrValueTypeName) {
        SkinAttr skinAttr = null;
        if (styleableId == R.styleable.SkinAttrStyle_android_background) {
            skinAttr = getAttr(ATTR_BACKGROUND, attrValueRefId, attrValueRefName, attrValueTypeName);
        } else if (styleableId == R.styleable.SkinAttrStyle_android_src) {
            skinAttr = getAttr(ATTR_SRC, attrValueRefId, attrValueRefName, attrValueTypeName);
        } else if (styleableId == R.styleable.SkinAttrStyle_srcCompat) {
            skinAttr = getAttr(ATTR_SRC_COMPAT, attrValueRefId, attrValueRefName, attrValueTypeName);
        } else if (styleableId == R.styleable.SkinAttrStyle_android_drawableLeft) {
            skinAttr = getAttr(ATTR_DRAWABLE_LEFT, attrValueRefId, attrValueRefName, attrValueTypeName);
        } else if (styleableId == R.styleable.SkinAttrStyle_android_drawableTop) {
            skinAttr = getAttr(ATTR_DRAWABLE_TOP, attrValueRefId, attrValueRefName, attrValueTypeName);
        } else if (styleableId == R.styleable.SkinAttrStyle_android_drawableRight) {
            skinAttr = getAttr(ATTR_DRAWABLE_RIGHT, attrValueRefId, attrValueRefName, attrValueTypeName);
        } else if (styleableId == R.styleable.SkinAttrStyle_android_drawableBottom) {
            skinAttr = getAttr(ATTR_DRAWABLE_BOTTOM, attrValueRefId, attrValueRefName, attrValueTypeName);
        } else if (styleableId == R.styleable.SkinAttrStyle_android_drawableStart) {
            skinAttr = getAttr(ATTR_DRAWABLE_START, attrValueRefId, attrValueRefName, attrValueTypeName);
        }
        return skinAttr;
    }

    /**
     * 获取组属性。
     *
     * @param attrName 属性名称
     * @param context 上下文
     * @param attrs AttributeSet
     * @return 获取到的属性对象
     */
    public static SkinAttr getGroupAttr(String attrName, Context context, AttributeSet attrs) {
        SkinAttr skinAttr = null;
        // Switching on a String throws NullPointerException for a null attrName. Names other than
        // the three cases hit the empty default branch and return null. In each case a new object
        // is created and then left to fill itself from context and attrs through parseAttrs.
        switch (attrName) {
            case ATTR_STYLE:
                StyleAttr styleAttr = new StyleAttr();
                skinAttr = styleAttr;
                styleAttr.parseAttrs(context, attrs);
                break;
            case ATTR_TEXT_APPEARANCE:
                TextAppearanceAttr textAppearanceAttr = new TextAppearanceAttr();
                skinAttr = textAppearanceAttr;
                textAppearanceAttr.parseAttrs(context, attrs);
                break;
            case ATTR_SUBTITLE_TEXT_APPEARANCE:
                SubtitleTextAppearanceAttr subtitleTextAppearanceAttr = new SubtitleTextAppearanceAttr();
                skinAttr = subtitleTextAppearanceAttr;
                subtitleTextAppearanceAttr.parseAttrs(context, attrs);
                break;
            default:
        }

        return skinAttr;
    }

    /**
     * 获取自己获取值的属性id数组缓存。
     *
     * @return 自己获取值的属性id数组
     */
    public static List<Integer> getsGroupAttrs() {
        // Returns the live list itself, so a caller that changes it changes what every later
        // caller sees.
        return sGroupAttrs;
    }

    /**
     * 判断当前属性是否为组属性。<br>
     * 即，textAppearance、style是需要自己解析才能获取到对应属性值。<br>
     *
     * @param attrName attribute name
     * @return 当前属性是否为组属性
     */
    public static boolean isSupportedGroupAttr(String attrName) {
        // Exact, case-sensitive match against the three group names. For example, "style" gives
        // true and "Style" gives false.
        return sSupportGroupAttrs.contains(attrName);
    }

    /**
     * 属性是否支持处理。
     *
     * @param attrName attribute name
     * @return 属性是否支持处理
     */
    public static boolean isSupportedSingleAttr(String attrName) {
        // Exact, case-sensitive match against the 24 single-attribute names. A name such as
        // "textAppearance" gives false here even though getGroupAttr handles it.
        return sSupportSingleAttrs.contains(attrName);
    }

    /**
     * Copies the attribute name and the three reference values onto the object, and skips
     * everything when skinAttr is null.
     */
    private static void setSkinAttrData(String attrName,
            int attrValueRefId,
            String attrValueRefName,
            String attrValueTypeName,
            SkinAttr skinAttr) {
        if (skinAttr != null) {
            skinAttr.setAttrName(attrName);
            skinAttr.setAttrValueRefId(attrValueRefId);
            skinAttr.setAttrValueRefName(attrValueRefName);
            skinAttr.setAttrValueTypeName(attrValueTypeName);
        }
    }

    /**
     * Stores the given reference as it is, so later changes to that list show through
     * getsGroupAttrs. Passing null makes getsGroupAttrs return null.
     */
    public static void setsGroupAttrs(List<Integer> groupAttrs) {
        SkinAttrsFactory.sGroupAttrs = groupAttrs;
    }
}
