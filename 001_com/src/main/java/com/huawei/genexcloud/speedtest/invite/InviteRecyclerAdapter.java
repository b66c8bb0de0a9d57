/*
 * Renders one card per invitation activity in the mine page list and keeps each card in step with
 * the server. Binding first paints the image, reward text, red dot and button label from the
 * ActInfo's cached flags. It then fires an asynchronous task-info request; the result is posted to
 * the main thread, written back into the same ActInfo, and applied to the holder only if the
 * holder still shows that item. The button logs an analytics click, then either asks MineFragment
 * for the login dialog or opens InviteActivity for coin-reward activities.
 */
package com.huawei.genexcloud.speedtest.invite;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.fragment.MineFragment;
import com.huawei.genexcloud.speedtest.invite.analytics.InviteHiAnalyticsConstant;
import com.huawei.genexcloud.speedtest.invite.analytics.InviteHiAnalyticsEventConstant;
import com.huawei.genexcloud.speedtest.invite.analytics.InviteHiAnalyticsUtils;
import com.huawei.genexcloud.speedtest.invite.response.ActivityInfosResponse.ActInfo;
import com.huawei.genexcloud.speedtest.invite.response.GetInviteTaskInfoResponse;
import com.huawei.hms.network.speedtest.cache.AccountMessageProvider;
import com.huawei.hms.petalspeed.speedtest.common.executor.MainExecutor;
import com.huawei.hms.petalspeed.speedtest.common.grs.GrsManager;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.inner.HttpCallBack;
import com.huawei.hms.petalspeed.speedtest.inner.PetalRequest;
import com.huawei.hms.petalspeed.speedtest.inner.httpclient.HttpClientManager;
import com.huawei.secure.android.common.intent.IntentUtils;

import java.util.HashMap;
import java.util.List;

public class InviteRecyclerAdapter extends RecyclerView.Adapter<InviteRecyclerAdapter.InviteItemViewHolder> {

    /**
     * Compared against ActInfo.getActivityType(); only this type opens InviteActivity from the
     * button.
     */
    public static final String INVITE_REWARD_COIN = "1001";

    public static final String FEEDBACK_BANNER = "2001";

    private static final String TAG = "InviteRecyclerAdapter";

    /**
     * Radius in pixels for Glide's RoundedCorners, applied after CenterCrop so the cropped image
     * is what gets rounded.
     */
    private static final int ROUNDED_CORNERS = 15;

    public static final int REWARD_TYPE_POINTS = 1;

    public static final int REWARD_TYPE_COIN = 2;

    /**
     * complete task
     */
    public static final int REWARD_STATUS_COMPLETE = 1;

    /**
     * not complete task
     */
    public static final int REWARD_STATUS_NORMAL = 0;

    /**
     * Shared with the network callback, whose position check looks items up here; the ActInfo
     * objects carry the red dot and completion flags from one bind to the next.
     */
    private List<ActInfo> actInfoList;

    /**
     * Scopes Glide loads to the fragment's lifecycle and supplies the activity for the login
     * dialog.
     */
    private MineFragment mineFragment;

    public InviteRecyclerAdapter(List<ActInfo> actInfoList, MineFragment mineFragment) {
        super();
        this.mineFragment = mineFragment;
        this.actInfoList = actInfoList;
    }

    @Override
    public int getItemCount() {
        // The list must not be null; an empty list shows no cards.
        return actInfoList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final InviteItemViewHolder holder,
                                 @SuppressLint("RecyclerView") int position) {
        final ActInfo info = actInfoList.get(position);
        Glide.with(mineFragment).load(info.getInvitationPicUrl()).apply(
            new RequestOptions().transform(new CenterCrop(), new RoundedCorners(ROUNDED_CORNERS)))
            .into(holder.inviteImage);
        // Only coin rewards get text. The string form of the reward picks the plural resource: for
        // "2.5" the quantity is 2 (truncated through Double) and 2.5 is formatted as a Float; for
        // "3" both the quantity and the argument are 3.
        if (REWARD_TYPE_COIN == info.getRewardType()) {
            String rewardNumString = String.valueOf(info.getSingleTotalReward());
            try {
                if (rewardNumString.contains(".")) {
                    holder.rewardCoinText.setText(ContextHolder.getContext().getResources()
                        .getQuantityString(R.plurals.huabi_single_add,
                            Double.valueOf(rewardNumString).intValue(),
                            Float.valueOf(Float.parseFloat(rewardNumString))));
                } else {
                    holder.rewardCoinText.setText(ContextHolder.getContext().getResources()
                        .getQuantityString(R.plurals.add_hcoin,
                            Integer.parseInt(rewardNumString),
                            Integer.valueOf(Integer.parseInt(rewardNumString))));
                }
            } catch (Resources.NotFoundException exception) {
                // A missing plural resource or an unparsable reward is only logged, and the reward
                // text is not set in that case.
                LogManager.w(TAG, "NotFoundException");
            } catch (NumberFormatException exception) {
                LogManager.w(TAG, "NumberFormatException");
            }
        }

        // The click is reported before the login check, so clicks by logged-out users are counted
        // too.
        holder.goCompleteButton.setOnClickListener((view) -> {
            hiAnalyticsCompleteClick(info);
            if (!AccountMessageProvider.getInstance().isLogin()) {
                showLoginDialog();
            } else {
                // Logged-in clicks on any other activity type do nothing.
                if (INVITE_REWARD_COIN.equals(info.getActivityType())) {
                    Intent intent = new Intent(ContextHolder.getContext(), InviteActivity.class);
                    intent.putExtra(InviteData.ACTIVITY_ID, info.getActivityId());
                    // The flag lets the start succeed when the ContextHolder context is not an
                    // Activity, which Android requires for such contexts.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    IntentUtils.safeStartActivity(ContextHolder.getContext(), intent);
                }
            }
        });
        // Shows the flags cached on ActInfo at once, possibly from an earlier server reply, until
        // the request below refreshes them.
        int showRedDiots =
            !info.isShowRedDot() ? View.GONE : View.VISIBLE;
        holder.redDotImage.setVisibility(showRedDiots);
        holder.goCompleteButton.setText(info.isCompleted()
            ? ContextHolder.getContext().getString(R.string.completed)
            : ContextHolder.getContext().getString(R.string.task_start));
        // Runs on every bind, so an item that scrolls back into view is requested again.
        getInviteTaskInfo(info, holder);
    }

