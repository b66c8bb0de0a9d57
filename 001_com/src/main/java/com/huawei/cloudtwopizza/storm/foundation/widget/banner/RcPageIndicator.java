/*
 * Row of dot images marking which page of a paged list is shown. Constructors read optional XML
 * attributes (alignment, paddings, selected and unselected drawables), then inflate the layout and
 * position its container. setDatas must build one ImageView per page before onPageSelect is
 * called. onPageSelect then swaps drawables so that only the current page's dot uses the selected
 * image. Alignment sets both where the container sits in this RelativeLayout and which end dot
 * gets extra horizontal padding.
 */
package com.huawei.cloudtwopizza.storm.foundation.widget.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.huawei.cloudtwopizza.storm.foundation.R;
import com.huawei.cloudtwopizza.storm.foundation.log.LogManager;

import java.util.ArrayList;

public class RcPageIndicator extends RelativeLayout {
    private static final int DEFAULT_PADDING = 6;
    public static final int LEFT = 0;
    public static final int CENTER = 1;
    public static final int RIGHT = 2;
    /**
     * Holds the dot views in page order; the same views are the children added to
     * mIndicatorContainer.
     */
    private ArrayList<ImageView> mIndicators = new ArrayList<>(16);
    /**
     * Index 0 is the unselected drawable and index 1 the selected one; XML attributes may replace
     * either.
     */
    private int[] mIndicatorRes = {R.drawable.indicator_normal, R.drawable.indicator_normal_selected};
    private int mIndicatorPaddingLeft = 0;
    private int mIndicatorPaddingRight = 0;
    private int mIndicatorPaddingTop = 0;
    private int mIndicatorPaddingBottom = 0;
    private int mIndicatorAlign = CENTER;
    private LinearLayout mIndicatorContainer;
    private int mCurrentItem = 0;
    private int mSize;//indicator size

    public RcPageIndicator(Context context) {
        super(context);
        init(context);
    }

    public RcPageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before init, so setIndicatorAlign sees the XML alignment and top and
        // bottom paddings.
        readAttrs(context, attrs);
        init(context);
    }

    public RcPageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttrs(context, attrs);
        init(context);
    }

    private void init(Context context) {
        inflate(context, R.layout.recycleview_page_indicator_layout, this);
        mIndicatorContainer = findViewById(R.id.indicator_container);
        sureIndicatorPosition();
    }

    private void readAttrs(Context context, AttributeSet attrs) {
        // Every value is copied into a field before the TypedArray is recycled at the end.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RcPageIndicator);
        mIndicatorAlign = typedArray.getInt(R.styleable.RcPageIndicator_rcindicatorAlign, CENTER);
        mIndicatorPaddingLeft = typedArray.getDimensionPixelSize(R.styleable.RcPageIndicator_rcindicatorPaddingLeft, 0);
        mIndicatorPaddingRight = typedArray.getDimensionPixelSize(R.styleable.RcPageIndicator_rcindicatorPaddingRight, 0);
        mIndicatorPaddingTop = typedArray.getDimensionPixelSize(R.styleable.RcPageIndicator_rcindicatorPaddingTop, 0);
        mIndicatorPaddingBottom = typedArray.getDimensionPixelSize(R.styleable.RcPageIndicator_rcindicatorPaddingBottom, 0);
        mIndicatorRes[0] = typedArray.getResourceId(R.styleable.RcPageIndicator_rcindicatorDrawableUnselect, mIndicatorRes[0]);
        mIndicatorRes[1] = typedArray.getResourceId(R.styleable.RcPageIndicator_rcindicatorDrawable, mIndicatorRes[1]);
        typedArray.recycle();
    }

    /**
     * Any align value other than LEFT or CENTER falls back to RIGHT.
     */
    private void sureIndicatorPosition() {
        if (mIndicatorAlign == LEFT) {
            setIndicatorAlign(LEFT);
        } else if (mIndicatorAlign == CENTER) {
            setIndicatorAlign(CENTER);
        } else {
            setIndicatorAlign(RIGHT);
        }
    }

    /**
     * Highlight the indicator of the selected page
     *
     * @param definePosition position
     */
    public void onPageSelect(int definePosition) {
        this.mCurrentItem = definePosition;
        // A position beyond the dot count wraps, e.g. with 4 dots position 9 selects dot 1. This
        // needs a prior setDatas call with a positive count; with no dots the modulo throws
        // ArithmeticException.
        int mCurrentPosition = mCurrentItem % mIndicators.size();
        for (int i = 0; i < mSize; i++) {
            if (i == mCurrentPosition) {
                mIndicators.get(i).setImageResource(mIndicatorRes[1]);
            } else {
                mIndicators.get(i).setImageResource(mIndicatorRes[0]);
            }
        }
    }

    /**
     * Set data
     *
     * @param count size
     */
    public void setDatas(int count) {
        // Rebuilds every dot from scratch and resets the selection to the first page.
        this.mSize = count;
        mIndicatorContainer.removeAllViews();
        mIndicators.clear();
        mCurrentItem = 0;
        for (int i = 0; i < mSize; i++) {
            ImageView imageView = new ImageView(getContext());
            // Only the first dot in LEFT mode, or the last dot in RIGHT mode, gets the outer
            // padding added to DEFAULT_PADDING (6 px per side), pushing the row in from the
            // aligned edge.
            if (mIndicatorAlign == LEFT) {
                if (i == 0) {
                    imageView.setPadding(mIndicatorPaddingLeft + DEFAULT_PADDING, 0, DEFAULT_PADDING, 0);
                } else {
                    imageView.setPadding(DEFAULT_PADDING, 0, DEFAULT_PADDING, 0);
                }
            } else if (mIndicatorAlign == RIGHT) {
                if (i == mSize - 1) {
                    imageView.setPadding(DEFAULT_PADDING, 0, mIndicatorPaddingRight + DEFAULT_PADDING, 0);
                } else {
                    imageView.setPadding(DEFAULT_PADDING, 0, DEFAULT_PADDING, 0);
                }
            } else {
                imageView.setPadding(DEFAULT_PADDING, 0, DEFAULT_PADDING, 0);
            }
            // mCurrentItem was just reset to 0, so dot 0 starts selected.
            if (i == mCurrentItem % mSize) {
                imageView.setImageResource(mIndicatorRes[1]);
            } else {
                imageView.setImageResource(mIndicatorRes[0]);
            }
            mIndicators.add(imageView);
            mIndicatorContainer.addView(imageView);
        }
    }

    public void setIndicatorAlign(int align) {
        this.mIndicatorAlign = align;
        LayoutParams layoutParams = (LayoutParams) mIndicatorContainer.getLayoutParams();
        if (align == LEFT) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else if (align == RIGHT) {
            LogManager.getInstance().i("RcPageIndicator", "RIGHT");
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        } else {
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        }
        // The XML top and bottom paddings become margins on the container, while the left and
        // right paddings go on the end dots in setDatas.
        layoutParams.setMargins(0, mIndicatorPaddingTop, 0, mIndicatorPaddingBottom);
        mIndicatorContainer.setLayoutParams(layoutParams);
    }
}
