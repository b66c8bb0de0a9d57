/*
 * Stand-in for the Huawei UI kit's HwSubTabWidget: a row of text tabs with an indicator under the
 * selected one. A tap selects a tab and reports it to the OnSubTabChangeListener; a ViewPager
 * drives the indicator through setSubTabScrollingOffsets and setSubTabSelected.
 */
package com.huawei.uikit.hwsubtab.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class HwSubTabWidget extends HorizontalScrollView {
    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";
    private static final int COLOR_SELECTED = 0xFF007DFF;
    private static final int COLOR_NORMAL = 0xFF8A8A8A;
    private static final int TAB_HEIGHT_DP = 48;
    private static final int INDICATOR_DP = 2;
    private static final int TEXT_SP = 16;

    /**
     * Tells about selection changes: the newly selected tab, the one left, and a tap on the tab
     * that is already selected.
     */
    public interface OnSubTabChangeListener {
        void onSubTabSelected(HwSubTab subTab);

        void onSubTabUnselected(HwSubTab subTab);

        void onSubTabReselected(HwSubTab subTab);
    }

    /**
     * The view that shows one tab.
     */
    public static class SubTabView extends TextView {
        private final HwSubTab subTab;

        public SubTabView(Context context, HwSubTab subTab) {
            super(context);
            this.subTab = subTab;
            setText(subTab.getText());
            setGravity(Gravity.CENTER);
            setSingleLine(true);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SP);
        }

        public HwSubTab getSubTab() {
            return subTab;
        }
    }

    private final LinearLayout tabStrip;
    private final List<HwSubTab> subTabs = new ArrayList<>();
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ColorStateList itemTextColor;
    private OnSubTabChangeListener listener;
    private int selectedPosition = -1;
    private boolean viewPagerScroll;
    private int scrollPosition;
    private float scrollOffset;

    public HwSubTabWidget(Context context) {
        this(context, null);
    }

    public HwSubTabWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HwSubTabWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabStrip, new LayoutParams(LayoutParams.MATCH_PARENT, dp(TAB_HEIGHT_DP)));
        itemTextColor = readItemTextColor(context, attrs);
        indicatorPaint.setColor(itemTextColor.getColorForState(new int[] {android.R.attr.state_selected},
                COLOR_SELECTED));
        setWillNotDraw(false);
    }

    private static ColorStateList readItemTextColor(Context context, AttributeSet attrs) {
        int resId = attrs == null ? 0 : attrs.getAttributeResourceValue(APP_NS, "hwSubTabItemTextColor", 0);
        if (resId != 0) {
            try {
                return context.getResources().getColorStateList(resId, context.getTheme());
            } catch (Resources.NotFoundException e) {
                // falls back to the kit's colours
            }
        }
        return new ColorStateList(new int[][] {{android.R.attr.state_selected}, {}},
                new int[] {COLOR_SELECTED, COLOR_NORMAL});
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public HwSubTab newSubTab(CharSequence text) {
        return new HwSubTab(this, text);
    }

    public void addSubTab(HwSubTab subTab, boolean setSelected) {
        subTab.setPosition(subTabs.size());
        subTabs.add(subTab);
        SubTabView view = getSubTabView(subTab);
        view.setOnClickListener(v -> selectSubTab(subTab));
        tabStrip.addView(view, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f));
        if (setSelected) {
            selectSubTab(subTab);
        }
    }

    public void addSubTab(HwSubTab subTab) {
        addSubTab(subTab, subTabs.isEmpty());
    }

    /**
     * Builds the view of a tab; subclasses may restyle it.
     */
    protected SubTabView getSubTabView(HwSubTab subTab) {
        SubTabView view = new SubTabView(getContext(), subTab);
        view.setTextColor(itemTextColor);
        return view;
    }

    void updateSubTabText(HwSubTab subTab) {
        int position = subTab.getPosition();
        if (position >= 0 && position < tabStrip.getChildCount()) {
            ((TextView) tabStrip.getChildAt(position)).setText(subTab.getText());
        }
    }

    void selectSubTab(HwSubTab subTab) {
        int position = subTabs.indexOf(subTab);
        if (position < 0) {
            return;
        }
        if (position == selectedPosition) {
            if (listener != null) {
                listener.onSubTabReselected(subTab);
            }
            return;
        }
        HwSubTab old = getSubTabAt(selectedPosition);
        selectedPosition = position;
        scrollPosition = position;
        scrollOffset = 0f;
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            tabStrip.getChildAt(i).setSelected(i == position);
        }
        invalidate();
        if (listener != null) {
            if (old != null) {
                listener.onSubTabUnselected(old);
            }
            listener.onSubTabSelected(subTab);
        }
    }

    public void setSubTabSelected(int position) {
        HwSubTab subTab = getSubTabAt(position);
        if (subTab != null) {
            selectSubTab(subTab);
        }
    }

    public int getSelectedSubTabPostion() {
        return selectedPosition;
    }

    public HwSubTab getSubTabAt(int position) {
        return position >= 0 && position < subTabs.size() ? subTabs.get(position) : null;
    }

    public int getSubTabCount() {
        return subTabs.size();
    }

    public void setOnSubTabChangeListener(OnSubTabChangeListener listener) {
        this.listener = listener;
    }

    /**
     * True while a ViewPager is dragging, so the indicator follows setSubTabScrollingOffsets.
     */
    public void setIsViewPagerScroll(boolean viewPagerScroll) {
        this.viewPagerScroll = viewPagerScroll;
        if (!viewPagerScroll) {
            scrollPosition = selectedPosition;
            scrollOffset = 0f;
            invalidate();
        }
    }

    public void setSubTabScrollingOffsets(int position, float offset) {
        if (!viewPagerScroll) {
            return;
        }
        scrollPosition = position;
        scrollOffset = offset;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = tabStrip.getChildAt(scrollPosition);
        if (tab == null || selectedPosition < 0) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = tabStrip.getChildAt(scrollPosition + 1);
        if (next != null && scrollOffset > 0f) {
            left += (next.getLeft() - left) * scrollOffset;
            right += (next.getRight() - right) * scrollOffset;
        }
        float inset = (right - left) / 4f;
        float bottom = tabStrip.getBottom();
        canvas.drawRect(left + inset, bottom - dp(INDICATOR_DP), right - inset, bottom, indicatorPaint);
    }
}
