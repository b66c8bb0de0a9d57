/*
 * Shows the saved Wi-Fi simulation results as a list that the user can refresh, page through,
 * open, multi-select and delete, and acts as the view side of a presenter pair. The presenter
 * drives the screen. It calls finishRefresh or finishLoadMore with fetched pages,
 * showViewByPageType to switch between normal mode and the two edit modes (1 with nothing chosen,
 * 2 with a selection), and deleteItem after a confirmed delete. The view fields are assigned by
 * the companion binding class. Opening a row puts its entity in a static holder and starts a
 * screen for a result; a RESULT_OK return reloads the list, and onDestroy empties the holder.
 */
package com.huawei.genexcloud.speedtest.wifisimulation.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.mvp.BaseActivity;
import com.huawei.genexcloud.speedtest.view.EmptyView;
import com.huawei.genexcloud.speedtest.view.LoadingDialog;
import com.huawei.genexcloud.speedtest.wifisimulation.adapter.WifiSimulateHistoryAdapter;
import com.huawei.genexcloud.speedtest.wifisimulation.model.WifiResultHistoryEntity;
import com.huawei.genexcloud.speedtest.wifisimulation.model.WifiSimulateHistoryIntentData;
import com.huawei.genexcloud.speedtest.wifisimulation.presenter.SimulateHistoryContract;
import com.huawei.genexcloud.speedtest.wifisimulation.presenter.SimulateHistoryPresenter;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.network.speedtest.common.ui.widget.CommonConfirmDialog;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.CollectionUtils;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.uikit.phone.hwswiperefreshlayout.widget.HwSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;

