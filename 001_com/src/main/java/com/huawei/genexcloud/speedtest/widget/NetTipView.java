/*
 * A ConstraintLayout that paints itself as a rounded box with an optional border and shows the
 * net_tip_view layout, which has a close icon, inside it. Every constructor leads into the
 * three-argument one. That constructor turns four styleable attributes into a GradientDrawable
 * background and only then inflates the content. A tap on the close icon is passed to the
 * CloseCallBack given through setCloseCallBack.
 */
package com.huawei.genexcloud.speedtest.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.huawei.genexcloud.speedtest.R;

public class NetTipView extends ConstraintLayout {
    private ImageView mCloseImage;
    /**
     * The click handler calls this field without a check, so setCloseCallBack has to run before
     * the user can tap the close icon.
     */
    private NetTipView.CloseCallBack mCloseCallBack;
    public NetTipView(@NonNull Context context) {
        this(context, null);
    }

    private void initView(Context context) {
        // The layout is inflated without a parent, so its root's own layout_ attributes are
        // ignored and the match-parent params added below are used instead.
        View view = LayoutInflater.from(context).inflate(R.layout.net_tip_view, null);
        mCloseImage = view.findViewById(R.id.image_close);
        mCloseImage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mCloseCallBack.closeCallBack();
            }
        });
        addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public void setCloseCallBack(NetTipView.CloseCallBack closeCallBack) {
        this.mCloseCallBack = closeCallBack;
    }

    public interface CloseCallBack {
        void closeCallBack();
    }

    public NetTipView(@NonNull Context mContext, @Nullable AttributeSet attrs) {
        this(mContext, attrs, 0);
    }

    public NetTipView(@NonNull Context mContext, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(mContext, attrs, defStyleAttr);
        // 获得这个控件对应的属性。
        TypedArray ta = mContext.getTheme().obtainStyledAttributes(attrs, R.styleable.NetTipView, defStyleAttr, 0);
        // Defaults are 0 border width, a black border, 0 radius and a white background.
        if (ta != null) {
            //边框宽度
            int mBorderWidth = ta.getDimensionPixelSize(R.styleable.NetTipView_ntvBorderWidth, 0);
            //边框颜色
            int mBorderColor = ta.getColor(R.styleable.NetTipView_ntvBorderColor, Color.BLACK);
            //圆角度数
            float mRoundSize = ta.getDimension(R.styleable.NetTipView_ntvRoundSize, 0);
            //背景颜色
            int mBackgroundColor = ta.getColor(R.styleable.NetTipView_ntvBackgroundColor, Color.WHITE);
            // Recycling here is fine because all four values were already copied into locals; the
            // TypedArray must not be read after this call.
            ta.recycle();

            GradientDrawable backgroundDrawable = new GradientDrawable();
            backgroundDrawable.setColor(mBackgroundColor);
            backgroundDrawable.setCornerRadius(mRoundSize);
            // 如果边框宽度大于0，才需要设置边框颜色。
            if (mBorderWidth > 0) {
                backgroundDrawable.setStroke(mBorderWidth, mBorderColor);
            }
            // This runs after super has applied any android:background from XML, so that
            // background is replaced by the drawable built here.
            setBackground(backgroundDrawable);
        }
        // The content is inflated after the background is set, so it is drawn on top of the
        // rounded box.
        initView(mContext);
    }
}
