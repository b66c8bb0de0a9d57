/*
 * Shows a four-row legend in a RecyclerView, pairing colour drawables with level text for the
 * current access network type. Every constructor inflates the layout and calls initView, which
 * builds the adapter through attachAdapter before attaching it to the list. refreshLevel swaps the
 * active string table and rebuilds the rows on the same adapter. colorArr and the three string
 * tables are matched by index, so they must keep equal lengths in matching order.
 */
package com.huawei.genexcloud.speedtest.speedmap.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.speedmap.adapter.SpeedMapTipsAdapter;
import com.huawei.genexcloud.speedtest.speedmap.model.SpeedMapTipsEntity;

import java.util.ArrayList;
import java.util.List;

public class SpeedMapTipsView extends LinearLayout {
    private SpeedMapTipsAdapter mAdapter;
    private RecyclerView mRvSpeedMapTips;
    /**
     * Gives the colour for row i. attachAdapter loops over this array's length and reads stringArr
     * at the same index, so a string table shorter than this throws
     * ArrayIndexOutOfBoundsException.
     */
    private final int[] colorArr = {
            R.drawable.shape_result_blue,
            R.drawable.shape_result_green,
            R.drawable.shape_result_yellow,
            R.drawable.shape_result_red
    };
    private final int[] stringArrWifi = {
            R.string.speedmap_wifilevel_4,
            R.string.speedmap_wifilevel_3,
            R.string.speedmap_wifilevel_2,
            R.string.speedmap_wifilevel_1

    };
    private final int[] stringArr5g = {
            R.string.speedmap_5glevel_4,
            R.string.speedmap_5glevel_3,
            R.string.speedmap_5glevel_2,
            R.string.speedmap_5glevel_1
    };
    private final int[] stringArr4g = {
            R.string.speedmap_4glevel_4,
            R.string.speedmap_4glevel_3,
            R.string.speedmap_4glevel_2,
            R.string.speedmap_4glevel_1
    };

    /**
     * Holds the active text table. It starts on the Wi-Fi set, so the legend shows Wi-Fi text
     * until refreshLevel picks another.
     */
    private int[] stringArr = stringArrWifi;
    private static final String NETWORK_TYPE_WIFI = "0";
    private static final String NETWORK_TYPE_5G = "1";
    private static final String NETWORK_TYPE_4G = "2";

    public SpeedMapTipsView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Rebuilds the whole row list on each call; for example, index 0 pairs the blue shape with the
     * table's first string. The adapter is created only once and then reused, so the RecyclerView
     * set in initView keeps getting new rows through setMapList.
     */
    private void attachAdapter() {
        List<SpeedMapTipsEntity> list = new ArrayList<>();
        for (int i = 0; i < colorArr.length; i++) {
            list.add(new SpeedMapTipsEntity(colorArr[i], stringArr[i]));
        }
        if (mAdapter == null) {
            mAdapter = new SpeedMapTipsAdapter();
        }
        mAdapter.setMapList(list);
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_speedmap_tips, this);
        mRvSpeedMapTips = findViewById(R.id.rv_speedmap_tips);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        mRvSpeedMapTips.setLayoutManager(manager);
        attachAdapter();
        // Runs after attachAdapter because that call is what creates mAdapter; in the other order
        // a null adapter would be set.
        mRvSpeedMapTips.setAdapter(mAdapter);
    }

    /**
     * An unknown or null type leaves stringArr unchanged, and calling equals on the constant
     * avoids a NullPointerException; the rows are rebuilt in every case.
     */
    public void refreshLevel(String accessNetworkType) {
        if (NETWORK_TYPE_WIFI.equals(accessNetworkType)) {
            stringArr = stringArrWifi;
        } else if (NETWORK_TYPE_5G.equals(accessNetworkType)) {
            stringArr = stringArr5g;
        } else if (NETWORK_TYPE_4G.equals(accessNetworkType)) {
            stringArr = stringArr4g;
        }
        attachAdapter();
    }

    public SpeedMapTipsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SpeedMapTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
}
