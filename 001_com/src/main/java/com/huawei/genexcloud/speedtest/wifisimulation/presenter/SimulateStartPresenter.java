/*
 * Drives the Wi‑Fi simulation screen: it loads a house view for one house, runs a signal
 * simulation over the access-point markers the view supplies, colours and scores the result, and
 * saves results to a history store. The screen opens in one of two ways. From a fresh start it
 * reads a house from the intent, and from history it rebuilds the house, the stored result and the
 * access points from a saved entity. mPageType switches between the pre-simulation page (0) and
 * the result page (1), and each switch fires page-exposure analytics. The fields mHouseEntity,
 * mWifiResult, coverRate and isHelpful are shared between the simulation callbacks, the save path
 * and the many analytics events that report the house and coverage grade.
 */
package com.huawei.genexcloud.speedtest.wifisimulation.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.mvp.BasePresenter;
import com.huawei.genexcloud.speedtest.wifisimulation.activities.SimulateStartActivity;
import com.huawei.genexcloud.speedtest.wifisimulation.analytics.WifiSimulationEventConstant;
import com.huawei.genexcloud.speedtest.wifisimulation.model.MyHouseEntity;
import com.huawei.genexcloud.speedtest.wifisimulation.model.WifiResultHistoryDao;
import com.huawei.genexcloud.speedtest.wifisimulation.model.WifiResultHistoryEntity;
import com.huawei.genexcloud.speedtest.wifisimulation.model.WifiSimulateHistoryIntentData;
import com.huawei.genexcloud.speedtest.wifisimulation.utils.WifiSimulateExceptionUtils;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.petalspeed.speedtest.common.executor.MainExecutor;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.CollectionUtils;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.naie.data.ColorSet;
import com.huawei.naie.data.Data;
import com.huawei.naie.data.Marker;
import com.huawei.naie.data.Point;
import com.huawei.naie.data.Wifi;
import com.huawei.naie.houseview.listener.HouseViewCallback;
import com.huawei.naie.siamulation.SimulationCallback;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * SimulateStartPresenter
 *
 */
public class SimulateStartPresenter extends BasePresenter<SimulateStartActivity> implements SimulateStartContract.Presenter {

    /**
     * TAG
     */
    public static final String TAG = "SimulateStartPresenter";
    /**
     * wifi模拟精度
     */
    public static final float WIFI_ACCURARY = 0.5f;

    /**
     * Starts as an empty entity so that the analytics map can be built before initData supplies
     * the real house; it is replaced in setIntentData.
     */
    private MyHouseEntity mHouseEntity = new MyHouseEntity();

    /**
     * Created lazily in saveResult; saveToDB and deleteOldestItem use it and rely on that call
     * having run first.
     */
    private WifiResultHistoryDao mHistoryDao;

    /**
     * 0，模拟前页面；1，模拟后页面
     */
    public int mPageType;

    /**
     * Share of simulated points at or above -90, rounded to four decimals; it stays 0 until a
     * result is calculated, so grading before a simulation gives "poor".
     */
    private double coverRate;

    /**
     * -1 means no helpful answer yet; reSimulate puts it back to -1, and setEventData restores the
     * stored value from history.
     */
    private int isHelpful = -1;

    /**
     * Read once in initData (default true); it decides whether back navigation re-simulates and
     * whether a loaded house view also shows a stored result.
     */
    private boolean isFromStartSimulate;

    /**
     * Five colours used in order by processResultData for the result-page bands, from the
     * strongest signal to the weakest.
     */
    private final int[] colorArr = new int[]{
        R.color.color_6dd400, R.color.color_44d7b6, R.color.color_f7b500,
        R.color.color_fa6400, R.color.color_e02020};

    /**
     * Set either by a successful simulation or from a history entity; it is what saveToDB stores
     * and what the history path redraws.
     */
    private Wifi mWifiResult;

    /**
     * Only filled on the history path; it is handed to the view once the house view has loaded.
     */
    private List<Point> mHistoryApList;

    /**
     * Retry counter for deleteOldestItem, shared across its recursive calls.
     */
    private int deleteRepeatCount = 0;

    /**
     * Constructor
     *
     * @param view view
     */
    public SimulateStartPresenter(SimulateStartActivity view) {
        super(view);
    }

