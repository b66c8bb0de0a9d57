/*
 * Binds a list of WifiItem records to RecyclerView rows, inflating item_wifi_squatter_list and
 * caching its four child views in ViewHolder. setWifiItems replaces the list and refreshes every
 * row. Each bind fills the brand name, the IP label followed by the address, the device-type icon
 * and a known or unknown label. It also attaches a click handler that forwards the row position to
 * the listener given to setOnItemClickListener.
 */
package com.huawei.genexcloud.speedtest.ui.wifisquatter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.tools.wifisquatter.WifiItem;
import com.huawei.genexcloud.speedtest.tools.wifisquatter.WifiSquatterUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;

import java.util.ArrayList;
import java.util.List;

public class WifiAdapter extends RecyclerView.Adapter<WifiAdapter.ViewHolder> {
    private OnItemClickListener onItemClickListener;
    /**
     * Starts empty, so the count is 0 before any data arrives. setWifiItems stores the given list
     * itself, so later changes to it appear only after another notify call.
     */
    private List<WifiItem> wifiItems = new ArrayList<>();
    private LayoutInflater layoutInflater;

    public WifiAdapter(WifiSquatterActivity activity) {
        this.layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getItemCount() {
        return wifiItems.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setWifiItems(List<WifiItem> wifiItems) {
        this.wifiItems = wifiItems;
        // Refreshes all rows, with no per-item change detection.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        WifiItem wifiItem = this.wifiItems.get(position);
        // A null entry leaves the recycled row showing its previous contents and click handler.
        if (wifiItem != null) {
            holder.brandNameText.setText(wifiItem.getBrandName());
            String ipTitle = ResUtil.getString(R.string.ip_titlle);
            // The label string is followed directly by getIpView(); the "%s" format passes the
            // joined text through unchanged.
            holder.ipText.setText(String.format("%s", ipTitle + wifiItem.getIpView()));
            TextView knownText = holder.knownText;
            holder.typeImage.setImageResource(WifiSquatterUtil.getDeviceType(wifiItem.getDeviceType()));
            // Only the value 1 counts as known; any other value shows the unknown label.
            if (wifiItem.getIsKnown() == 1) {
                knownText.setText(R.string.known_device_title);
            } else {
                knownText.setText(R.string.unknown_device_title);
            }
            // The listener is read at click time, so one set after binding still applies, and a
            // null listener ignores clicks. The position is the one captured at bind time.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (WifiAdapter.this.onItemClickListener != null) {
                        WifiAdapter.this.onItemClickListener.onClick(v, position);
                    }
                }
            });
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View inflate = layoutInflater.inflate(R.layout.item_wifi_squatter_list, parent, false);
        return new ViewHolder(inflate);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView typeImage;
        TextView brandNameText;
        TextView ipText;
        TextView knownText;

        public ViewHolder(View view) {
            super(view);
            this.typeImage = view.findViewById(R.id.type);
            this.brandNameText = view.findViewById(R.id.brand_name);
            this.ipText = view.findViewById(R.id.wifi_ip);
            this.knownText = view.findViewById(R.id.device_known);
        }
    }
}
