/*
 * A HwTextView that paints a bar 20 pixels tall across its full width at the bottom edge, using
 * the skin colour wifi_squatter_strategy_line. All three constructors call initDraw, so the paint
 * is set up whichever way the view is created.
 */
package com.huawei.genexcloud.speedtest.ui.wifisquatter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

public class MyTextView extends HwTextView {
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyTextView(Context context) {
        super(context);
        initDraw();
    }

    private void initDraw() {
        mPaint.setColor(ResUtil.getSkinColor(R.color.wifi_squatter_strategy_line));
        mPaint.setStrokeWidth(1.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int mHeight = getHeight();
        int mWidth = getWidth();
        // Drawn after super.onDraw, so the bar lies over any text. For a 60 px tall view it covers
        // y 40 to 60; below 20 px in height, the top is negative and the bar covers the whole
        // view.
        canvas.drawRect(0, mHeight - 20, mWidth, mHeight, mPaint);
    }

    public MyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDraw();
    }

    public MyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDraw();
    }
}