    /**
     * Computes coverRate as the fraction of data points with value >= -90 and shows the matching
     * grade. For example, 8 of 10 points at or above -90 gives 0.8, which is at least 0.6 but
     * below 0.9, so "good" is shown. Empty or null data leaves coverRate unchanged and shows
     * nothing.
     */
    private void calculateResult(List<Data> wifiData) {
        if (CollectionUtils.isEmpty(wifiData)) {
            return;
        }
        List<Data> tempList = new ArrayList<>();
        for (Data d : wifiData) {
            if (d.getValue() >= -90) {
                tempList.add(d);
            }
        }
        // Float division, then setScale(4, 4) uses rounding mode 4 (half-up); 2 of 3 gives 0.6667.
        coverRate = BigDecimal.valueOf((float) tempList.size() / wifiData.size()).setScale(4, 4)
            .doubleValue();

        if (getView() == null) {
            return;
        }
        // The same 0.9 and 0.6 thresholds appear in getWifiSignalCover, so the on-screen grade and
        // the analytics grade agree.
        if (coverRate >= 0.9) {
            getView().showWifiResult(coverRate, R.string.level_excellent_tip,
                R.string.excellent, R.drawable.result_excellent);
        } else if (coverRate >= 0.6) {
            getView().showWifiResult(coverRate, R.string.level_good_tips,
                R.string.good_wifi_result, R.drawable.result_good);
        } else {
            getView().showWifiResult(coverRate, R.string.level_poor_tips,
                R.string.poor, R.drawable.result_poor);
        }
    }

    /**
     * Asks the DAO to trim items over its limit. With the retry rule below this allows at most
     * four attempts in all: the first try plus three retries.
     */
    private void deleteOldestItem() {
        mHistoryDao.deleteLimitedItems(
            isSuccess -> {
                if (!isSuccess) {
                    // A failed delete is retried while deleteRepeatCount is below 3, and each
                    // retry adds one to it. Every other outcome sets it to 0.
                    if (deleteRepeatCount < 3) {
                        deleteRepeatCount++;
                        deleteOldestItem();
                    } else {

                        deleteRepeatCount = 0;
                    }
                } else {
                    deleteRepeatCount = 0;
                }
            }
        );

    }

    private void exposureResultOnEvent(int exposureResult) {
        // 埋点
        LinkedHashMap<String, String> pageEventHashMap = new LinkedHashMap<>();
        // The two page-event helpers differ only in page id and name; the int passed through is
        // chosen in setPageType.
        pageEventHashMap.put("pageid", "0304");
        pageEventHashMap.put("pagename", "wifi_emulation_result_page");
        pageEventHashMap.put("activity", "");
        pageEventHashMap.put("step", "");
        HiAnalyticsManager.getInstance().speedPageEvent(
            "wifi_emulation_result_page", pageEventHashMap, exposureResult);
    }

    private void exposureStartOnEvent(int exposureStart) {
        // 埋点
        LinkedHashMap<String, String> pageEventHashMap = new LinkedHashMap<>();
        pageEventHashMap.put("pageid", "0303");
        pageEventHashMap.put("pagename", "wifi_emulation_start_up_page");
        pageEventHashMap.put("activity", "");
        pageEventHashMap.put("step", "");
        HiAnalyticsManager.getInstance().speedPageEvent(
            "wifi_emulation_start_up_page", pageEventHashMap, exposureStart);
    }

    /**
     * Base attributes shared by every house analytics event: name, creation time, area formatted
     * with the house_unit plural, and broadband suffixed with "Mbps".
     */
    private Map<String, String> getHouseHiAnalyticsMap() {
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("apartmentName", mHouseEntity.getName());
        eventMap.put("createTime", mHouseEntity.getCreateTime());
        eventMap.put("dwellingArea", ResUtil.getQuantityString(R.plurals.house_unit, 0, mHouseEntity.getHouse().getArea()));
        eventMap.put("bandWidth", mHouseEntity.getBroadband() + "Mbps");
        return eventMap;
    }

    /**
     * Runs on the main executor. On success it disables the save button, turns on re-simulate and
     * sends the save-succeeded event; on failure it only shows a toast.
     */
    private void onSaveResult(Boolean isSuccess) {
        if (getView() == null) {
            return;
        }
        if (isSuccess) {
            getView().toast(R.string.save_ok);
            getView().processSavedBtnState(false);
            getView().setReSimulate(true);
            hiAnalyticsSaveSucceed();
        } else {
            getView().toast(R.string.save_not_ok_tips);
        }
    }

