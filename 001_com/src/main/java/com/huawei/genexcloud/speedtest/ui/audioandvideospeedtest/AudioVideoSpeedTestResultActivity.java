/*
 * Shows the outcome of an audio and video speed test using extras from the launching intent, and
 * reports the user's next step back to the caller through result codes. initView binds the views
 * and wires the back icon and the retest button. initData then shows either a failure screen or
 * the metric texts plus a one-to-five star verdict, derived from the video and audio quality
 * scores. Pressing back returns result 202, while retest returns 201 with the same intent carrying
 * a fresh forecastId.
 */
package com.huawei.genexcloud.speedtest.ui.audioandvideospeedtest;

import android.content.Intent;
import android.view.View;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.beans.AudioVideoResultBean;
import com.huawei.genexcloud.speedtest.util.TelephonyUtil;
import com.huawei.genexcloud.speedtest.view.harmonyui.PageTitleView;
import com.huawei.hms.network.speedtest.common.ui.activity.APPBaseActivity;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;
import com.huawei.hms.petalspeed.speedtest.widget.RatingBarView;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.UUID;

public class AudioVideoSpeedTestResultActivity extends APPBaseActivity {
    private static final String TAG = "AudioVideoSpeedTestResultActivity";

    /**
     * Codes compared against AudioVideoResultBean.getNetworkType(). 2G and OTHER share one branch
     * in setSuccessInfo, and in initData only WIFI selects the Wi-Fi wording.
     */
    private static final int NETWORK_TYPE_OTHER = -1;
    private static final int NETWORK_TYPE_WIFI = 0;
    private static final int NETWORK_TYPE_5G = 1;
    private static final int NETWORK_TYPE_4G = 2;
    private static final int NETWORK_TYPE_3G = 3;
    private static final int NETWORK_TYPE_2G = 4;

    /**
     * Star ratings that initData derives from the two quality scores; each case of its switch sets
     * the rating bar to that same number.
     */
    private static final int STAR_LEVEL_VERY_POOR = 1;
    private static final int STAR_LEVEL_POOR = 2;
    private static final int STAR_LEVEL_GENERAL = 3;
    private static final int STAR_LEVEL_GOOD = 4;
    private static final int STAR_LEVEL_GREAT = 5;

    private HwTextView tvVideoQuality;
    private HwTextView tvAudioQuality;
    private HwTextView tvVideoDelay;
    private HwTextView tvLossPacket;
    private HwTextView tvJitter;
    private HwTextView tvCartonRate;
    private HwTextView tvNetworkType;

    private HwTextView tvResultTitle;
    private HwTextView tvResultDesc;
    private HwTextView tvWarmTips;
    private RatingBarView rbStar;

