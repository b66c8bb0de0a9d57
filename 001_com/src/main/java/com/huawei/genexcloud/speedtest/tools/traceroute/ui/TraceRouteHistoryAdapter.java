/*
 * Shows a list of trace-route target strings, each with a delete button, and keeps the stored
 * history under "traceroute_key" in step with what the user does. The list passed to the
 * constructor is shared and changed in place. A tap on an entry hands its text to the registered
 * callback, moves the entry to the front and rewrites the stored history in that order; delete
 * drops the entry from both the list and the store. The stored form is one string in which each
 * entry is followed by ";", read and written through TraceRoutePreferencesManager.
 */
package com.huawei.genexcloud.speedtest.tools.traceroute.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.List;

public class TraceRouteHistoryAdapter extends RecyclerView.Adapter<TraceRouteHistoryAdapter.MyHolder> {

    private static final String TAG = "TraceRouteHistoryAdapter";

    private static final String IP_SEPARATOR = ";";

    private Context context;

    private View view;

    /**
     * This is the caller's list itself, not a copy, so every reorder or removal made here is
     * visible to its owner.
     */
    private List<String> list;

    private ItemClickCallback callback;


    public TraceRouteHistoryAdapter(Context context, List<String> ipList) {
        this.context = context;
        list = ipList;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setCallback(ItemClickCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, int position) {

        String ip = list.get(position);
        holder.tracertIp.setText(ip);
        // Nothing happens on a tap, not even the reorder, unless setCallback was called first. The
        // position used below is the one captured at bind time; notifyDataSetChanged rebinds every
        // row, so each listener picks up its new position after a change.
        holder.tracertIp.setOnClickListener(view1 -> {
            String ipValue = holder.tracertIp.getText().toString();
            if (callback != null) {
                callback.onItemClick(ipValue);
                String clickedIp = list.get(position);

                list.remove(position);
                list.add(0, clickedIp);

                notifyDataSetChanged();
                // The stored history is rewritten only when something is already stored; an empty
                // store stays empty even though the list was reordered. Example: with "a;b;c;"
                // stored, a tap on b gives "b;a;c;", and any case-insensitive copy of b is dropped
                // from its old place.
                String oldIps = TraceRoutePreferencesManager.getInstance().getString("traceroute_key");
                if (!TextUtils.isEmpty(oldIps)) {

                    String[] oldarr = oldIps.split(IP_SEPARATOR);
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append(clickedIp);
                    stringBuffer.append(IP_SEPARATOR);
                    for (int i = 0; i < oldarr.length; i++) {
                        if (!clickedIp.equalsIgnoreCase(oldarr[i])) {
                            stringBuffer.append(oldarr[i]);
                            stringBuffer.append(IP_SEPARATOR);
                        }
                    }

                    TraceRoutePreferencesManager.getInstance().putString("traceroute_key", stringBuffer.toString());
                }


            }
        });

        holder.delete.setOnClickListener(view -> {

            String ip12 = list.get(position);

            // Example: with "a;b;c;" stored, delete on b stores "a;c;", and deleting the last
            // entry stores "". Matching ignores case, so deleting "A" also removes a stored "a".
            String oldIps = TraceRoutePreferencesManager.getInstance().getString("traceroute_key");
            if (!TextUtils.isEmpty(oldIps)) {

                String[] oldarr = oldIps.split(IP_SEPARATOR);
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < oldarr.length; i++) {
                    if (!ip12.equalsIgnoreCase(oldarr[i])) {
                        stringBuffer.append(oldarr[i]);
                        stringBuffer.append(IP_SEPARATOR);
                    }
                }

                TraceRoutePreferencesManager.getInstance().putString("traceroute_key", stringBuffer.toString());
            }

            list.remove(position);
            notifyDataSetChanged();
        });

        // Consumes every touch on the delete button and fires its click on the press rather than
        // on the release.
        holder.delete.setOnTouchListener((view1, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                LogManager.d(TAG, "[holder.delete_onTouch]ACTION_DOWN");
                view1.performClick();
            }
            return true;
        });

    }

    @Override
    public TraceRouteHistoryAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.item_traceroute_history_list, null);

        MyHolder myHolder = new MyHolder(view);
        return myHolder;

    }

    public class MyHolder extends RecyclerView.ViewHolder {

        HwTextView tracertIp;
        HwButton delete;

        public MyHolder(View view) {
            super(view);
            tracertIp = view.findViewById(R.id.item_tracert_ip);
            delete = view.findViewById(R.id.item_tracert_delete);
        }
    }

    interface ItemClickCallback {
        void onItemClick(String str);
    }

}
