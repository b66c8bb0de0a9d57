/*
 * Shows a collapsible legend of five result levels, each pairing a drawable with a label string.
 * Every constructor runs initView, which inflates the layout into this view and makes a click on
 * the header view toggle the list. It then fills a RecyclerView adapter with one
 * WifiResultTipsEntity per level.
 */
package com.huawei.genexcloud.speedtest.wifisimulation.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.wifisimulation.adapter.WifiResultTipsAdapter;
import com.huawei.genexcloud.speedtest.wifisimulation.model.WifiResultTipsEntity;

import java.util.ArrayList;
import java.util.List;

public class WifiResultTipsView extends LinearLayout {

    private RecyclerView mRvWifiResultTips;
    private View mView;
    private ImageView mIvArrow;
    private WifiResultTipsAdapter mAdapter;

    /**
     * colorArr and stringArr are matched by index; the loop in initView runs over colorArr.length,
     * so both arrays must keep the same length and order.
     */
    private final int[] colorArr = new int[]{
            R.drawable.shape_result_excellent,
            R.drawable.shape_result_good,
            R.drawable.shape_result_medium,
            R.drawable.shape_result_worse,
            R.drawable.shape_result_poor};

    private final int[] stringArr = new int[]{
            R.string.wifi_result_level_1,
            R.string.wifi_result_level_2,
            R.string.wifi_result_level_3,
            R.string.wifi_result_level_4,
            R.string.wifi_result_level_5};

    public WifiResultTipsView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context mContext) {
        // Passing this as the root attaches the inflated layout to this view, so the returned view
        // is this layout and the lookups below search it.
        View inflater = LayoutInflater.from(mContext).inflate(R.layout.layout_wifi_result_tips, this);
        mRvWifiResultTips = inflater.findViewById(R.id.rv_wifi_result_tips);
        mView = inflater.findViewById(R.id.view_wifi_result);
        mIvArrow = inflater.findViewById(R.id.iv_wifi_result_tips);
        mView.setOnClickListener(v -> {
            // The arrow rotation follows the list state: 0 degrees while the list is shown, 180
            // while it is hidden; animate() turns it from its current rotation.
            if (View.GONE == mRvWifiResultTips.getVisibility()) {
                mRvWifiResultTips.setVisibility(View.VISIBLE);
                mIvArrow.animate().rotation(0);
            } else {
                mRvWifiResultTips.setVisibility(View.GONE);
                mIvArrow.animate().rotation(180);
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        mRvWifiResultTips.setLayoutManager(linearLayoutManager);
        List<WifiResultTipsEntity> wifiTipsList = new ArrayList<>();
        // For i = 2 this pairs shape_result_medium with wifi_result_level_3.
        for (int i = 0; i < colorArr.length; i++) {
            wifiTipsList.add(new WifiResultTipsEntity(colorArr[i], stringArr[i]));
        }
        mAdapter = new WifiResultTipsAdapter();
        mRvWifiResultTips.setAdapter(mAdapter);
        mAdapter.setData(wifiTipsList);
    }

    public WifiResultTipsView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public WifiResultTipsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
