/*
 * Hosts the Wi-Fi coverage simulation page. On a house floor plan the user places up to AP_LIMIT
 * access-point markers, asks the presenter to simulate, and then sees a rated result and can give
 * helpful or not-helpful feedback. Clicks go through onClick, either to presenter calls or to
 * local marker edits. The presenter drives the screen back through the SimulateStartContract.View
 * callbacks. mMarkerList (markers in order of placement), mCurrentMarker (the selection) and the
 * layout-derived centre are shared by the add, delete and getApList paths. The presenter's
 * mPageType decides whether the start or the result layout and analytics page apply.
 */
package com.huawei.genexcloud.speedtest.wifisimulation.activities;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.mvp.BaseActivity;
import com.huawei.genexcloud.speedtest.util.SpannableUtils;
import com.huawei.genexcloud.speedtest.view.EmptyView;
import com.huawei.genexcloud.speedtest.view.LoadingDialog;
import com.huawei.genexcloud.speedtest.wifisimulation.component.RoundRectLayout;
import com.huawei.genexcloud.speedtest.wifisimulation.component.WifiResultTipsView;
import com.huawei.genexcloud.speedtest.wifisimulation.component.WifiSimulateAppraiseDialog;
import com.huawei.genexcloud.speedtest.wifisimulation.model.WifiSimulateHistoryIntentData;
import com.huawei.genexcloud.speedtest.wifisimulation.presenter.SimulateStartContract;
import com.huawei.genexcloud.speedtest.wifisimulation.presenter.SimulateStartPresenter;
import com.huawei.hms.network.speedtest.common.ui.utils.DisplayUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.network.speedtest.common.ui.widget.CommonConfirmDialog;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.CollectionUtils;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.StringUtil;
import com.huawei.naie.data.Marker;
import com.huawei.naie.data.Point;
import com.huawei.naie.data.Wifi;
import com.huawei.naie.houseview.HouseView;
import com.huawei.secure.android.common.util.SafeString;
import com.huawei.uikit.hwbutton.widget.HwButton;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * simulation of wifi capability activity
 */
public class SimulateStartActivity extends BaseActivity<SimulateStartPresenter> implements SimulateStartContract.View {
    public static final String INTENT_PARAMS_MODEL_KEY = "model_key";
    public static final String INTENT_PARAMS_PAGE_FROM_KEY = "page_from_key";
    public static final String INTENT_PARAMS_ENTITY_KEY = "MyHouseEntity_key";
    /**
     * Most markers the plan can hold; both addAp and clickAddAp check it, and the value is also
     * formatted into the ap_limite toast text.
     */
    public static final int AP_LIMIT = 5;
    public static final String TAG = SimulateStartActivity.class.getSimpleName();
    /**
     * Offset from the plan centre for the second to fifth markers, in the same units as the view
     * bounds; with centre (500, 600) the second marker lands at (1300, 1400).
     */
    public static final int OFFSET_VALUE = 800;

    @BindView(R.id.iv_back)
    ImageView mIvBack;

    @BindView(R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.house_view)
    HouseView mHouseView;

    @BindView(R.id.ll_add_ap)
    TextView mLlAddAp;

    @BindView(R.id.ll_delete_ap)
    TextView mLlDeleteAp;

    @BindView(R.id.btn_start_simulate)
    HwButton mBtnStartSimulate;

    @BindView(R.id.view_tips)
    WifiResultTipsView mViewTips;

    @BindView(R.id.view_start)
    LinearLayout mViewStart;

    @BindView(R.id.iv_result)
    ImageView mIvResult;

    @BindView(R.id.tv_result_tips)
    TextView mTvResultTips;

    @BindView(R.id.tv_result)
    TextView mTvResult;

    @BindView(R.id.tv_result_extra)
    TextView mTvResultExtra;

    @BindView(R.id.tv_result_level)
    TextView mTvResultLevel;

    @BindView(R.id.tv_result_suggest)
    TextView mTvResultSuggest;

    @BindView(R.id.iv_helpful)
    ImageView mIvHelpful;

    @BindView(R.id.tv_helpful)
    TextView mTvHelpful;

    @BindView(R.id.view_helpful)
    LinearLayout mViewHelpful;

    @BindView(R.id.iv_not_helpful)
    ImageView mIvNotHelpful;

    @BindView(R.id.tv_not_helpful)
    TextView mTvNotHelpful;

    @BindView(R.id.view_not_helpful)
    LinearLayout mViewNotHelpful;

    @BindView(R.id.view_result)
    LinearLayout mViewResult;

    @BindView(R.id.btn_resimulate)
    HwButton mBtnReSimulate;

