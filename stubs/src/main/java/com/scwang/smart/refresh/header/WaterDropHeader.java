package com.scwang.smart.refresh.header;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;

/**
 * Stand-in for SmartRefreshLayout's water-drop header (its extra headers are not served with the
 * 2.x kernel): a drop that grows while the list is pulled down, in the first primary colour.
 */
public class WaterDropHeader extends SimpleComponent implements RefreshHeader {
    private final DropView dropView;

    /**
     * With only this constructor, the header cannot be inflated from layout XML.
     */
    public WaterDropHeader(Context context) {
        super(context, null, 0);
        dropView = new DropView(context);
        float density = context.getResources().getDisplayMetrics().density;
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (60 * density));
        addView(dropView, params);
        setMinimumHeight((int) (60 * density));
    }

    @Override
    public void setPrimaryColors(int... colors) {
        if (colors.length > 0) {
            dropView.paint.setColor(colors[0]);
            dropView.invalidate();
        }
    }

    /**
     * Only the pull fraction, capped at 1, sizes the drop; nothing else here changes the drawing
     * while refreshing.
     */
    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        dropView.percent = Math.min(percent, 1f);
        dropView.invalidate();
    }

    private static class DropView extends View {
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        float percent;

        DropView(Context context) {
            super(context);
            paint.setColor(Color.GRAY);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float radius = Math.min(getWidth(), getHeight()) / 4f * percent;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        }
    }
}
