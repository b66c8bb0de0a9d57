/*
 * Drives the Wi-Fi simulation history list for one house, which is read from the launching Intent
 * in onCreate; paging and analytics both rely on that house entity. Records are loaded from
 * WifiResultHistoryDao in pages of 100 into mListData. Selection is kept as the checked flag on
 * each entity, and the chosen list is rebuilt from those flags on every call. mPageType switches
 * the page between browsing (0), single-pick delete (1) and select-all delete (2). DAO callbacks
 * post through MainExecutor before updating the view. Selection and delete actions send analytics
 * events carrying a "|"-joined summary of each record.
 */
package com.huawei.genexcloud.speedtest.wifisimulation.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.mvp.BasePresenter;
import com.huawei.genexcloud.speedtest.wifisimulation.activities.SimulateHistoryActivity;
import com.huawei.genexcloud.speedtest.wifisimulation.analytics.WifiSimulationEventConstant;
import com.huawei.genexcloud.speedtest.wifisimulation.model.MyHouseEntity;
import com.huawei.genexcloud.speedtest.wifisimulation.model.WifiResultHistoryDao;
import com.huawei.genexcloud.speedtest.wifisimulation.model.WifiResultHistoryEntity;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.network.speedtest.engine.db.IDataBaseOperateCallBack;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.petalspeed.speedtest.common.executor.MainExecutor;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 模拟SimulateHistory表示器类
 */