    @BindView(R.id.btn_save)
    HwButton mBtnSave;

    @BindView(R.id.view_house_empty)
    EmptyView mEmptyView;

    @BindView(R.id.round_view)
    RoundRectLayout mRoundView;

    /**
     * Created lazily by the first addAp; its size decides where clickAddAp places the next marker,
     * and it may still be null when startSimulate is clicked.
     */
    private List<Marker> mMarkerList;
    /**
     * Marker that deleteAp removes; set by a marker tap and by each successful add, cleared by
     * setCurrentApNull.
     */
    private Marker mCurrentMarker;
    /**
     * Centre of the house view in its parent's coordinates, recomputed on every global layout; it
     * stays 0 until the first layout pass.
     */
    private int centerX;
    private int centerY;
    /**
     * While true, feedback clicks are ignored and postMsgRefreshListData reports RESULT_OK;
     * processViewByType resets it for the start page.
     */
    private boolean isReSimulate = false;
    /**
     * Set by showHouseView; when false, adding or deleting APs only shows a toast, and the value
     * is passed to the presenter on back and re-simulate.
     */
    private boolean isShowHouseView = true;
    /**
     * Minimum length of the second feedback text before the appraisal can be submitted.
     */
    private int minNum = 10;

    @Override
    public int getLayoutId() {
        return R.layout.activity_simulate_start;
    }

    @Override
    public SimulateStartPresenter bindPresenter() {
        return new SimulateStartPresenter(this);
    }

    @Override
    protected void initData() {
        mPresenter.initData();
    }

