/*
 * ListView adapter whose rows are a fixed list of title resources chosen by network type, with
 * result strings supplied later through refreshData and matched to titles by position.
 */
package com.huawei.genexcloud.speedtest.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.huawei.genexcloud.speedtest.R;

import java.util.List;

/**
 * Adapter for game detection test list of basic page
 */
public class GameResultAdapter extends BaseAdapter {
    private static final int[] WIFI_TITLES = {R.string.signal_strength, R.string.router_atency,
            R.string.community_broadband_egress_delay, R.string.internet_latency, R.string.internet_packet_loss_rate}; // wifi network detection name

    private static final int[] MOBILE_TITLES = {R.string.signal_strength, R.string.base_station_delay, R.string.internet_latency,
            R.string.internet_packet_loss_rate}; // mobile network detection name

    private final int[] titles;

    private Context context;

    private List<String> contents;

    private TextView tvTitle;

    private TextView tvContent;

    public GameResultAdapter(Context context, int networkType) {
        this.context = context;
        // networkType 0 selects the five Wi-Fi titles; any other value selects the four mobile
        // titles, so getCount returns 5 or 4.
        this.titles = (networkType == 0) ? WIFI_TITLES : MOBILE_TITLES;
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the string resource id as a boxed int, not the resolved text.
        return titles[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is not used; tvTitle and tvContent
        // only ever refer to the most recently built row.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_game_result, parent, false);
        tvTitle = itemView.findViewById(R.id.tv_title);
        tvContent = itemView.findViewById(R.id.tv_content);
        // Before refreshData, rows show titles only; once set, contents must hold at least
        // getCount() entries, since it is indexed by position.
        if (contents != null) {
            tvContent.setText(contents.get(position));
        }
        tvTitle.setText(titles[position]);
        return itemView;
    }

    /**
     * Refresh data
     *
     * @param data data
     */
    public void refreshData(List<String> data) {
        this.contents = data;
        notifyDataSetChanged();
    }
}
