/*
 * Search view that, once built, reads icon, text-color and background resource ids from the
 * HwSearchView and SearchView attribute sets. It finds the inner plate, text field, search icon
 * and clear button in the parent's layout and sets each to the skin's version of its resource
 * through SkinResUtils. All styling happens in the constructor, and applySkin changes nothing.
 */
package skin.support.uikit.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.huawei.skinner.car.interf.ISkinAble;
import com.huawei.skinner.car.utils.SkinResUtils;
import com.huawei.uikit.hwsearchview.R;
import com.huawei.uikit.phone.hwsearchview.widget.HwSearchView;

public class SkinHwSearchView extends HwSearchView implements ISkinAble {

    public SkinHwSearchView(Context context) {
        this(context, null);
    }

    public SkinHwSearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SkinHwSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // This array stays open until the end of the constructor, while the SearchView array below
        // is recycled as soon as its two ids are read.
        TypedArray hwArray = context.obtainStyledAttributes(attrs, R.styleable.HwSearchView,
                defStyleAttr, 0);
        int searchIconId = hwArray.getResourceId(R.styleable.HwSearchView_hwSearchIcon, 0);
        int textColorId = hwArray.getResourceId(R.styleable.HwSearchView_hwTextColor, 0);
        int hintTextColorId = hwArray.getResourceId(R.styleable.HwSearchView_hwHintTextColor, 0);

        TypedArray searchViewHwArray = context.obtainStyledAttributes(attrs, R.styleable.SearchView,
                defStyleAttr, 0);
        int searchBackgroundId = searchViewHwArray.getResourceId(R.styleable.SearchView_queryBackground, 0);
        int clearButtonIconId = searchViewHwArray.getResourceId(R.styleable.SearchView_closeIcon, 0);
        searchViewHwArray.recycle();

        // These ids must all resolve to views of the expected types inside the inflated parent
        // layout; a missing view makes the setter calls below throw NullPointerException, and a
        // different type throws ClassCastException.
        LinearLayout bgLayout = (LinearLayout) this.findViewById(R.id.search_plate);
        HwSearchAutoComplete editText = (HwSearchAutoComplete) this.findViewById(R.id.search_src_text);
        AppCompatImageView icon = (AppCompatImageView) this.findViewById(R.id.hwsearchview_search_src_icon);
        AppCompatImageView clearButton = (AppCompatImageView) this.findViewById(R.id.search_close_btn);

        // The background takes a resource id, so the skin id is mapped rather than loaded as a
        // drawable.
        bgLayout.setBackgroundResource(SkinResUtils.getSkinResId(getContext(),searchBackgroundId));
        editText.setTextColor(SkinResUtils.getSkinColor(getContext(), textColorId));
        editText.setHintTextColor(SkinResUtils.getSkinColor(getContext(), hintTextColorId));
        icon.setImageDrawable(SkinResUtils.getSkinDrawable(getContext(), searchIconId));
        clearButton.setImageDrawable(SkinResUtils.getSkinDrawable(getContext(), clearButtonIconId));
        hwArray.recycle();
    }


    @Override
    public void applySkin(String name) {

    }
}
