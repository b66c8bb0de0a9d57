/*
 * Shows the signed-in user's task records as a paged list and offers a single button that claims
 * all rewards with one POST request, then closes the screen. initView binds the views and
 * registers for bus events. initData fetches page 1 if the user is signed in, then builds the
 * adapter with its refresh and load-more hooks. Pull-to-refresh resets mCurrentPage to 1, and
 * load-more advances it, so every fetch reads that shared page index. Network callbacks hand their
 * work to MainExecutor before touching views. The claim button stays disabled while a request is
 * in flight and is re-enabled in each callback.
 */
package com.huawei.genexcloud.speedtest.ui;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.adapter.VipTaskAdapter;
import com.huawei.genexcloud.speedtest.invite.response.ClaimAllResponse;
import com.huawei.genexcloud.speedtest.response.VipTaskRecordData;
import com.huawei.genexcloud.speedtest.screenshot.SpeedTestScreenShotListenManager;
import com.huawei.genexcloud.speedtest.view.harmonyui.PageTitleView;
import com.huawei.hms.network.speedtest.cache.AccountMessageProvider;
import com.huawei.hms.network.speedtest.common.ui.activity.APPBaseActivity;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.loadmore.BaseRefreshLayoutCallBack;
import com.huawei.hms.network.speedtest.engine.eventbus.EventBusEvent;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.petalspeed.speedtest.common.executor.MainExecutor;
import com.huawei.hms.petalspeed.speedtest.common.grs.GrsManager;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;
import com.huawei.hms.petalspeed.speedtest.inner.HttpCallBack;
import com.huawei.hms.petalspeed.speedtest.inner.PetalRequest;
import com.huawei.hms.petalspeed.speedtest.inner.httpclient.HttpClientManager;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwswiperefreshlayout.widget.HwSwipeRefreshLayout;

