/*
 * Binds each SpeedTestServer to a list row. The row shows the server's name, operator and
 * distance, and an icon picked from its type. Layout inflation and view lookup are left to
 * BaseImprovedAdapter and CommonViewHolder.
 */
package com.huawei.hms.network.speedtest.adapter;

import android.content.Context;

import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.loadmore.BaseImprovedAdapter;
import com.huawei.hms.network.speedtest.common.ui.utils.loadmore.CommonViewHolder;
import com.huawei.hms.network.speedtest.speedtest.ui.R;
import com.huawei.hms.network.speedtest.SpeedTestServer;
import com.huawei.hms.petalspeed.speedtest.common.utils.Utils;

import java.util.List;

/**
 * testserver列表 适配器， 提供显示
 *
 */
public class SpeedServerAdapter extends BaseImprovedAdapter<SpeedTestServer> {
    private static final String TAG = "SpeedServerAdapter";

    public SpeedServerAdapter(Context context, List<SpeedTestServer> data, boolean isOpenLoadMore) {
        super(context, data, isOpenLoadMore, true);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.se_speedtest_serveraddress_list_item;
    }

    @Override
    protected void convertItem(CommonViewHolder helper, SpeedTestServer item, int position) {
        // The name view shows the name when it is non-empty; otherwise it is cleared.
        if (!Utils.isEmpty(item.getName())) {
            helper.setTextById(R.id.se_speedtest_server_item_name_id, item.getName());
        } else {
            helper.setTextById(R.id.se_speedtest_server_item_name_id, "");
        }
        // The operator is passed through as is, with no empty check, unlike the name above.
        helper.setTextById(R.id.se_speedtest_server_item_sponsor_id, item.getOperator());
        // A distance of exactly -1.0 means no distance is known, so the default placeholder string
        // is shown. Any other value is printed with a "km" suffix, so 12.5 becomes "12.5km".
        if (item.getDistance() != -1.0) {
            helper.setTextById(R.id.se_speedtest_server_item_distance_id, item.getDistance() + "km");
        } else {
            helper.setTextById(R.id.se_speedtest_server_item_distance_id, ResUtil.getString(R.string.data_show_default));
        }
        // Type 1 gets the cloud icon. Every other value, including 0 or an unknown type, falls
        // back to the local icon.
        if (item.getType() == 1){
            helper.setBgResourceById(R.id.im_server_type, R.drawable.icon_server_cloud);
        }else {
            helper.setBgResourceById(R.id.im_server_type, R.drawable.icon_server_local);
        }
    }
}
