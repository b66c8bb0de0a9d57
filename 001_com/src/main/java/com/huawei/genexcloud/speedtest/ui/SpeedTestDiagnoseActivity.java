/*
 * Shows a paged list of stored diagnosis results and offers a delete mode where rows can be
 * selected. CheckResultDao.getDataByPage returns each page through a callback that is posted with
 * runOnUiThread to showPage. showPage appends the rows to diagnoseList, passes the list to the
 * adapter and calls refreshUi, which switches between the list and the empty view. Selection state
 * travels as EventBus events 14 and 15, and onEvent turns these into enabling or disabling the
 * confirm-delete button. A deletion goes through a confirmation dialog, then
 * CheckResultDao.deleteOrder, then refreshData, which resets to page zero and reloads.
 */
package com.huawei.genexcloud.speedtest.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.cloudtwopizza.storm.foundation.entity.EventBusEvent;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.adapter.SpeedTestDiagnoseListAdapter;
import com.huawei.genexcloud.speedtest.base.activity.BaseActivity;
import com.huawei.genexcloud.speedtest.beans.CheckResultDaoBean;
import com.huawei.genexcloud.speedtest.database.CheckResultDao;
import com.huawei.genexcloud.speedtest.dialog.CommonDialog;
import com.huawei.genexcloud.speedtest.util.ToastUtil;
import com.scwang.smart.refresh.header.WaterDropHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *   网络诊断历史记录
 */
public class SpeedTestDiagnoseActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = "SpeedTestDiagnoseActivity";

    /**
     * The rows returned by its getAllData carry the isSelect flags that deleteItem reads, and
     * getSelectNumber decides whether confirm-delete is allowed.
     */
    private SpeedTestDiagnoseListAdapter diagnoseListAdapter;
    private CheckResultDao checkResultDao;
    RecyclerView mRecyclerView;
    LinearLayout diagnoseListHeader;
    LinearLayout emptyLayout;

    TextView diagnoseChoice;
    TextView diagnoseMore;
    LinearLayout titleBtnRight;
    LinearLayout titleDelete;
    TextView diagnoseSureDelete;

    /**
     * Collects every loaded page and is handed to the adapter as its data; only loadData clears
     * it, and only when mCurrentPage is zero or below, so a refresh replaces the rows instead of
     * duplicating them.
     */
    List<CheckResultDaoBean> diagnoseList = new ArrayList<>();
    /**
     * 当前加载历史数据的页数
     */
    int mCurrentPage = 0;
    /**
     * Set only by showPage from the size of the latest page; it is true only when that page had 10
     * or more rows.
     */
    boolean isHasMore;

    /** smartreshlayout */
    private RefreshLayout mRefreshLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_speedtest_diagnose_layout;
    }

    @Override
    protected void initData() {
        // Created with null data; the rows arrive later through setNewData.
        diagnoseListAdapter = new SpeedTestDiagnoseListAdapter(this, null, false);
        checkResultDao = new CheckResultDao();
        //加载历史数据
        loadData();
        // Binds the list before any page has arrived; showPage passes the same list again and
        // notifies the adapter once rows come back.
        diagnoseListAdapter.setNewData(diagnoseList);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(diagnoseListAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void initView() {
        mRefreshLayout = (RefreshLayout) findViewById(R.id.speedtest_diagnose_smartrefesh);
        addLoadMore();
        // Registering is what lets onEvent receive the 14 and 15 events this screen posts;
        // onDestroy unregisters to match.
        EventBus.getDefault().register(this);
    }

    private void addLoadMore() {
        // 添加加载更多
        WaterDropHeader header = new WaterDropHeader(this);
        mRefreshLayout.setPrimaryColorsId(R.color.color_blue_50, R.color.white);
        mRefreshLayout.setRefreshHeader(header);
        mRefreshLayout.setOnRefreshListener(new DiagnoseRefreshListener(this));
        mRefreshLayout.setOnLoadMoreListener(new DiagnoseLoadMoreListener(this));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     *  删除选中的条数
     */
    final void deleteItem() {
        CheckResultDao dao = new CheckResultDao();
        // Only rows with isSelect set are collected; the callback's success value is not checked,
        // so the list reloads from page zero on the UI thread either way.
        List<CheckResultDaoBean> dataList = diagnoseListAdapter.getAllData();
        List<CheckResultDaoBean> deleteList = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            CheckResultDaoBean bean = dataList.get(i);
            if (bean.isSelect()) {
                deleteList.add(bean);
            }
        }
        dao.deleteOrder(deleteList, success -> runOnUiThread(this::refreshData));
    }


    final void loadData() {
        // On page zero the old rows are dropped first so the new page starts a fresh list; any
        // later page is appended.
        if (mCurrentPage <= 0) {
            diagnoseList.clear();
        }
        // showPage is posted to the UI thread because it changes views and the adapter.
        checkResultDao.getDataByPage(mCurrentPage, list -> runOnUiThread(() -> showPage(list)));
    }

    private void showPage(List<CheckResultDaoBean> list) {
        diagnoseList.addAll(list);
        // Pages are treated as holding at most 10 rows: a page of 7 sets isHasMore to false, while
        // a full page of 10 sets it to true even if no further rows exist.
        if (list.size() < 10) {//可见数据少于了10条的时候就没有更多数据
            isHasMore = false;
        } else {
            isHasMore = true;
        }
        diagnoseListAdapter.setNewData(diagnoseList);
        diagnoseListAdapter.notifyDataSetChanged();
        refreshUi();
    }

    /**
     * 删除状态下，刷新数据
     */
    private void refreshData() {
        // Resetting the page to zero is what makes loadData clear diagnoseList before it reloads.
        mCurrentPage = 0;
        loadData();
    }

    private void refreshUi() {
        // With rows, the header and list are shown and the delete entry is enabled; with none, the
        // empty layout replaces them and delete mode cannot be entered.
        if (diagnoseList.size() > 0) {
            diagnoseListHeader.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            titleDelete.setEnabled(true);
        } else {
            diagnoseListHeader.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            titleDelete.setEnabled(false);
        }
        // Re-posts the selection state after each load so confirm-delete matches what the adapter
        // still has selected; for example, it becomes disabled once every selected row has been
        // deleted.
        if (diagnoseListAdapter.getSelectNumber() > 0) {
            EventBus.getDefault().post(new EventBusEvent(14));
        } else {
            EventBus.getDefault().post(new EventBusEvent(15));
        }
    }

    /**
     *  删除前弹框
     */
    private void showDialog() {
        CommonDialog dialog = new CommonDialog(SpeedTestDiagnoseActivity.this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentGone();
        dialog.setTitle(getString(R.string.speedtest_delete));
        // Deletion starts only from this button; the dialog is dismissed before the database call
        // and its refresh.
        dialog.setNegativeButton("确定", v -> {
            dialog.dismiss();
            deleteItem();
        });
        dialog.show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusEvent bus) {
        // Type 14 enables the confirm-delete button and type 15 disables it; any other type is
        // ignored.
        if (bus.getType() == 14) {
            diagnoseSureDelete.setEnabled(true);
        } else if (bus.getType() == 15) {
            diagnoseSureDelete.setEnabled(false);
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.speedtest_diagnose_choice:
                // The button text doubles as the toggle state: showing the choose-all string
                // selects every row and flips the label to choose-none, otherwise the selection is
                // cleared and the label flips back.
                if (diagnoseChoice.getText().equals(getResources().getString(R.string.speed_choose_all))) {
                    diagnoseListAdapter.selectAll();
                    diagnoseChoice.setText(getResources().getString(R.string.speed_choose_no));
                    //判断是否选中
                    EventBus.getDefault().post(new EventBusEvent(14));
                } else {
                    diagnoseListAdapter.unSelectAll();
                    diagnoseChoice.setText(getResources().getString(R.string.speed_choose_all));
                    EventBus.getDefault().post(new EventBusEvent(15));
                }
                break;
            // Leaves selection mode: hides the checkboxes and delete controls, clears the
            // selection and resets the label so the next entry starts from choose-all.
            case R.id.title_btn_right:
                titleDelete.setVisibility(View.VISIBLE);
                titleBtnRight.setVisibility(View.GONE);
                diagnoseMore.setVisibility(View.VISIBLE);
                diagnoseChoice.setVisibility(View.GONE);
                diagnoseSureDelete.setVisibility(View.GONE);
                diagnoseListAdapter.setShowCheckBox(false);
                diagnoseSureDelete.setEnabled(false);
                diagnoseListAdapter.unSelectAll();
                diagnoseChoice.setText(getResources().getString(R.string.speed_choose_all));
                break;
            // Enters selection mode by showing the checkboxes, the select toggle and the
            // confirm-delete button.
            case R.id.title_delete:
                titleDelete.setVisibility(View.GONE);
                titleBtnRight.setVisibility(View.VISIBLE);
                diagnoseMore.setVisibility(View.GONE);
                diagnoseChoice.setVisibility(View.VISIBLE);
                diagnoseSureDelete.setVisibility(View.VISIBLE);
                diagnoseListAdapter.setShowCheckBox(true);
                break;
            case R.id.speedtest_diagnose_sure_delete:
                // The dialog opens only when at least one row is selected; otherwise a short toast
                // is shown.
                if (diagnoseListAdapter.getSelectNumber() > 0) {
                    showDialog();
                } else {
                    ToastUtil.showToastShort(R.string.no_select_item);
                }
                break;
            case R.id.title_back:
                finish();
                break;
            default:
                break;
        }
    }
}