import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VipTaskRecordActivity extends APPBaseActivity implements AppBarLayout.OnOffsetChangedListener {

    private static final String TAG = "VipTaskRecordActivity";

    /**
     * Pixel inset applied by ItemSpaceDecoration around each row.
     */
    private static final int SPACE_SIZE = 24;

    /**
     * Records requested per page; a reply shorter than this is treated as the last page.
     */
    private static final int PAGE_SIZE = 10;

    private PageTitleView pageTitleView;

    private RecyclerView mVipTaskRecycler;

    private HwButton mOneRewardLayout;

    /**
     * One-based page index sent as pageIndex; refresh resets it and load-more increments it.
     */
    private int mCurrentPage = 1;

    private VipTaskAdapter mVipTaskAdapter;

    private HwSwipeRefreshLayout mRefreshLayout;

    private Context mContext;

    private SpeedTestScreenShotListenManager manager;

    private Handler mHandler = new Handler();

    /**
     * Checks connectivity before posting, so with no network the user only gets a toast and the
     * button is never disabled.
     */
    private void claimAll() {
        if (NetUtil.isNoNetwork()) {
            ToastUtil.toastCenterMessage(mContext.getString(R.string.network_not_connected_hint));
            return;
        }
        postClaimAll();
    }

    /**
     * Reports a page event for this screen; onResume passes 1 and onPause passes 2.
     */
    private void exposureOnEvent(int type) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("pageid", "0209");
        linkedHashMap.put("pagename", "task_records_page");
        linkedHashMap.put("activity", "");
        linkedHashMap.put("step", "");
        HiAnalyticsManager.getInstance().speedPageEvent("task_records_page",
            linkedHashMap, type);
    }

    /**
     * Fetches page mCurrentPage and applies it on the main thread: page 1 replaces the adapter
     * data, later pages append. With no network it returns silently, so any running refresh
     * indicator is left as is.
     */
    private void loadData() {
        if (NetUtil.isNoNetwork()) {
            return;
        }
        HttpClientManager instance = HttpClientManager.getInstance();
        PetalRequest.Builder builder = new PetalRequest.Builder();
        builder.url(GrsManager.getInstance().synGetGrsSpeedTestUrl() + "/task/v1/records/query");
        builder.body("pageSize", PAGE_SIZE);
        builder.body("pageIndex", mCurrentPage);
        builder.tokenType("AccountTokenGetFactory");
        HttpCallBack<VipTaskRecordData> tHttpCallBack = new HttpCallBack<VipTaskRecordData>() {

            @Override
            public void onSuccess(VipTaskRecordData result) {
                MainExecutor.getInstance()
                        .execute(
                                () -> {
                                    mOneRewardLayout.setEnabled(true);
                                    // A null body ends the refresh spinner but keeps the current
                                    // list.
                                    if (result == null) {
                                        mRefreshLayout.notifyRefreshStatusEnd();
                                        return;
                                    } else if (result.getList() != null) {
                                        List list = result.getList();
                                        LogManager.d(
                                                TAG,
                                                "VipTaskRecordRequest list.size()=" + list.size());
                                        // Only a first-page load comes from pull-to-refresh or the
                                        // initial fetch, so only it needs the spinner stopped;
                                        // appended pages leave the list in place.
                                        if (mCurrentPage == 1) {
                                            mVipTaskAdapter.setNewData(list);
                                            mRefreshLayout.notifyRefreshStatusEnd();
                                        } else {
                                            mVipTaskAdapter.setLoadMoreData(list);
                                        }
                                        refreshUi();
                                        // Example: with PAGE_SIZE 10, a reply of 7 items marks the
                                        // end so load-more stops; a reply of exactly 10 keeps it
                                        // on, even if the next page turns out empty.
                                        if (list.size() < PAGE_SIZE) {
                                            mVipTaskAdapter.onLoadEnd();
                                        }
                                    } else {
                                        mRefreshLayout.notifyRefreshStatusEnd();
                                    }
                                });
            }

            @Override
            public void onFail(Throwable t) {
                MainExecutor.getInstance()
                        .execute(
                                () -> {
                                    mOneRewardLayout.setEnabled(true);
                                    mRefreshLayout.notifyRefreshStatusEnd();
                                });
                // showNetErrorToast posts to the main thread itself, so it is called outside the
                // lambda above.
                showNetErrorToast();
            }
        };
        instance.httpAsyn(builder.build(), tHttpCallBack, VipTaskRecordData.class);
    }

    /**
     * Disables the button first so repeated taps cannot send duplicate claims until a callback
     * re-enables it.
     */
    private void postClaimAll() {
        mOneRewardLayout.setEnabled(false);
        HttpClientManager instance = HttpClientManager.getInstance();
        PetalRequest.Builder builder = new PetalRequest.Builder();
        builder.url(GrsManager.getInstance().synGetGrsSpeedTestUrl() + "/task/v1/rewards/claim-all");
        builder.body("", "");
        builder.method("POST");
        builder.tokenType("AccountTokenGetFactory");
        HttpCallBack<ClaimAllResponse> tHttpCallBack = new HttpCallBack<ClaimAllResponse>() {

            @Override
            public void onSuccess(ClaimAllResponse response) {
                LogManager.d("HttpManager", "claimAll onSuccess ");
                MainExecutor.getInstance()
                        .execute(
                                () -> {
                                    mOneRewardLayout.setEnabled(true);
                                    // A null response re-enables the button but leaves the screen
                                    // open, with no toast or event.
                                    if (response == null) {
                                        return;
                                    } else if (response.getRewardAmount() > 0) {
                                        ToastUtil.showToastShort(R.string.reward_succeed);
                                    } else {
                                        ToastUtil.showToastShort(R.string.claim_0);
                                    }
                                    // Posts an event of type 7 to bus subscribers before this
                                    // screen finishes.
                                    EventBus.getDefault()
                                            .post(new EventBusEvent(7));
                                    finish();
                                });
            }

            @Override
            public void onFail(Throwable t) {
                MainExecutor.getInstance()
                        .execute(
                                () -> {
                                    ToastUtil.toastCenterMessage(getString(R.string.claim_fail));
                                    mOneRewardLayout.setEnabled(true);
                                });
            }
        };
        instance.httpAsyn(builder.build(), tHttpCallBack, ClaimAllResponse.class);
    }

    /**
     * Shows the claim button only when the adapter holds at least one record, so an empty list
     * hides it.
     */
    private void refreshUi() {
        if (mVipTaskAdapter.getAllData().size() > 0) {
            mOneRewardLayout.setVisibility(View.VISIBLE);
        } else {
            mOneRewardLayout.setVisibility(View.GONE);
        }
    }

    private void setUpRefreshAndLoadMore() {
        mVipTaskAdapter = new VipTaskAdapter(this, null, true);
        // When isNoMore is false the page index moves forward before fetching. Otherwise the same
        // page is fetched again.
        mVipTaskAdapter.setLoadMoreListener(
                isNoMore -> {
                    if (!isNoMore) {
                        mCurrentPage++;
                    }
                    loadData();
                });
        // The layout manager is built with the application context rather than the activity.
        mVipTaskRecycler.setLayoutManager(new LinearLayoutManager(this.getApplicationContext()));
        mVipTaskRecycler.addItemDecoration(new ItemSpaceDecoration(SPACE_SIZE));
        mVipTaskRecycler.setAdapter(mVipTaskAdapter);
        mVipTaskRecycler.setItemAnimator(new DefaultItemAnimator());
        mRefreshLayout.setContentView(mVipTaskRecycler);
        mRefreshLayout.setNestedScrollingEnabled(true);
        mRefreshLayout.setCallback(
                new BaseRefreshLayoutCallBack() {

                    @Override
                    public void onRefreshStart() {
                        mCurrentPage = 1;
                        loadData();
                    }
                });
        // Without network at setup, an error view is shown whose click retries loadData with the
        // current page index.
        if (NetUtil.isNoNetwork()) {
            mVipTaskAdapter.setInitErrorView(
                    mVipTaskRecycler,
                    0,
                    getString(R.string.network_not_connected),
                    true,
                    view -> loadData());
        }
    }

    private void showNetErrorToast() {
        MainExecutor.getInstance()
                .execute(() -> ToastUtil.showToastShort(getString(R.string.net_error_content)));
    }

    @Override
    protected void initData() {
        LogManager.i(TAG, "initData");
        // Signed-out users get no request here; the adapter is still set up below, and refreshUi
        // decides button visibility from whatever data it holds.
        if (AccountMessageProvider.getInstance().isLogin()) {
            LogManager.i(TAG, "userId ist not empty");
            // Kept disabled until the first page's success or failure callback re-enables it.
            mOneRewardLayout.setEnabled(false);
            loadData();
        }
        setUpRefreshAndLoadMore();
        refreshUi();
    }

    @Override
    public void initView() {
        mContext = this;
        // Paired with unregister in onDestroy; until then, onEvent can close this screen.
        EventBus.getDefault().register(this);
        mRefreshLayout = findViewById(R.id.vip_task_smartrefresh);
        pageTitleView = findViewById(R.id.vip_task_back);
        mVipTaskRecycler = findViewById(R.id.vip_task_recycler);
        pageTitleView.setTitleCallBack(
                new PageTitleView.EventCallBack() {

                    @Override
                    public void leftBtnClick() {
                        finish();
                    }
                });
        mOneRewardLayout = findViewById(R.id.one_reward);
        mOneRewardLayout.setOnClickListener(getOnClickListener());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_vip_task_layout;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back and claim clicks arrive here through the shared click listener from
            // getOnClickListener.
            case R.id.vip_task_back:
                finish();
                break;
            case R.id.one_reward:
                claimAll();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops onEvent from being delivered to a destroyed activity.
        EventBus.getDefault().unregister(this);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusEvent eventBus) {
        // A bus event of type 3 closes this screen on the main thread.
        if (eventBus.getType() == 3) {
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The screenshot listener only runs while the screen is in the foreground; onResume
        // creates a fresh manager each time.
        if (manager != null) {
            manager.stopListener();
        }
        exposureOnEvent(2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        manager = SpeedTestScreenShotListenManager.newInstance(this);
        manager.startListener(this);
        exposureOnEvent(1);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
    }

    /**
     * Adds spaceSize pixels left, right and below every row, and above only the first row.
     * Example: with 24, two adjacent rows are separated by 24 pixels rather than 48, and the list
     * gets a 24-pixel top margin.
     */
    private class ItemSpaceDecoration extends RecyclerView.ItemDecoration {

        private int spaceSize;

        public ItemSpaceDecoration(int spaceSize) {
            this.spaceSize = spaceSize;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.left = spaceSize;
            outRect.right = spaceSize;
            outRect.bottom = spaceSize;
            if (parent.getChildPosition(view) == 0) {
                outRect.top = spaceSize;
            }
        }
    }
}