    @NonNull
    @Override
    public InviteItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_invite_list, parent, false);
        return new InviteItemViewHolder(view);
    }

    static class InviteItemViewHolder extends RecyclerView.ViewHolder {

        Button goCompleteButton;

        TextView rewardCoinText;

        ImageView inviteImage;

        ImageView redDotImage;

        public InviteItemViewHolder(View itemView) {
            super(itemView);
            goCompleteButton = itemView.findViewById(R.id.bt_go_complete);
            rewardCoinText = itemView.findViewById(R.id.reward_coin_text);
            inviteImage = itemView.findViewById(R.id.invite_iv);
            redDotImage = itemView.findViewById(R.id.item_red_dot);
        }
    }

    /**
     * Sends the activity id in the body to the GRS base URL plus the task-info path, with an
     * account token type, and handles the reply asynchronously.
     */
    private void getInviteTaskInfo(final ActInfo info, final InviteItemViewHolder holder) {
        String grsUrl = GrsManager.getInstance().synGetGrsSpeedTestUrl()
            + InviteData.INVITE_TASK_INFO_URL;
        PetalRequest.Builder builder = new PetalRequest.Builder();
        builder.url(grsUrl);
        builder.body(InviteData.ACTIVITY_ID, info.getActivityId());
        builder.tokenType("AccountTokenGetFactory");
        HttpClientManager.getInstance()
            .httpAsyn(builder.build(), new HttpCallBack<GetInviteTaskInfoResponse>() {
                @Override
                public void onSuccess(GetInviteTaskInfoResponse response) {
                    final int invitedUsersNum = response.getInvitedUsersNum();
                    final float unclaimedReward = response.getUnclaimedReward();
                    // Views are touched only inside MainExecutor; the two values are copied out
                    // first, so the posted task needs nothing else from the response.
                    MainExecutor.getInstance().execute(() -> {
                        // The holder is only updated while it still shows this ActInfo.
                        int pos = holder.getAdapterPosition();
                        // While the request was in flight the holder may have been recycled for
                        // another item; the NO_POSITION and bounds checks plus identity comparison
                        // with info keep a late reply from painting the wrong card.
                        boolean isBound = pos != RecyclerView.NO_POSITION && pos < actInfoList.size()
                            && actInfoList.get(pos) == info;
                        // Any unclaimed reward above zero turns the red dot on; the flag is stored
                        // on info even when the holder is no longer bound, so the next bind shows
                        // it.
                        if (unclaimedReward > 0) {
                            if (isBound) {
                                holder.redDotImage.setVisibility(View.VISIBLE);
                            }
                            info.setShowRedDot(true);
                        } else {
                            if (isBound) {
                                holder.redDotImage.setVisibility(View.GONE);
                            }
                            info.setShowRedDot(false);
                        }
                        // Completion is taken as invitedUsersNum reaching getSingleTotalReward():
                        // 3 invited against 3 gives completed, 2 against 3 gives the start label.
                        if (invitedUsersNum >= info.getSingleTotalReward()) {
                            if (isBound) {
                                holder.goCompleteButton.setText(ContextHolder.getContext()
                                    .getString(R.string.completed));
                            }
                            info.setCompleted(true);
                        } else {
                            if (isBound) {
                                holder.goCompleteButton.setText(ContextHolder.getContext()
                                    .getString(R.string.task_start));
                            }
                            info.setCompleted(false);
                        }
                    });
                }

                @Override
                public void onFail(Throwable e) {

                }
            }, GetInviteTaskInfoResponse.class);
    }

    /**
     * If the fragment is no longer attached to an activity, the click shows nothing.
     */
    private void showLoginDialog() {
        FragmentActivity activity = mineFragment.getActivity();
        if (activity == null) {
            return;
        }
        mineFragment.showHuaweiLoginDialog(activity);
    }

    /**
     * The map has two entries when passed on, so speedEvent never skips it as empty; speedEvent
     * then adds the page id and name from the event constant.
     */
    private void hiAnalyticsCompleteClick(ActInfo data) {
        HashMap<String, String> params = new HashMap<>();
        params.put(InviteHiAnalyticsConstant.ACTIVITY_ID, data.getActivityId());
        params.put(InviteHiAnalyticsConstant.ACTIVITY_NAME, data.getName());
        InviteHiAnalyticsUtils.speedEvent(
            InviteHiAnalyticsEventConstant.CLICK_MINE_PAGE_TO_COMPLETE_TASK, params);
    }
}
