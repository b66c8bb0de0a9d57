/*
 * Draws a vertical picker of strings: the entry at mCurrentSelected is centered in a larger font,
 * with the entries before and after it shown above and below. Dragging adds to an offset in
 * mMoveLen; once it passes half a row, the list itself is rotated by one so the same index shows a
 * new item, and the offset drops by one row. On release a Timer task posts to updateHandler every
 * 10 ms, which eases the offset back to zero and then reports mCurrentSelected to the listener.
 * Nothing is drawn until onMeasure has set the sizes.
 */
package com.huawei.hms.network.speedtest.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.huawei.hms.network.speedtest.common.ui.utils.DisplayUtil;
import com.huawei.hms.network.speedtest.speedtest.ui.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * PickerView
 *
 */
public class ChooseUnitPickerView extends View {
    public static final float SPEED = 2.0F;
    public static final float MARGIN_ALPHA = 1.9F;
    private static final String TAG = "tag-" + ChooseUnitPickerView.class.getSimpleName();
    private int mViewHeight;
    private int mViewWidth;
    private float mMinTextSize = 40.0F;
    private Paint mPaint;
    private float mMoveLen = 0.0F;
    private MyTimerTask mTask;
    @SuppressLint("HandlerLeak")
    Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Each tick moves the offset 2 px toward zero: an offset of 9 reaches 1 after four
            // ticks, and the next tick snaps it to 0. The selection is reported once, because
            // mTask is cleared before messages still in the queue arrive.
            if (Math.abs(mMoveLen) < 2.0f) {
                mMoveLen = 0;
                if (mTask != null) {
                    mTask.cancel();
                    mTask = null;

                    performSelect();
                }
            } else {
                // mMoveLen / abs(mMoveLen) is the sign, so the step always points back toward
                // zero.
                mMoveLen = mMoveLen - mMoveLen / Math.abs(mMoveLen) * SPEED;
            }
            invalidate();
        }
    };
    private List<String> mDataList;
    private int mCurrentSelected;
    private float mLastDownY;
    private Timer timer;
    private boolean isInit = false;
    private SelectListener mSelectListener;

    public ChooseUnitPickerView(Context context) {
        super(context);
        init();
    }

    public ChooseUnitPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void performSelect() {
        if (mSelectListener != null) {
            mSelectListener.onSelect(mCurrentSelected);
        }
    }

    /**
     * [A, B, C] with index 1 becomes [B, C, A], so C, the entry that was after the center, now
     * sits at the unchanged index.
     */
    private void moveHeadToTail() {
        String head = mDataList.get(0);
        mDataList.remove(0);
        mDataList.add(head);
    }

    /**
     * [A, B, C] becomes [C, A, B], so index 1 now shows A, the entry that was above the center.
     */
    private void moveTailToHead() {
        String tail = mDataList.get(mDataList.size() - 1);
        mDataList.remove(mDataList.size() - 1);
        mDataList.add(0, tail);
    }

    @SuppressLint("ResourceAsColor")
    private void drawData(Canvas canvas) {
        mPaint.setColor(getResources().getColor(R.color.blue_A0AAFF));
        mPaint.setTextSize(DisplayUtil.sp2px(getContext(), 16.0f));
        float x = (float) (mViewWidth / 2.0);
        float y = (float) (mViewHeight / 2.0 + mMoveLen);
        Paint.FontMetricsInt fmi = mPaint.getFontMetricsInt();
        // Subtracting the midpoint of the font's top and bottom centers the glyphs on y, which
        // moves with the drag offset.
        float baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        canvas.drawText(mDataList.get(mCurrentSelected), x, baseline, mPaint);

        // Neighbors are drawn only while their index stays inside the list, so with index 1 at
        // most one entry appears above.
        for (int i = 1; (mCurrentSelected - i) >= 0; i++) {
            drawOtherText(canvas, i, -1);
        }
        for (int i = 1; (mCurrentSelected + i) < mDataList.size(); i++) {
            drawOtherText(canvas, i, 1);
        }
    }

    private void drawOtherText(Canvas canvas, int position, int type) {
        mPaint.setColor(getResources().getColor(R.color.blue_grey));
        mPaint.setTextSize(DisplayUtil.sp2px(getContext(), 14.0f));
        // Row spacing is mMinTextSize * MARGIN_ALPHA * position; type is -1 above and 1 below, and
        // type * type * mMoveLen reduces to mMoveLen, so every row shifts with the drag.
        float y = (float) (mViewHeight / 2.0 + type * (mMinTextSize * MARGIN_ALPHA * position + type * mMoveLen));
        Paint.FontMetricsInt fmi = mPaint.getFontMetricsInt();
        float baseline;
        // The second row below has its baseline scaled by 0.95 and the second row above by 1.6,
        // which moves both off the plain spacing formula.
        if (type == 1 && position == 2) {
            baseline = 0.95F * (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        } else {
            baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0));
        }

        if (type == -1 && position == 2) {
            baseline = (float) (y - (fmi.bottom / 2.0 + fmi.top / 2.0)) * 1.6F;
        }
        canvas.drawText(mDataList.get(mCurrentSelected + type * position), (float) (mViewWidth / 2.0),
                baseline, mPaint);
    }

    private void init() {
        timer = new Timer();
        mDataList = new ArrayList<String>();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setTextSize(DisplayUtil.sp2px(getContext(), 16.0f));
        mPaint.setFakeBoldText(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (isInit) {
            drawData(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mViewHeight = getMeasuredHeight();
        mViewWidth = getMeasuredWidth();
        // Row spacing follows the height: a 160 px view gives mMinTextSize 20, so rows are 38 px
        // apart.
        mMinTextSize = (mViewHeight / 4.0f) / 2.0F;
        isInit = true;
        invalidate();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                doDown(event);
                break;
            case MotionEvent.ACTION_MOVE:
                doMove(event);
                break;
            case MotionEvent.ACTION_UP:
                doUp();
                break;
            default:
                break;
        }
        // Returning true consumes every event, so the view keeps getting MOVE and UP after DOWN.
        return true;
    }

    private void doDown(MotionEvent event) {
        // A new touch stops any running settle animation, so the drag continues from the current
        // offset.
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        mLastDownY = event.getY();
    }

    private void doMove(MotionEvent event) {
        // Only the distance since the previous event is added, because mLastDownY is updated at
        // the end.
        mMoveLen += (event.getY() - mLastDownY);

        // The threshold is half a row: with 38 px rows, an offset of 20 rotates the list and
        // becomes -18, so the text does not jump.
        if (mMoveLen > mMinTextSize * MARGIN_ALPHA / 2) {
            // 往下滑超过离开距离，将最后一项加入到head，并且显示中间项上移一格
            moveTailToHead();

            mMoveLen = mMoveLen - mMinTextSize * MARGIN_ALPHA;
        } else if (mMoveLen < -mMinTextSize * MARGIN_ALPHA / 2) {
            // 往上滑超过离开距离，将head项加入到最后，并且显示中间项下移一格
            moveHeadToTail();
            mMoveLen = mMoveLen + mMinTextSize * MARGIN_ALPHA;
        }
        mLastDownY = event.getY();
        invalidate();
    }

    public void setOnSelectListener(SelectListener listener) {
        mSelectListener = listener;
        // The listener must be non-null, since it is called at once with the current index.
        mSelectListener.onSelect(mCurrentSelected);
    }

    private void doUp() {
        // A release with no offset needs no animation.
        if (Math.abs(mMoveLen) < 0.0001) {
            mMoveLen = 0;
            return;
        }
        if (mTask != null) {
            mTask.cancel();
            mTask = null;
        }
        mTask = new MyTimerTask(updateHandler);
        // The timer is recreated here because onDetachedFromWindow cancels it and sets it to null.
        if (timer == null) {
            timer = new Timer();
        }
        // Runs at once and then every 10 ms on the timer thread; the task only posts to
        // updateHandler, so the offset changes on the handler's looper thread.
        timer.schedule(mTask, 0, 10);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        mTask = null;
    }

    public void releaseHandler() {
        if (null != updateHandler) {
            // Drops queued settle messages before the handler reference is cleared.
            updateHandler.removeCallbacksAndMessages(null);
            updateHandler = null;
        }
    }

    public void setData(List<String> datas) {
        if (datas == null || datas.size() == 0) {
            return;
        }
        // The caller's list is kept by reference, so later drags rotate that same list.
        mDataList = datas;
        if (mDataList.size() >= 2) {
            // With two or more items the second is centered, so one entry can show above it; a
            // single item is centered at index 0.
            mCurrentSelected = 1;
        } else {
            mCurrentSelected = 0;
        }
        invalidate();
    }

    static class MyTimerTask extends TimerTask {
        Handler handler;

        MyTimerTask(Handler handler) {
            this.handler = handler;
        }

        @Override
        public void run() {
            // Runs on the Timer thread and only hands an empty message to the handler.
            this.handler.sendMessage(handler.obtainMessage());
        }
    }

    public interface SelectListener {
        void onSelect(int position);
    }
}