public class SimulateHistoryActivity extends BaseActivity<SimulateHistoryPresenter>
        implements SimulateHistoryContract.View {
    public static final String PARAMS_KEY = "intent_key";

    /**
     * Request code for the detail screen; onActivityResult reloads only when this code comes back
     * with RESULT_OK.
     */
    public static final int RESULT_REQUEST_CODE = 1002;
    /**
     * Package-private so the binding class can assign these views, and unbind sets them back to
     * null.
     */
    ImageView mIvBack;
    TextView mTvTitle;
    ImageView mIvRight;
    RecyclerView mRvHistory;
    View mViewTitle;
    EmptyView mViewEmpty;
    HwSwipeRefreshLayout mRefreshLayout;
    TextView mTvDelete;
    TextView mTvResult;

    private WifiSimulateHistoryAdapter mAdapter;

    /**
     * Reports a page event for this history page, with action 1 from onResume and 2 from onPause;
     * the LinkedHashMap keeps the keys in the order they are put.
     */
    private void exposureOnEvent(int action) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("pageid", "0306");
        linkedHashMap.put("pagename", "historic_records_page");
        linkedHashMap.put("activity", "");
        linkedHashMap.put("step", "");
        HiAnalyticsManager.getInstance().speedPageEvent("historic_records_page",
                linkedHashMap, action);
    }

    /**
     * Changes the delete button's top icon, enabled state, clickable state and text colour
     * together. The bounds must be set because setCompoundDrawables draws each drawable using the
     * bounds it already has.
     */
    private void showDeleteBtnState(int drawableId, boolean hasEnable, int textColor) {
        Drawable drawable = ResUtil.getDrawable(drawableId);
        drawable.setBounds(0, 0,
                drawable.getMinimumWidth(), drawable.getMinimumHeight());
        mTvDelete.setCompoundDrawables(null, drawable, null, null);
        mTvDelete.setEnabled(hasEnable);
        mTvDelete.setClickable(hasEnable);
        mTvDelete.setTextColor(ResUtil.getColor(textColor));
    }

    /**
     * The first button only reports a cancel click ("1") to the presenter. The second asks the
     * presenter to run the delete, which later reports back through deleteItem.
     */
    private void showDialog() {
        new CommonConfirmDialog.Builder(this).setText(getString(R.string.speedtest_delete))
                .setBtn1Text(getString(R.string.speedtest_cancel))
                .setBtn2Text(getString(R.string.speedtest_confirm))
                .setCallBack(new CommonConfirmDialog.DialogBtnCallBack() {
                    @Override
                    public void onBtn1Click() {
                        mPresenter.hiAnalyticsDelClick("1");
                    }

                    @Override
                    public void onBtn2Click() {
                        mPresenter.processDeletePressed();
                    }
                }).build().show();
    }

    /**
     * Puts back the non-edit title bar: the history title, the back arrow, the delete-history icon
     * on the right, the delete button hidden and the result tab shown.
     */
    private void showNormalView() {
        mTvTitle.setText(R.string.speed_History_record);
        mIvBack.setImageDrawable(getDrawable(R.drawable.ic_harmony_back));
        mIvRight.setImageDrawable(getDrawable(R.drawable.ic_public_delete_history));
        mTvDelete.setVisibility(View.GONE);
        mTvResult.setVisibility(View.VISIBLE);
    }

    /**
     * Takes the deleted rows out of the adapter's own list in place and redraws every row.
     * removeAll matches by equals, so reversing delList does not change which rows are removed,
     * but it does reorder the caller's list.
     */
    @Override
    public void deleteItem(List<WifiResultHistoryEntity> delList) {
        Collections.reverse(delList);
        mAdapter.getAllData().removeAll(delList);
        mAdapter.notifyDataSetChanged();
        toast(R.string.delete_success);
    }

    /**
     * Adds the next page to the adapter; isEndLoadMore tells the adapter that no further page
     * follows.
     */
    @Override
    public void finishLoadMore(boolean isEndLoadMore, List<WifiResultHistoryEntity> dataList, int pageType) {
        mAdapter.setLoadMoreData(dataList);
        if (isEndLoadMore) {
            mAdapter.onLoadEnd();
        }
    }

    /**
     * Receives the first page after a pull-to-refresh or a reload. For a non-empty list, pageType
     * reaches the adapter before the rows so they draw in the current mode. The refresh indicator
     * is ended on both paths.
     */
    @Override
    public void finishRefresh(boolean isEndLoadData,
                              List<WifiResultHistoryEntity> dataList, int pageType) {
        dismissProgress();
        // An empty result clears the adapter rows, ends the refresh and shows the empty view.
        if (CollectionUtils.isEmpty(dataList)) {
            mAdapter.setNewData(new ArrayList<>());
            mRefreshLayout.notifyRefreshStatusEnd();
            showEmptyView();
            return;
        }
        showContentView();
        mAdapter.setData(pageType);
        mAdapter.setNewData(dataList);
        mRefreshLayout.notifyRefreshStatusEnd();
        if (isEndLoadData) {
            mAdapter.onLoadEnd();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_simulate_hsitory;
    }

    @Override
    protected void initData() {
        // do nothing
    }

    @Override
    public Dialog initLoadingDialog() {
        return new LoadingDialog(this);
    }

    @Override
    public void initView() {
        showNormalView();
        mViewEmpty.setTips(R.string.no_history_data);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
        mRvHistory.setLayoutManager(layoutManager);
        // Starts with no rows; finishRefresh supplies the first page.
        mAdapter = new WifiSimulateHistoryAdapter(this, null, true);
        // A true isDrag asks for a fresh first page through the same call as pull-to-refresh, and
        // false asks the presenter for the next page.
        mAdapter.setLoadMoreListener(isDrag -> {
            if (isDrag) {
                mPresenter.getHistoryList(false);
            } else {
                mPresenter.loadMore();
            }
        });
        mAdapter.setItemClick(new WifiSimulateHistoryAdapter.ItemClick() {
            @Override
            public void itemClick(boolean isChecked, int pos) {
                mPresenter.chooseOneItem(isChecked, pos);
            }

            @Override
            public void toDetail(WifiResultHistoryEntity model) {
                Intent intent = new Intent(SimulateHistoryActivity.this,
                        SimulateStartActivity.class);
                // The extras carry only flags; the entity itself goes to the detail screen through
                // the static holder, not through the intent.
                intent.putExtra("page_from_key", false);
                intent.putExtra("model_key", 1);
                WifiSimulateHistoryIntentData.setEntity(model);
                IntentUtils.safeStartActivityForResultStatic(SimulateHistoryActivity.this,
                        intent, RESULT_REQUEST_CODE);
            }
        });
        mRvHistory.setAdapter(mAdapter);
        mIvBack.setOnClickListener(getOnClickListener());
        mIvRight.setOnClickListener(getOnClickListener());
        mTvDelete.setOnClickListener(getOnClickListener());
        // 设置刷新监听
        mRefreshLayout.setContentView(mRvHistory);
        mRefreshLayout.setNestedScrollingEnabled(true);
        mRefreshLayout.setSwipeRefreshLayoutDisabled(false);
        // 设置回调
        mRefreshLayout.setCallback(new com.huawei.uikit.hwswiperefreshlayout.widget.HwSwipeRefreshLayout.Callback() {
            @Override
            public void onRefreshStart() {
                mPresenter.getHistoryList(false);
            }

            @Override
            public boolean isEnabled() {
                return true;
            }

            @Override
            public boolean needToWait() {
                return true;
            }

            @Override
            public void onScrollUp() {
            }
        });
    }

    /**
     * Reloads the history after the detail screen returns RESULT_OK for RESULT_REQUEST_CODE. This
     * path passes true to getHistoryList, while pull-to-refresh passes false.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_REQUEST_CODE == requestCode && Activity.RESULT_OK == resultCode) {
            mPresenter.getHistoryList(true);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * The presenter decides what back and the right icon do in the current mode; the delete text
     * always asks for confirmation first.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_back) {
            mPresenter.processBackPressed();
        } else if (v.getId() == R.id.iv_right) {
            mPresenter.processRightPressed();
        } else if (v.getId() == R.id.tv_delete) {
            showDialog();
        }
    }

    @Override
    protected void onDestroy() {
        // 销毁数据项
        WifiSimulateHistoryIntentData.clearData();
        // Detaches the refresh callback before dropping the layout, so the widget no longer holds
        // the anonymous callback that refers to this activity.
        if (mRefreshLayout != null) {
            mRefreshLayout.setCallback(null);
            mRefreshLayout = null;
        }
        mAdapter = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        exposureOnEvent(2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        exposureOnEvent(1);
    }

    /**
     * true shows the select-all icon and false shows the deselect icon.
     */
    @Override
    public void onSelectAllChange(boolean isAll) {
        mIvRight.setImageDrawable(getDrawable(isAll
                ? R.drawable.ic_public_select_all : R.drawable.ic_public_deselect_all));
    }

    /**
     * The title and the delete button follow the presenter's count. For example, 0 gives the plain
     * delete title and a grey, disabled button, and 3 gives the plural title for 3 and an enabled
     * button with white text.
     */
    @Override
    public void showChooseNum() {
        int number = mPresenter.getChooseNum();
        mTvTitle.setText(number == 0 ? getString(R.string.delete) :
                ResUtil.getQuantityString(R.plurals.choose_title_extra, number));
        if (number == 0) {
            showDeleteBtnState(R.drawable.ic_public_delete_gray, false, R.color.color_grey_616161);
        } else {
            showDeleteBtnState(R.drawable.ic_public_delete, true, R.color.white);
        }
    }

    /**
     * Shows the content view; it is the exact opposite of showEmptyView, which toggles the same
     * four views the other way.
     */
    @Override
    public void showContentView() {
        mViewEmpty.setVisibility(View.GONE);
        mViewTitle.setVisibility(View.VISIBLE);
        mRefreshLayout.setVisibility(View.VISIBLE);
        mIvRight.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmptyView() {
        mViewEmpty.setVisibility(View.VISIBLE);
        mViewTitle.setVisibility(View.GONE);
        mRefreshLayout.setVisibility(View.GONE);
        mIvRight.setVisibility(View.GONE);
    }

    /**
     * Mode 1 and mode 2 turn off pull-to-refresh and show the delete bar in place of the result
     * tab. Mode 1 greys the button, and mode 2 builds its title from showChooseNum. Any other
     * value restores normal mode and turns pull-to-refresh back on.
     */
    @Override
    public void showViewByPageType(List<WifiResultHistoryEntity> dataList, int currentPage) {
        switch (currentPage) {
            case 1:
                mRefreshLayout.setSwipeRefreshLayoutDisabled(true);
                mTvTitle.setText(R.string.delete);
                mIvBack.setImageDrawable(getDrawable(R.drawable.ic_cancel_edit_history));
                onSelectAllChange(mPresenter.isSelectAll());
                showDeleteBtnState(R.drawable.ic_public_delete_gray, false, R.color.color_grey_616161);
                mTvDelete.setVisibility(View.VISIBLE);
                mTvResult.setVisibility(View.INVISIBLE);
                break;
            case 2:
                mRefreshLayout.setSwipeRefreshLayoutDisabled(true);
                showChooseNum();
                mIvBack.setImageDrawable(getDrawable(R.drawable.ic_cancel_edit_history));
                onSelectAllChange(mPresenter.isSelectAll());
                showDeleteBtnState(R.drawable.ic_public_delete, true, R.color.white);
                mTvDelete.setVisibility(View.VISIBLE);
                mTvResult.setVisibility(View.INVISIBLE);
                break;
            default:
                mRefreshLayout.setSwipeRefreshLayoutDisabled(false);
                showNormalView();
                break;
        }
        // After a mode change, an empty list shows the empty view. Otherwise the adapter gets the
        // new mode and redraws every row. The null check covers calls that arrive after onDestroy
        // has cleared mAdapter.
        if (CollectionUtils.isEmpty(dataList)) {
            showEmptyView();
        } else if (mAdapter != null) {
            showContentView();
            mAdapter.setData(currentPage);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public SimulateHistoryPresenter bindPresenter() {
        return new SimulateHistoryPresenter(this);
    }
}
