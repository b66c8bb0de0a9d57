/*
 * Lists one row per video test result, showing stall rate, start delay, vmos, download speed and
 * resolution. setList replaces the list and redraws, rows are inflated from item_video_detail, and
 * onBindViewHolder fills each row from the bean at its position. A null list gives zero rows.
 */
package com.huawei.genexcloud.speedtest.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.beans.VideoTestResultBean;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class VideoSpeedTestDetailAdapter extends RecyclerView.Adapter<VideoSpeedTestDetailAdapter.VideoDetailViewHolder> {


    private Context context;
    private List<VideoTestResultBean> list;
    
    public VideoSpeedTestDetailAdapter(Context context) {
        this.context = context;
    }
    

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * The list is kept by reference and every row is redrawn at once.
     */
    public void setList(List<VideoTestResultBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
   public void onBindViewHolder(VideoSpeedTestDetailAdapter.VideoDetailViewHolder holder, int position) {
        if (list == null) {
            return;
        }

        VideoTestResultBean bean = list.get(position);
        LogManager.i("VideoSpeedTestActivity", "size========" + list.size());
        // A null entry returns before any text is set, so a recycled row keeps the values of its
        // earlier bean.
        if (bean == null) {
            return;
        }
        holder.cartonText.setText( String.format(Locale.ENGLISH,
                context.getString(R.string.carton_rate_value), bean.getCartonRate()));
        holder.delayText.setText(bean.getStartDelay()+"ms");
        holder.vmosText.setText("" + bean.getVmos());

        // A zero or negative speed shows the default placeholder string followed by Mbps.
        if (bean.getDownLoadSpeed() <= 0) {
            holder.speedText.setText(context.getString(R.string.default_vmos_value)+"Mbps");
        } else {
            DecimalFormat df = new DecimalFormat("###0.00");
            // Divides by 1,000,000 and keeps two decimals, e.g. 12345678 becomes "12.35Mbps"; the
            // "###0.00" pattern always prints two decimal digits.
            float kb = (float) bean.getDownLoadSpeed() / 1000000;
            String speed = df.format(kb);
            holder.speedText.setText(speed +"Mbps");
        }

        // 4000 is shown as "4K"; any other value gets a P suffix, e.g. 1080 becomes "1080P".
        if (bean.getResolutionRatio() == 4000) {
            holder.resolutionText.setText("4K");
        } else {
            holder.resolutionText.setText(bean.getResolutionRatio()+"P");
        }

    }

    @Override
    public VideoSpeedTestDetailAdapter.VideoDetailViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_detail, parent, false);
        return new VideoSpeedTestDetailAdapter.VideoDetailViewHolder(view);
    }

    /**
     * Holds the five text views, looked up once per inflated row and reused on each bind.
     */
    static class VideoDetailViewHolder extends RecyclerView.ViewHolder {
        public VideoDetailViewHolder(View itemView) {
            super(itemView);
            delayText = itemView.findViewById(R.id.tv_video_delay);
            cartonText = itemView.findViewById(R.id.tv_video_carton);
            vmosText = itemView.findViewById(R.id.tv_video_vmos);
            resolutionText = itemView.findViewById(R.id.tv_resolution_type);
            speedText = itemView.findViewById(R.id.tv_video_speed);
        }

        public HwTextView delayText;
        public HwTextView cartonText;
        public HwTextView vmosText;
        public HwTextView resolutionText;
        public HwTextView speedText;
    }

}
