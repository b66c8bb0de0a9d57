/*
 * Android custom view that shows a live signal-strength panel: a row of selectable metric tiles,
 * each with a current-value label, above a flow chart that draws one of nine sample queues.
 * Callers push samples through offerRecentInfo, which cleans the values, swaps the visible tiles
 * when the network generation changes, appends one value to all nine queues and refreshes the
 * labels. Tapping a tile goes through onClick to a click handler that highlights it, records
 * currentType, points the chart at the matching queue and notifies the callback. setNoData
 * switches between the chart and the empty view, and clears the queues when that state flips. The
 * constructor must inflate the layout before init looks up the child views.
 */
package com.huawei.genexcloud.speedtest.tools.networkstatus;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.tools.networkstatus.bean.SCSignalInfo;
import com.huawei.genexcloud.speedtest.util.FixedLengthQueue;
import com.huawei.genexcloud.speedtest.view.harmonyui.NetStatusNodataView;

public class SignalChartView extends LinearLayout implements View.OnClickListener {
    /**
     * Optional listener told of every metric switch, whether from a user tap or from a
     * performClick issued by initLayoutByType; may be null, and each click handler checks for
     * that.
     */
    OnTypeChangeCallBack callBack;
    SignalStrengthFlowChart signalStrengthFlowChart;
    /**
     * Tiles are LinearLayouts that act as tabs. Their ids select the branch in onClick, so each
     * one needs a listener set in init.
     */
    LinearLayout viewSignal;


    /**
     * Receives a lowercase metric name such as "rssi" or "ss sinr". These strings differ from the
     * currentType values handed to the chart, so a new metric needs both spellings.
     */
    public interface OnTypeChangeCallBack{
        void onSwitchType(String type);
    }

    TextView tvSignalValue;

    LinearLayout viewRssi;
    TextView tvRssiValue;

    LinearLayout viewRscp;
    TextView tvRscpValue;

    LinearLayout viewRsrp;
    TextView tvRsrpValue;

    LinearLayout viewRsrq;
    TextView tvRsrqValue;

    LinearLayout viewSinr;
    TextView tvSinrValue;

    LinearLayout viewSsRsrp;
    TextView tvSsRsrpValue;

    LinearLayout viewSsRsrq;
    TextView tvSsRsrqValue;

    LinearLayout viewSsSinr;
    TextView tvSsSinrValue;

    /**
     * Chart type of the selected tile: one of "RSSI", "RSCP", "Signal", "RSRP", "RSRQ", "SINR",
     * "SSRSRP", "SSRSRQ" or "SSSINR". initLayoutByType reads it to decide whether the selection
     * survives a generation change.
     */
    String currentType="RSSI";

    /**
     * Last known generation. It starts null, so the first sample with a known generation always
     * runs initLayoutByType.
     */
    NetWorkType currentNetGen;

    /**
     * Tracks the empty-data state so setNoData clears the queues only on a transition.
     */
    boolean isNodata=false;

    /**
     * Each metric has its own queue, created with a length of 60. Every sample appends to all nine
     * queues, which keeps them the same length and aligned in time. A metric that does not apply
     * to the current generation gets Integer.MAX_VALUE.
     */
    FixedLengthQueue<Integer> strengthFlowSignal=new FixedLengthQueue<Integer>(60);
    FixedLengthQueue<Integer> strengthFlowRscp=new FixedLengthQueue<Integer>(60);
    FixedLengthQueue<Integer> strengthFlowRssi=new FixedLengthQueue<Integer>(60);
    FixedLengthQueue<Integer> strengthFlowRsrp=new FixedLengthQueue<Integer>(60);
    FixedLengthQueue<Integer> strengthFlowRsrq=new FixedLengthQueue<Integer>(60);
    FixedLengthQueue<Integer> strengthFlowSinr=new FixedLengthQueue<Integer>(60);
    FixedLengthQueue<Integer> strengthFlowSsRsrp=new FixedLengthQueue<Integer>(60);
    FixedLengthQueue<Integer> strengthFlowSsRsrq=new FixedLengthQueue<Integer>(60);
    FixedLengthQueue<Integer> strengthFlowSsSinr=new FixedLengthQueue<Integer>(60);


