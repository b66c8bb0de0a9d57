package com.huawei.genexcloud.speedtest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.speedtestsdk.util.EmptyUtil;
import com.huawei.speedtestsdk.beans.ServerBean;
import com.huawei.speedtestsdk.util.LogUtil;

import java.util.List;

/**
 * Shows speed test servers. Tapping a row hands that row's ServerBean to the ItemClick callback.
 */
public class SpeedServerAdapter extends RecyclerView.Adapter<SpeedServerAdapter.ServerViewHolder> {

    private static final String TAG = "SpeedServerAdapter";

    public interface ItemClick {
        void onClick(ServerBean serverBean);
    }

    ItemClick mItemClick;
    private Context mContext;


    /**
     * The position is fixed when the row is bound, so a click reads whatever bean sits at that
     * index in the current list.
     */
    class ServerItemClickListener implements View.OnClickListener {
        final int position;

        ServerItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // With no callback set, taps are ignored.
            if (SpeedServerAdapter.this.mItemClick != null) {
                SpeedServerAdapter.this.mItemClick.onClick((ServerBean) SpeedServerAdapter.this.speedTestServerList.get(this.position));
            }
        }
    }

    class ServerViewHolder extends RecyclerView.ViewHolder {
        TextView distanceView;
        TextView nameView;
        TextView sponsorView;
        ImageView typeIcon;

        public ServerViewHolder(View view) {
            super(view);
            this.nameView = (TextView) view.findViewById(R.id.se_speedtest_server_item_name_id);
            this.sponsorView = (TextView) view.findViewById(R.id.se_speedtest_server_item_sponsor_id);
            this.distanceView = (TextView) view.findViewById(R.id.se_speedtest_server_item_distance_id);
            this.typeIcon = (ImageView) view.findViewById(R.id.im_server_type);
        }
    }

    List<ServerBean> speedTestServerList;

    /**
     * A null list counts as empty.
     */
    @Override
    public int getItemCount() {
        if (this.speedTestServerList == null) {
            return 0;
        }
        return this.speedTestServerList.size();
    }

    /**
     * Returns the adapter's own list, not a copy.
     */
    public List<ServerBean> getSpeedTestServerList() {
        return this.speedTestServerList;
    }

    public SpeedServerAdapter(Context context) {
        this.mContext = context;
    }

    public void setItemClick(ItemClick itemClick) {
        this.mItemClick = itemClick;
    }

    /**
     * The list is kept by reference and nothing is notified. Call a notify method afterwards.
     */
    public void setSpeedTestServerList(List<ServerBean> list) {
        this.speedTestServerList = list;
    }

    /**
     * The name view is written with the server's city when it has one; otherwise it is
     * cleared.
     */
    @Override
    public void onBindViewHolder(ServerViewHolder serverViewHolder, int i) {
        ServerViewHolder serverViewHolder2 = serverViewHolder;
        int i2 = i;
        ServerBean serverBean = (ServerBean) this.speedTestServerList.get(i2);
        if (!EmptyUtil.isEmpty(((ServerBean) this.speedTestServerList.get(i2)).getCity())) {
            serverViewHolder2.nameView.setText(((ServerBean) this.speedTestServerList.get(i2)).getCity());
        } else {
            serverViewHolder2.nameView.setText("");
        }
        // Sponsor text, with city C, sponsor S, carrier R and the hw_cloud_type string L. Type 0
        // gives S, or C-S when a city exists. Any other type gives RL, or CRL when a city exists,
        // with no separator.
        if (EmptyUtil.isEmpty(((ServerBean) this.speedTestServerList.get(i2)).getCity())) {
            if (serverBean.getType() == 0) {
                serverViewHolder2.sponsorView.setText(((ServerBean) this.speedTestServerList.get(i2)).getSponsor());
            } else {
                LogUtil.logE(TAG, "getCarrier2=" + ((ServerBean) this.speedTestServerList.get(i2)).getCarrier());
                TextView textView = serverViewHolder2.sponsorView;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(((ServerBean) this.speedTestServerList.get(i2)).getCarrier());
                stringBuilder.append(this.mContext.getResources().getString(R.string.hw_cloud_type));
                textView.setText(stringBuilder.toString());
            }
        } else if (serverBean.getType() == 0) {
            serverViewHolder2.sponsorView.setText(((ServerBean) this.speedTestServerList.get(i2)).getCity() + "-" + ((ServerBean) this.speedTestServerList.get(i2)).getSponsor());
        } else {
            LogUtil.logE(TAG, "getCarrier1=" + ((ServerBean) this.speedTestServerList.get(i2)).getCarrier());
            TextView textView2 = serverViewHolder2.sponsorView;
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append(((ServerBean) this.speedTestServerList.get(i2)).getCity());
            stringBuilder2.append(((ServerBean) this.speedTestServerList.get(i2)).getCarrier());
            stringBuilder2.append(this.mContext.getResources().getString(R.string.hw_cloud_type));
            textView2.setText(stringBuilder2.toString());
        }
        // Distance is shown with km appended, so 12 becomes 12km. With no distance, the view is
        // cleared.
        if (!EmptyUtil.isEmpty(((ServerBean) this.speedTestServerList.get(i2)).getDistance())) {
            TextView textView3 = serverViewHolder2.distanceView;
            StringBuilder stringBuilder3 = new StringBuilder();
            stringBuilder3.append(((ServerBean) this.speedTestServerList.get(i2)).getDistance());
            stringBuilder3.append("km");
            textView3.setText(stringBuilder3.toString());
        } else {
            serverViewHolder2.distanceView.setText("");
        }
        // The icon splits on type 1 against all others, while the text above splits on type 0. So
        // a type other than 0 or 1 gets carrier text with the local icon.
        if (serverBean.getType() == 1) {
            serverViewHolder2.typeIcon.setBackgroundResource(R.drawable.icon_server_cloud);
        } else {
            serverViewHolder2.typeIcon.setBackgroundResource(R.drawable.icon_server_local);
        }
        // A fresh listener is set on each bind, so a recycled holder clicks through to its new
        // position.
        serverViewHolder2.itemView.setOnClickListener(new ServerItemClickListener(i));
    }

    @Override
    public ServerViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // attachToRoot is false: the RecyclerView adds the row itself, but the parent still
        // supplies the layout params.
        return new ServerViewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.se_speedtest_serveraddress_list_item, viewGroup, false));
    }
}