    /**
     * Builds the colour bands for the house view, then draws the result and recalculates coverage.
     * On the result page five bands use the boundary pairs -40/0, -70/-40, -90/-70, -130/-90 and
     * the result minimum/-130. On the start page a single transparent band from the minimum to 0
     * keeps the data drawn but invisible.
     */
    private void processResultData(Wifi wifi) {

        List<ColorSet> colorSetList = new ArrayList<>();
        if (1 == mPageType) {
            colorSetList.add(new ColorSet(-40f, 0, ResUtil.getColor(colorArr[0])));
            colorSetList.add(new ColorSet(-70f, -40, ResUtil.getColor(colorArr[1])));
            colorSetList.add(new ColorSet(-90f, -70, ResUtil.getColor(colorArr[2])));
            colorSetList.add(new ColorSet(-130f, -90, ResUtil.getColor(colorArr[3])));
            colorSetList.add(new ColorSet((float) wifi.getMin(), -130, ResUtil.getColor(colorArr[4])));
        } else {
            // This branch is taken when the history path or a reset leaves the page type at 0.
            colorSetList.add(new ColorSet((float) wifi.getMin(), 0, ResUtil.getColor(R.color.transparent)));
        }

        if (getView() == null) {
            return;
        }
        // WIFI_ACCURARY is the same accuracy value that startSimulation uses, so a redrawn history
        // result matches a fresh one.
        getView().getHouseView().setSimulation(wifi
            , WIFI_ACCURARY, colorSetList);
        calculateResult(wifi.getData());
        getView().showIsHelpful(isHelpful);
    }

    /**
     * Fires exposure events only on a real change: 0→1 sends start page 2 and result page 1, and
     * 1→0 sends the reverse. Setting the same type again fires nothing but still refreshes the
     * view.
     */
    private void setPageType(int typeKey) {
        if (this.mPageType == 0 && typeKey == 1) {
            exposureStartOnEvent(2);
            exposureResultOnEvent(1);
        } else if (this.mPageType == 1 && typeKey == 0) {
            exposureResultOnEvent(2);
            exposureStartOnEvent(1);
        }
        // Stored before the view check, so the page type stays right even when the view is gone.
        this.mPageType = typeKey;

        if (getView() == null) {
            return;
        }
        getView().processViewByType(mPageType);
    }

    public int getIsHelpful() {
        return isHelpful;
    }

    /**
     * Grades coverRate into a localized label for analytics, using the thresholds from
     * calculateResult.
     */
    public String getWifiSignalCover() {
        String wifiSignalCover;
        if (coverRate >= 0.9) {
            wifiSignalCover = ContextHolder.getContext().getString(R.string.excellent);
        } else if (coverRate >= 0.6) {
            wifiSignalCover = ContextHolder.getContext().getString(R.string.good_wifi_result);
        } else {
            wifiSignalCover = ContextHolder.getContext().getString(R.string.poor);
        }
        return wifiSignalCover;
    }

    /**
     * hiAnalyticsAddAp
     */
    public void hiAnalyticsAddAp() {
        Map<String, String> eventMap = getHouseHiAnalyticsMap();
        HiAnalyticsManager.getInstance().speedEvent(
            WifiSimulationEventConstant.CLICK_WIFI_EMULATION_PAGE_ADD_AP, eventMap);
    }

    public void hiAnalyticsDeleteAp() {
        Map<String, String> eventMap = getHouseHiAnalyticsMap();
        HiAnalyticsManager.getInstance().speedEvent(
            WifiSimulationEventConstant.CLICK_WIFI_EMULATION_PAGE_REMOVE_AP, eventMap);
    }

    /**
     * hiAnalyticsHelpful
     */
    public void hiAnalyticsHelpful() {
        Map<String, String> eventMap = getHouseHiAnalyticsMap();
        eventMap.put("wifiSignalCover", getWifiSignalCover());
        HiAnalyticsManager.getInstance().speedEvent(
            WifiSimulationEventConstant.CLICK_WIFI_EMULATION_RESULT_PAGE_HELP_BUTTON, eventMap);
    }