    /**
     * Label text shown when a metric is absent (Integer.MIN_VALUE), out of range, or not used by
     * the current generation.
     */
    private static final String NONE_TEXT="-";


    /**
     * Shown in place of chartContent while setNoData(true) is in effect. It is exposed through
     * getNodataView so callers can configure it.
     */
    NetStatusNodataView emptyView;
    View chartContent;


    public NetStatusNodataView getNodataView(){
        return emptyView;
    }

    public OnTypeChangeCallBack getCallBack() {
        return callBack;
    }

    public void setCallBack(OnTypeChangeCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Entry point for a new sample. If isNeedInvalidate is false, the labels still update but the
     * chart is not redrawn, so callers can add several samples before one redraw.
     */
    public void offerRecentInfo(SCSignalInfo info, NetWorkType currentNetGen, boolean isNeedInvalidate){
        if (info==null)return;
        // Mutates info in place, so the labels below see Integer.MIN_VALUE instead of the rejected
        // non-negative readings.
        validateInfoValue(info);

        // UN_KNOWN leaves the tiles and the stored generation untouched. The switch below still
        // uses the parameter, so an unknown sample falls to the default branch and is recorded as
        // 4G.
        if (currentNetGen!=NetWorkType.UN_KNOWN){
            if (this.currentNetGen!=currentNetGen){
                // The layout is switched before the values are pushed, so any tile reselected by
                // performClick is already bound to the right queue when this sample lands.
                initLayoutByType(currentNetGen);
                this.currentNetGen=currentNetGen;
            }
        }
        switch (currentNetGen){
            case NET_2_G:
                switchNet2G(info);
                break;
            case NET_3_G:
                switchNet3G(info);
                break;
            case NET_5_G:
                switchNet5G(info);
                break;
            default:
                switchNet4G(info);
                break;
        } //end switch

        // Only the chart is redrawn here; the TextViews invalidate themselves on setText.
        if (isNeedInvalidate){
            signalStrengthFlowChart.invalidate();
        }
    } //end method offerRecent

    /**
     * NR sample: the three SS queues get the raw readings and the other six get MAX_VALUE. All
     * labels except the SS ones show NONE_TEXT.
     */
    private void switchNet5G(SCSignalInfo info) {
                strengthFlowRscp.offer(Integer.MAX_VALUE);
                strengthFlowSignal.offer(Integer.MAX_VALUE);
                strengthFlowRssi.offer(Integer.MAX_VALUE);
                strengthFlowRsrp.offer(Integer.MAX_VALUE);
                strengthFlowRsrq.offer(Integer.MAX_VALUE);
                strengthFlowSinr.offer(Integer.MAX_VALUE);
                strengthFlowSsRsrp.offer(info.getSsRsrp());
                strengthFlowSsRsrq.offer(info.getSsRsrq());
                strengthFlowSsSinr.offer(info.getSsSinr());

                tvRssiValue.setText(NONE_TEXT);
                tvRsrpValue.setText(NONE_TEXT);
                tvRsrqValue.setText(NONE_TEXT);
                tvSinrValue.setText(NONE_TEXT);
                tvRscpValue.setText(NONE_TEXT);
                tvSignalValue.setText(NONE_TEXT);
                // SS-RSRP and SS-RSRQ are already Integer.MIN_VALUE if they were non-negative, so,
                // for example, an SS-RSRP of 0 displays "-".
                if (info.getSsRsrp()!=Integer.MIN_VALUE){
                    tvSsRsrpValue.setText(String.valueOf(info.getSsRsrp()));
                }else {
                    tvSsRsrpValue.setText(NONE_TEXT);
                }
                if (info.getSsRsrq()!=Integer.MIN_VALUE){
                    tvSsRsrqValue.setText(String.valueOf(info.getSsRsrq()));
                }else {
                    tvSsRsrqValue.setText(NONE_TEXT);
                }

                // SS-SINR is not cleaned by validateInfoValue, so the label uses an exclusive
                // range instead. For example, 25 shows "25", while 100 or -100 shows "-". The
                // queue still receives the raw value.
                int ssSinr=info.getSsSinr();
                if (ssSinr<100&&ssSinr>-100){
                    tvSsSinrValue.setText(String.valueOf(ssSinr));
                }else {
                    tvSsSinrValue.setText(NONE_TEXT);
                }
    }

    /**
     * Treats any non-negative RSSI, RSRP, RSRQ, SS-RSRP or SS-RSRQ as invalid and replaces it with
     * Integer.MIN_VALUE. For example, an RSRP of 5 becomes MIN_VALUE and its label shows "-".
     * SINR, SS-SINR, RSCP and signal are not touched here.
     */
    private void validateInfoValue(SCSignalInfo info) {
        if (info == null ) {
            return;
        }

         if (info.getRssi()>=0) {
            info.setRssi(Integer.MIN_VALUE);
        }
        if (info.getRsrp()>=0) {
            info.setRsrp(Integer.MIN_VALUE);
        }
        if (info.getRsrq()>=0) {
            info.setRsrq(Integer.MIN_VALUE);
        }
        if (info.getSsRsrp()>=0) {
            info.setSsRsrp(Integer.MIN_VALUE);
        }
        if (info.getSsRsrq()>= 0) {
            info.setSsRsrq(Integer.MIN_VALUE);
        }

    }

    /**
     * LTE sample, which is also the path for any generation other than 2G, 3G or 5G. RSSI, RSRP,
     * RSRQ and SINR go to their queues and the other five queues get MAX_VALUE.
     */
    private void switchNet4G(SCSignalInfo info) {
        strengthFlowRssi.offer(info.getRssi());
        strengthFlowRsrp.offer(info.getRsrp());
        strengthFlowRsrq.offer(info.getRsrq());
        strengthFlowSinr.offer(info.getSinr());

        strengthFlowRscp.offer(Integer.MAX_VALUE);
        strengthFlowSignal.offer(Integer.MAX_VALUE);
        strengthFlowSsRsrp.offer(Integer.MAX_VALUE);
        strengthFlowSsRsrq.offer(Integer.MAX_VALUE);
        strengthFlowSsSinr.offer(Integer.MAX_VALUE);

        if (info.getRssi()!=Integer.MIN_VALUE){
            tvRssiValue.setText(String.valueOf(info.getRssi()));
        }else {
            tvRssiValue.setText(NONE_TEXT);
        }

        if (info.getRsrp()!=Integer.MIN_VALUE){
            tvRsrpValue.setText(String.valueOf(info.getRsrp()));
        }else {
            tvRsrpValue.setText(NONE_TEXT);
        }

        if (info.getRsrq()!=Integer.MIN_VALUE){
            tvRsrqValue.setText(String.valueOf(info.getRsrq()));
        }else {
            tvRsrqValue.setText(NONE_TEXT);
        }

        // SINR may be legitimately zero or positive, so it gets an exclusive range check rather
        // than the sign check. For example, -3 shows "-3" and 150 shows "-".
        int sinr=info.getSinr();
        if (sinr<100&&sinr>-100){
            tvSinrValue.setText(String.valueOf(sinr));
        }else {
            tvSinrValue.setText(NONE_TEXT);
        }

        tvRscpValue.setText(NONE_TEXT);
        tvSignalValue.setText(NONE_TEXT);
        tvSsRsrpValue.setText(NONE_TEXT);
        tvSsRsrqValue.setText(NONE_TEXT);
        tvSsSinrValue.setText(NONE_TEXT);

    }

    /**
     * 3G sample: only RSSI and RSCP carry data. RSCP is not cleaned, so only an exact
     * Integer.MIN_VALUE shows "-".
     */
    private void switchNet3G(SCSignalInfo info) {
        strengthFlowRssi.offer(info.getRssi());
        strengthFlowRscp.offer(info.getRscp());

        strengthFlowSignal.offer(Integer.MAX_VALUE);
        strengthFlowRsrp.offer(Integer.MAX_VALUE);
        strengthFlowRsrq.offer(Integer.MAX_VALUE);
        strengthFlowSinr.offer(Integer.MAX_VALUE);
        strengthFlowSsRsrp.offer(Integer.MAX_VALUE);
        strengthFlowSsRsrq.offer(Integer.MAX_VALUE);
        strengthFlowSsSinr.offer(Integer.MAX_VALUE);
        if (info.getRssi()!=Integer.MIN_VALUE){
            tvRssiValue.setText(String.valueOf(info.getRssi()));
        }else {
            tvRssiValue.setText(NONE_TEXT);
        }
        if (info.getRscp()!=Integer.MIN_VALUE){
            tvRscpValue.setText(String.valueOf(info.getRscp()));
        }else {
            tvRscpValue.setText(NONE_TEXT);
        }
        tvSignalValue.setText(NONE_TEXT);
        tvRsrpValue.setText(NONE_TEXT);
        tvRsrqValue.setText(NONE_TEXT);
        tvSinrValue.setText(NONE_TEXT);
        tvSsRsrpValue.setText(NONE_TEXT);
        tvSsRsrqValue.setText(NONE_TEXT);
        tvSsSinrValue.setText(NONE_TEXT);

    }

    /**
     * 2G sample: only RSSI and signal carry data. The signal value is not cleaned, so only an
     * exact Integer.MIN_VALUE shows "-".
     */
    private void switchNet2G(SCSignalInfo info) {

        strengthFlowRssi.offer(info.getRssi());
        strengthFlowSignal.offer(info.getSignal());

        strengthFlowRscp.offer(Integer.MAX_VALUE);
        strengthFlowRsrp.offer(Integer.MAX_VALUE);
        strengthFlowRsrq.offer(Integer.MAX_VALUE);
        strengthFlowSinr.offer(Integer.MAX_VALUE);
        strengthFlowSsRsrp.offer(Integer.MAX_VALUE);
        strengthFlowSsRsrq.offer(Integer.MAX_VALUE);
        strengthFlowSsSinr.offer(Integer.MAX_VALUE);

        if (info.getRssi()!=Integer.MIN_VALUE){
            tvRssiValue.setText(String.valueOf(info.getRssi()));
        }else {
            tvRssiValue.setText(NONE_TEXT);
        }

        if (info.getSignal()!=Integer.MIN_VALUE){
            tvSignalValue.setText(String.valueOf(info.getSignal()));
        }else {
            tvSignalValue.setText(NONE_TEXT);
        }

        tvRscpValue.setText(NONE_TEXT);
        tvRsrpValue.setText(NONE_TEXT);
        tvRsrqValue.setText(NONE_TEXT);
        tvSinrValue.setText(NONE_TEXT);
        tvSsRsrpValue.setText(NONE_TEXT);
        tvSsRsrqValue.setText(NONE_TEXT);
        tvSsSinrValue.setText(NONE_TEXT);

    }


    /**
     * choose the layout to fit the current netType
     */
    private void initLayoutByType(NetWorkType type) {
        // Hides all nine tiles first, so each branch only has to list the tiles it shows.
        viewRssi.setVisibility(GONE);
        viewRscp.setVisibility(GONE);
        viewSignal.setVisibility(GONE);
        viewRsrp.setVisibility(GONE);
        viewRsrq.setVisibility(GONE);
        viewSinr.setVisibility(GONE);
        viewSsRsrp.setVisibility(GONE);
        viewSsRsrq.setVisibility(GONE);
        viewSsSinr.setVisibility(GONE);

        switch (type){
            case NET_2_G:
                viewRssi.setVisibility(VISIBLE);
                viewSignal.setVisibility(VISIBLE);

                // performClick on RSSI runs onClick and so also fires the callback. It is skipped
                // when RSSI is already selected. A "Signal" selection carried over from an earlier
                // 2G session is still reset to RSSI.
                if (!"RSSI".equals(currentType)){
                    viewRssi.performClick();
                }
                break;
            case NET_3_G:

                viewRssi.setVisibility(VISIBLE);
                viewRscp.setVisibility(VISIBLE);
                if (!"RSSI".equals(currentType)){
                    viewRssi.performClick();
                }
                break;
            case NET_5_G:
                viewSsRsrp.setVisibility(VISIBLE);
                viewSsRsrq.setVisibility(VISIBLE);
                viewSsSinr.setVisibility(VISIBLE);

                // On 5G, SS-RSRP is always reselected, even when an SS metric was already chosen,
                // because none of the other tiles stay visible.
                viewSsRsrp.performClick();
                break;
            default:
                viewRssi.setVisibility(VISIBLE);
                viewRsrp.setVisibility(VISIBLE);
                viewRsrq.setVisibility(VISIBLE);
                viewSinr.setVisibility(VISIBLE);

                // Keeps the selection when it is one of the four LTE metrics, which remain visible
                // here; otherwise it falls back to RSSI. For example, coming from 5G with "SSRSRP"
                // selected, this switches to RSSI.
                if (!("RSSI".equals(currentType) || "RSRP".equals(currentType) || "RSRQ".equals(currentType) || "SINR".equals(currentType))) {
                    viewRssi.performClick();
                }

                break;
        }

    }

    public SignalChartView(Context context) {
        this(context,null);
    }

    public SignalChartView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SignalChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the layout into this LinearLayout. init must run after this because every
        // findViewById depends on the inflated children.
        View.inflate(context, R.layout.signal_char_view,this);
        init();
    }

