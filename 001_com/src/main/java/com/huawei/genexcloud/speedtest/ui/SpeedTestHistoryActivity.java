/*
 * Shows a paged list of stored speed test results with a delete mode for selected rows, and
 * listens for screenshots while the screen is in the foreground. OrderDao.getDataByPage returns
 * each page through a callback posted to showPage on the UI thread. showPage appends the rows to
 * hisList, rebinds the adapter and calls refreshUi, which updates the list, the empty view and the
 * delete controls. Selection changes post EventBus events 14 and 15, which onEvent maps to
 * enabling or disabling the confirm-delete button. A confirmed deletion removes the selected rows
 * with OrderDao.deleteOrder and then reloads from page zero.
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
import com.huawei.genexcloud.speedtest.adapter.SpeedTestAdapter;
import com.huawei.genexcloud.speedtest.base.activity.BaseActivity;
import com.huawei.genexcloud.speedtest.cache.CacheData;
import com.huawei.genexcloud.speedtest.database.OrderDao;
import com.huawei.genexcloud.speedtest.dialog.CommonDialog;
import com.huawei.genexcloud.speedtest.screenshot.SpeedTestScreenShotListenManager;
import com.huawei.genexcloud.speedtest.util.ToastUtil;
import com.huawei.hms.petalspeed.speedtest.bean.SpeedTestResultBean;
import com.huawei.speedtestsdk.util.LogUtil;
import com.scwang.smart.refresh.header.WaterDropHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 网络测速历史记录
 */
