/*
 * Edit text that, at construction, reads the hwTextCursorColor attribute and sets the cursor to
 * the skin's version of that color through SkinResUtils; later applySkin calls leave it unchanged.
 */
package skin.support.uikit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.huawei.skinner.car.interf.ISkinAble;
import com.huawei.skinner.car.utils.SkinResUtils;
import com.huawei.uikit.hwedittext.R;
import com.huawei.uikit.phone.hwedittext.widget.HwEditText;

public class SkinHwEditText extends HwEditText implements ISkinAble {
    public SkinHwEditText(Context context) {
        this(context, null);
    }

    public SkinHwEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinHwEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.HwEditText,
                defStyleAttr, 0);
        // Defaults to 0 when the attribute is absent; the cursor then keeps its default color.
        int resourceId = array.getResourceId(R.styleable.HwEditText_hwTextCursorColor, 0);
        // Recycling right after reading is fine because only the plain int id is kept.
        array.recycle();
        // The skin color is looked up only for ids other than SkinResUtils.INVALID_ID.
        if (resourceId != SkinResUtils.INVALID_ID) {
            super.setTextCursorColor(SkinResUtils.getSkinColor(getContext(), resourceId));
        }
    }

    @Override
    public void applySkin(String name) {
    }
}
