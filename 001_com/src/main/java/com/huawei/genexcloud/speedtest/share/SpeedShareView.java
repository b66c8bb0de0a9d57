/*
 * Builds the share card: inflates a fixed layout and fills it with a speed test result, optional
 * task reward details, and the signed-in user's name and avatar. Callers create it, call setData
 * (which calls setUserData first), then optionally setTaskHcoin and setTaskCount, and then draw
 * it. When an avatar URL exists, Glide loads it asynchronously and reports success through
 * LoadListener so the caller can draw again. getResources forces the default configuration so the
 * card's text ignores the user's font scale.
 */
package com.huawei.genexcloud.speedtest.share;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.task.beans.TaskListData;
import com.huawei.genexcloud.speedtest.view.RoundImageView;
import com.huawei.hms.network.speedtest.cache.AccountMessageProvider;
import com.huawei.hms.petalspeed.speedtest.bean.SpeedTestResultBean;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.StringUtil;
import com.huawei.hms.petalspeed.speedtest.model.SpeedResult;
import com.huawei.hms.petalspeed.speedtest.widget.PingView;
import com.huawei.hms.petalspeed.speedtest.widget.SpeedLineView;

import java.util.Locale;

/**
 * The screen sharing controls
 */
public class SpeedShareView extends LinearLayout {
    private static final String TAG = "SpeedShareView";

    private TextView mTvNetWork;

    private LinearLayout mLinearLayoutReward;

    private SpeedLineView mDownLine;

    private SpeedLineView mUploadLine;

    /**
     * Used for strings and Glide; ShareActivity passes the application context.
     */
    private Context mContext;

    /**
     * inflate with attachToRoot true returns this view, so view.findViewById and findViewById look
     * in the same tree.
     */
    private View view;

    private PingView mPingView;

    private TextView tvUserName;

    private TextView tvServerName;

    private RoundImageView rivHeader;

    private TextView tvTaskCount;

    private TextView tvHcoinCount;

    private ImageView ivGift;

    public SpeedShareView(Context context) {
        super(context);
        this.mContext = context;
        initView(context);
    }