    /**
     * hiAnalyticsNotHelpful
     */
    public void hiAnalyticsNotHelpful() {
        Map<String, String> eventMap = getHouseHiAnalyticsMap();
        eventMap.put("wifiSignalCover", getWifiSignalCover());
        HiAnalyticsManager.getInstance().speedEvent(
            WifiSimulationEventConstant.CLICK_WIFI_EMULATION_RESULT_PAGE_NONHELP_BUTTON, eventMap);
    }

    /**
     * hiAnalyticsReSimulate
     */
    public void hiAnalyticsReSimulate() {
        Map<String, String> eventMap = getHouseHiAnalyticsMap();
        eventMap.put("wifiSignalCover", getWifiSignalCover());
        HiAnalyticsManager.getInstance().speedEvent(
            WifiSimulationEventConstant.CLICK_WIFI_EMULATION_RESULT_PAGE_RE_EMULATION_BUTTON, eventMap);
    }

    /**
     * hiAnalyticsSaveResult
     */
    public void hiAnalyticsSaveResult() {
        Map<String, String> eventMap = getHouseHiAnalyticsMap();
        eventMap.put("wifiSignalCover", getWifiSignalCover());
        HiAnalyticsManager.getInstance().speedEvent(
            WifiSimulationEventConstant.CLICK_WIFI_EMULATION_RESULT_PAGE_SAVE_BUTTON, eventMap);
    }

    /**
     * hiAnalyticsSaveSucceed
     */
    public void hiAnalyticsSaveSucceed() {
        Map<String, String> eventMap = getHouseHiAnalyticsMap();
        eventMap.put("wifiSignalCover", getWifiSignalCover());
        HiAnalyticsManager.getInstance().speedEvent(
            WifiSimulationEventConstant.CLICK_WIFI_EMULATION_RESULT_PAGE_SAVE_SUCCEED_BUTTON, eventMap);
    }

    /**
     * hiAnalyticsSimulateFinish
     */
    public void hiAnalyticsSimulateFinish() {
        Map<String, String> eventMap = getHouseHiAnalyticsMap();
        eventMap.put("wifiSignalCover", getWifiSignalCover());
        HiAnalyticsManager.getInstance().speedEvent(
            WifiSimulationEventConstant.CLICK_WIFI_EMULATION_PAGE_FINISH_EMULATION, eventMap);
    }

    /**
     * hiAnalyticsStartSimulate
     */
    public void hiAnalyticsStartSimulate() {
        Map<String, String> eventMap = getHouseHiAnalyticsMap();
        HiAnalyticsManager.getInstance().speedEvent(
            WifiSimulationEventConstant.CLICK_WIFI_EMULATION_PAGE_START_EMULATION, eventMap);
    }

    @Override
    public void initData() {
        if (getView() == null) {
            return;
        }
        // Defaults to true, so an intent without this extra is treated as a fresh start that must
        // carry a house entity.
        isFromStartSimulate = getView().getIntent().getBooleanExtra("page_from_key", true);
        getView().setReSimulate(!isFromStartSimulate);
        setPageType(getView().getIntent().getIntExtra("model_key", 0));
        if (isFromStartSimulate) {
            if (!getView().getIntent().hasExtra("MyHouseEntity_key")
                || getView().getIntent().getParcelableExtra("MyHouseEntity_key") == null) {
                // A fresh start without a house entity cannot load a house view, so the screen
                // closes.
                getView().finish();
                LogManager.w(SimulateStartActivity.TAG, "intent data empty");
                return;
            }
            setIntentData((MyHouseEntity) getView().getIntent().getParcelableExtra("MyHouseEntity_key"));
        } else {
            // History path: the entity comes from a static holder and not from the intent.
            setEventData(WifiSimulateHistoryIntentData.getEntity());
        }
    }

    public boolean isFromStartSimulate() {
        return isFromStartSimulate;
    }

    /**
     * The three arguments are passed through as strings, along with the house fields and the
     * coverage grade.
     */
    public void isHelpAppriseEvent(String isSubmit, String isHelp, String appraiseType) {
        Map<String, String> eventMap = getHouseHiAnalyticsMap();
        eventMap.put("wifiSignalCover", getWifiSignalCover());
        eventMap.put("isHelp", isHelp);
        eventMap.put("appraiseType", appraiseType);
        eventMap.put("isSubmit", isSubmit);
        HiAnalyticsManager.getInstance().speedEvent(
            WifiSimulationEventConstant.CLICK_WIFI_EMULATION_RESULT_PAGE_HELP_CHOICE_REASON_BUTTON, eventMap);
    }

