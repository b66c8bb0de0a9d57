/*
 * Shows the stored diagnosis records as a paged list with pull-to-refresh, selection and deletion.
 * Records come from CheckResultDao page by page, and every DAO callback is moved onto the main
 * executor before it touches the adapter or views. mCurrentPage tracks the page being fetched:
 * refresh and deletion reset it to 0 so the list is rebuilt, and load-more advances it. Edit mode,
 * select-all and delete are driven from outside through the RecordFragmentBase overrides. The
 * show, hide, pause and resume handlers share the isShow and hasOnResume flags so that each
 * visible period reports one start and one end exposure event.
 */
package com.huawei.genexcloud.speedtest.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.adapter.SpeedTestDiagnoseListAdapter;
import com.huawei.genexcloud.speedtest.beans.CheckResultDaoBean;
import com.huawei.genexcloud.speedtest.database.CheckResultDao;
import com.huawei.genexcloud.speedtest.ui.SpeedMainActivity;
import com.huawei.genexcloud.speedtest.util.SingleClickUtils;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.loadmore.BaseRefreshLayoutCallBack;
import com.huawei.hms.network.speedtest.common.ui.widget.CommonConfirmDialog;
import com.huawei.hms.network.speedtest.engine.eventbus.EventBusEvent;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.petalspeed.speedtest.common.executor.MainExecutor;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.uikit.phone.hwbutton.widget.HwButton;
import com.huawei.uikit.phone.hwswiperefreshlayout.widget.HwSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DiagnoseRecordFragment extends RecordFragmentBase {
    private static final String TAG = "DiagnoseRecordFragment";

    private CheckResultDao checkResultDao;

    private HwSwipeRefreshLayout mRefreshLayout;
    private RecyclerView mDiagnoseRecycler;
    private SpeedTestDiagnoseListAdapter mDiagnoseListAdapter;
    /**
     * Zero-based page last requested from the DAO; at 0 the adapter's data is replaced rather than
     * appended.
     */
    private int mCurrentPage = 0;
    private LinearLayout mDiagnoseHeader;
    private View mEmptyLayout;
    private HwButton emptyDiagnoseBtn;
    private TextView mDiagnoseChoice;
    /**
     * isShow follows onShow and onHide. hasOnResume records that a start exposure was sent and an
     * end exposure is still owed.
     */
    private boolean isShow;
    private boolean hasOnResume;
    private ImageView mTopButton;

    /**
     * Delay in milliseconds before the adapter is told that no more pages exist.
     */
    private static final int LOAD_END_DELAY = 100;

    /**
     * Deletes the selected records, then rebuilds the list from page 0. Selected beans are
     * gathered from the end of the list and the result is reversed, so deleteList holds them in
     * list order. The DAO reports success asynchronously, and only then are the rows removed from
     * the adapter. On failure the rows and their selection remain.
     */
    private void deleteItem() {
        CheckResultDao checkResultDao = new CheckResultDao();
        List<CheckResultDaoBean> allData = mDiagnoseListAdapter.getAllData();
        List<CheckResultDaoBean> deleteList = new ArrayList<>();
        for (int i = allData.size() - 1; i >= 0; i--) {
            CheckResultDaoBean bean = allData.get(i);
            if (bean.isSelect()) {
                deleteList.add(bean);
            }
        }
        Collections.reverse(deleteList);
        // The callback may arrive off the main thread, so adapter and view work is posted to
        // MainExecutor.
        checkResultDao.deleteOrder(deleteList, success -> MainExecutor.getInstance().execute(() -> {
            if (success) {
                mDiagnoseListAdapter.getAllData().removeAll(deleteList);
                mDiagnoseListAdapter.notifyDataSetChanged();
                // An emptied list skips refreshUi here because loadData calls it after the reload.
                if (mDiagnoseListAdapter.getAllData().size() == 0) {
                    mDiagnoseListAdapter.setInitLoading();
                    mCurrentPage = 0;
                    loadData();
                } else {
                    refreshUi();
                    // Rows not yet loaded shift up after a delete, so paging restarts from
                    // page 0 to keep page offsets aligned with the stored records.
                    mDiagnoseListAdapter.setInitLoading();
                    mCurrentPage = 0;
                    loadData();
                }
                // Posted after every successful delete, whether or not any rows remain.
                EventBus.getDefault().post(new EventBusEvent(114));

                LogManager.d(TAG, "delete item success");
            } else {
                LogManager.d(TAG, "delete item failed");
            }
        }));
    }

    private void exposureOnEvent(int type) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        map.put("pageid", "0204");
        map.put("pagename", "record_page");
        map.put("activity", "");
        map.put("sub_pageid", "01");
        map.put("sub_pagename", "diagnosis_record");
        map.put("step", "");
        HiAnalyticsManager.getInstance().speedPageEvent("record_page", map, type);
    }

    /**
     * Fetches mCurrentPage and applies it on the main thread. Page 0 replaces all rows and ends
     * the pull-to-refresh spinner, while later pages are appended. A page with fewer than 100 rows
     * is taken as the last, so after 100 ms the adapter stops asking for more. For example, with
     * 100 rows on page 0 and 40 on page 1, only the second call triggers load end. The first page
     * and later pages post different EventBus events.
     */
    private void loadData() {
        checkResultDao.getDataByPage(mCurrentPage, list -> MainExecutor.getInstance().execute(() -> {
            if (mCurrentPage <= 0) {
                mDiagnoseListAdapter.setNewData(list);
                // 更新刷新完成方法
                mRefreshLayout.notifyRefreshStatusEnd();
            } else {
                mDiagnoseListAdapter.setLoadMoreData(list);
            }
            if (list.size() < 100) {
                mDiagnoseRecycler.postDelayed(() -> mDiagnoseListAdapter.onLoadEnd(), LOAD_END_DELAY);
            }
            refreshUi();
            if (mCurrentPage == 0) {
                EventBus.getDefault().post(new EventBusEvent(115));
            } else {
                EventBus.getDefault().post(new EventBusEvent(116));
            }
        }));
    }

    /**
     * Shows the header and list when at least one row is loaded; otherwise only the empty layout
     * is visible.
     */
    private void refreshUi() {
        if (mDiagnoseListAdapter.getAllData().size() > 0) {
            mDiagnoseHeader.setVisibility(View.VISIBLE);
            mDiagnoseRecycler.setVisibility(View.VISIBLE);
            mEmptyLayout.setVisibility(View.GONE);
        } else {
            mDiagnoseHeader.setVisibility(View.GONE);
            mDiagnoseRecycler.setVisibility(View.GONE);
            mEmptyLayout.setVisibility(View.VISIBLE);
        }
    }

    private void selectAll() {
        mDiagnoseListAdapter.selectAll();
    }

    /**
     * Creates the adapter with no data and wires up paging. The load-more listener advances the
     * page only when loadEnd is false; when it is true, the same page is fetched again.
     * Pull-to-refresh resets paging to page 0.
     */
    private void setUpRefreshAndLoadMore() {
        mDiagnoseListAdapter = new SpeedTestDiagnoseListAdapter(getActivity(), null, true);
        mDiagnoseListAdapter.setLoadMoreListener(loadEnd -> {
            if (!loadEnd) {
                mCurrentPage++;
            }
            loadData();
        });
        mDiagnoseRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDiagnoseRecycler.setAdapter(mDiagnoseListAdapter);
        mDiagnoseRecycler.setItemAnimator(new DefaultItemAnimator());
        mRefreshLayout.setContentView(mDiagnoseRecycler);
        mRefreshLayout.setNestedScrollingEnabled(true);
        mRefreshLayout.setSwipeRefreshLayoutDisabled(false);
        mRefreshLayout.setCallback(new BaseRefreshLayoutCallBack() {
            @Override
            public void onRefreshStart() {
                mCurrentPage = 0;
                loadData();
            }
        });
    }

    /**
     * Asks for confirmation before deleting; without an activity, no dialog is built.
     */
    private void showDialog() {
        if (getActivity() == null) {
            return;
        }
        new CommonConfirmDialog.Builder(getActivity()).setText(getString(R.string.speedtest_delete))
                .setBtn1Text(getString(R.string.speedtest_cancel))
                .setBtn2Text(getString(R.string.speedtest_confirm))
                .setCallBack(new CommonConfirmDialog.DialogBtnCallBack() {
                    @Override
                    public void onBtn1Click() {
                    }

                    @Override
                    public void onBtn2Click() {
                        // The toast appears at once, before the asynchronous delete reports its
                        // result.
                        deleteItem();
                        ToastUtil.showToastShort(getResources().getString(R.string.delete_fixed));
                    }
                })
                .build()
                .show();
    }

    @Override
    public void deleteClick() {
        // Opens the confirm dialog only when at least one row is selected; otherwise a toast asks
        // the user to select one.
        if (mDiagnoseListAdapter.getSelectNumber() > 0) {
            showDialog();
        } else {
            ToastUtil.showToastShort(getResources().getString(R.string.no_select_item));
        }
    }

    @Override
    public int getSelectSize() {
        // The adapter is null until init runs, so 0 is returned before then.
        if (mDiagnoseListAdapter != null) {
            return mDiagnoseListAdapter.getSelectNumber();
        }
        return 0;
    }

    /**
     * The DAO must exist and the adapter must be set up before the first loadData, because its
     * callback uses both.
     */
    @Override
    protected void init(Bundle savedInstanceState) {
        // init dao
        checkResultDao = new CheckResultDao();

        setUpRefreshAndLoadMore();
        loadData();
    }

    @Override
    public void initView() {
        mRefreshLayout = (HwSwipeRefreshLayout) findViewById(R.id.diagnose_record_smartrefesh);
        mDiagnoseRecycler = (RecyclerView) findViewById(R.id.diagnose_record_recycler);
        mDiagnoseHeader = (LinearLayout) findViewById(R.id.speedtest_diagnose_list_header);
        mEmptyLayout = findViewById(R.id.empty_layout);
        emptyDiagnoseBtn = (HwButton) findViewById(R.id.tv_go_speed);
        String emptyDiagnoseGo = requireContext().getString(R.string.go_diagnose);
        emptyDiagnoseBtn.setText(TextUtils.isEmpty(emptyDiagnoseGo) ? "" : emptyDiagnoseGo);
        emptyDiagnoseBtn.setOnClickListener(this);
        mDiagnoseChoice = (TextView) findViewById(R.id.speedtest_diagnose_choice);
        mDiagnoseChoice.setOnClickListener(getOnClickListener());
        mTopButton = (ImageView) findViewById(R.id.diagnose_record_top);
        mTopButton.setOnClickListener(getOnClickListener());
        // Hides the back-to-top button while the user drags. When scrolling stops, the button is
        // shown unless the first row is visible.
        mDiagnoseRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManager =
                        (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) {
                    return;
                }
                int firstPosition = layoutManager.findFirstVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (firstPosition == 0) {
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
    public boolean isEmpty() {
        // True before the adapter exists or when it holds no items.
        return mDiagnoseListAdapter == null || mDiagnoseListAdapter.getItemCount() == 0;
    }

    @Override
    public boolean isSelectedAll() {
        // An empty list counts as all selected, because the loop finds no unselected row.
        for (CheckResultDaoBean temp : mDiagnoseListAdapter.getAllData()) {
            if (!temp.isSelect()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_go_speed:
                // Ignores repeated taps that fall inside the SingleClickUtils interval.
                if (SingleClickUtils.isInInterval()) {
                    return;
                }
                Intent intent = new Intent(getActivity(), SpeedMainActivity.class);
                // Opens the main activity with the data URI "diagnose".
                Uri uri = Uri.parse("diagnose");
                intent.setData(uri);
                IntentUtils.safeStartActivity(requireContext(), intent);
                break;
            case R.id.diagnose_record_top:
                // Posting the scroll lets it run after any pending layout pass of the list.
                mDiagnoseRecycler.post(
                        () -> mDiagnoseRecycler.smoothScrollToPosition(0));
                mTopButton.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onHide() {
        super.onHide();
        isShow = false;
        // Sends the end exposure only if a start was sent, then clears the flag so that onPause
        // does not send it again.
        if (hasOnResume) {
            exposureOnEvent(2);
            hasOnResume = false;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (hasOnResume) {
            exposureOnEvent(2);
            hasOnResume = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resuming sends a start exposure only while the page is shown and no end event is owed,
        // as when returning from another activity.
        if (isShow && !hasOnResume) {
            exposureOnEvent(1);
            hasOnResume = true;
        }
    }

    @Override
    protected void onShow() {
        super.onShow();
        isShow = true;
        // Showing sends a start exposure and marks an end event as owed.
        exposureOnEvent(1);
        hasOnResume = true;
    }

    @Override
    public void selectAllItems() {
        selectAll();
    }

    @Override
    public void setEditMode(boolean enterEditMode) {
        if (mDiagnoseListAdapter == null) {
            return;
        }
        // Returns early when the adapter already matches the requested mode. Otherwise
        // pull-to-refresh is disabled on entering edit mode and enabled again on leaving it.
        if (enterEditMode == mDiagnoseListAdapter.isShowCheckBox()) {
            return;
        }
        mDiagnoseListAdapter.setShowCheckBox(enterEditMode);
        mRefreshLayout.setSwipeRefreshLayoutDisabled(enterEditMode);
    }

    /**
     * Clears every selection first, then calls the adapter's cleanData.
     */
    public void unSelectAll() {
        mDiagnoseListAdapter.unSelectAll();
        mDiagnoseListAdapter.cleanData();
    }

    @Override
    public void unSelectAllItems() {
        unSelectAll();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_diagnose_record;
    }
}