    /**
     * Binds the children, registers this view as the click listener for all nine tiles, and starts
     * with RSSI charted. No tile background is set here, so none is highlighted until a click or
     * initLayoutByType.
     */
    private void init() {
        signalStrengthFlowChart=findViewById(R.id.signalStrengthFlowChart);

        viewRssi=findViewById(R.id.ll_rssi);
        viewRscp=findViewById(R.id.ll_rscp);
        viewSignal=findViewById(R.id.ll_signal);
        viewRsrp=findViewById(R.id.ll_rsrp);
        viewRsrq=findViewById(R.id.ll_rsrq);
        viewSinr=findViewById(R.id.ll_sinr);
        viewSsRsrp=findViewById(R.id.ll_ss_rsrp);
        viewSsRsrq=findViewById(R.id.ll_ss_rsrq);
        viewSsSinr=findViewById(R.id.ll_ss_sinr);

        tvRssiValue=findViewById(R.id.tv_rssi_value);
        tvRsrpValue=findViewById(R.id.tv_rsrp_value);
        tvRsrqValue=findViewById(R.id.tv_rsrq_value);
        tvSinrValue=findViewById(R.id.tv_sinr_value);
        tvRscpValue=findViewById(R.id.tv_rscp_value);
        tvSignalValue=findViewById(R.id.tv_signal_value);
        tvSsRsrpValue=findViewById(R.id.tv_ss_rsrp);
        tvSsRsrqValue=findViewById(R.id.tv_ss_rsrq);
        tvSsSinrValue=findViewById(R.id.tv_ss_sinr);


        viewRssi.setOnClickListener(this);
        viewRscp.setOnClickListener(this);
        viewSignal.setOnClickListener(this);
        viewRsrp.setOnClickListener(this);
        viewRsrq.setOnClickListener(this);
        viewSinr.setOnClickListener(this);
        viewSsRsrp.setOnClickListener(this);
        viewSsRsrq.setOnClickListener(this);
        viewSsSinr.setOnClickListener(this);



        emptyView=findViewById(R.id.layout_nodata);
        chartContent=findViewById(R.id.layout_signal_chart);

        currentType="RSSI";
        signalStrengthFlowChart.setType("RSSI");
        // The chart holds the queue itself, so later offers show up on the next invalidate without
        // being set again.
        signalStrengthFlowChart.setQueuedData(strengthFlowRssi);

    }