    @Override
    public void onCreate(LifecycleOwner source) {
    }

    /**
     * onBackPressed
     *
     * @param isReset 是否重置模拟结果
     */
    @Override
    public void onBackPressed(boolean isReset) {
        // On the result page, a fresh start goes back to the start page through reSimulate; a
        // history view asks the activity to refresh its list. On the start page, back closes the
        // screen.
        if (1 == mPageType) {
            if (isFromStartSimulate) {
                reSimulate(isReset);
            } else {
                if (getView() == null) {
                    return;
                }
                getView().postMsgRefreshListData();
            }
        } else {
            if (getView() == null) {
                return;
            }
            getView().finish();
        }
    }

    @Override
    public void reSimulate(boolean isReset) {
        hiAnalyticsReSimulate();
        setIsHelpful(-1);
        setPageType(0);
        if (isReset) {
            Wifi wifi = new Wifi();
            wifi.setData(new ArrayList<>());

            if (getView() == null) {
                return;
            }
            getView().getHouseView().setSimulation(wifi,
                WIFI_ACCURARY, new ArrayList<>());
        } else {
            searchHouseImg();
        }
    }

    @Override
    public void saveResult() {
        hiAnalyticsSaveResult();
        if (mHistoryDao == null) {
            mHistoryDao = new WifiResultHistoryDao();
        }
        // At 100 or more stored results, a limit dialog is shown instead of saving. The dialog is
        // posted to the main executor because it must run on the UI thread.
        mHistoryDao.getCount(integer -> {
            if (100 <= integer) {
                MainExecutor.getInstance().execute(() -> {
                    if (getView() == null) {
                        return;
                    }
                    getView().showLimitedDialog();
                });
            } else {
                saveToDB(false);
            }
        });
    }

    /**
     * 将模拟结果保存到数据库
     *
     * @param isAutoDelete 是否自动删除最旧数据
     */
    public void saveToDB(boolean isAutoDelete) {
        // The house id is stored as the unique key, and setEventData later restores it with
        // setHouseIdNotAppendTime, so a reopened history item keeps the same key.
        WifiResultHistoryEntity entity = new WifiResultHistoryEntity();
        entity.setUniqueKey(mHouseEntity.getHouseId());
        entity.setHouseId(mHouseEntity.getHouse().getId());
        entity.setCreateTime(mHouseEntity.getCreateTime());
        entity.setCommunityName(mHouseEntity.getName());
        entity.setCoverRate(coverRate);
        entity.setWifiResult(mWifiResult);
        entity.setHelpful(getIsHelpful());
        entity.setSavedTime(System.currentTimeMillis());

        if (getView() == null) {
            return;
        }
        // The access-point list comes from the view, so the view must still be alive; otherwise
        // nothing is saved.
        entity.setApList(getView().getApList());
        entity.setHouse(mHouseEntity.getHouse());

        // The auto-delete path inserts first and trims the oldest items only after a successful
        // insert, so a failed save never loses history.
        if (isAutoDelete) {
            mHistoryDao.insertDate(entity,
                isSuccess -> {
                    MainExecutor.getInstance().execute(() -> onSaveResult(isSuccess));
                    if (isSuccess) {
                        deleteOldestItem();
                    }
                }
            );
        } else {
            mHistoryDao.insertDateWithoutThreadProcess(entity,
                isSuccess -> MainExecutor.getInstance().execute(
                    () -> onSaveResult(isSuccess)
                ));
        }
    }

