/*
 * Binds VIP task rows through BaseImprovedAdapter and lets the user claim a task's reward over the
 * network. convertItem fills each row from its bean, styles the reward button by status through
 * setRewardButton, tags the button with the bean and, for unclaimed rows, wires the click to
 * postClaim. postClaim disables the button and sends an asynchronous claim request. Its callbacks
 * post view work to the main thread, mark the bean claimed on success or on error code 2008, and
 * restyle the button only if its tag still points to the same bean, since rows are recycled.
 */
package com.huawei.genexcloud.speedtest.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Button;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.beans.VipTaskBean;
import com.huawei.genexcloud.speedtest.invite.response.ClaimResponse;
import com.huawei.genexcloud.speedtest.task.utils.NetEnum;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.loadmore.BaseImprovedAdapter;
import com.huawei.hms.network.speedtest.common.ui.utils.loadmore.CommonViewHolder;
import com.huawei.hms.network.speedtest.engine.eventbus.EventBusEvent;
import com.huawei.hms.petalspeed.speedtest.common.executor.MainExecutor;
import com.huawei.hms.petalspeed.speedtest.common.grs.GrsManager;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.TimeUtil;
import com.huawei.hms.petalspeed.speedtest.inner.HttpCallBack;
import com.huawei.hms.petalspeed.speedtest.inner.PetalException;
import com.huawei.hms.petalspeed.speedtest.inner.PetalRequest;
import com.huawei.hms.petalspeed.speedtest.inner.httpclient.HttpClientManager;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Locale;

public class VipTaskAdapter extends BaseImprovedAdapter<VipTaskBean> {
    private static final String TAG = "VipTaskAdapter";

    /**
     * Error body code that onFail handles as if the claim had gone through.
     */
    public static final String REWARD_0002 = "2008";
    private static final int REWARD_STATUS_FAILED = -2;
    /**
     * Values of VipTaskBean status; only REWARD_STATUS_CLAIMED changes the button and skips the
     * click listener, and every other status counts as claimable.
     */
    private static final int REWARD_STATUS_UNCLAIMED = 1;
    private static final int REWARD_STATUS_CLAIMED = 2;

    public VipTaskAdapter(Context context, List<VipTaskBean> beans, boolean isOpenLoadMore) {
        super(context, beans, isOpenLoadMore, true);
    }

    @Override
    protected void convertItem(CommonViewHolder holder, VipTaskBean bean, int position) {
        if (bean == null) {
            return;
        }
        // The value is multiplied by 1000 as a long, e.g. 60 becomes 60000, so large values do not
        // overflow int arithmetic.
        String time = TimeUtil.longToDate(bean.getCreateTime() * 1000L);
        holder.setTextById(R.id.vip_item_data, time);
        holder.setTextById(R.id.vip_item_number, String.valueOf(bean.getTaskId()));
        holder.setTextById(R.id.vip_location,
                String.valueOf(TextUtils.isEmpty(bean.getLocation()) ? "" : bean.getLocation()));
        holder.setTextById(R.id.vip_benefits, String.format(Locale.ENGLISH, ResUtil.getString(R.string.vip_benefits_number),
                bean.getBonusCredit()));
        holder.setImageResourceById(R.id.vip_location_icon, R.drawable.icon_location_white);
        holder.setTextById(R.id.vip_network_type,
                NetEnum.getNetWorkTypeName(NetEnum.getNets(bean.getNetworkType()))
                        + context.getString(R.string.main_speed_tab_left));
        int status = bean.getStatus();
        setRewardButton(holder, status);
        // The bean is stored as the button's tag so the network callbacks can check whether the
        // recycled button still shows this task.
        holder.findView(R.id.reward_speed).setTag(R.id.reward_speed, bean);
        // Claimed rows get no new click listener; setRewardButton has already disabled their
        // button.
        if (status != REWARD_STATUS_CLAIMED) {
            holder.setOnClickListenerById(R.id.reward_speed, v -> {
                // With no network only a toast is shown and no request is sent.
                if (NetUtil.isNoNetwork()) {
                    ToastUtil.toastCenterMessage(context.getString(R.string.network_not_connected_hint));
                    return;
                }
                postClaim(holder, bean);
            });
        }
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.vip_task_item;
    }

