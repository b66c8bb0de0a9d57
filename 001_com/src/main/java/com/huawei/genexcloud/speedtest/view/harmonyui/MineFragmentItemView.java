/*
 * A settings-list row that inflates layout_mine_fragment_item into itself and fills it from XML
 * attributes: a title, a right icon, and a left icon resolved through ResUtil's skin lookup. The
 * constructor reads every attribute before calling initView, so initView can rely on the title and
 * drawable fields already being set. When no left icon is given, the icon is hidden and the
 * divider below is re-laid out with fixed margins. Afterwards, applySkin reloads the left icon
 * from the stored resource id, and callers toggle the badge, the divider and the right-hand text.
 */
package com.huawei.genexcloud.speedtest.view.harmonyui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.skinner.car.interf.ISkinAble;

public class MineFragmentItemView extends LinearLayout implements ISkinAble {
    private TextView pageTitle;
    private String itemTitle;
    private TextView tvRightContent;
    //左侧图标
    private ImageView ivLeft;
    private ImageView ivRight;
    private View redPoint;
    private Drawable leftBtnDrawable;
    private Drawable rightBtnDrawable;
    /**
     * Kept final so applySkin can look up the same left icon again under a new skin; 0 means the
     * attribute was absent.
     */
    private final int leftDrawableresourceId;
    private View lineBelow;

    public MineFragmentItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MineFragmentItemView);
        itemTitle = a.getString(R.styleable.MineFragmentItemView_mineItemTitle);
        rightBtnDrawable = a.getDrawable(R.styleable.MineFragmentItemView_mineItemRightIcon);

        // Read as a resource id rather than a Drawable so the image goes through the skin lookup
        // instead of the plain theme.
        leftDrawableresourceId = a.getResourceId(R.styleable.MineFragmentItemView_mineItemLeftIcon, 0);
        if (0 != leftDrawableresourceId) {
            leftBtnDrawable = ResUtil.getSkinDrawable(context, leftDrawableresourceId);
        }
        // Recycled only after every attribute is read, because the TypedArray must not be used
        // afterwards.
        a.recycle();

        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_mine_fragment_item, this);

        pageTitle = view.findViewById(R.id.pageTitle);
        tvRightContent = view.findViewById(R.id.tvRightContent);
        ivLeft = view.findViewById(R.id.ivLeft);
        ivRight = view.findViewById(R.id.ivRight);
        redPoint = view.findViewById(R.id.redPoint);
        lineBelow = view.findViewById(R.id.line_below);

        if (!TextUtils.isEmpty(itemTitle)) {
            pageTitle.setText(itemTitle);
        }

        if (null != leftBtnDrawable) {
            ivLeft.setImageDrawable(leftBtnDrawable);
        } else {
            ivLeft.setVisibility(GONE);
            // Without a left icon, the one-pixel divider is rebuilt below the row container with
            // 32dp start and 16dp end margins, replacing the layout params the inflated XML gave
            // it.
            RelativeLayout.LayoutParams lineLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
            lineLp.setMarginStart((int)getResources().getDimension(R.dimen.dp_32));
            lineLp.setMarginEnd((int)getResources().getDimension(R.dimen.dp_16));
            lineLp.addRule(RelativeLayout.BELOW, R.id.ll_mine_fragment_item);
            lineBelow.setLayoutParams(lineLp);
        }

        if (null != rightBtnDrawable) {
            ivRight.setImageDrawable(rightBtnDrawable);
        }
    }

    @Override
    public void applySkin(String skinPkgName) {
        // Only the left icon follows the skin; the right icon keeps the drawable read in the
        // constructor.
        leftBtnDrawable = ResUtil.getSkinDrawable(getContext(), leftDrawableresourceId);

        if (null != leftBtnDrawable) {
            ivLeft.setImageDrawable(leftBtnDrawable);
        }
    }

    public void hideBadge(boolean isHide) {
        redPoint.setVisibility(isHide ? GONE : VISIBLE);
    }

    public void setLineBelowVisibale(boolean isVisible) {
        if (isVisible == false) {
            lineBelow.setVisibility(GONE);
        } else {
            lineBelow.setVisibility(VISIBLE);
        }
    }

    public void setRightContent(String rightContent) {
        // Null or empty text hides the view entirely rather than showing a blank label.
        if (TextUtils.isEmpty(rightContent)) {
            tvRightContent.setVisibility(GONE);
        } else {
            tvRightContent.setVisibility(VISIBLE);
            tvRightContent.setText(rightContent);
        }
    }

    public static abstract class EventCallBack {
        public void itemClick() {}
    }
}