    @Override
    public void searchHouseImg() {
        if (getView() == null) {
            return;
        }
        // Without a network the house cannot be fetched; the page is still laid out for mPageType
        // but with the house view hidden.
        if (!getView().hasNetwork()) {
            getView().toastCenter(R.string.please_connect_network);
            getView().processViewByType(mPageType);
            getView().showHouseView(false);
            return;
        }

        getView().processLoadingMsg(R.string.loading);
        getView().showProgress();
        // Loads the house image asynchronously by its id; all later view updates happen in the
        // callbacks.
        getView().getHouseView().setHouseData(mHouseEntity.getHouse().getId()
            , new HouseViewCallback() {
                @Override
                public void onError(String errCode) {
                    LogManager.w(TAG, " searchHouseImg onFail ,err code:" + errCode
                        + " pageType:" + mPageType);

                    if (getView() == null) {
                        return;
                    }
                    // Only a timeout gets a network-error toast; other error codes just hide the
                    // house view.
                    if (WifiSimulateExceptionUtils.checkIsTimeOutException(errCode)) {
                        getView().toastCenter(R.string.net_err_tips);
                    }
                    getView().dismissProgress();
                    getView().processViewByType(mPageType);
                    getView().showHouseView(false);
                    // The history path also hides its result area, because there is no house view
                    // to draw the stored result on.
                    if (!isFromStartSimulate) {
                        getView().showResultOrNot(false);
                    }
                }

                @Override
                public void onSuccess() {
                    if (getView() == null) {
                        return;
                    }
                    getView().dismissProgress();
                    getView().showHouseView(true);
                    getView().processViewByType(mPageType);
                    // The history path draws its access points before processResultData, so the
                    // stored result appears together with them.
                    if (!isFromStartSimulate) {

                        getView().addHistoryAp(mHistoryApList);

                        processResultData(mWifiResult);
                        getView().showResultOrNot(true);
                    }
                }
            });
    }

    @Override
    public void setEventData(WifiResultHistoryEntity entity) {
        if (entity == null) {
            return;
        }
        MyHouseEntity wifiBoxEntity = new MyHouseEntity();
        wifiBoxEntity.setHouse(entity.getHouse());
        wifiBoxEntity.setHouseIdNotAppendTime(entity.getUniqueKey());
        wifiBoxEntity.setCreateTime(entity.getCreateTime());
        wifiBoxEntity.setName(entity.getCommunityName());
        setIntentData(wifiBoxEntity);
        mWifiResult = entity.getWifiResult();
        mHistoryApList = entity.getApList();
        isHelpful = entity.isHelpful();
    }

    @Override
    public void setIntentData(MyHouseEntity entity) {
        mHouseEntity = entity;
        searchHouseImg();
    }

    public void setIsHelpful(int isHelpful) {
        this.isHelpful = isHelpful;
    }

    @Override
    public void startSimulate(List<Marker> dataList) {
        hiAnalyticsStartSimulate();
        if (getView() == null) {
            return;
        }
        if (!getView().hasNetwork()) {
            getView().toastCenter(R.string.please_connect_network);
            return;
        }

        if (!mView.isShowHouseView()) {
            getView().toast(R.string.houseview_load_failed_tips);
            return;
        }

        if (CollectionUtils.isEmpty(dataList)) {
            getView().toast(getView().getString(R.string.add_ap_first));
            return;
        }

        // The current access-point selection is cleared before the simulation starts.
        getView().setCurrentApNull();

        getView().processLoadingMsg(R.string.wifi_simulating);
        getView().showProgress();

        getView().getHouseView().startSimulation(WIFI_ACCURARY,
            dataList, new SimulationCallback() {
                @Override
                public void onFail(String errCode) {
                    LogManager.w(TAG, " startSimulate onFail ,err code:" + errCode);
                    if (getView() == null) {
                        return;
                    }
                    getView().dismissProgress();
                    // Timeouts get a network message; any other error code gets a generic
                    // simulation error.
                    if (WifiSimulateExceptionUtils.checkIsTimeOutException(errCode)) {
                        getView().toastCenter(R.string.net_err_tips);
                    } else {
                        getView().toastCenter(R.string.wifi_simulate_err_tips);
                    }
                }

                @Override
                public void onSuccess(Wifi wifiResult) {
                    if (getView() == null) {
                        return;
                    }
                    getView().dismissProgress();
                    // The result page must be set before processResultData, because that method
                    // picks the five-band colouring only when mPageType is 1.
                    setPageType(1);

                    mWifiResult = wifiResult;
                    processResultData(mWifiResult);
                    // A new result can be saved again, even if an earlier one was already saved.
                    getView().processSavedBtnState(true);
                    getView().showResultOrNot(true);
                    hiAnalyticsSimulateFinish();

                }
            });
    }
}