    @Override
    public void initView() {
        // onClick below handles each of these ids, including btn_empty from the empty view.
        mIvBack.setOnClickListener(getOnClickListener());
        mBtnStartSimulate.setOnClickListener(getOnClickListener());

        mLlAddAp.setOnClickListener(getOnClickListener());
        mLlDeleteAp.setOnClickListener(getOnClickListener());

        mViewHelpful.setOnClickListener(getOnClickListener());
        mViewNotHelpful.setOnClickListener(getOnClickListener());
        mBtnReSimulate.setOnClickListener(getOnClickListener());
        mBtnSave.setOnClickListener(getOnClickListener());

        // Runs on every layout pass so new markers follow the view's current bounds; e.g. left 0,
        // right 1000, top 100, bottom 1100 gives centre (500, 600).
        mHouseView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            int top = mHouseView.getTop();
            int bottom = mHouseView.getBottom();
            int left = mHouseView.getLeft();
            int right = mHouseView.getRight();
            centerX = left + (right - left) / 2;
            centerY = top + (bottom - top) / 2;
        });

        // A marker tap selects it for deletion; a tap on the plan itself clears the selection.
        mHouseView.setMarkerClickListener(marker -> mCurrentMarker = marker);

        mHouseView.setHouseViewClickListener(point -> setCurrentApNull());

        // Error state shown when the plan fails to load; its button reaches onClick as btn_empty,
        // which asks the presenter to search for the house image again.
        mEmptyView.setTips(R.string.load_house_view_err_tips_fix);
        mEmptyView.showBtn(true);
        mEmptyView.setIcon(R.drawable.ic_error_network);
        mEmptyView.clickBtn(getOnClickListener());
    }

    /**
     * Clears both the local selection and the plan's highlight so the two stay in step.
     */
    public void setCurrentApNull() {
        mCurrentMarker = null;
        mHouseView.selectMarker(null);
    }

    @Override
    public Dialog initLoadingDialog() {
        // The dialog cannot be dismissed by the user; processLoadingMsg casts it to LoadingDialog,
        // so it must stay that type.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setCancelable(false);
        loadingDialog.setCanceledOnTouchOutside(false);
        return loadingDialog;
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.iv_back) {
            onBackPressed();
        } else if (viewId == R.id.btn_start_simulate) {
            mPresenter.startSimulate(mMarkerList);
        } else if (viewId == R.id.ll_add_ap) {
            mPresenter.hiAnalyticsAddAp();
            clickAddAp();
        } else if (viewId == R.id.ll_delete_ap) {
            mPresenter.hiAnalyticsDeleteAp();
            // Deletion needs the plan on screen; otherwise only a toast is shown.
            if (isShowHouseView) {
                deleteAp();
            } else {
                toast(R.string.houseview_load_failed_tips);
            }
        } else if (viewId == R.id.view_helpful) {
            // An answer of -1 means no feedback yet; once the presenter holds 0 or 1, or during
            // re-simulation, further taps do nothing.
            if (isReSimulate || mPresenter.getIsHelpful() != -1) {
                return;
            }
            mPresenter.hiAnalyticsHelpful();
            showPopWindow(true);
        } else if (viewId == R.id.view_not_helpful) {
            if (isReSimulate || mPresenter.getIsHelpful() != -1) {
                return;
            }
            mPresenter.hiAnalyticsNotHelpful();
            showPopWindow(false);
        } else if (viewId == R.id.btn_resimulate) {
            // Selection is cleared before re-simulation so no stale marker stays highlighted.
            setCurrentApNull();
            mPresenter.reSimulate(isShowHouseView);
        } else if (viewId == R.id.btn_save) {
            mPresenter.saveResult();
        } else if (viewId == R.id.btn_empty) {
            mPresenter.searchHouseImg();
        }
    }

    @Override
    public void intentToResult(Wifi wifi) {
    }

    public boolean isShowHouseView() {
        return isShowHouseView;
    }

    @Override
    public void postMsgRefreshListData() {
        // Only a re-simulated page returns RESULT_OK to its caller; in either case the activity
        // then finishes.
        if (isReSimulate) {
            setResult(RESULT_OK);
        }
        finish();
    }

    public void setReSimulate(boolean isReSimulate) {
        this.isReSimulate = isReSimulate;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Page type 0 is the start page and 1 is the result page; pause sends event 2 and resume
        // sends event 1, and other types send nothing.
        if (mPresenter.mPageType == 0) {
            exposureStartOnEvent(2);
        } else if (mPresenter.mPageType == 1) {
            exposureResultOnEvent(2);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mPresenter.mPageType == 0) {
            exposureStartOnEvent(1);
        } else if (mPresenter.mPageType == 1) {
            exposureResultOnEvent(1);
        }
    }

    @Override
    public void onBackPressed() {
        mPresenter.onBackPressed(isShowHouseView);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Animations are stopped before the references are dropped, then the shared history intent
        // data is cleared.
        if (mTvResultTips != null) {
            mTvResultTips.clearAnimation();
            mTvResultTips = null;
        }
        if (mRoundView != null) {
            mRoundView.clearAnimation();
        }
        if (mHouseView != null) {
            mHouseView.clearAnimation();
            mHouseView = null;
        }
        WifiSimulateHistoryIntentData.clearData();
    }

    @Override
    public void processLoadingMsg(int resId) {
        ((LoadingDialog) loadingDialog).setTipsContent(resId);
    }

    @Override
    public void processViewByType(int pageType) {
        // Type 1 shows the result: the start controls are hidden, the plan becomes read-only, and
        // save appears only when the presenter says the page came from starting a simulation. Any
        // other type restores the editable start page, hides the results, re-enables save and
        // feedback, and clears isReSimulate.
        mTvTitle.setText(pageType == 1 ? R.string.simulate_result : R.string.wifi_simulate);
        if (pageType == 1) {
            mViewStart.setVisibility(View.GONE);
            if (mPresenter.isFromStartSimulate()) {
                mBtnSave.setVisibility(View.VISIBLE);
            } else {
                mBtnSave.setVisibility(View.GONE);
            }
            mHouseView.setEdit(false);
        } else {
            mViewTips.setVisibility(View.GONE);
            mViewResult.setVisibility(View.GONE);
            mViewStart.setVisibility(View.VISIBLE);
            processSavedBtnState(true);
            mHouseView.setEdit(true);
            setReSimulate(false);
        }
    }

    @Override
    public void processSavedBtnState(boolean clickable) {
        // Locks or unlocks the save button and both feedback rows together; unlocking also makes
        // save visible again.
        if (!clickable) {
            mBtnSave.setClickable(false);
            mBtnSave.setEnabled(false);
            mViewHelpful.setClickable(false);
            mViewNotHelpful.setClickable(false);
        } else {
            mBtnSave.setClickable(true);
            mBtnSave.setEnabled(true);
            mViewHelpful.setClickable(true);
            mViewNotHelpful.setClickable(true);
            mBtnSave.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showHouseView(boolean isShowHouseView) {
        // The stored flag also gates add and delete, so it is set before the views are switched.
        this.isShowHouseView = isShowHouseView;
        if (isShowHouseView) {
            showContentView();
        } else {
            showNoNetWorkView();
        }
    }

    public void showResultOrNot(boolean visible) {
        if (visible) {
            mViewTips.setVisibility(View.VISIBLE);
            mViewResult.setVisibility(View.VISIBLE);
        } else {
            mViewTips.setVisibility(View.GONE);
            mViewResult.setVisibility(View.GONE);
        }
    }

    @Override
    public void showWifiResult(double rate, int suggestResId, int resultResId, int bkgResId) {
        // The rate is formatted as a percent, then the percent sign is stripped so only the number
        // is shown; e.g. a formatted "85%" becomes "85", and 16 is passed to setTextSize.
        String percent = StringUtil.formatToPercent(String.valueOf(rate));
        percent =
            SafeString.replace(percent, getString(R.string.percent_sign), "");
        mTvResult.setText(SpannableUtils.setTextSize(percent, 16));
        mTvResultSuggest.setText(suggestResId);
        mTvResultLevel.setText(resultResId);
        mIvResult.setBackgroundResource(bkgResId);
        mIvResult.setVisibility(View.VISIBLE);
        mTvResultTips.setVisibility(View.VISIBLE);
        mTvResultExtra.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLimitedDialog() {
        // Cancel does nothing; confirm asks the presenter to save with true.
        new CommonConfirmDialog.Builder(this)
            .setText(getString(R.string.history_limited_tips))
            .setBtn1Text(getString(R.string.speedtest_cancel))
            .setBtn2Text(getString(R.string.speedtest_confirm))
            .setCallBack(new CommonConfirmDialog.DialogBtnCallBack() {
                @Override
                public void onBtn1Click() {
                }

                @Override
                public void onBtn2Click() {
                    mPresenter.saveToDB(true);
                }
            })
            .build()
            .show();
    }

    @Override
    public void showContentView() {
        mEmptyView.setVisibility(View.GONE);
        mHouseView.setVisibility(View.VISIBLE);
        // The plan gets a white card background; the error state below uses a transparent one.
        mRoundView.setBackground(new ColorDrawable(ResUtil.getColor(R.color.white)));
    }

    @Override
    public void showNoNetWorkView() {
        mEmptyView.setVisibility(View.VISIBLE);
        mHouseView.setVisibility(View.GONE);
        mRoundView.setBackground(new ColorDrawable(ResUtil.getColor(R.color.transparent)));
    }

    @Override
    public List<Point> getApList() {
        List<Point> apList = new ArrayList<>();
        if (mMarkerList == null || mMarkerList.isEmpty()) {
            LogManager.w(TAG, " save simulate result: Aplist is empty");
            return apList;
        }
        for (Marker marker : mMarkerList) {
            apList.add(marker.getPoint());
        }
        return apList;
    }

    @Override
    public HouseView getHouseView() {
        return mHouseView;
    }

    @Override
    public void addHistoryAp(List<Point> apList) {
        if (CollectionUtils.isEmpty(apList)) {
            LogManager.w(TAG, "history apList is empty");
            return;
        }
        for (Point point : apList) {
            addAp(point);
        }
        mHouseView.setEdit(false);
    }

    private void addAp(Point point) {
        if (mMarkerList == null) {
            mMarkerList = new ArrayList<>();
        }

        // Every marker goes through this check, so the list never grows past AP_LIMIT.
        if (mMarkerList.size() == AP_LIMIT) {
            toast(String.format(getString(R.string.ap_limite), AP_LIMIT));
            return;
        }
        // Marker icon size is 28dp converted to pixels; the new marker becomes the current
        // selection.
        mCurrentMarker =
            mHouseView.addMarker(point, R.drawable.ic_ap, DisplayUtil.dip2px(SimulateStartActivity.this, 28.0F));
        mMarkerList.add(mCurrentMarker);
    }

    private void clickAddAp() {
        if (!isShowHouseView) {
            toast(R.string.houseview_load_failed_tips);
            return ;
        }

        // each new AP is placed around the center of the house view
        if (CollectionUtils.isEmpty(mMarkerList)) {
            // The slot depends only on the current count: centre, then (+,+), (+,−), (−,−), (−,+)
            // offsets; with centre (500, 600) the third marker goes to (1300, −200). After a
            // deletion, the next add takes the slot for the reduced count.
            addAp(new Point(centerX, centerY));
        } else if (1 == mMarkerList.size()) {
            addAp(new Point(centerX + OFFSET_VALUE, centerY + OFFSET_VALUE));
        } else if (2 == mMarkerList.size()) {
            addAp(new Point(centerX + OFFSET_VALUE, centerY - OFFSET_VALUE));
        } else if (3 == mMarkerList.size()) {
            addAp(new Point(centerX - OFFSET_VALUE, centerY - OFFSET_VALUE));
        } else if (4 == mMarkerList.size()) {
            addAp(new Point(centerX - OFFSET_VALUE, centerY + OFFSET_VALUE));
        } else if (mMarkerList.size() == AP_LIMIT) {
            toast(String.format(getString(R.string.ap_limite), AP_LIMIT));
        }
    }

    private void deleteAp() {
        // Deleting needs at least one marker and a selection; the marker is removed from both the
        // plan and the list.
        if (CollectionUtils.isEmpty(mMarkerList)) {
            toast(getString(R.string.add_ap_first));
            return;
        }
        if (mCurrentMarker == null) {
            toast(getString(R.string.choose_ap_first));
            return;
        }
        mHouseView.removeMarker(mCurrentMarker);
        mMarkerList.remove(mCurrentMarker);
        setCurrentApNull();
    }

    private void exposureResultOnEvent(int eventID) {
        // Fixed page id and name with empty activity and step; eventID 1 marks resume and 2 marks
        // pause.
        String pageID = "0304";
        String pageName = "wifi_emulation_result_page";
        String activity = "";
        String step = "";
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("pageid", pageID);
        linkedHashMap.put("pagename", pageName);
        linkedHashMap.put("activity", activity);
        linkedHashMap.put("step", step);
        HiAnalyticsManager.getInstance().speedPageEvent(pageName, linkedHashMap, eventID);
    }

    private void exposureStartOnEvent(int eventID) {
        String pageID = "0303";
        String pageName = "wifi_emulation_start_up_page";
        String activity = "";
        String step = "";
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("pageid", pageID);
        linkedHashMap.put("pagename", pageName);
        linkedHashMap.put("activity", activity);
        linkedHashMap.put("step", step);
        HiAnalyticsManager.getInstance().speedPageEvent(pageName, linkedHashMap, eventID);
    }

    private void showPopWindow(boolean helpState) {
        // The dialog can only be closed through its buttons.
        WifiSimulateAppraiseDialog dialog = new WifiSimulateAppraiseDialog(helpState, this);
        dialog.setCancelable(false);
        dialog.setOnButtonClick((helpfulText, noHelpfulText) -> {
            // Submitting needs a network, a non-empty first text, and a second text of at least
            // minNum characters.
            if (NetUtil.isNoNetwork()) {
                ToastUtil.showToastShort(getString(R.string.network_not_connected_hint));
                return;
            }

            if (TextUtils.isEmpty(helpfulText)) {
                ToastUtil.toastCenterMessage(getString(R.string.select_a_title));
                return;
            }

            if (noHelpfulText.length() < minNum) {
                ToastUtil.toastCenterMessage(String.format(getString(R.string.speedtest_appraise_edt_hint_new), minNum));
                return;
            }

            // The answer is stored in the presenter (1 helpful, 0 not helpful) and the matching
            // icon and label are selected, which blocks later feedback clicks.
            if (helpState) {
                mPresenter.setIsHelpful(1);
                mIvHelpful.setSelected(true);
                mTvHelpful.setSelected(true);
                mIvNotHelpful.setSelected(false);
                mTvNotHelpful.setSelected(false);
            } else {
                mPresenter.setIsHelpful(0);
                mIvHelpful.setSelected(false);
                mTvHelpful.setSelected(false);
                mIvNotHelpful.setSelected(true);
                mTvNotHelpful.setSelected(true);
            }
            // Reports a submit ("1") with both texts joined together.
            mPresenter.isHelpAppriseEvent("1", helpState ? "help" : "nohelp", helpfulText + noHelpfulText);
            ToastUtil.toastCenterMessage(getString(R.string.commit_success));
            dialog.dismiss();
        });

        dialog.setOnCancelClick((helpfulText, noHelpfulText) -> {
            // Cancel reports "0" but stores no answer, so feedback can be given again later.
            mPresenter.isHelpAppriseEvent("0", helpState ? "help" : "nohelp", helpfulText + noHelpfulText);
            dialog.dismiss();
        });

        dialog.show();
    }

    /**
     * Restores the selection from a stored answer: 0 selects not helpful, 1 selects helpful, and
     * any other value clears both.
     */
    public void showIsHelpful(int isHelpful) {
        if (isHelpful == 0) {
            mIvHelpful.setSelected(false);
            mTvHelpful.setSelected(false);
            mIvNotHelpful.setSelected(true);
            mTvNotHelpful.setSelected(true);
        } else if (isHelpful == 1) {
            mIvHelpful.setSelected(true);
            mTvHelpful.setSelected(true);
            mIvNotHelpful.setSelected(false);
            mTvNotHelpful.setSelected(false);
        } else {
            mIvHelpful.setSelected(false);
            mTvHelpful.setSelected(false);
            mIvNotHelpful.setSelected(false);
            mTvNotHelpful.setSelected(false);
        }
    }
}
