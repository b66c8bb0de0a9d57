/*
 * Shows a titled row with an icon, a value text and an optional arrow, switching between two
 * looks. The waiting look uses dark backgrounds, the normal icon and a "- -" value; the ongoing
 * look uses light backgrounds, the highlight icon and name colour, and the supplied value. Layout
 * attributes supply the name, both icons, the arrow drawable and whether the arrow may show, and
 * skin colours and backgrounds are read once in the constructor. The look setters route through
 * setStatus, while updateValue only refreshes the value text and arrow. No current state is
 * stored, so each call reapplies its look in full.
 */
package com.huawei.genexcloud.speedtest.view.harmonyui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;

/**
 * 丢包，功耗，流量等优化标题view
 *
 */
public class CelluerAccStatusUi extends LinearLayout {
    public static final int STATUS_WAITING = 0;

    public static final int STATUS_ONGOING = 1;

    /**
     * Placeholder shown for a missing name in the constructor and for a missing value in both
     * looks.
     */
    private static final String FLAG_DEFAULT_STR = "- -";

    private View contentLayout;

    private TextView indexTitle;

    // 优化，取值索引icon
    private ImageView indexIcon;

    private View indexIconBg;

    private ImageView ivArrow;

    // 用于加速中展示的数值
    private TextView tvWaiting;

    private String indexNameStr;

    private Drawable indexIconDrawable;

    private Drawable indexIconHighLightDrawable;

    /**
     * Comes from the cellAccShowArrow attribute and is false when absent. The arrow shows only
     * when this is true and the value text is non-empty.
     */
    private boolean showValueArrow;

    private Drawable arrowDrawable;

    private Drawable darkIconBgDrawable;

    private Drawable highlightIconBgDrawable;

    private int nameFocusColor;

    private int nameNormColor;

    public CelluerAccStatusUi(Context context) {
        this(context, null);
    }

    public CelluerAccStatusUi(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CelluerAccStatusUi(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attrs, R.styleable.CelluerAccStatusUi);
        indexNameStr = obtainStyledAttributes.getString(R.styleable.CelluerAccStatusUi_cellAccName);
        indexIconDrawable = obtainStyledAttributes.getDrawable(R.styleable.CelluerAccStatusUi_cellAccIcon);
        indexIconHighLightDrawable = obtainStyledAttributes.getDrawable(R.styleable.CelluerAccStatusUi_cellAccIconHighLight);
        showValueArrow = obtainStyledAttributes.getBoolean(R.styleable.CelluerAccStatusUi_cellAccShowArrow, false);
        arrowDrawable = obtainStyledAttributes.getDrawable(R.styleable.CelluerAccStatusUi_cellAccValueArrow);
        darkIconBgDrawable = ResUtil.getSkinDrawable(context, R.drawable.shape_bg_round_dark_blue);
        highlightIconBgDrawable = ResUtil.getSkinDrawable(context, R.drawable.shape_icon_bg_highlight);
        nameFocusColor = ResUtil.getSkinColor(context, R.color.color_item_title_hl);
        nameNormColor = ResUtil.getSkinColor(context, R.color.color_item_title_normal);
        // The TypedArray is recycled only after every attribute has been read. initView runs
        // afterwards because it uses the fields filled here.
        obtainStyledAttributes.recycle();
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with this view as the root attaches the layout's children to this
        // LinearLayout, so the lookups below find them in it.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_celluer_status_ui, this);
        indexTitle = view.findViewById(R.id.indexName);
        indexIcon = view.findViewById(R.id.indexIcon);
        indexIconBg = view.findViewById(R.id.indexIconBg);
        tvWaiting = view.findViewById(R.id.tvValue);
        contentLayout = view.findViewById(R.id.contentLayout);
        ivArrow = view.findViewById(R.id.iv_arrow);

        indexTitle.setText(TextUtils.isEmpty(indexNameStr) ? FLAG_DEFAULT_STR : indexNameStr);
        if (arrowDrawable != null) {
            ivArrow.setBackground(arrowDrawable);
        }
        if (indexIconDrawable != null) {
            indexIcon.setImageDrawable(indexIconDrawable);
        }
        // Every new instance therefore starts in the waiting look.
        setIndexWaiting();
    }

    private void setStatus(int status, String resultText) {
        switch (status) {
            case STATUS_ONGOING:
                setOngoing(resultText);
                break;
            case STATUS_WAITING:
            // Any status other than ongoing, for example an unknown value such as 5, falls through
            // to the waiting look.
            default:
                setWaiting();
                break;
        }
    }

    private void setWaiting() {
        // 加速中取值
        ivArrow.setVisibility(GONE);
        tvWaiting.setText(FLAG_DEFAULT_STR);
        contentLayout.setBackgroundResource(ResUtil.getSkinResId(R.drawable.shape_harmony_bg_dark_grey));

        indexIconBg.setBackground(darkIconBgDrawable);
        indexTitle.setTextColor(nameNormColor);
        // Without a normal icon attribute, the icon set earlier stays in place, which may be the
        // highlight icon from the ongoing look.
        if (indexIconDrawable != null) {
            indexIcon.setImageDrawable(indexIconDrawable);
        }
    }

    private void setOngoing(String resultText) {
        // 加速中取值
        ivArrow.setVisibility(showValueArrow && !TextUtils.isEmpty(resultText) ? VISIBLE : GONE);
        // Example: null or "" shows "- -" and hides the arrow, while "12%" is shown as given and
        // shows the arrow when showValueArrow is true.
        tvWaiting.setText(TextUtils.isEmpty(resultText) ? FLAG_DEFAULT_STR : resultText);
        contentLayout.setBackgroundResource(ResUtil.getSkinResId(R.drawable.shape_harmony_bg_light_grey));
        indexIconBg.setBackground(highlightIconBgDrawable);
        indexTitle.setTextColor(nameFocusColor);
        if (indexIconHighLightDrawable != null) {
            indexIcon.setImageDrawable(indexIconHighLightDrawable);
        }
    }

    public void setIndexNameStr(String indexTitle) {
        this.indexNameStr = indexTitle;
        // Unlike the constructor, an empty name here clears the title instead of showing the "- -"
        // placeholder.
        this.indexTitle.setText(TextUtils.isEmpty(indexTitle) ? "" : indexTitle);
    }

    /**
     * 丢包，功耗，流量优化中的UI
     */
    public void setIndexOnGoing() {
        // An empty text gives the ongoing look with a "- -" value and no arrow.
        setStatus(STATUS_ONGOING, "");
    }

    /**
     * 加速取值中
     *
     * @param resultText 进展中的数值
     */
    public void setIndexOnGoing(String resultText) {
        setStatus(STATUS_ONGOING, resultText);
    }

    /**
     * 丢包，功耗，流量优化未开始的UI
     */
    public void setIndexWaiting() {
        setStatus(STATUS_WAITING, null);
    }

    /**
     * 加速取值更新UI
     */
    public void updateValue(String value) {
        // Changes only the value text and arrow, leaving backgrounds, colours and icons in
        // whichever look was last applied.
        tvWaiting.setText(TextUtils.isEmpty(value) ? FLAG_DEFAULT_STR : value);
        ivArrow.setVisibility(showValueArrow && !TextUtils.isEmpty(value) ? VISIBLE : GONE);
    }
}