public class SimulateHistoryPresenter extends BasePresenter<SimulateHistoryActivity> implements
        SimulateHistoryContract.Presenter {
    /**
     * A query returning fewer rows than this marks the list as fully loaded; for example, 37 rows
     * gives isLoadAll true.
     */
    private static final int PAGE_SIZE = 100;
    /**
     * Records loaded so far. A refresh replaces this list and load-more appends to it, and the
     * checked flags on its entities are the only selection state.
     */
    private List<WifiResultHistoryEntity> mListData;

    /**
     * One-based page read by getDataByPage; a refresh resets it to 1 and loadMore advances it.
     */
    private int pageNum = 1;

    private MyHouseEntity mHouseEntity;
    private WifiResultHistoryDao mHistoryDao;

    /**
     * Last select-all state sent to the view, so onSelectAllChange fires only when the state
     * actually flips.
     */
    private boolean isAllSelect = false;

    //页面类型 0：普通浏览历史  1：点击清空后的历史记录删除 2：全选后的历史记录删除
    private int mPageType = 0;

    public SimulateHistoryPresenter(SimulateHistoryActivity view) {
        super(view);
    }

    private WifiResultHistoryDao getHistoryDao() {
        if (mHistoryDao == null) {
            mHistoryDao = new WifiResultHistoryDao();
        }
        return mHistoryDao;
    }

    /**
     * Acts as a toggle: if every item is checked (or the list is empty), all are unchecked and the
     * page goes to mode 1; otherwise all are checked, the page goes to mode 2, and a select-all
     * analytics event is sent.
     */
    private void chooseAll() {
        if (mListData == null) {
            return;
        }
        if (checkSelectedAll()) {
            for (WifiResultHistoryEntity item : mListData) {
                item.setChecked(false);
            }

            onSelectAllStateChange(false);
            setPageType(1);
        } else {
            for (WifiResultHistoryEntity item : mListData) {
                item.setChecked(true);
            }

            onSelectAllStateChange(true);
            setPageType(2);
            hiAnalyticsSelectedAllClick();
        }

        if (getView() == null) {
            return;
        }
        getView().showChooseNum();
    }

    /**
     * Called from setPageType(0), so leaving a delete mode drops every check and resets the
     * select-all state.
     */
    private void clearSelection() {
        for (WifiResultHistoryEntity item : mListData) {
            item.setChecked(false);
        }
        onSelectAllStateChange(false);
        getView().showChooseNum();
    }

    private void deleteFromList() {
        // The DAO reports back through a callback, and the list and view are changed only inside
        // the posted main-thread task.
        MainExecutor.getInstance().execute(() -> {
            if (getView() == null) {
                return;
            }
            getView().dismissProgress();
            List<WifiResultHistoryEntity> chooseList = getChooseList();
            // With one record, or with every record chosen, the list is reloaded from the database
            // rather than trimmed locally. For example, 5 records with 5 chosen trigger a reload,
            // while 5 with 2 chosen remove just those 2.
            if (1 == mListData.size() || mListData.size() == chooseList.size()) {
                getHistoryList(true);
            } else {
                mListData.removeAll(chooseList);
            }
            getView().deleteItem(chooseList);
            // Returns to browse mode, which also clears any checks that remain.
            setPageType(0);
        });
    }

    /**
     * Builds one analytics entry as community|createTime|area|broadband Mbps|cover label. The
     * broadband value comes from the house entity, not from the record.
     */
    private String getViewList(WifiResultHistoryEntity entity) {
        return entity.getCommunityName() + "|" + entity.getCreateTime() + "|"
                + ResUtil.getQuantityString(R.plurals.house_unit, 0, entity.getHouse().getArea())
                + "|"
                + mHouseEntity.getBroadband() + "Mbps" + "|" + getWifiSignalCover(
                entity.getCoverRate());
    }

    private void getDataByPage(IDataBaseOperateCallBack<List<WifiResultHistoryEntity>> back) {
        // Queries the page currently held in pageNum for the house loaded in onCreate.
        getHistoryDao().getDataByPage(pageNum, PAGE_SIZE, mHouseEntity.getHouseId(), back);
    }

    /**
     * 挑出选择的项目
     *
     * @return 挑选列表
     */
    @Override
    public List<WifiResultHistoryEntity> getChooseList() {
        List<WifiResultHistoryEntity> chooseList = new ArrayList<>();
        if (mListData == null || mListData.isEmpty()) {
            return chooseList;
        }
        // 遍历挑选出已经选择的项目
        for (WifiResultHistoryEntity wifiResultHistoryEntity : mListData) {
            if (wifiResultHistoryEntity.isChecked()) {
                chooseList.add(wifiResultHistoryEntity);
            }
        }
        return chooseList;
    }

    @Override
    public int getChooseNum() {
        List<WifiResultHistoryEntity> chooseList = getChooseList();
        return chooseList.size();
    }

    /**
     * 获取WIFI信号覆盖
     *
     * @param coverRate 覆盖率
     * @return {@link String}
     */
    public String getWifiSignalCover(double coverRate) {
        String signalCover;
        // A rate of 0.9 or more is excellent, from 0.6 up to below 0.9 is good, and anything lower
        // is poor; for example, 0.75 maps to good.
        if (coverRate >= 0.9) {
            signalCover = ContextHolder.getContext().getString(R.string.excellent);
        } else if (coverRate >= 0.6) {
            signalCover = ContextHolder.getContext().getString(R.string.good_wifi_result);
        } else {
            signalCover = ContextHolder.getContext().getString(R.string.poor);
        }
        return signalCover;
    }

    private void hiAnalyticsClearClick() {
        //埋点-清空按钮点击
        HashMap<String, String> map = new HashMap<>();
        HiAnalyticsManager.getInstance()
                .speedEvent(WifiSimulationEventConstant.CLICK_HISTORIC_RECORDS_PAGE_CLEAR_ICON,
                        map);
    }

    /**
     * The caller supplies clickType; processDeletePressed passes "0". viewList lists every chosen
     * record.
     */
    public void hiAnalyticsDelClick(String clickType) {
        //埋点-删除按钮点击
        Map<String, String> map = new HashMap<>();
        map.put("apartmentName", mHouseEntity.getName());
        map.put("viewList", getViewList(getChooseList()));
        map.put("clickType", clickType);
        HiAnalyticsManager.getInstance()
                .speedEvent(WifiSimulationEventConstant.CLICK_HISTORIC_RECORDS_PAGE_CLEAR_CONFIRM,
                        map);
    }

    private void hiAnalyticsSelectedAllClick() {
        //埋点-全选按钮点击
        Map<String, String> map = new HashMap<>();
        map.put("apartmentName", mHouseEntity.getName());
        // Uses the same event as a single-item pick, with clickType "0" for select-all and "1" for
        // one item.
        map.put("clickType", "0");
        map.put("viewList", getViewList(mListData));
        HiAnalyticsManager.getInstance().speedEvent(
                WifiSimulationEventConstant.CLICK_HISTORIC_RECORDS_PAGE_CLEAR_DELETE_ICON, map);
    }

    private void hiAnalyticsSelectedClick(WifiResultHistoryEntity entity) {
        //埋点-选择按钮点击
        Map<String, String> map = new HashMap<>();
        map.put("apartmentName", mHouseEntity.getName());
        map.put("clickType", "1");
        map.put("viewList", getViewList(entity));
        HiAnalyticsManager.getInstance().speedEvent(
                WifiSimulationEventConstant.CLICK_HISTORIC_RECORDS_PAGE_CLEAR_DELETE_ICON, map);
    }

    private void onSelectAllStateChange(boolean isSelect) {
        // The view is told only on a real change, but the field is always overwritten.
        if (isAllSelect != isSelect) {
            getView().onSelectAllChange(isSelect);
        }

        isAllSelect = isSelect;
    }

    @Override
    public void getHistoryList(boolean isShowProgress) {
        if (isShowProgress) {
            if (getView() == null) {
                return;
            }
            getView().showProgress();
        }

        // A refresh always restarts from the first page, whatever load-more reached.
        if (pageNum > 1) {
            pageNum = 1;
        }

        getDataByPage(listData -> {
            // The list is replaced on the DAO callback thread, and only the view update is posted
            // to the main thread.
            mListData = listData;
            MainExecutor.getInstance().execute(() -> {
                if (getView() == null) {
                    return;
                }
                // The first argument is true when this page came back short, meaning there is
                // nothing more to load.
                getView().finishRefresh(PAGE_SIZE > listData.size(), listData, mPageType);
            });
        });
    }

    @Override
    public void loadMore() {
        // The page is advanced before querying, so getDataByPage reads the next page.
        pageNum++;
        getDataByPage(list -> {
            MainExecutor.getInstance().execute(() -> {
                mListData.addAll(list);
                if (getView() == null) {
                    return;
                }
                getView().finishLoadMore(PAGE_SIZE > list.size(), list, mPageType);
                getView().showChooseNum();
                // Newly loaded rows arrive unchecked, so any non-empty page ends a select-all
                // state.
                if (list.size() > 0) {
                    onSelectAllStateChange(false);
                }
            });
        });
    }

    @Override
    public void chooseOneItem(boolean isChecked, int pos) {
        // The analytics event and the checked flag are set before the view check, so selection
        // state changes even with no view attached.
        hiAnalyticsSelectedClick(mListData.get(pos));
        mListData.get(pos).setChecked(isChecked);

        if (getView() == null) {
            return;
        }

        // Select-all is recomputed from every item after each single toggle.
        onSelectAllStateChange(checkSelectedAll());

        getView().showChooseNum();
    }

    @Override
    public void processDeletePressed() {
        hiAnalyticsDelClick("0");
        if (getView() == null) {
            return;
        }
        //弹出转轮
        getView().showProgress();

        // Deletes the chosen records from the database. On success deleteFromList updates the
        // local list; on failure the progress dialog is dismissed and an error toast is shown on
        // the main thread.
        getHistoryDao().deleteItems(getChooseList(), isOK -> {
            if (isOK) {
                //删除本地列表数据
                deleteFromList();
            } else {
                MainExecutor.getInstance().execute(() -> {
                    if (getView() == null) {
                        return;
                    }
                    getView().dismissProgress();
                    getView().toast(R.string.delete_err_tips);
                });
            }
        });
    }

    @Override
    public void setPageType(int type) {
        mPageType = type;
        if (getView() == null) {
            return;
        }

        // Browse mode clears every check before the view redraws in the new mode.
        if (mPageType == 0) {
            clearSelection();
        }
        getView().showViewByPageType(mListData, mPageType);
    }

    @Override
    public void processRightPressed() {
        hiAnalyticsClearClick();

        // From browse mode, no selection leads to mode 1 and an existing selection to mode 2;
        // inside either delete mode the button toggles select-all.
        if (mPageType == 0) {
            if (getChooseNum() == 0) {
                //当前没有任何选择，进入单选模式
                setPageType(1);
            } else {
                //已有选择，进入全选模式
                setPageType(2);
            }
        } else {
            chooseAll();
        }
    }

    /**
     * 检查是否已全选
     *
     * @return boolean
     */
    private boolean checkSelectedAll() {
        // Returns true for a null or empty list and false at the first unchecked item.
        if (mListData != null && !mListData.isEmpty()) {
            for (WifiResultHistoryEntity entity : mListData) {
                if (!entity.isChecked()) {
                    return false;
                }
            }
        } else {
            return true;
        }
        return true;
    }

    /**
     * Joins one summary per record with commas and no trailing comma; for example, two records
     * give "A|…|good,B|…|poor".
     */
    private String getViewList(List<WifiResultHistoryEntity> chooseList) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < chooseList.size(); i++) {
            WifiResultHistoryEntity entity = chooseList.get(i);
            stringBuilder.append(entity.getCommunityName()).append("|").append(
                    entity.getCreateTime()).append("|").append(
                    ResUtil.getQuantityString(R.plurals.house_unit, 0, entity.getHouse().getArea()))
                    .append("|").append(mHouseEntity.getBroadband()).append("Mbps").append("|")
                    .append(getWifiSignalCover(entity.getCoverRate()));
            if (i != chooseList.size() - 1) {
                stringBuilder.append(",");
            }
        }
        return stringBuilder.toString();
    }

    @Override
    public boolean isSelectAll() {
        return isAllSelect;
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        if (getView() == null) {
            return;
        }
        //从Intent中获取户型信息，缺失则关闭页面
        if (getView().getIntent() == null || !getView().getIntent().hasExtra("intent_key")) {
            getView().finish();
            return;
        }
        mHouseEntity = getView().getIntent().getParcelableExtra("intent_key");
        // The first load runs without a progress dialog.
        getHistoryList(false);
    }

    @Override
    public void processBackPressed() {
        // Back closes the page only in browse mode; in either delete mode it returns to browse and
        // clears the selection.
        if (mPageType == 0) {
            if (getView() == null) {
                return;
            }
            getView().finish();
        } else {
            setPageType(0);
        }
    }
}