    public SpeedShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView(context);
    }

    private void initView(Context context) {
        view = LayoutInflater.from(context).inflate(R.layout.layout_speed_share, this, true);
        mTvNetWork = view.findViewById(R.id.tv_net_name_type);
        tvServerName = view.findViewById(R.id.tv_server_name);
        tvUserName = findViewById(R.id.tv_user_name);
        tvTaskCount = findViewById(R.id.tv_task_finished_count);
        tvHcoinCount = findViewById(R.id.tv_hcoin_count);
        rivHeader = findViewById(R.id.riv_user_header);
        mPingView = view.findViewById(R.id.pingView);
        mLinearLayoutReward = view.findViewById(R.id.ll_reward);
        mDownLine = view.findViewById(R.id.line_down);
        mUploadLine = view.findViewById(R.id.line_upload);
        ivGift = view.findViewById(R.id.im_gift);
    }

    /**
     * Whenever the font scale is not 1, resets the Resources configuration to defaults. This
     * updates that Resources object in place, so later text is measured at scale 1.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (resources.getConfiguration().fontScale != 1) {
            Configuration configuration = new Configuration();
            configuration.setToDefaults();
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        // Reapplies the reset before the superclass handles the change.
        if (newConfig.fontScale != 1) {
            // 非默认值
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    /**
     * A null bean leaves the card untouched, user data included. Non-task mode shows the ping
     * panel and hides the reward row and gift; task mode does the reverse. With a missing or
     * failed speed result, the method stops after the user data and visibility setup, leaving
     * network, server and speed lines unset.
     */
    public void setData(SpeedTestResultBean bean, boolean isTask, LoadListener loadListener) {
        if (bean == null) {
            return;
        }
        setUserData(loadListener);
        SpeedResult speedResult = bean.getSpeedResult();
        if (!isTask) {
            if (speedResult != null) {
                SpeedResult.PingResult pingResult = speedResult.getPingResult();
                mPingView.setPingResult(pingResult);
            }
            mPingView.setVisibility(VISIBLE);
            mLinearLayoutReward.setVisibility(GONE);
            ivGift.setVisibility(GONE);
        } else {
            mPingView.setVisibility(GONE);
            ivGift.setVisibility(VISIBLE);
            mLinearLayoutReward.setVisibility(VISIBLE);
        }
        if (speedResult == null || !speedResult.getStatus()) {
            LogManager.w(TAG, "speed result is null or speed test failed");
            return;
        }
        mTvNetWork.setText(bean.getNetWork());
        // The server line is hidden when the name is empty.
        if (!TextUtils.isEmpty(bean.getServerName())) {
            tvServerName.setText(String.format(Locale.ENGLISH, mContext.getString(R.string.share_server_name), bean.getServerName()));
            tvServerName.setVisibility(VISIBLE);
        } else {
            tvServerName.setVisibility(GONE);
        }
        mDownLine.setData(bean.getSpeedResult().getDownloadSpeedResult(), 1, bean.getListDown());
        mUploadLine.setData(bean.getSpeedResult().getUploadSpeedResult(), 2, bean.getListUpload());
    }

    /**
     * The count is passed as text into the finish_task_count format.
     */
    public void setTaskCount(int count) {
        tvTaskCount.setText(String.format(Locale.ENGLISH, mContext.getString(R.string.finish_task_count), count + ""));
    }

    /**
     * A bonus containing a decimal point uses the floating-point format. Otherwise the plural form
     * is chosen by the parsed integer while the raw string fills the text, so "3" picks the plural
     * for 3. 0 is the fallback passed to both parsers.
     */
    public void setTaskHcoin(TaskListData.ListItemBean bean) {
        if (bean == null) {
            return;
        }
        if (bean.getBonusCredit().contains(".")) {
            tvHcoinCount.setText(String.format(Locale.ENGLISH, mContext.getResources().getString(R.string.get_h_coin_f), StringUtil.stringToDouble(bean.getBonusCredit(), 0)));
        } else {
            tvHcoinCount.setText(String.format(Locale.ENGLISH, mContext.getResources().getQuantityString(R.plurals.get_h_coin, StringUtil.stringToInteger(bean.getBonusCredit(), 0), StringUtil.stringToInteger(bean.getBonusCredit(), 0)), bean.getBonusCredit()));
        }

    }

    /**
     * The name is hidden when empty. The avatar is hidden only when both name and URL are empty,
     * shown without an image when only the name exists, and loaded by Glide when a URL exists.
     * LoadListener fires only after a successful Glide load, so without a URL no redraw is
     * requested.
     */
    public void setUserData(LoadListener loadListener) {
        String userIconUrl = AccountMessageProvider.getInstance().getAccountData("user_photo");
        String userName = AccountMessageProvider.getInstance().getAccountData("user_name");
        if (!TextUtils.isEmpty(userName)) {
            tvUserName.setText(userName);
        } else {
            tvUserName.setVisibility(GONE);
        }
        if (TextUtils.isEmpty(userIconUrl)) {
            if (TextUtils.isEmpty(userName)) {
                rivHeader.setVisibility(GONE);
            } else {
                rivHeader.setVisibility(VISIBLE);
            }
        } else {
            Glide.with(mContext).load(userIconUrl).dontAnimate().listener(new ImageLoadCallback(loadListener))
                    .into(rivHeader);
        }
    }

    /**
     * Picture download management
     **/
    static class ImageLoadCallback implements RequestListener<android.graphics.drawable.Drawable> {
        /**
         * Receives onLoadSuccess once the avatar is ready.
         */
        private LoadListener listener;

        public ImageLoadCallback(LoadListener listener) {
            this.listener = listener;
        }

        /**
         * Failure is ignored; returning false leaves Glide's normal failure handling on the
         * target, and the card keeps its first drawing.
         */
        @Override
        public boolean onLoadFailed(GlideException e, Object model, Target<android.graphics.drawable.Drawable> target,
                                   boolean isFirstResource) {
            return false;
        }

        /**
         * Notifies the listener, then returns false so Glide still sets the drawable into the
         * avatar view; the listener runs before that, which is why ShareActivity redraws through a
         * posted message.
         */
        @Override
        public boolean onResourceReady(android.graphics.drawable.Drawable resource, Object model,
                Target<android.graphics.drawable.Drawable> target, DataSource dataSource, boolean isFirstResource) {
            listener.onLoadSuccess();
            return false;
        }
    }
}
