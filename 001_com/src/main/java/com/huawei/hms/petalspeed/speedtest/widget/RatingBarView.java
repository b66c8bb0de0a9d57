/*
 * A horizontal row of star ImageViews. The constructor reads size, gap, count, indicator mode and
 * star drawables from XML attributes, then builds one star per counted position. Tapping a star
 * sets the rating to its position and notifies the listener; setRating fills that many stars and
 * empties the rest.
 */
package com.huawei.hms.petalspeed.speedtest.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huawei.hms.network.speedtest.common.ui.utils.DisplayUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.network.speedtest.ui.R;

/**
 * 星星控件
 */

public class RatingBarView extends LinearLayout {
    /**
     * 0x32 is 50 milliseconds for each star's animation.
     */
    public static final int DURATION_MILLIS = 0x32;

    private OnRatingListener mRatingListener;

    private Drawable mEmptyStarDrawable;

    private Drawable mFilledStarDrawable;

    private float mStarImageSize;

    private final float mStarPadding;

    private int mProgressStarCount;

    /**
     * Cleared by isIndicator or by setClickable; star taps are ignored while it is false.
     */
    private boolean mClickable = true;

    private int mTotalStarCount;

    @SuppressLint("UseCompatLoadingForDrawables")
    public RatingBarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setOrientation(HORIZONTAL);
        final TypedArray attrsArray = context.obtainStyledAttributes(attrs, R.styleable.RatingBarView);

        // The size is given in dp (default 20) and stored in pixels; the gap below stays in dp and
        // is converted for each star.
        mStarImageSize = (float) DisplayUtil.dip2px(context, attrsArray.getInteger(R.styleable.RatingBarView_starImageSizeDp, 20));
        mStarPadding = attrsArray.getInteger(R.styleable.RatingBarView_starGapDp, 4);
        // Must be read before initView, which builds this many stars.
        mTotalStarCount = attrsArray.getInteger(R.styleable.RatingBarView_starTotalCount, 5);
        mClickable = !attrsArray.getBoolean(R.styleable.RatingBarView_isIndicator, false);

        int starEmptyResId = attrsArray.getResourceId(R.styleable.RatingBarView_starEmptyRes, 0);
        int starFilledResId = attrsArray.getResourceId(R.styleable.RatingBarView_starFilledRes, 0);
        // A zero id leaves the drawable null, so the stars show no image until a setter and a
        // later setRating supply one.
        if (starEmptyResId != 0) {
            mEmptyStarDrawable = ResUtil.getSkinDrawable(context, starEmptyResId);
        }
        if (starFilledResId != 0) {
            mFilledStarDrawable = ResUtil.getSkinDrawable(context, starFilledResId);
        }

        // Recycled once every value is read; initView uses only the fields.
        attrsArray.recycle();
        initView(context, attrs);
    }

    private ImageView getStarImageView(Context context, AttributeSet attrs) {
        ImageView ratingStarImg = new ImageView(context);
        ratingStarImg.setLayoutParams(new LinearLayout.LayoutParams(Math.round(mStarImageSize), Math.round(mStarImageSize)));
        // The gap is right padding inside each star, so it lies within the star's fixed size.
        ratingStarImg.setPadding(0, 0, DisplayUtil.dip2px(context, mStarPadding), 0);
        ratingStarImg.setImageDrawable(mEmptyStarDrawable);
        return ratingStarImg;
    }

    private void initView(Context context, AttributeSet attrs) {
        for (int i = 0; i < mTotalStarCount; i++) {
            final ImageView ratingStarImg = getStarImageView(context, attrs);
            ratingStarImg.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mClickable) {
                        // The child index is 0-based, so tapping the third star gives a rating of
                        // 3; taps animate the filled stars.
                        mProgressStarCount = RatingBarView.this.indexOfChild(v) + 1;
                        setRating(mProgressStarCount, true);
                        if (mRatingListener != null) {
                            mRatingListener.onRating(mProgressStarCount);
                        }
                    }
                }
            });
            addView(ratingStarImg);
        }
    }

    /**
     * Returns mProgressStarCount, the value last set by a tap or by setRating.
     */
    public int getTotalStarCount() {
        return mProgressStarCount;
    }

    /**
     * Stores the flag only and does not call the View implementation; the star listeners read it.
     */
    @Override
    public void setClickable(boolean clickable) {
        mClickable = clickable;
    }

    /**
     * Takes effect on the next setRating, which reassigns every star's image.
     */
    public void setEmptyStarDrawable(Drawable emptyStarDrawable) {
        mEmptyStarDrawable = emptyStarDrawable;
    }

    public void setFilledStarDrawable(Drawable filledStarDrawable) {
        mFilledStarDrawable = filledStarDrawable;
    }

    public void setOnRatingListener(OnRatingListener ratingListener) {
        mRatingListener = ratingListener;
    }

    public void setRating(int rating) {
        setRating(rating, false);
    }

    /**
     * Stores the raw rating but clamps the number of filled stars to 0..mTotalStarCount; with 5
     * stars a rating of 7 fills all five and −1 fills none.
     */
    public void setRating(int rating, boolean willBeAnimated) {
        mProgressStarCount = rating;
        int starIndex = Math.max(Math.min(rating, mTotalStarCount), 0);

        for (int i = 0; i < starIndex; i++) {
            ImageView filledRatingStarImg = (ImageView) getChildAt(i);
            filledRatingStarImg.setImageDrawable(mFilledStarDrawable);

            if (willBeAnimated) {
                // Both x values are 0 while y stays 1, so each filled star is drawn with zero
                // width for 50 ms.
                ScaleAnimation scaleAnim = new ScaleAnimation(0, 0, 1, 1);
                scaleAnim.setDuration(DURATION_MILLIS);
                getChildAt(i).startAnimation(scaleAnim);
            }
        }

        // Walks down from the last star to starIndex, setting every star the first loop did not
        // fill to empty.
        for (int i = mTotalStarCount - 1; i >= starIndex; i--) {
            ImageView emptyRatingStarImg = (ImageView) getChildAt(i);
            emptyRatingStarImg.setImageDrawable(mEmptyStarDrawable);
        }
    }

    /**
     * Read only by getStarImageView, which runs from the constructor, so existing stars keep their
     * size.
     */
    public void setStarImageSizePx(float starImageSizePx) {
        mStarImageSize = starImageSizePx;
    }

    /**
     * setRating indexes children up to this count, so it must not exceed the number of stars built
     * in the constructor.
     */
    public void setTotalStarCount(int totalStarCount) {
        mTotalStarCount = totalStarCount;
    }

    public interface OnRatingListener {
        void onRating(int rating);
    }
}