    @Override
    public void onClick(View view) {
        // Maps each tile id to its handler. An id not listed here is ignored.
        switch (view.getId()){
            case R.id.ll_rscp:
                clickRscp();
                break;

            case R.id.ll_rsrp:
                clickRsrp();
                break;
            case R.id.ll_rsrq:
                clickRsrq();
                break;
            case R.id.ll_sinr:
                clickSinr();
                break;
            case R.id.ll_signal:
                clickSignal();
                break;
            case R.id.ll_ss_rsrp:
                clickSsRsrp();
                break;
            case R.id.ll_ss_rsrq:
                clickSsRsrq();
                break;
            case R.id.ll_ss_sinr:
                clickSsSinr();
                break;
            case R.id.ll_rssi:
                clickRssi();
                break;
            default:
                break;
        }
    }

    /**
     * Each click handler follows the same pattern: highlight its own tile, null the background of
     * the others, set currentType, rebind the chart type and queue, then notify the callback.
     */
    private void clickRssi() {
        viewRssi.setBackgroundResource(R.drawable.bg_shape_blue_radius);
        viewRscp.setBackground(null);
        viewSignal.setBackground(null);
        viewRsrp.setBackground(null);
        viewRsrq.setBackground(null);
        viewSinr.setBackground(null);
        viewSsRsrp.setBackground(null);
        viewSsRsrq.setBackground(null);
        viewSsSinr.setBackground(null);

        currentType="RSSI";
        signalStrengthFlowChart.setType(currentType);
        signalStrengthFlowChart.setQueuedData(strengthFlowRssi);

        if (callBack!=null){
            callBack.onSwitchType("rssi");
        }
    }