    /**
     * Claimed status gives a disabled, non-clickable button with the claimed text and background;
     * every other status re-enables it, which also resets a button recycled from a claimed row.
     */
    private void setRewardButton(CommonViewHolder holder, int status) {
        Button rewardButton = (Button) holder.findView(R.id.reward_speed);
        if (status == REWARD_STATUS_CLAIMED) {
            rewardButton.setEnabled(false);
            rewardButton.setClickable(false);
            rewardButton.setTextColor(ResUtil.getSkinColor(R.color.white_60));
            rewardButton.setText(ContextHolder.getContext().getString(R.string.claim_succeed));
            rewardButton.setBackground(ResUtil.getSkinDrawable(context, R.drawable.bg_shape_claimed));
        } else {
            rewardButton.setEnabled(true);
            rewardButton.setClickable(true);
            rewardButton.setTextColor(ResUtil.getSkinColor(R.color.white));
            rewardButton.setText(ContextHolder.getContext().getString(R.string.claim_reward));
            rewardButton.setBackground(ResUtil.getSkinDrawable(context, R.drawable.bg_shape_blue_4));
        }
    }

    private void postClaim(final CommonViewHolder holder, final VipTaskBean bean) {
        final Button rewardButton = (Button) holder.findView(R.id.reward_speed);
        // Disabled while the request runs so repeat taps send no further claims; the callbacks
        // enable it again.
        rewardButton.setEnabled(false);
        HttpClientManager instance = HttpClientManager.getInstance();
        PetalRequest.Builder builder = new PetalRequest.Builder();
        builder.url(GrsManager.getInstance().synGetGrsSpeedTestUrl() + "/task/v1/rewards/claim");
        // The bean's id, not its task id, identifies the record to claim.
        builder.body("recordId", bean.getId());
        builder.tokenType("AccountTokenGetFactory");
        instance.httpAsyn(builder.build(), new HttpCallBack<ClaimResponse>() {
            @Override
            public void onSuccess(final ClaimResponse response) {
                // View and bean updates are posted to MainExecutor so they run on the main thread.
                MainExecutor.getInstance().execute(() -> {
                    // The bean is marked claimed even if its row now shows another task, so a
                    // later bind draws it as claimed.
                    bean.setStatus(REWARD_STATUS_CLAIMED);
                    if (rewardButton.getTag(R.id.reward_speed) == bean) {
                        rewardButton.setEnabled(true);
                        setRewardButton(holder, REWARD_STATUS_CLAIMED);
                    }
                    showRewardDialog(bean);
                    EventBusEvent eventBusEvent =
                            new EventBusEvent(7);
                    EventBus.getDefault().post(eventBusEvent);
                });
            }

            @Override
            public void onFail(final Throwable e) {
                // Re-enabled for every failure while the button still shows this task. Only a
                // PetalException with an error body leads to a toast, so other failures end
                // silently.
                MainExecutor.getInstance().execute(() -> {
                    if (rewardButton.getTag(R.id.reward_speed) == bean) {
                        rewardButton.setEnabled(true);
                    }
                });
                if (e instanceof PetalException) {
                    PetalException cause = (PetalException) e;
                    if (cause.getErrorBody() != null) {
                        LogManager.d(TAG,
                                "code=" + cause.getErrorBody().getCode() + ",msg=");
                        // Code 2008 gives a success toast, marks the bean claimed and restyles the
                        // button if it still shows this bean; any other code gets the failure
                        // toast.
                        if (REWARD_0002.equals(cause.getErrorBody().getCode())) {
                            MainExecutor.getInstance().execute(() -> {
                                ToastUtil.toastCenterMessage(context.getString(R.string.claim_succeed));
                                bean.setStatus(REWARD_STATUS_CLAIMED);
                                if (rewardButton.getTag(R.id.reward_speed) == bean) {
                                    setRewardButton(holder, REWARD_STATUS_CLAIMED);
                                }
                            });
                        } else {
                            showFailToast();
                        }
                    }
                }
            }
        }, ClaimResponse.class);
    }

    private void showFailToast() {
        // Posted to the main thread because it is called from the onFail callback.
        MainExecutor.getInstance().execute(() -> ToastUtil.showToastShort(context.getString(R.string.claim_fail)));
    }

    private void showRewardDialog(VipTaskBean bean) {
        // Called on the main thread from onSuccess and shows a short claim_0 toast.
        ToastUtil.showToastShort(R.string.claim_0);
    }
}
