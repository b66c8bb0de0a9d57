/*
 * Page header with a title and up to three icon buttons (one on the left, two on the right),
 * configured from XML attributes and adjusted at runtime. The constructor reads the visibility
 * flags and icon resource ids and resolves the icons through ResUtil's skin lookup. initView then
 * inflates layout_page_title, applies visibility, title and icons, and installs click listeners.
 * Button clicks and a double tap on the title go to an EventCallBack that setTitleCallBack may set
 * at any time, because each listener reads the field when clicked. The setters keep the show flags
 * and drawables in step with the views.
 */
package com.huawei.genexcloud.speedtest.view.harmonyui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;

public class PageTitleView extends LinearLayout {
    /**
     * Maximum gap in milliseconds between two title taps for them to count as a double click.
     */
    private static final long INTERVAL = 800;

    /**
     * Time of the last single title tap on the elapsedRealtime clock; reset to 0 after a double
     * click so a third tap starts a new pair.
     */
    private long mLastClickTime;

    private EventCallBack callBack;

    private TextView pageTitle;

    private ImageView ivLeft;

    private ImageView ivRight;
    private ImageView ivRightTwo;

    private LinearLayout leftBtn;

    private LinearLayout rightBtn;
    private LinearLayout rightTwoBtn;

    //中间地段是否显示出来
    private FrameLayout customTitleLayout;
    //标题文本信息
    private String pageTitleStr;

    private boolean showLeftBtn;
    private boolean showRightBtn;
    private boolean showRightTwoBtn;
    private boolean showPageTitleText;
    private Drawable leftBtnDrawable;
    private Drawable rightBtnDrawable;
    private Drawable rightTwoBtnDrawable;

    private final int leftResourceId;
    private final int rightResourceId;
    private final int rightTwoResourceId;

