/*
 * Shows the outcome of the Wi-Fi safety check: a score computed from the eight per-item results,
 * the per-item list, and details of the connected network. setResult is where data enters and
 * fills all three. The try-again button reports back through WifiDetectResultCallBack so the host
 * can restart detection.
 */
package com.huawei.genexcloud.speedtest.tools.wifisafety;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.wlac.beans.StrenthLevelEnum;
import com.huawei.hms.network.speedtest.common.ui.fragment.BaseFragment;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataWifiInfo;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;

import java.util.Locale;
import java.util.Objects;

@SuppressWarnings({"PMD.AccessorClassGeneration", "PMD.UnusedPrivateField"})
public class WifiDetectResultFragment extends BaseFragment {
    // Shown for any network name that is missing, blank or the text "null".
    private static final String FLAG_DEFAULT_STR = "- -";
    private TextView tvScore;
    private HwButton tryAgain;
    private TextView tvWifiName;
    private TextView tvSignalStrenth;
    private TextView tvMaxSpeed;
    private TextView tvIpAddr;
    private TextView tvEncryption;
    private TextView tvChannel;
    private TextView tvBand;
    private TextView tvFrequency;
    private WifiDetectItemResultUi resultList;
    private WifiDetectResultFragment.WifiDetectResultCallBack callBack;
    // Each unsafe item costs ITEM_SCORE from MAX_SCORE, and the score never drops below MIN_SCORE.
    public static final int MAX_SCORE = 100;
    public static final int ITEM_SCORE = 10;
    public static final int MIN_SCORE = 30;
    private ScrollView mScrollView;

    // Null, whitespace-only and the literal "null" become the dash placeholder; other values are
    // returned trimmed.
    static String formatParam(String content) {
        return (content == null || content.trim().isEmpty() || Objects.equals(content, "null"))
                ? FLAG_DEFAULT_STR : content.trim();
    }

    // Example: three false entries give 100 - 30 = 70; eight false entries give 20, which is
    // raised to 30. An empty array scores 100.
    public static int getScore(boolean[] results) {
        int score = MAX_SCORE;
        for (boolean result : results) {
            if (!result) {
                score -= ITEM_SCORE;
            }
        }

        return Math.max(score, MIN_SCORE);
    }

    @SuppressLint("DefaultLocale")
    private void setNetInfo(NetDetailInfo info) {
        // Without network info or its Wi-Fi data, every detail field keeps its previous text.
        if (info == null) {
            return;
        }

        DataWifiInfo dataWifiInfo = info.getDataWifiInfo();
        if (dataWifiInfo == null) {
            return;
        }

        tvWifiName.setText(formatParam(dataWifiInfo.getWiFiName()));
        tvSignalStrenth.setText(String.format(Locale.ROOT, "%ddBm/%s", dataWifiInfo.getRssi(),
            StrenthLevelEnum.getLevelName(dataWifiInfo.getSignalLevel())));
        tvMaxSpeed.setText("");
        tvMaxSpeed.setText(info.getTheoreticalSpeed());
        tvIpAddr.setText(info.getIp());
        tvEncryption.setText(info.getEncryptionType());
        tvChannel.setText(String.valueOf(dataWifiInfo.getChannelId()));
        int frequency = dataWifiInfo.getFrequency();
        // Frequencies strictly between 4900 and 5900 MHz are labelled 5 GHz; every other value,
        // zero included, is labelled 2.4 GHz.
        tvBand.setText((frequency > 4900 && frequency < 5900) ? "5GHZ" : "2.4GHZ");
        tvFrequency.setText(String.format(Locale.ROOT, "%dMHZ", frequency));
    }

    @Override
    public void initView() {
        mScrollView = findViewById(R.id.mScrollView);
        resultList = findViewById(R.id.resultList);
        tvScore = findViewById(R.id.tvScore);
        tryAgain = findViewById(R.id.tryAgain);
        // Clicks go to this fragment's onClick, which forwards the try-again button to the
        // callback.
        tryAgain.setOnClickListener(this);
        tvWifiName = findViewById(R.id.tvWifiName);
        tvSignalStrenth = findViewById(R.id.tvSignalStrenth);
        tvMaxSpeed = findViewById(R.id.tvMaxSpeed);
        tvIpAddr = findViewById(R.id.tvIpAddr);
        tvEncryption = findViewById(R.id.tvEncryption);
        tvChannel = findViewById(R.id.tvChannel);
        tvBand = findViewById(R.id.tvBand);
        tvFrequency = findViewById(R.id.tvFrequency);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tryAgain) {
            if (callBack != null) {
                callBack.onRestartClick();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (mScrollView != null && !hidden) {
            mScrollView.scrollTo(0, 0);
        }
    }

    public void setCallBack(WifiDetectResultFragment.WifiDetectResultCallBack callBack) {
        this.callBack = callBack;
    }

    // netInfo and its DataWifiInfo are dereferenced here before setNetInfo's null checks, so both
    // must be non-null when calling.
    public void setResult(boolean[] results, NetDetailInfo netInfo) {
        tvScore.setText(String.valueOf(getScore(results)));
        resultList.fillData(results, netInfo.getDataWifiInfo().getSignalLevel());
        setNetInfo(netInfo);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wifi_detect_result;
    }

    @Override
    protected void init(Bundle bundle) {

    }

    // Implemented by the host to restart detection when try again is pressed.
    public interface WifiDetectResultCallBack {
        void onRestartClick();
    }
}
