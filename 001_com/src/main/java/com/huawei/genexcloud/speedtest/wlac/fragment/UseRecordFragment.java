/*
 * Shows a paged list of coupons for one coupon status and fetches them from
 * PromotionManager.queryCoupons, PAGE_SIZE items at a time. initView finds the views and wires
 * pull-to-refresh. init then relies on those views to attach the adapter, make the first request
 * and register for network changes; onDestroyView undoes the registration and drops the callback
 * reference. Every request goes through getListData, which records in isRefresh whether the answer
 * replaces or extends the list, and the shared callback reads that flag when the response arrives.
 * Tapping an item's use button hands its coupon id back to the host activity under RESULT_KEY with
 * RESULT_CODE and finishes it.
 */
package com.huawei.genexcloud.speedtest.wlac.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.tools.analytics.ToolsAnalyticsEventConstant;
import com.huawei.genexcloud.speedtest.wlac.adapter.CouponAdapter;
import com.huawei.genexcloud.speedtest.wlac.annotations.CouponStatus;
import com.huawei.genexcloud.speedtest.wlac.http.PromotionManager;
import com.huawei.genexcloud.speedtest.wlac.http.response.CouponsResponse;
import com.huawei.hms.network.speedtest.common.ui.fragment.BaseFragment;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.loadmore.BaseRefreshLayoutCallBack;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.petalspeed.speedtest.common.executor.MainExecutor;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.CollectionUtils;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetWorkHelper;
import com.huawei.hms.petalspeed.speedtest.inner.HttpCallBack;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.uikit.phone.hwswiperefreshlayout.widget.HwSwipeRefreshLayout;

import java.util.HashMap;
import java.util.Map;

public class UseRecordFragment extends BaseFragment implements NetWorkHelper.OnNetWorkChangListener {
    /**
     * Sent as the page size of every query and also used to detect the last page: a response with
     * fewer than 15 items means there is nothing more to load.
     */
    private static final int PAGE_SIZE = 15;
    /**
     * Milliseconds the load-end call is posted after the last short page has been added to the
     * adapter.
     */
    private static final int LOAD_END_DELAY = 100;

    /**
     * Intent extra name under which the chosen coupon id is returned to the host activity.
     */
    public static final String RESULT_KEY = "resultKey";

    /**
     * Result code passed to setResult when a coupon is chosen.
     */
    public static final int RESULT_CODE = 10052;

    /**
     * Status filter fixed at construction; it is sent with every query and also given to the
     * adapter.
     */
    @CouponStatus
    private final int mCouponStatus;

    /**
     * One-based number of the last requested page; it is reset to 1 on refresh and incremented
     * before each load-more request.
     */
    private int pageIndex = 1;

    /**
     * Kind of the most recent getListData call, shared with the callback; only the latest call is
     * remembered, and the callback uses it to decide whether a response replaces or appends to the
     * list.
     */
    private boolean isRefresh;

    private HwSwipeRefreshLayout mRefreshLayout;

    private RecyclerView mRvUseHistory;

    private CouponAdapter mAdapter;

    private ViewStub mEmptyLayout;

    /**
     * Inflated from mEmptyLayout on the first empty or error state and reused afterwards, because
     * a ViewStub can be inflated only once; null until then.
     */
    private View errView;