    private void clickSsSinr() {
        viewRssi.setBackground(null);
        viewRscp.setBackground(null);
        viewSignal.setBackground(null);
        viewRsrp.setBackground(null);
        viewRsrq.setBackground(null);
        // This tile's background is cleared and then set just below, so the highlight ends up only
        // on SS-SINR among the tiles cleared here.
        viewSsSinr.setBackground(null);
        viewSsRsrp.setBackground(null);
        viewSsRsrq.setBackground(null);

        viewSsSinr.setBackgroundResource(R.drawable.bg_shape_blue_radius);

        // The chart receives "SSSINR", while the callback below receives "ss sinr".
        currentType="SSSINR";
        signalStrengthFlowChart.setType(currentType);
        signalStrengthFlowChart.setQueuedData(strengthFlowSsSinr);

        if (callBack!=null){
            callBack.onSwitchType("ss sinr");
        }
    }

    private void clickSsRsrq() {
        viewRssi.setBackground(null);
        viewRscp.setBackground(null);
        viewSignal.setBackground(null);
        viewRsrp.setBackground(null);
        viewRsrq.setBackground(null);
        viewSinr.setBackground(null);

        viewSsRsrp.setBackground(null);
        viewSsRsrq.setBackgroundResource(R.drawable.bg_shape_blue_radius);
        viewSsSinr.setBackground(null);

        currentType="SSRSRQ";
        signalStrengthFlowChart.setType(currentType);
        signalStrengthFlowChart.setQueuedData(strengthFlowSsRsrq);
        if (callBack != null) {
            callBack.onSwitchType("ss rsrq");
        }
    }