public class SpeedTestHistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private static final String TAG = "SpeedTestHistoryActivity";

    LinearLayout titleBtnRight;
    LinearLayout titleDelete;

    TextView historyChoice;
    TextView historyMore;
    TextView historySureDelete;
    RecyclerView mRecyclerView;
    /**
     * Column headers for upload and download; initData labels both with the speed unit taken from
     * CacheData.
     */
    TextView speedtestHistoryTvUpload;
    TextView speedtestHistoryTvDownload;

    /**
     * Its getAllData rows carry the isSelect flags that deleteItem reads, and getSelectNumber
     * gates confirm-delete and refreshUi's event.
     */
    private SpeedTestAdapter mSpeedTestAdapter;

    private OrderDao mOrderDao;

    LinearLayout historyListHeader;
    List<SpeedTestResultBean> hisList = new ArrayList<>();//历史数据

    LinearLayout emptyLayout;
    /**
     * 当前加载历史数据的页数
     */
    int mCurrentPage = 0;
    /**
     * Reflects only the latest page: it becomes false whenever showPage receives fewer than 10
     * rows.
     */
    boolean isHasMore;

    /**
     * 监听截屏
     **/
    private SpeedTestScreenShotListenManager manager;

    /**
     * smartreshlayout
     */
    private RefreshLayout mRefreshLayout;

    @Override
    public int getLayoutId() {
        return R.layout.activity_speedtest_history_layout;
    }

    @Override
    protected void initData() {
        // Both column headers show the same unit string chosen in CacheData.
        String type = CacheData.getInstance().getChooseUnit();
        speedtestHistoryTvUpload.setText(type);
        speedtestHistoryTvDownload.setText(type);

        mSpeedTestAdapter = new SpeedTestAdapter(this, null, false);
        mOrderDao = new OrderDao();
        // The adapter gets hisList before the first load, and showPage hands it the same list
        // again after each page.
        mSpeedTestAdapter.setNewData(hisList);
        //加载历史数据
        loadData();
        LinearLayoutManager manager = new LinearLayoutManager(SpeedTestHistoryActivity.this);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(mSpeedTestAdapter);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void initView() {
        mRefreshLayout = (RefreshLayout) findViewById(R.id.speedtest_history_smartrefesh);
        addLoadMore();
        // Registering lets onEvent receive the 14 and 15 events; onDestroy unregisters to match.
        EventBus.getDefault().register(this);
    }

    /**
     * 添加loadmore
     */
    private void addLoadMore() {
        // 添加加载更多
        WaterDropHeader header = new WaterDropHeader(this);
        mRefreshLayout.setPrimaryColorsId(R.color.color_blue_50, R.color.white);
        mRefreshLayout.setRefreshHeader(header);
        mRefreshLayout.setOnRefreshListener(new HistoryRefreshListener(this));
        mRefreshLayout.setOnLoadMoreListener(new HistoryLoadMoreListener(this));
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
     * 删除选中的条目
     */
    final void deleteItem() {
        OrderDao dao = new OrderDao();
        // Collects only rows flagged isSelect; the callback's success value is not checked, so
        // refreshData runs on the UI thread whatever the outcome.
        List<SpeedTestResultBean> dataList = mSpeedTestAdapter.getAllData();
        List<SpeedTestResultBean> deleteList = new ArrayList<>();
        for (int i = 0; i < dataList.size(); i++) {
            SpeedTestResultBean bean = dataList.get(i);
            if (bean.isSelect()) {
                deleteList.add(bean);
            }
        }
        dao.deleteOrder(deleteList, success -> runOnUiThread(this::refreshData));
    }

    /**
     * 加载数据 页数
     */
    final void loadData() {
        // Loading never clears hisList here; refreshData clears it before calling, and any other
        // caller appends to the rows already shown.
        LogUtil.logE(TAG, "loadData mCurrentPage=" + mCurrentPage);
        mOrderDao.getDataByPage(mCurrentPage, list -> runOnUiThread(() -> showPage(list)));
    }

    private void showPage(List<SpeedTestResultBean> list) {
        hisList.addAll(list);
        LogUtil.logE(TAG, "list.size()=" + list.size());
        LogUtil.logE(TAG, "hisList.size()=" + hisList.size());
        // Example: a page of 4 rows sets isHasMore to false, and a page of exactly 10 sets it to
        // true even if the next page turns out empty.
        if (list.size() < 10) {//可见数据少于了10条的时候就没有更多数据
            isHasMore = false;
        } else {
            isHasMore = true;
        }
        mSpeedTestAdapter.setNewData(hisList);
        mSpeedTestAdapter.notifyDataSetChanged();
        refreshUi();
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // Both steps are needed: resetting the page without clearing would append page zero onto
        // the old rows and duplicate them.
        mCurrentPage = 0;
        hisList.clear();
        loadData();
    }

    private void refreshUi() {
        // An empty history hides the header and list, shows the empty layout and disables entering
        // delete mode.
        if (hisList.size() > 0) {
            historyListHeader.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            titleDelete.setEnabled(true);
        } else {
            historyListHeader.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
            titleDelete.setEnabled(false);
        }
        // Keeps confirm-delete in step with whatever the adapter still has selected after each
        // load.
        if (mSpeedTestAdapter.getSelectNumber() > 0) {
            EventBus.getDefault().post(new EventBusEvent(14));
        } else {
            EventBus.getDefault().post(new EventBusEvent(15));
        }
    }

    /**
     * 删除前弹框
     */
    private void showDialog() {
        CommonDialog dialog = new CommonDialog(SpeedTestHistoryActivity.this);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentGone();
        dialog.setTitle(getString(R.string.speedtest_delete));
        // Deletion starts only from this button; the dialog cannot be closed by touching outside
        // it.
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
        // Type 14 enables the confirm-delete button and type 15 disables it; any other type leaves
        // it unchanged.
        if (bus.getType() == 14) {
            historySureDelete.setEnabled(true);
        } else if (bus.getType() == 15) {
            historySureDelete.setEnabled(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops screenshot listening whenever the screen leaves the foreground; onResume starts a
        // fresh listener.
        if (manager != null) {
            // 停止截屏监听
            manager.stopListener();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 初始化截屏内容监听类
        manager = SpeedTestScreenShotListenManager.newInstance(this);
        // 注册监听
        manager.startListener(this);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.speedtest_history_choice:
                // The label doubles as the toggle state: showing choose-all selects every row and
                // switches the label to choose-none; otherwise the selection is cleared and the
                // label switches back.
                if (historyChoice.getText().equals(getResources().getString(R.string.speed_choose_all))) {
                    mSpeedTestAdapter.selectAll();
                    historyChoice.setText(getResources().getString(R.string.speed_choose_no));
                    //判断是否选中
                    EventBus.getDefault().post(new EventBusEvent(14));
                } else {
                    mSpeedTestAdapter.unSelectAll();
                    historyChoice.setText(getResources().getString(R.string.speed_choose_all));
                    EventBus.getDefault().post(new EventBusEvent(15));

                }
                break;

            case R.id.title_btn_right:
                // Leaving selection mode clears the selection and resets the label first, then
                // hides the checkboxes and delete controls and disables confirm-delete.
                mSpeedTestAdapter.unSelectAll();
                historyChoice.setText(getResources().getString(R.string.speed_choose_all));
                titleDelete.setVisibility(View.VISIBLE);
                titleBtnRight.setVisibility(View.GONE);
                historyMore.setVisibility(View.VISIBLE);
                historyChoice.setVisibility(View.GONE);
                historySureDelete.setVisibility(View.GONE);
                mSpeedTestAdapter.setShowCheckBox(false);
                historySureDelete.setEnabled(false);
                break;
            // Entering selection mode shows the checkboxes, the select toggle and the
            // confirm-delete button, whose enabled state is left as it was.
            case R.id.title_delete:
                titleDelete.setVisibility(View.GONE);
                titleBtnRight.setVisibility(View.VISIBLE);
                historyChoice.setVisibility(View.VISIBLE);
                historyMore.setVisibility(View.GONE);
                historySureDelete.setVisibility(View.VISIBLE);
                mSpeedTestAdapter.setShowCheckBox(true);
                break;
            case R.id.speedtest_history_sure_delete:
                // With nothing selected, a toast is shown instead of the confirmation dialog.
                if (mSpeedTestAdapter.getSelectNumber() > 0) {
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
