/*
 * Binds speed test server entries to rows of a server list. For each row it writes the name,
 * operator and distance text, and picks a cloud or local icon by server type. The base adapter
 * drives the list and calls back for the row layout and for per-item binding. The load flag is
 * passed through along with a fixed true.
 */
package com.huawei.hms.petalspeed.speedtest.adapter;

import android.content.Context;

import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.loadmore.BaseImprovedAdapter;
import com.huawei.hms.network.speedtest.common.ui.utils.loadmore.CommonViewHolder;
import com.huawei.hms.network.speedtest.ui.R;
import com.huawei.hms.petalspeed.speedtest.SpeedTestServer;
import com.huawei.hms.petalspeed.speedtest.common.utils.Utils;

import java.util.List;

/**
 * 服务器列表体的适配器
 */
public class SpeedServerAdapter extends BaseImprovedAdapter<SpeedTestServer> {
    private static final String TAG = "SpeedServerAdapter";

    public SpeedServerAdapter(Context context, List<SpeedTestServer> datas, boolean load) {
        super(context, datas, load, true);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.se_speedtest_serveraddress_list_item;
    }

    @Override
    protected void convertItem(CommonViewHolder holder, SpeedTestServer item, int position) {
        // The name view shows the name when it is non-empty; otherwise it is cleared.
        if (!Utils.isEmpty(item.getName())) {
            holder.setTextById(R.id.se_speedtest_server_item_name_id, item.getName());
        } else {
            holder.setTextById(R.id.se_speedtest_server_item_name_id, "");
        }
        holder.setTextById(R.id.se_speedtest_server_item_sponsor_id, item.getOperator());
        // A distance of exactly -1.0 marks an unknown value and shows the default placeholder
        // string; any other value is printed with a "km" suffix, so 12.5 becomes "12.5km".
        if (item.getDistance() != -1.0) {
            holder.setTextById(R.id.se_speedtest_server_item_distance_id, item.getDistance() + "km");
        } else {
            holder.setTextById(R.id.se_speedtest_server_item_distance_id,
                    ResUtil.getString(R.string.data_show_default));
        }
        // Type 1 gets the cloud icon; every other type value, including 0, falls back to the local
        // icon.
        if (item.getType() == 1) {
            holder.setBgResourceById(R.id.im_server_type, R.drawable.icon_server_cloud);
        } else {
            holder.setBgResourceById(R.id.im_server_type, R.drawable.icon_server_local);
        }
    }
}