    private void clickSsRsrp() {
        viewRssi.setBackground(null);
        viewRscp.setBackground(null);
        viewSignal.setBackground(null);
        viewRsrp.setBackground(null);
        viewRsrq.setBackground(null);
        viewSinr.setBackground(null);
        viewSsRsrp.setBackgroundResource(R.drawable.bg_shape_blue_radius);
        viewSsRsrq.setBackground(null);
        viewSsSinr.setBackground(null);

        currentType="SSRSRP";
        signalStrengthFlowChart.setType(currentType);
        signalStrengthFlowChart.setQueuedData(strengthFlowSsRsrp);
        if (callBack!=null){
            callBack.onSwitchType("ss rsrp");
        }

    }

    private void clickSignal() {
        viewSignal.setBackgroundResource(R.drawable.bg_shape_blue_radius);
        viewRssi.setBackground(null);
        viewRscp.setBackground(null);
        viewRsrp.setBackground(null);
        viewRsrq.setBackground(null);
        viewSinr.setBackground(null);
        viewSsRsrp.setBackground(null);
        viewSsRsrq.setBackground(null);
        viewSsSinr.setBackground(null);

        currentType="Signal";
        signalStrengthFlowChart.setType(currentType);
        signalStrengthFlowChart.setQueuedData(strengthFlowSignal);
        if (callBack!=null){
            callBack.onSwitchType("Signal");
        }
    }

