/*
 * Binds a list of test servers to a RecyclerView, one row per server, showing a name, a sponsor or
 * carrier line, a distance and an icon for the server type. The owner sets the list and an
 * optional click callback. onCreateViewHolder inflates each row, and onBindViewHolder fills it and
 * attaches a listener that passes the bound server back to that callback. The list is kept by
 * reference and read on every bind and click, so changes to it show only after the RecyclerView is
 * told to refresh.
 */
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

public class SpeedServerAdapter extends RecyclerView.Adapter<SpeedServerAdapter.ServerViewHolder> {

    private static final String TAG = "SpeedServerAdapter";

    public interface ItemClick {
        void onClick(ServerBean serverBean);
    }

    /**
     * May be null, in which case clicks are ignored.
     */
    ItemClick mItemClick;
    private Context mContext;


    /**
     * Keeps the position the row had when it was bound, but reads the server from the current list
     * at click time. The row must be rebound after the list changes for the two to match.
     */
    class ServerItemClickListener implements View.OnClickListener {
        final int position;

        ServerItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            if (SpeedServerAdapter.this.mItemClick != null) {
                SpeedServerAdapter.this.mItemClick.onClick(SpeedServerAdapter.this.speedTestServerList.get(this.position));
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

    /**
     * Null until a list is set. getItemCount then reports 0, so no bind reads it.
     */
    List<ServerBean> speedTestServerList;

    @Override
    public int getItemCount() {
        if (this.speedTestServerList == null) {
            return 0;
        }
        return this.speedTestServerList.size();
    }

    public List<ServerBean> getSpeedTestServerList() {
        return this.speedTestServerList;
    }

    public SpeedServerAdapter(Context context) {
        this.mContext = context;
    }

    public void setItemClick(ItemClick itemClick) {
        this.mItemClick = itemClick;
    }

    public void setSpeedTestServerList(List<ServerBean> list) {
        // Stores the caller's list itself, so later edits the caller makes to it show on the next
        // bind.
        this.speedTestServerList = list;
    }

    /**
     * The name view is written with the server's city when it has one; otherwise it is
     * cleared.
     */
    @Override
    public void onBindViewHolder(ServerViewHolder serverViewHolder, int position) {
        ServerBean serverBean = this.speedTestServerList.get(position);
        if (!EmptyUtil.isEmpty(this.speedTestServerList.get(position).getCity())) {
            serverViewHolder.nameView.setText(this.speedTestServerList.get(position).getCity());
        } else {
            serverViewHolder.nameView.setText("");
        }
        // The second line depends on city and type. With no city, type 0 shows the sponsor and any
        // other type shows the carrier followed by the cloud-type string. With a city, type 0
        // gives city-sponsor, so city X and sponsor Y give X-Y. Other types give city, carrier and
        // the cloud-type string joined with no separator.
        if (EmptyUtil.isEmpty(this.speedTestServerList.get(position).getCity())) {
            if (serverBean.getType() == 0) {
                serverViewHolder.sponsorView.setText(this.speedTestServerList.get(position).getSponsor());
            } else {
                LogUtil.logE(TAG, "getCarrier2=" + this.speedTestServerList.get(position).getCarrier());
                TextView textView = serverViewHolder.sponsorView;
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append(this.speedTestServerList.get(position).getCarrier());
                stringBuilder.append(this.mContext.getResources().getString(R.string.hw_cloud_type));
                textView.setText(stringBuilder.toString());
            }
        } else if (serverBean.getType() == 0) {
            serverViewHolder.sponsorView.setText(this.speedTestServerList.get(position).getCity() + "-" + this.speedTestServerList.get(position).getSponsor());
        } else {
            LogUtil.logE(TAG, "getCarrier1=" + this.speedTestServerList.get(position).getCarrier());
            TextView textView = serverViewHolder.sponsorView;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(this.speedTestServerList.get(position).getCity());
            stringBuilder.append(this.speedTestServerList.get(position).getCarrier());
            stringBuilder.append(this.mContext.getResources().getString(R.string.hw_cloud_type));
            textView.setText(stringBuilder.toString());
        }
        // Distance is shown with km appended, so 12 becomes 12km. With no distance, the view is
        // cleared.
        if (!EmptyUtil.isEmpty(this.speedTestServerList.get(position).getDistance())) {
            TextView textView = serverViewHolder.distanceView;
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(this.speedTestServerList.get(position).getDistance());
            stringBuilder.append("km");
            textView.setText(stringBuilder.toString());
        } else {
            serverViewHolder.distanceView.setText("");
        }
        // Only type 1 gets the cloud icon, and 0 or any other value gets the local icon. The
        // sponsor text above differs: it treats every non-zero type like the cloud case.
        if (serverBean.getType() == 1) {
            serverViewHolder.typeIcon.setBackgroundResource(R.drawable.icon_server_cloud);
        } else {
            serverViewHolder.typeIcon.setBackgroundResource(R.drawable.icon_server_local);
        }
        // A new listener is set on each bind, replacing the one from the row's previous position.
        serverViewHolder.itemView.setOnClickListener(new ServerItemClickListener(position));
    }

    @Override
    public ServerViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflated against the parent without attaching, so the item layout keeps its layout
        // parameters while RecyclerView adds the view itself.
        return new ServerViewHolder(LayoutInflater.from(this.mContext).inflate(R.layout.se_speedtest_serveraddress_list_item, viewGroup, false));
    }
}