    /**
     * Shared handler for all coupon queries; it decides between content, empty and error states
     * using isRefresh.
     */
    private final HttpCallBack<CouponsResponse> mListCallback = new HttpCallBack<CouponsResponse>() {
        @Override
        public void onSuccess(CouponsResponse response) {
            // View and adapter work is moved onto MainExecutor before anything is touched.
            MainExecutor.getInstance().execute(() -> {
                if (response != null && !CollectionUtils.isEmpty(response.getCouponInfoList()))  {
                    showContentView();
                    if (isRefresh) {
                        mAdapter.setNewData(response.getCouponInfoList());
                        mRefreshLayout.notifyRefreshStatusEnd();
                    } else {
                        mAdapter.setLoadMoreData(response.getCouponInfoList());
                    }
                    // For example, a page of 15 items keeps load-more active, while a page of 7
                    // schedules onLoadEnd 100 ms later so no further page is requested.
                    if (response.getCouponInfoList().size() < PAGE_SIZE) {
                        mRvUseHistory.postDelayed(() -> mAdapter.onLoadEnd(), LOAD_END_DELAY);
                    }
                } else {
                    // An empty or null page on refresh shows the "no data" placeholder; during
                    // load-more it only ends loading and keeps the items already shown.
                    if (isRefresh) {
                        mRefreshLayout.notifyRefreshStatusEnd();
                        showEmptyView();
                    } else {
                        mAdapter.onLoadEnd();
                    }
                }
            });
        }

        @Override
        public void onFail(Throwable e) {
            MainExecutor.getInstance().execute(() -> {
                if (isRefresh) {
                    mRefreshLayout.notifyRefreshStatusEnd();
                }
                // Any failure, including one during load-more, hides the list and shows the error
                // placeholder with a retry button.
                showNetErr(false);
            });
        }
    };

    /**
     * Reference actually passed to queryCoupons; it is cleared in onDestroyView and set back to
     * mListCallback in init.
     */
    private HttpCallBack<CouponsResponse> mGetListCallback = mListCallback;

    public UseRecordFragment(@CouponStatus int couponStatus) {
        mCouponStatus = couponStatus;
    }

