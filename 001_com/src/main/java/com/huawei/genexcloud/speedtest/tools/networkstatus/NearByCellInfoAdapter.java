/*
 * Binds a list of neighbor cell records into a RecyclerView, one row per record, grouping rows of
 * the same cellular generation under a shared header. onBindViewHolder hands each record and its
 * position to the holder, which calls setNeighborIndexValue. That method gets the generation from
 * ScNetUtil.getSignalGen, shows and labels the header only at the first row of a run, then hands
 * off to a fill method for that generation. Each fill method joins the record's channel numbers
 * and bands into slash-separated text, hides the row when every field is absent, and otherwise
 * writes the values with a dash placeholder for missing ones. Integer.MIN_VALUE marks an absent
 * numeric value throughout.
 */
package com.huawei.genexcloud.speedtest.tools.networkstatus;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.tools.networkstatus.bean.SCNeighborInfo;
import com.huawei.genexcloud.speedtest.tools.networkstatus.bean.SCNetworkChannelInfo;

import java.util.ArrayList;
import java.util.List;

public class NearByCellInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Placeholder shown in a value column whose data is empty or equal to Integer.MIN_VALUE.
     */
    private static final String TEXT_NONE = " - ";
    /**
     * Backing list, read by position in getItemCount, onBindViewHolder and the header check in
     * setNeighborIndexValue.
     */
    private List<SCNeighborInfo> datas = new ArrayList<>();

    /**
     * The context argument is not stored, and the given list becomes the backing list without a
     * copy, so later setBeans calls clear and refill the caller's list object.
     */
    public NearByCellInfoAdapter(Context cellInfoActivity,
        ArrayList<SCNeighborInfo> beans) {
        this.datas = beans;
    }


    /**
     * Fills a row for a 2G record from downlink ARFCNs, signal and RSSI; the 3G, 4G and 5G
     * variants below repeat these steps with other fields.
     */
    private void fillData2G(CellInfoViewHolder holder, SCNeighborInfo info) {
        // Reset to visible first, because a recycled holder may have been hidden by an earlier
        // bind.
        holder.itemRoot.setVisibility(View.VISIBLE);
        StringBuilder intensity = new StringBuilder();
        StringBuilder wirelessChannel = new StringBuilder();
        // band refers to the same builder as wirelessChannel, so the trailing-slash trim below is
        // also seen through band.
        CharSequence band = wirelessChannel;
        for (SCNetworkChannelInfo cellChannel : info.getNetworkChannelInfos()) {
            int ch = cellChannel.getDlArfcn();
            if (ch != Integer.MIN_VALUE) {
                // Deduplicates by wrapping in slashes so only whole numbers match: with intensity
                // "100/200/", ch 20 looks for "/20/" in "/100/200/" and is appended, while ch 200
                // is skipped.
                if (!("/" + intensity).contains("/" + ch + "/")) {
                    intensity.append(ch).append("/");
                }
            }
            // Bands are appended for every channel, with no deduplication and no absent-value
            // check, so two channels in one band repeat the same band text.
            wirelessChannel.append(cellChannel.getBand()).append("/");
        }
        StringBuilder ch = new StringBuilder();
        ch.append(intensity);
        // Drops the final separator so "100/200/" shows as "100/200"; an empty builder stays
        // empty.
        if (ch.toString().endsWith("/")) {
            ch = ch.deleteCharAt(ch.length() - 1);
        }

        if (wirelessChannel.toString().endsWith("/")) {
            wirelessChannel = wirelessChannel.deleteCharAt(wirelessChannel.length() - 1);
        }
        // Rows with no channel, no band and all three numbers absent are hidden rather than shown
        // as a line of dashes.
        if (isInvalidData(ch.toString(), wirelessChannel.toString(), info.getPci(),
            info.getSignal(), info.getRssi())) {
            holder.itemRoot.setVisibility(View.GONE);
            return;
        }
        holder.channelText.setText(TextUtils.isEmpty(ch) ? TEXT_NONE : ch);
        holder.bandText.setText(TextUtils.isEmpty(band) ? TEXT_NONE : band);
        holder.pciText.setText(
            info.getPci() == Integer.MIN_VALUE ? TEXT_NONE : String.valueOf(info.getPci()));
        holder.signalText.setText(info.getSignal() == Integer.MIN_VALUE ? TEXT_NONE
            : String.valueOf(info.getSignal()));
        holder.rssiText.setText(
            info.getRssi() == Integer.MIN_VALUE ? TEXT_NONE : String.valueOf(info.getRssi()));
        holder.extraText.setVisibility(View.GONE);
    }

    /**
     * 3G variant: channels come from the downlink UARFCN and the signal column shows RSCP.
     */
    private void fillData3G(CellInfoViewHolder holder, SCNeighborInfo info) {
        holder.itemRoot.setVisibility(View.VISIBLE);
        StringBuilder intensity = new StringBuilder();
        StringBuilder band = new StringBuilder();
        CharSequence band1 = band;
        for (SCNetworkChannelInfo cellChannel : info.getNetworkChannelInfos()) {
            int ch = cellChannel.getDlUarfcn();
            if (ch != Integer.MIN_VALUE) {
                if (!("/" + intensity).contains("/" + ch + "/")) {
                    intensity.append(ch).append("/");
                }
            }
            band.append(cellChannel.getBand()).append("/");
        }
        StringBuilder ch = new StringBuilder();
        ch.append(intensity);
        if (ch.toString().endsWith("/")) {
            ch = ch.deleteCharAt(ch.length() - 1);
        }

        if (band.toString().endsWith("/")) {
            band = band.deleteCharAt(band.length() - 1);
        }
        if (isInvalidData(ch.toString(), band.toString(), info.getPci(), info.getRscp(),
            info.getRssi())) {
            holder.itemRoot.setVisibility(View.GONE);
            return;
        }
        holder.channelText.setText(TextUtils.isEmpty(ch) ? TEXT_NONE : ch);
        holder.bandText.setText(TextUtils.isEmpty(band1) ? TEXT_NONE : band1);
        holder.pciText.setText(info.getPci() == Integer.MIN_VALUE ? TEXT_NONE : String.valueOf(
            info.getPci()));
        holder.signalText.setText(
            info.getRscp() == Integer.MIN_VALUE ? TEXT_NONE : String.valueOf(info.getRscp()));
        holder.rssiText.setText(
            info.getRssi() == Integer.MIN_VALUE ? TEXT_NONE : String.valueOf(info.getRssi()));
        holder.extraText.setVisibility(View.GONE);
    }

    /**
     * 4G variant: channels come from the downlink EARFCN and the signal column shows RSRP.
     */
    private void fillData4G(CellInfoViewHolder holder, SCNeighborInfo info) {
        holder.itemRoot.setVisibility(View.VISIBLE);
        StringBuilder intensity = new StringBuilder();
        StringBuilder band = new StringBuilder();
        CharSequence band1 = band;
        for (SCNetworkChannelInfo cellChannel : info.getNetworkChannelInfos()) {
            int ch = cellChannel.getDlEarfcn();
            if (ch != Integer.MIN_VALUE) {
                if (!("/" + intensity).contains("/" + ch + "/")) {
                    intensity.append(ch).append("/");
                }
            }
            band.append(cellChannel.getBand()).append("/");
        }
        StringBuilder ch = new StringBuilder();
        ch.append(intensity);
        if (ch.toString().endsWith("/")) {
            ch = ch.deleteCharAt(ch.length() - 1);
        }
        if (band.toString().endsWith("/")) {
            band = band.deleteCharAt(band.length() - 1);
        }
        if (isInvalidData(ch.toString(), band.toString(), info.getPci(), info.getRsrp(),
            info.getRssi())) {
            holder.itemRoot.setVisibility(View.GONE);
            return;
        }
        holder.channelText.setText(TextUtils.isEmpty(ch) ? TEXT_NONE : ch);
        holder.bandText.setText(TextUtils.isEmpty(band1) ? TEXT_NONE : band1);
        holder.pciText.setText(info.getPci() == Integer.MIN_VALUE ? TEXT_NONE : String.valueOf(
            info.getPci()));
        holder.signalText.setText(
            info.getRsrp() == Integer.MIN_VALUE ? TEXT_NONE : String.valueOf(info.getRsrp()));
        holder.rssiText.setText(
            info.getRssi() == Integer.MIN_VALUE ? TEXT_NONE : String.valueOf(info.getRssi()));
        holder.extraText.setVisibility(View.GONE);
    }

    /**
     * 5G variant: channels come from the downlink NR-ARFCN, and the signal and RSSI columns show
     * SS-RSRP and SS-RSRQ, which also feed the empty-row check.
     */
    private void fillData5G(CellInfoViewHolder holder, SCNeighborInfo info) {
        holder.itemRoot.setVisibility(View.VISIBLE);
        StringBuilder intensity = new StringBuilder();
        StringBuilder band = new StringBuilder();
        CharSequence band1 = band;
        for (SCNetworkChannelInfo cellChannel : info.getNetworkChannelInfos()) {
            int ch = cellChannel.getDlNrarfcn();
            if (ch != Integer.MIN_VALUE) {
                if (!("/" + intensity).contains("/" + ch + "/")) {
                    intensity.append(ch).append("/");
                }
            }
            band.append(cellChannel.getBand()).append("/");
        }
        StringBuilder ch = new StringBuilder();
        ch.append(intensity);
        if (ch.toString().endsWith("/")) {
            ch = ch.deleteCharAt(ch.length() - 1);
        }

        if (band.toString().endsWith("/")) {
            band = band.deleteCharAt(band.length() - 1);
        }
        if (isInvalidData(ch.toString(), band.toString(), info.getPci(), info.getSsRsrp(),
            info.getSsRsrq())) {
            holder.itemRoot.setVisibility(View.GONE);
            return;
        }
        holder.channelText.setText(TextUtils.isEmpty(ch) ? TEXT_NONE : ch);
        holder.bandText.setText(TextUtils.isEmpty(band1) ? TEXT_NONE : band1);
        holder.pciText.setText(info.getPci() == Integer.MIN_VALUE ? TEXT_NONE : String.valueOf(
            info.getPci()));
        holder.signalText.setText(
            info.getSsRsrp() == Integer.MIN_VALUE ? TEXT_NONE : String.valueOf(
                info.getSsRsrp()));
        holder.rssiText.setText(
            info.getSsRsrq() == Integer.MIN_VALUE ? TEXT_NONE : String.valueOf(
                info.getSsRsrq()));
        holder.extraText.setVisibility(View.GONE);
    }

    /**
     * True only when every input is absent; a single present value, such as a PCI alone, keeps the
     * row visible.
     */
    private boolean isInvalidData(String intensity, String wirelessChannel, int pci, int signal,
        int rssi) {
        return TextUtils.isEmpty(intensity) && TextUtils.isEmpty(wirelessChannel)
            && pci == Integer.MIN_VALUE && signal == Integer.MIN_VALUE
            && rssi == Integer.MIN_VALUE;
    }

    /**
     * Sets the header titles for a generation; it runs only for the first row of each run, so the
     * titles must stay in step with the columns the matching fill method writes.
     */
    private void setNeighborIndex(NetWorkType NetWorkType, CellInfoViewHolder holder) {
        Context context = holder.itemRoot.getContext();
        switch (NetWorkType) {
            case NET_2_G:
                holder.label0.setText(context.getString(R.string.arfcn));
                holder.label1.setText(context.getString(R.string.BAND));
                holder.label2.setText(context.getString(R.string.ci));
                holder.label3.setText(context.getString(R.string.SIGNAL));
                holder.label4.setText(context.getString(R.string.RSSI));
                // The sixth column stays hidden for 2G, 3G and 4G, as the fill methods also hide
                // extraText.
                holder.label5.setVisibility(View.GONE);
                break;
            case NET_3_G:
                holder.label0.setText(context.getString(R.string.uarfcn));
                holder.label1.setText(context.getString(R.string.BAND));
                holder.label2.setText(context.getString(R.string.ci));
                holder.label3.setText(context.getString(R.string.RSCP));
                holder.label4.setText(context.getString(R.string.RSSI));
                holder.label5.setVisibility(View.GONE);
                break;
            case NET_4_G:
                holder.label0.setText(context.getString(R.string.earfcn));
                holder.label1.setText(context.getString(R.string.BAND));
                holder.label2.setText(context.getString(R.string.pci));
                holder.label3.setText(context.getString(R.string.RSRP));
                holder.label4.setText(context.getString(R.string.RSSI));
                holder.label5.setVisibility(View.GONE);
                break;
            case NET_5_G:
                holder.label0.setText(context.getString(R.string.nr_arfcn));
                holder.label1.setText(context.getString(R.string.NR_BAND));
                holder.label2.setText(context.getString(R.string.pci));
                holder.label3.setText(context.getString(R.string.SS_RSRP));
                holder.label4.setText(context.getString(R.string.SS_RSRQ));
                // The 5G title is set, but the column is still hidden, as is extraText in
                // fillData5G.
                holder.label5.setText(context.getString(R.string.SS_SINR));
                holder.label5.setVisibility(View.GONE);
                break;
            // UN_KNOWN hides the whole row here.
            default:
                holder.itemRoot.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Decides header visibility and picks the fill method for one row.
     */
    private void setNeighborIndexValue(CellInfoViewHolder holder, SCNeighborInfo info, int position) {
        NetWorkType networkType = ScNetUtil.getSignalGen(info.getCellType());
        // A header shows at position 0 or where the generation differs from the previous record:
        // for generations 4G, 4G, 5G the headers appear at positions 0 and 2, and records not
        // grouped by generation get a header at every change.
        final boolean isChanged =
            position == 0 || ScNetUtil.getSignalGen(datas.get(position - 1).getCellType())
                != networkType;
        if (isChanged) {
            holder.indexLayout.setVisibility(View.VISIBLE);
            setNeighborIndex(networkType, holder);
        } else {
            // Hidden explicitly because a recycled view may still show a header from its earlier
            // position.
            holder.indexLayout.setVisibility(View.GONE);
        }
        switch (networkType) {
            case NET_2_G:
                fillData2G(holder, info);
                break;
            case NET_3_G:
                fillData3G(holder, info);
                break;
            case NET_4_G:
                fillData4G(holder, info);
                break;
            case NET_5_G:
                fillData5G(holder, info);
                break;
            // UN_KNOWN hides the row; no fill method runs.
            default:
                holder.itemRoot.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only this adapter's own holder type is bound, and onCreateViewHolder creates no other.
        if (holder instanceof CellInfoViewHolder) {
            ((CellInfoViewHolder) holder).bind(datas.get(position), position);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView attaches the row itself while the parent's layout
        // params still apply.
        View itemView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.nearby_cellinfo, parent, false);
        return new CellInfoViewHolder(itemView);
    }

    /**
     * Caches the header label views and the six value views of one row so each bind skips repeated
     * findViewById lookups.
     */
    class CellInfoViewHolder extends RecyclerView.ViewHolder {
        View itemRoot;
        View indexLayout;
        TextView label0;
        TextView label1;
        TextView label2;
        TextView label3;
        TextView label4;
        TextView label5;
        TextView channelText;
        TextView bandText;
        TextView pciText;
        TextView signalText;
        TextView rssiText;
        TextView extraText;

        /**
         * label0 to label5 are header titles; the value views map in the same order to channel,
         * band, PCI, signal, RSSI and an extra column.
         */
        CellInfoViewHolder(@NonNull View itemView) {
            super(itemView);
            itemRoot = itemView.findViewById(R.id.item_root);
            indexLayout = itemView.findViewById(R.id.ll_index);
            channelText = itemView.findViewById(R.id.mNeighborIndexValue0);
            bandText = itemView.findViewById(R.id.mNeighborIndexValue1);
            pciText = itemView.findViewById(R.id.mNeighborIndexValue2);
            signalText = itemView.findViewById(R.id.mNeighborIndexValue3);
            rssiText = itemView.findViewById(R.id.mNeighborIndexValue4);
            extraText = itemView.findViewById(R.id.mNeighborIndexValue5);
            label0 = itemView.findViewById(R.id.tv_index_0);
            label1 = itemView.findViewById(R.id.tv_index_1);
            label2 = itemView.findViewById(R.id.tv_index_2);
            label3 = itemView.findViewById(R.id.tv_index_3);
            label4 = itemView.findViewById(R.id.tv_index_4);
            label5 = itemView.findViewById(R.id.tv_index_5);
        }

        /**
         * Delegates to the outer adapter, which needs the position to compare this record with the
         * previous one.
         */
        public void bind(SCNeighborInfo info, int position) {
            setNeighborIndexValue(this, info, position);
        }
    }

    /**
     * Clears and refills the existing list object when beans is non-null; a null input leaves a
     * new empty list instead.
     */
    public void setBeans(List<SCNeighborInfo> beans) {
        datas.clear();
        if (beans == null) {
            this.datas = new ArrayList<>();
        } else {
            this.datas.addAll(beans);
        }
        // A full refresh is needed because each row's header visibility depends on the record
        // before it.
        notifyDataSetChanged();
    }
}
