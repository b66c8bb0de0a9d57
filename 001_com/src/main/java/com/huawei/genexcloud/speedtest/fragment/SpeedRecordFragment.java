/*
 * Shows the stored speed-test history page by page from OrderDao in a RecyclerView, with
 * pull-to-refresh, load-more, an edit mode with checkboxes for multi-select delete, and
 * page-exposure analytics. init relies on the views that initView binds, builds the DAO and
 * adapter, then loads page 0. Each loadData call reads page mCurrentPage and hands the result to
 * the main executor: page 0 replaces the list and later pages append to it. Deletes go from
 * deleteClick through a confirm dialog and deleteItem to OrderDao, and then SpeedRecordDeleteTask,
 * which resets mCurrentPage and reloads. onShow, onHide, onResume and onPause share the
 * hasOnResume flag, so each start exposure event is paired with at most one end event.
 */
package com.huawei.genexcloud.speedtest.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.adapter.SpeedTestAdapter;
import com.huawei.genexcloud.speedtest.cache.CacheData;
import com.huawei.genexcloud.speedtest.database.OrderDao;
import com.huawei.genexcloud.speedtest.ui.SpeedMainActivity;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.loadmore.BaseRefreshLayoutCallBack;
import com.huawei.hms.network.speedtest.common.ui.widget.CommonConfirmDialog;
import com.huawei.hms.network.speedtest.engine.eventbus.EventBusEvent;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.petalspeed.speedtest.bean.SpeedTestResultBean;
import com.huawei.hms.petalspeed.speedtest.common.executor.MainExecutor;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.uikit.phone.hwswiperefreshlayout.widget.HwSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SpeedRecordFragment extends RecordFragmentBase {

    private static final String TAG = "SpeedRecordFragment";

    private HwSwipeRefreshLayout mRefreshLayout;

    private RecyclerView mSpeedRecycler;

    private LinearLayout mSpeedHeader;

    private RelativeLayout mEmptyLayout;

    /**
     * Package-private so SpeedRecordDeleteTask can edit the list. It stays null until
     * setUpRefreshAndLoadMore runs, which is why getSelectSize, isEmpty and setEditMode check for
     * null first.
     */
    SpeedTestAdapter mSpeedTestAdapter;

    /**
     * speed record store service
     */
    private OrderDao mOrderDao;

    /**
     * In the case of loadmore, the current page number starts from 0. 0 is the first page, 1 is the second page, and so on.
     */
    int mCurrentPage = 0;

    /**
     * Delay in milliseconds before onLoadEnd is posted to the list view.
     */
    private static final int LOAD_END_DELAY = 100;

    private TextView tvGoSpeed;

    private ImageView mTopButton;

    private TextView mSpeedTvDownload;

    private TextView mSpeedTvUpload;

    // Whether the page start exposure event has been reported and not yet ended.
    private boolean hasOnResume;

    /**
     * True between onShow and onHide; onResume only restarts exposure while this is set.
     */
    private boolean isShow;

    @Override
    protected void init(Bundle savedInstanceState) {
        // Both column headers take the unit chosen in CacheData.
        String unit = CacheData.getInstance().getChooseUnit();
        mSpeedTvUpload.setText(unit);
        mSpeedTvDownload.setText(unit);
        mOrderDao = new OrderDao();
        setUpRefreshAndLoadMore();
        // mCurrentPage is still 0 here, so the first result replaces the adapter's (null) data.
        loadData();
    }

    @Override
    public void initView() {
        mSpeedTvDownload = (TextView) findViewById(R.id.speedtest_history_tv_download);
        mSpeedTvUpload = (TextView) findViewById(R.id.speedtest_history_tv_upload);
        mRefreshLayout = (HwSwipeRefreshLayout) findViewById(R.id.speed_record_smartrefesh);
        mSpeedRecycler = (RecyclerView) findViewById(R.id.speed_record_recycler);
        mSpeedHeader = (LinearLayout) findViewById(R.id.speedtest_record_list_header);
        mEmptyLayout = (RelativeLayout) findViewById(R.id.empty_layout);
        mTopButton = (ImageView) findViewById(R.id.speed_record_top);
        tvGoSpeed = (TextView) findViewById(R.id.tv_go_speed);
        tvGoSpeed.setOnClickListener(getOnClickListener());
        mTopButton.setOnClickListener(getOnClickListener());
        // Shows the back-to-top button only when scrolling stops away from the first row. It is
        // hidden while dragging and left as it is while the list settles after a fling.
        mSpeedRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                int index = layoutManager.findFirstVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (index == 0) {
                        mTopButton.setVisibility(View.GONE);
                    } else {
                        mTopButton.setVisibility(View.VISIBLE);
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mTopButton.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public boolean isSelectedAll() {
        // A null list and an empty list both count as fully selected, since the loop never finds
        // an unselected bean.
        List<SpeedTestResultBean> listQuery = mSpeedTestAdapter.getAllData();
        if (listQuery == null) {
            return true;
        }
        for (SpeedTestResultBean bean : listQuery) {
            if (!bean.isSelect()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_speed_record;
    }

    @Override
    public int getSelectSize() {
        if (mSpeedTestAdapter != null) {
            return mSpeedTestAdapter.getSelectNumber();
        }
        return 0;
    }

    @Override
    public boolean isEmpty() {
        return mSpeedTestAdapter == null || mSpeedTestAdapter.getItemCount() == 0;
    }

    @Override
    protected void onShow() {
        super.onShow();
        isShow = true;
        // Starts exposure (state 1) and sets the flag, so the next onHide or onPause sends one
        // matching end event.
        exposureOnEvent(1);
        hasOnResume = true;
    }

    @Override
    protected void onHide() {
        super.onHide();
        isShow = false;
        // Sends the end event only if a start is still pending, so the end is not sent twice when
        // onPause has already sent it.
        if (hasOnResume) {
            exposureOnEvent(2);
            hasOnResume = false;
        }
    }

    @Override
    public void onClick(View v) {
        int resId = v.getId();
        if (resId == R.id.speed_record_top) {
            // The scroll is posted to the view's queue instead of run inline.
            mSpeedRecycler.post(() -> mSpeedRecycler.smoothScrollToPosition(0));
            mTopButton.setVisibility(View.GONE);
        } else if (resId == R.id.tv_go_speed) {
            Intent intent = new Intent(getActivity(), SpeedMainActivity.class);
            intent.setData(Uri.parse("networkTest"));
            IntentUtils.safeStartActivity(getContext(), intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts exposure when the page comes back to the foreground while it is shown, for
        // example after returning from another activity.
        if (isShow && !hasOnResume) {
            exposureOnEvent(1);
            hasOnResume = true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends any pending exposure so time spent in the background is not counted.
        if (hasOnResume) {
            exposureOnEvent(2);
            hasOnResume = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Query data
     */
    final void loadData() {
        // The DAO callback is posted to MainExecutor so adapter and view updates run on the main
        // thread. mCurrentPage is read when the result is handled, not when the request was made.
        mOrderDao.getDataByPage(mCurrentPage, result -> MainExecutor.getInstance().execute(() -> {
            LogManager.i(TAG, "[loadData]result:" + result);

            // Pages after the first are appended. Page 0 replaces the whole list and stops the
            // pull-to-refresh indicator.
            if (mCurrentPage > 0) {
                mSpeedTestAdapter.setLoadMoreData(result);
            } else {
                mSpeedTestAdapter.setNewData(result);
                mRefreshLayout.notifyRefreshStatusEnd();
            }

            refreshUi();

            // Fewer records than a full page means there is nothing more to load
            if (result.size() < 10) {
                mSpeedRecycler.postDelayed(() -> mSpeedTestAdapter.onLoadEnd(), LOAD_END_DELAY);
            }
        }));
    }

    final void refreshUi() {
        // Switches between header plus list and the empty placeholder, based on whether the
        // adapter holds any rows.
        if (mSpeedTestAdapter.getAllData().size() > 0) {
            mSpeedHeader.setVisibility(View.VISIBLE);
            mSpeedRecycler.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisibility(View.GONE);
        } else {
            // Head hidden, list hidden
            mSpeedHeader.setVisibility(View.GONE);
            mSpeedRecycler.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
        // Posts one of two event codes, depending on whether the list was just loaded from the
        // first page.
        if (mCurrentPage == 0) {
            EventBus.getDefault().post(new EventBusEvent(115));
        } else {
            EventBus.getDefault().post(new EventBusEvent(116));
        }
    }

    /**
     * Set drop-down refresh and drop-down loading controls
     */
    private void setUpRefreshAndLoadMore() {
        // The adapter starts with no data until the first loadData result arrives.
        mSpeedTestAdapter = new SpeedTestAdapter(getActivity(), null, true);
        // The page number moves forward only when the adapter reports it has not reached the end.
        // Otherwise loadData asks again for the current page.
        mSpeedTestAdapter.setLoadMoreListener(isLoadEnd -> {
            if (!isLoadEnd) {
                mCurrentPage++;
            }
            loadData();
        });
        mSpeedRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mSpeedRecycler.setAdapter(mSpeedTestAdapter);
        mSpeedRecycler.setItemAnimator(new DefaultItemAnimator());
        mRefreshLayout.setContentView(mSpeedRecycler);
        mRefreshLayout.setNestedScrollingEnabled(true);
        // Pull-to-refresh starts enabled, and setEditMode turns it off while checkboxes are shown.
        mRefreshLayout.setSwipeRefreshLayoutDisabled(false);
        mRefreshLayout.setCallback(new BaseRefreshLayoutCallBack() {

            @Override
            public void onRefreshStart() {
                // Resetting to page 0 makes loadData replace the list rather than append to it.
                mCurrentPage = 0;
                loadData();
            }

        });
    }

    private void showDialog() {
        // Nothing is shown when the fragment has no activity.
        if (getActivity() == null) {
            return;
        }
        CommonConfirmDialog.Builder builder = new CommonConfirmDialog.Builder(getActivity());
        CommonConfirmDialog dialog = builder.setText(getString(R.string.speedtest_delete))
                .setBtn1Text(getString(R.string.speedtest_cancel))
                .setBtn2Text(getString(R.string.speedtest_confirm))
                .setOutsideCancelable(false)
                .setCallBack(new CommonConfirmDialog.DialogBtnCallBack() {
                    @Override
                    public void onBtn1Click() {
                    }

                    @Override
                    public void onBtn2Click() {
                        // deleteItem only starts the asynchronous delete, so the size check below
                        // still sees rows waiting to be removed. The list itself is updated later
                        // by SpeedRecordDeleteTask.
                        deleteItem();
                        ToastUtil.showToastShort(getResources().getString(R.string.delete_fixed));
                        if (mSpeedTestAdapter.getAllData().size() == 0) {
                            mSpeedHeader.setVisibility(View.GONE);
                            mSpeedRecycler.setVisibility(View.GONE);
                            mEmptyLayout.setVisibility(View.VISIBLE);
                            mTopButton.setVisibility(View.GONE);
                        }
                    }
                }).build();
        dialog.show();
    }

    @Override
    public void deleteClick() {
        // The confirm dialog appears only when at least one row is selected.
        if (mSpeedTestAdapter.getSelectNumber() > 0) {
            showDialog();
        } else {
            ToastUtil.showToastShort(ContextHolder.getContext().getString(R.string.no_select_item));
        }
    }

    private void deleteItem() {
        // Uses its own DAO instance rather than mOrderDao.
        OrderDao dao = new OrderDao();
        final List<SpeedTestResultBean> listQuery = mSpeedTestAdapter.getAllData();
        List<SpeedTestResultBean> deleteList = new ArrayList<>();
        // Scans from the end. For example, selected rows at positions 1 and 4 are first collected
        // as [4, 1].
        for (int i = listQuery.size() - 1; i >= 0; i--) {
            SpeedTestResultBean oldItem = listQuery.get(i);
            if (oldItem.isSelect()) {
                deleteList.add(oldItem);
            }
        }
        // Restore the list order of the selected items
        Collections.reverse(deleteList);
        // The result is passed to SpeedRecordDeleteTask on the main executor, which removes
        // exactly these bean instances from the adapter.
        dao.deleteOrder(deleteList, success -> MainExecutor.getInstance()
                .execute(new SpeedRecordDeleteTask(this, success, deleteList)));
    }

    @Override
    public void unSelectAllItems() {
        unSelectAll();
    }

    @Override
    public void selectAllItems() {
        selectAll();
    }

    @Override
    public void setEditMode(boolean isEditModel) {
        if (mSpeedTestAdapter == null) {
            return;
        }
        // Does nothing when the requested mode matches the current checkbox state.
        if (isEditModel == mSpeedTestAdapter.isShowCheckBox()) {
            return;
        }
        mSpeedTestAdapter.setShowCheckBox(isEditModel);
        // Pull-to-refresh is turned off while checkboxes are shown and turned back on when edit
        // mode ends.
        mRefreshLayout.setSwipeRefreshLayoutDisabled(isEditModel);
    }

    public void selectAll() {
        mSpeedTestAdapter.selectAll();
    }

    public void unSelectAll() {
        mSpeedTestAdapter.unSelectAll();
        mSpeedTestAdapter.cleanData();
    }

    /**
     * Reports the page exposure event.
     *
     * @param pageState 1 when the page is shown, 2 when it is hidden
     */
    private void exposureOnEvent(int pageState) {
        // A LinkedHashMap keeps the keys in insertion order. Fixed page identifiers are sent with
        // empty activity and step values, and pageState is passed on separately.
        LinkedHashMap<String, String> kvMap = new LinkedHashMap<>();
        kvMap.put("pageid", "0204");
        kvMap.put("pagename", "record_page");
        kvMap.put("activity", "");
        kvMap.put("sub_pageid", "02");
        kvMap.put("sub_pagename", "speed_record");
        kvMap.put("step", "");
        HiAnalyticsManager.getInstance()
                .speedPageEvent("record_page", kvMap, pageState);
    }

}