    private void clickSinr() {
        viewRssi.setBackground(null);
        viewRscp.setBackground(null);
        viewSignal.setBackground(null);
        viewRsrp.setBackground(null);
        viewRsrq.setBackground(null);
        viewSsRsrp.setBackground(null);
        viewSsRsrq.setBackground(null);
        viewSsSinr.setBackground(null);

        currentType="SINR";
        viewSinr.setBackgroundResource(R.drawable.bg_shape_blue_radius);
        signalStrengthFlowChart.setType(currentType);
        signalStrengthFlowChart.setQueuedData(strengthFlowSinr);
        if (callBack!=null){
            callBack.onSwitchType("sinr");
        }
    }

    private void clickRsrq() {
        viewRssi.setBackground(null);
        viewRscp.setBackground(null);
        viewSignal.setBackground(null);
        viewRsrp.setBackground(null);
        viewRsrq.setBackgroundResource(R.drawable.bg_shape_blue_radius);
        viewSinr.setBackground(null);
        viewSsRsrp.setBackground(null);
        viewSsRsrq.setBackground(null);
        viewSsSinr.setBackground(null);

        currentType="RSRQ";
        signalStrengthFlowChart.setType(currentType);
        signalStrengthFlowChart.setQueuedData(strengthFlowRsrq);
        if (callBack!=null){
            callBack.onSwitchType("rsrq");
        }
    }

    private void clickRsrp() {
        viewRssi.setBackground(null);
        viewRscp.setBackground(null);
        viewSignal.setBackground(null);
        viewRsrp.setBackgroundResource(R.drawable.bg_shape_blue_radius);
        viewRsrq.setBackground(null);
        viewSinr.setBackground(null);
        viewSsRsrp.setBackground(null);
        viewSsRsrq.setBackground(null);
        viewSsSinr.setBackground(null);

        currentType="RSRP";
        signalStrengthFlowChart.setType(currentType);
        signalStrengthFlowChart.setQueuedData(strengthFlowRsrp);
        if (callBack!=null){
            callBack.onSwitchType("rsrp");
        }
    }

    private void clickRscp() {
        viewRscp.setBackgroundResource(R.drawable.bg_shape_blue_radius);
        viewRssi.setBackground(null);

        viewSignal.setBackground(null);
        viewRsrp.setBackground(null);
        viewRsrq.setBackground(null);
        viewSinr.setBackground(null);
        viewSsRsrp.setBackground(null);
        viewSsRsrq.setBackground(null);
        viewSsSinr.setBackground(null);



        currentType="RSCP";
        signalStrengthFlowChart.setType(currentType);
        signalStrengthFlowChart.setQueuedData(strengthFlowRscp);
        if (callBack!=null){
            callBack.onSwitchType("rscp");
        }
    }

    /**
     * Clears all queues only when the state actually changes, so repeated calls with the same flag
     * keep the history. For example, setNoData(true) twice clears once. Because isNodata starts
     * false, a first setNoData(false) clears nothing. Visibility is reapplied on every call.
     */
    public void setNoData(boolean isNoData){
        if (this.isNodata!=isNoData){
            clearData();
            this.isNodata=isNoData;
        }

        if (isNoData){
            emptyView.setVisibility(VISIBLE);
            chartContent.setVisibility(GONE);
        }else {
            emptyView.setVisibility(GONE);
            chartContent.setVisibility(VISIBLE);
        }
    }

    /**
     * Empties all nine queues together, so they stay the same length as offerRecentInfo expects.
     */
    private void clearData() {
        strengthFlowSignal.clear();
        strengthFlowRscp.clear();
        strengthFlowRssi.clear();
        strengthFlowRsrp.clear();
        strengthFlowRsrq.clear();
        strengthFlowSinr.clear();
        strengthFlowSsRsrp.clear();
        strengthFlowSsRsrq.clear();
        strengthFlowSsSinr.clear();
    }

}