    /**
     * Read from the launching intent in initData; onClick writes its new value into the intent,
     * not into this field.
     */
    private String forecastId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_audio_video_speed_test_result;
    }

    @Override
    public void initView() {
        tvVideoQuality = findViewById(R.id.tv_video_quality);
        tvAudioQuality = findViewById(R.id.tv_audio_quality);
        tvVideoDelay = findViewById(R.id.tv_video_start_delay);
        tvLossPacket = findViewById(R.id.tv_loss_packet);
        tvJitter = findViewById(R.id.tv_jitter);
        tvCartonRate = findViewById(R.id.tv_carton_rate);
        tvNetworkType = findViewById(R.id.tv_network_type);

        tvResultTitle = findViewById(R.id.tv_audio_video_result_title);
        tvResultDesc = findViewById(R.id.tv_audio_video_result_desc);
        tvWarmTips = findViewById(R.id.tv_warm_tips);
        rbStar = findViewById(R.id.rb_star);

        PageTitleView pageTitleView = findViewById(R.id.pageTitleView);
        // The back icon goes through onBackPressed, so the 202 result code is set on this path
        // too.
        pageTitleView.setIvLeft(getDrawable(R.drawable.ic_harmony_back), view -> onBackPressed());

        HwButton btnRetest = findViewById(R.id.btn_retest);
        // The activity itself is the listener, and onClick tells this button apart by its id.
        btnRetest.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        forecastId = getIntent().getStringExtra("forecastId");
        // A failed test returns before the bean is read, so no metrics are filled in, only the
        // failure texts.
        if (getIntent().getBooleanExtra("audioVideoTestFail", false)) {
            setFailInfo();
            return;
        }

        AudioVideoResultBean audioVideoResultBean = getIntent().getParcelableExtra("audioVideoResultBean");
        // Without a bean the method only logs and returns, so neither the fail texts nor the
        // success texts are set.
        if (audioVideoResultBean == null) {
            LogManager.i(TAG, "audioVideoResultBean == null");
            return;
        }
        // Takes the mean of the two scores, rounded half up; the 1.0f factor keeps the sum in
        // floating point so a .5 survives the halving. Example: video 4 and audio 3 give 7.0 / 2 =
        // 3.5, which rounds to 4 stars; scores averaging below 0.5 round to 0.
        int star = Math.round((audioVideoResultBean.getVideoQuality() + audioVideoResultBean.getAudioQuality()  * 1.0f) / 2);
        // A zero-star result is shown exactly like a failed test.
        if (star == 0) {
            setFailInfo();
        } else {
            setSuccessInfo(audioVideoResultBean);
            // A star value above 5, or a negative one, falls to default, so only the metrics from
            // setSuccessInfo appear, with no rating or verdict text.
            switch (star) {
                case STAR_LEVEL_VERY_POOR:
                    rbStar.setRating(STAR_LEVEL_VERY_POOR);
                    tvResultTitle.setText(getString(R.string.red_packet_wifi_star_1_title));
                    tvWarmTips.setText(R.string.audio_video_note);
                    // Only the one-star case makes the warm tip visible on success; for higher
                    // ratings its visibility is left as it was.
                    tvWarmTips.setVisibility(View.VISIBLE);
                    if (audioVideoResultBean.getNetworkType() == NETWORK_TYPE_WIFI) {
                        tvResultDesc.setText(getString(R.string.audio_video_wifi_star_1_desc));
                    } else {
                        tvResultDesc.setText(getString(R.string.audio_video_cellular_star_1_desc));
                    }
                    break;
                case STAR_LEVEL_POOR:
                    rbStar.setRating(STAR_LEVEL_POOR);
                    tvResultTitle.setText(getString(R.string.red_packet_wifi_star_2_title));
                    if (audioVideoResultBean.getNetworkType() == NETWORK_TYPE_WIFI) {
                        tvResultDesc.setText(getString(R.string.audio_video_wifi_star_2_desc));
                    } else {
                        tvResultDesc.setText(getString(R.string.audio_video_cellular_star_2_desc));
                    }
                    break;
                case STAR_LEVEL_GENERAL:
                    rbStar.setRating(STAR_LEVEL_GENERAL);
                    tvResultTitle.setText(getString(R.string.red_packet_wifi_star_3_title));
                    if (audioVideoResultBean.getNetworkType() == NETWORK_TYPE_WIFI) {
                        tvResultDesc.setText(getString(R.string.audio_video_wifi_star_2_desc));
                    } else {
                        tvResultDesc.setText(getString(R.string.audio_video_cellular_star_2_desc));
                    }
                    break;
                case STAR_LEVEL_GOOD:
                    rbStar.setRating(STAR_LEVEL_GOOD);
                    tvResultTitle.setText(getString(R.string.red_packet_wifi_star_4_title));
                    tvResultDesc.setText(getString(R.string.audio_video_star_4_desc));
                    break;
                case STAR_LEVEL_GREAT:
                    rbStar.setRating(STAR_LEVEL_GREAT);
                    tvResultTitle.setText(getString(R.string.red_packet_wifi_star_5_title));
                    tvResultDesc.setText(getString(R.string.audio_video_star_5_desc));
                    break;
                default:
                    break;
            }
        }

    }

    /**
     * Used both by the explicit failure flag and by a zero-star result. It clears the rating bar
     * and hides the network type, but leaves the metric texts untouched.
     */
    private void setFailInfo() {
        tvResultTitle.setText(R.string.game_speed_test_failed);
        tvResultDesc.setText(R.string.audio_video_speed_fail_desc);
        tvWarmTips.setText(R.string.audio_video_note);
        tvWarmTips.setVisibility(View.VISIBLE);
        rbStar.setRating(0);
        tvNetworkType.setVisibility(View.GONE);
    }

    /**
     * Fills each metric view from the bean, appending a unit string to each raw value, and names
     * the network from its type code.
     */
    private void setSuccessInfo(AudioVideoResultBean data) {
        tvAudioQuality.setText(data.getAudioQuality() + getString(R.string.wifi_detect_score));
        tvVideoDelay.setText(data.getDelay() + "ms");
        tvVideoQuality.setText(data.getVideoQuality() + getString(R.string.wifi_detect_score));
        tvLossPacket.setText(data.getLossPacket() + "%");
        tvJitter.setText(data.getJitter() + "ms");
        // The carton rate is scaled to a percentage and truncated by the int cast, e.g. 0.256
        // becomes 25%.
        tvCartonRate.setText((int) (data.getCartonRate() * 100) + "%");
        switch (data.getNetworkType()) {
            case NETWORK_TYPE_WIFI:
                tvNetworkType.setText(getString(R.string.video_test_wifi));
                break;
            case NETWORK_TYPE_5G:
                tvNetworkType.setText(getString(R.string.video_test_5g));
                break;
            case NETWORK_TYPE_4G:
                tvNetworkType.setText(getString(R.string.video_test_4g));
                break;
            case NETWORK_TYPE_3G:
                tvNetworkType.setText(getString(R.string.video_test_3g));
                break;
            case NETWORK_TYPE_2G:
            // For these codes the name is fetched from TelephonyUtil at display time instead of
            // using a fixed string.
            case NETWORK_TYPE_OTHER:
                tvNetworkType.setText(TelephonyUtil.getNetworkName(getApplicationContext()));
                break;
            // Any other code leaves the network type text unchanged.
            default:
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Result code 202 marks leaving by back; setResult has to run before super.onBackPressed()
        // finishes the activity, or the caller would not receive it.
        setResult(202);
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.btn_retest) {
            // With no network the retest is refused with a short toast, and the activity stays
            // open.
            if (NetUtil.isNoNetwork()) {
                ToastUtil.showToastShort(getString(R.string.network_failed));
                return;
            }
            // 重新测试，重设测试的编号，从新进行测试。
            Intent intent = getIntent();
            intent.putExtra("forecastId", UUID.randomUUID().toString());
            // Result code 201 returns the launching intent, now holding the new forecastId, so the
            // caller reads the id from the result data.
            setResult(201, intent);
            finish();
        }
    }
}