    /**
     * Sets isRefresh, checks connectivity, moves pageIndex and fires the query; the outcome is
     * applied later by mListCallback.
     */
    private void getListData(boolean isRefresh) {
        this.isRefresh = isRefresh;

        // When offline it shows a toast, stops any refresh spinner and returns before pageIndex
        // changes, so the same page is requested next time.
        if (NetUtil.isNoNetwork()) {
            ToastUtil.showToastShort(R.string.network_not_connected_hint);
            if (isRefresh) {
                mRefreshLayout.notifyRefreshStatusEnd();
            }
            return;
        }
        // For example, a refresh followed by two load-mores requests pages 1, 2 and 3.
        if (isRefresh) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }
        PromotionManager.getInstance().queryCoupons(PAGE_SIZE, pageIndex, mCouponStatus, mGetListCallback);
    }

    /**
     * Reports the use-button tap to HiAnalytics with the coupon id and title.
     */
    private void hiAnalyticsClick(String couponId, String couponName) {
        Map<String, String> map = new HashMap<>(0);
        map.put("couponId", couponId);
        map.put("couponName", couponName);
        HiAnalyticsManager.getInstance().speedEvent(ToolsAnalyticsEventConstant.
                CLICK_TOOLS_PAGE_USE_ACCELERATE_BENIFIT_BUTTON, map);
    }

    /**
     * Switches back from the placeholder to the refreshable list.
     */
    private void showContentView() {
        mEmptyLayout.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Reuses the error layout as an empty state: the text is set to "no data", the action button
     * is hidden and a no-result image is shown.
     */
    private void showEmptyView() {
        showErrView();
        TextView contentText = errView.findViewById(R.id.tv_empty_content);
        TextView goSpeedButton = errView.findViewById(R.id.tv_go_speed);
        ImageView emptyImage = errView.findViewById(R.id.iv_empty);
        contentText.setText(R.string.no_data_str);
        goSpeedButton.setVisibility(View.GONE);
        emptyImage.setImageResource(R.drawable.search_no_result);
    }

    /**
     * Hides the list and shows the placeholder, inflating the stub only on first use.
     */
    private void showErrView() {
        mRefreshLayout.setVisibility(View.GONE);
        if (errView == null) {
            errView = mEmptyLayout.inflate();
        }
        errView.setVisibility(View.VISIBLE);
    }

    /**
     * With true, the button opens settings and the text says the network is not connected; with
     * false, the button retries with a full refresh and the text shows the hint string.
     */
    private void showNetErr(boolean isNoNetWork) {
        showErrView();
        TextView contentText = errView.findViewById(R.id.tv_empty_content);
        TextView goSpeedButton = errView.findViewById(R.id.tv_go_speed);
        ImageView emptyImage = errView.findViewById(R.id.iv_empty);
        emptyImage.setImageResource(R.drawable.icon_load_error_harmony);
        goSpeedButton.setVisibility(View.VISIBLE);
        if (isNoNetWork) {
            goSpeedButton.setText(R.string.set_network);
            goSpeedButton.setOnClickListener(v -> {
                // Opens the airplane-mode settings screen through IntentUtils.safeStartActivity.
                Intent intent = new Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS);
                IntentUtils.safeStartActivity(getActivity(), intent);
            });
        } else {
            goSpeedButton.setText(R.string.retry_str);
            goSpeedButton.setOnClickListener(v -> getListData(true));
        }
        if (isNoNetWork) {
            contentText.setText(R.string.network_not_connected);
        } else {
            contentText.setText(R.string.network_not_connected_hint);
        }
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        // Starts with no data; items arrive through setNewData or setLoadMoreData.
        mAdapter = new CouponAdapter(getActivity(), null, true, mCouponStatus);
        // Load-more asks for the next page only while a network is available; otherwise it only
        // shows a toast.
        mAdapter.setLoadMoreListener(v -> {
            if (NetUtil.isNoNetwork()) {
                ToastUtil.showToastShort(R.string.network_not_connected_hint);
            } else {
                getListData(false);
            }
        });
        // The use button returns the tapped coupon's id to the host activity and closes it, after
        // logging the analytics event.
        mAdapter.setItemChildClickListener(R.id.btnUse, (holder, bean, position) -> {
            hiAnalyticsClick(String.valueOf(bean.getCouponId()), bean.getCouponTitle());
            Intent intent = new Intent();
            intent.putExtra(RESULT_KEY, bean.getCouponId());
            // If getActivity() returns null, the resulting NullPointerException is caught and only
            // a warning is logged.
            try {
                getActivity().setResult(RESULT_CODE, intent);
                getActivity().finish();
            } catch (NullPointerException e) {
                LogManager.w("UseRecordFragment", "getActivity() is null");
            }
        });
        mRvUseHistory.setAdapter(mAdapter);
        mGetListCallback = mListCallback;
        // When offline at start, the settings-style error view is shown instead of making the
        // first request.
        if (NetUtil.isNoNetwork()) {
            showNetErr(true);
        } else {
            getListData(true);
        }
        // Registered here and removed in onDestroyView, so network changes trigger reloads only
        // while the view exists.
        NetWorkHelper.getInstance().addOnNetWorkChangListener(this);
    }

    @Override
    public void initView() {
        mRefreshLayout = findViewById(R.id.refreshLayout);
        mRvUseHistory = findViewById(R.id.rvUseHistory);
        mEmptyLayout = findViewById(R.id.emptyLayout);

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        mRvUseHistory.setLayoutManager(mLayoutManager);

        // Gives the refresh layout the RecyclerView as the scrolling content it wraps.
        mRefreshLayout.setContentView(mRvUseHistory);
        mRefreshLayout.setNestedScrollingEnabled(true);
        // Pulling to refresh reloads from page 1 and replaces the list.
        mRefreshLayout.setCallback(new BaseRefreshLayoutCallBack() {
            @Override
            public void onRefreshStart() {
                getListData(true);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_wireless_list;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        NetWorkHelper.getInstance().removeOnNetWorkChangListener(this);
        // With the reference cleared, later calls to getListData pass null as the callback.
        mGetListCallback = null;
    }

    @Override
    public void onNetConnected(int networkType) {
        getListData(true);
    }

    @Override
    public void onNetDisconnected() {
        ToastUtil.showToastShort(R.string.network_not_connected_hint);
        showNetErr(true);
    }
}