    public PageTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PageTitleView);
        pageTitleStr = typedArray.getString(R.styleable.PageTitleView_pageTitleText);
        // When an attribute is absent, the left button and the title are shown and both right
        // buttons are hidden.
        showLeftBtn = typedArray.getBoolean(R.styleable.PageTitleView_showLeftBtn, true);
        showRightBtn = typedArray.getBoolean(R.styleable.PageTitleView_showRightBtn, false);
        showRightTwoBtn = typedArray.getBoolean(R.styleable.PageTitleView_showRightTwoBtn, false);
        showPageTitleText = typedArray.getBoolean(R.styleable.PageTitleView_showPageTitleText, true);

        leftResourceId = typedArray.getResourceId(R.styleable.PageTitleView_leftBtnSrc, 0);
        rightResourceId = typedArray.getResourceId(R.styleable.PageTitleView_rightBtnSrc, 0);
        rightTwoResourceId = typedArray.getResourceId(R.styleable.PageTitleView_rightTwoBtnSrc, 0);

        if (0 != leftResourceId) {
            leftBtnDrawable = ResUtil.getSkinDrawable(context, leftResourceId);
        }
        if (0 != rightResourceId) {
            rightBtnDrawable = ResUtil.getSkinDrawable(context, rightResourceId);
        }
        if (0 != rightTwoResourceId) {
            rightTwoBtnDrawable = ResUtil.getSkinDrawable(context, rightTwoResourceId);
        }
        typedArray.recycle();

        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_page_title, this);

        pageTitle = view.findViewById(R.id.pageTitle);
        leftBtn = view.findViewById(R.id.leftBtn);
        ivLeft = view.findViewById(R.id.ivLeft);
        rightBtn = view.findViewById(R.id.rightBtn);
        rightTwoBtn = view.findViewById(R.id.rightTwoBtn);
        ivRight = view.findViewById(R.id.ivRight);
        ivRightTwo = view.findViewById(R.id.ivRightTwo);
        customTitleLayout = view.findViewById(R.id.customTitleLayout);
        // The custom title container is hidden here, and nothing in this class shows it again.
        customTitleLayout.setVisibility(GONE);

        leftBtn.setVisibility(showLeftBtn ? VISIBLE : GONE);

        if (showRightBtn) {
            rightBtn.setVisibility(VISIBLE);
        } else {
            rightBtn.setVisibility(GONE);
        }

        rightTwoBtn.setVisibility(showRightTwoBtn ? VISIBLE : GONE);

        //显示页面标题文本文字
        pageTitle.setVisibility(showPageTitleText ? VISIBLE : INVISIBLE);

        //设置页面文本
        if (!TextUtils.isEmpty(pageTitleStr)) {
            pageTitle.setText(pageTitleStr);
        }

        // Drawables are applied after the views are found; each image view keeps the layout's
        // default image when its attribute was absent.
        setDrawables();
        setEventListener();
    }

    private void setDrawables() {
        if (null != leftBtnDrawable) {
            ivLeft.setImageDrawable(leftBtnDrawable);
        }

        if (null != rightBtnDrawable) {
            ivRight.setImageDrawable(rightBtnDrawable);
        }

        if (null != rightTwoBtnDrawable) {
            ivRightTwo.setImageDrawable(rightTwoBtnDrawable);
        }
    }

    private void setEventListener() {
        // Listeners check callBack on each click, so clicks before setTitleCallBack are ignored.
        leftBtn.setOnClickListener(v -> {
            if (null == callBack) {
                return;
            } else {
                callBack.leftBtnClick();
            }
        });

        rightBtn.setOnClickListener(v -> {
            if (null == callBack) {
                return;
            } else {
                callBack.rightBtnClick();
            }
        });

        rightTwoBtn.setOnClickListener(v -> {
            if (null == callBack) {
                return;
            } else {
                callBack.rightTwoBtnClick();
            }
        });

        pageTitle.setOnClickListener(v -> {
            // Example: taps at 10,000 ms and 10,500 ms are 500 ms apart, which is ≤ 800, so the
            // second tap fires titleDoubleClick; a tap 900 ms after the previous one is instead
            // recorded as a new first tap.
            if (isInInterval()) {
                // 间隔时间内的第二次点击视为双击
                if (null != callBack) {
                    callBack.titleDoubleClick();
                }
                // Clearing the timestamp makes the next tap be measured against 0, so it normally
                // counts as a new first tap rather than chaining into another double click.
                mLastClickTime = 0;
            } else {
                mLastClickTime = SystemClock.elapsedRealtime();
            }
        });
    }

    /**
     * 判断是否在最小间隔时间内
     *
     */
    public boolean isInInterval() {
        // Has a side effect: outside the interval it stores the current time as the last tap, so
        // calling it from elsewhere also restarts the double-click window.
        long nowTime = SystemClock.elapsedRealtime();
        if (nowTime - mLastClickTime <= INTERVAL) {
            return true;
        } else {
            mLastClickTime = nowTime;
            return false;
        }
    }

    public void setIvLeft(Drawable drawable) {
        leftBtnDrawable = drawable;
        ivLeft.setImageDrawable(leftBtnDrawable);
    }

    public void setIvRight(Drawable drawable) {
        rightBtnDrawable = drawable;
        ivRight.setImageDrawable(rightBtnDrawable);
    }

    public void setLeftBtnVisibility(boolean isVisibility) {
        showLeftBtn = isVisibility;
        leftBtn.setVisibility(showLeftBtn ? VISIBLE : GONE);
    }

    public void setRight2BtnVisibility(boolean isVisibility) {
        showRightTwoBtn = isVisibility;
        rightTwoBtn.setVisibility(showRightTwoBtn ? VISIBLE : GONE);
    }

    public void setRightBtnVisibility(boolean isVisibility) {
        showRightBtn = isVisibility;
        rightBtn.setVisibility(showRightBtn ? VISIBLE : GONE);
    }

    public void setTitle(String title) {
        pageTitle.setText(title);
    }

    public void setTitleCallBack(EventCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Replaces the callback listener that setEventListener installed on the left button, so
     * leftBtnClick is no longer called for that button.
     */
    public void setIvLeft(Drawable leftIc, View.OnClickListener listener) {
        leftBtnDrawable = leftIc;
        ivLeft.setImageDrawable(leftBtnDrawable);
        leftBtn.setOnClickListener(listener);
    }

    /**
     * Replaces the callback listener on the right button, so rightBtnClick is no longer called for
     * it.
     */
    public void setIvRight(Drawable rightIc, View.OnClickListener listener) {
        rightBtnDrawable = rightIc;
        ivRight.setImageDrawable(rightBtnDrawable);
        rightBtn.setOnClickListener(listener);
    }

    /**
     * Every method has an empty default body, so callers override only the events they need.
     */
    public static abstract class EventCallBack {
        public void leftBtnClick() {

        }

        public void rightBtnClick() {

        }

        public void rightTwoBtnClick() {

        }

        public void titleDoubleClick() {

        }
    }
}
