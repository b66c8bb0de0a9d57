/*
 * Result panel with average speed, unit label, total bytes and a LineChartView for both download
 * and upload, plus a bandwidth label taken from the download average. setData reads both results
 * from SpeedSdkManager and the unit from CacheData. It fills the views only when both results and
 * both point lists are present. autoScaleView adjusts the top spacing of the two blocks.
 */
package com.huawei.genexcloud.speedtest.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.cache.CacheData;
import com.huawei.genexcloud.speedtest.util.BytesUtil;
import com.huawei.speedtestsdk.util.EmptyUtil;
import com.huawei.speedtestsdk.SpeedSdkManager;
import com.huawei.speedtestsdk.upload.SpeedData;

import java.util.List;
import java.util.Locale;

public class SpeedResultView extends LinearLayout {

    private TextView mTvDownSpeed;
    private TextView mTvUploadSpeed;
    private LineChartView mLineDownload;
    private LineChartView mLineUpload;
    /**
     * Kept so that setData can resolve string resources.
     */
    private Context mContext;
    private TextView mTvDownloadUnit;
    private TextView mTvUploadUnit;
    private TextView mTvDownloadTotal;
    private TextView mTvUploadTotal;
    private TextView mTvBandWidth;
    private RelativeLayout mRlDown;
    private RelativeLayout mRlUpload;

    public SpeedResultView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    private void initView(Context ctx) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.layout_speed_result, null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(view, lp);

        mTvDownSpeed = (TextView) view.findViewById(R.id.tv_downspeed);
        mTvUploadSpeed = (TextView) view.findViewById(R.id.tv_uploadspeed);
        mTvDownloadUnit = (TextView) view.findViewById(R.id.tv_downLoad_unit);
        mTvUploadUnit = (TextView) view.findViewById(R.id.tv_upload_unit);

        mLineDownload = (LineChartView) view.findViewById(R.id.line_down_result);
        mLineUpload = (LineChartView) view.findViewById(R.id.line_upload_result);

        mTvDownloadTotal = (TextView) view.findViewById(R.id.tv_download_total);
        mTvUploadTotal = (TextView) view.findViewById(R.id.tv_upload_total);
        mTvBandWidth = (TextView)view.findViewById(R.id.tv_bandwidth);

        mRlDown=(RelativeLayout)view.findViewById(R.id.rl_down);
        mRlUpload=(RelativeLayout)view.findViewById(R.id.rl_upload);
        mContext=ctx;
    }

    /**
     * Top margins scale from 74 and 56, so at scale 1.5 they become 111 px and 84 px; both casts
     * require the blocks' parent to be a LinearLayout.
     */
    public void autoScaleView(double scale){
        LinearLayout.LayoutParams lpDown=(LinearLayout.LayoutParams)mRlDown.getLayoutParams();
        lpDown.topMargin =(int) (74 * scale);
        mRlDown.setLayoutParams(lpDown);

        LinearLayout.LayoutParams lpUp=(LinearLayout.LayoutParams)mRlUpload.getLayoutParams();
        lpUp.topMargin =(int) (56 * scale);
        mRlUpload.setLayoutParams(lpUp);
    }

    public void setData(List<Long> downpoint, List<Long> uppoint) {
        SpeedData mDownSpeed = SpeedSdkManager.createInstance().getDownLoadData();
        SpeedData mUpSpeed = SpeedSdkManager.createInstance().getUploadData();

        // If either result or either point list is empty, nothing is updated, and the views keep
        // what they showed before.
        if (EmptyUtil.isEmpty(mDownSpeed) || EmptyUtil.isEmpty(mUpSpeed) || EmptyUtil.isEmpty(downpoint) || EmptyUtil.isEmpty(uppoint)) {
            return;
        }

        String netSpeed = BytesUtil.getNetSpeed(mDownSpeed.getAvgSpeed());
        // An empty bandwidth string falls back to the literal "0M".
        if (!TextUtils.isEmpty(netSpeed)){
            mTvBandWidth.setText(netSpeed);
        }else{
            mTvBandWidth.setText("0M");
        }

        //down speed
        float downSpeed = BytesUtil.getCurrentFormatSpeed(mDownSpeed.getAvgSpeed());
        mTvDownSpeed.setText(downSpeed + "");
        mLineDownload.setData(downpoint);
        // The chart reads its colour only while drawing, so setting the colour after setData still
        // applies on the next draw.
        mLineDownload.setLineColor(getResources().getColor(R.color.color_B581FA));
        // The byte total from BytesUtil.getTotal is inserted as text into the speed_total
        // template.
        mTvDownloadTotal.setText(String.format(Locale.ENGLISH,mContext.getString(R.string.speed_total), BytesUtil.getTotal(mDownSpeed.getAllByte())+""));

        //upload speed
        float upSpeed = BytesUtil.getCurrentFormatSpeed(mUpSpeed.getAvgSpeed());
        mTvUploadSpeed.setText(upSpeed + "");
        mLineUpload.setData(uppoint);
        mLineUpload.setLineColor(getResources().getColor(R.color.color_5C6CF9));
        mTvUploadTotal.setText(String.format(Locale.ENGLISH,mContext.getString(R.string.speed_total), BytesUtil.getTotal(mUpSpeed.getAllByte())+""));

        // Both unit labels use the unit currently chosen in CacheData, the same source
        // SpeedLineView uses.
        mTvUploadUnit.setText(String.format(Locale.ENGLISH,mContext.getString(R.string.speed_upload_unit), CacheData.getInstance().getChooseUnit()));
        mTvDownloadUnit.setText(String.format(Locale.ENGLISH,mContext.getString(R.string.speed_downLoad_unit), CacheData.getInstance().getChooseUnit()));
    }
}
