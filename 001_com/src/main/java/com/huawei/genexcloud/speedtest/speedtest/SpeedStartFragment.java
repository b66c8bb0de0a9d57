/*
 * Drives the home speed-test page on top of SpeedTestFragment and adds a login prompt, a help
 * button, task-completion reporting and local storage of results. EventBus is registered in
 * onViewCreated and unregistered in onDestroyView; while registered, login events rewrite the
 * prompt text. Privacy consent is read from PrivacyCacheData in init and gates both the login link
 * and the help button; when consent is missing, event 29 is posted instead. Finished results are
 * saved through OrderDao, and when the page is shown in state 3 the latest stored record passes
 * through a main-looper Handler to refresh the result view.
 */
package com.huawei.genexcloud.speedtest.speedtest;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.huawei.genexcloud.speedtest.BuildVariant;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.cache.PrivacyCacheData;
import com.huawei.genexcloud.speedtest.database.OrderDao;
import com.huawei.genexcloud.speedtest.dialog.SpeedTestFinishDialog;
import com.huawei.genexcloud.speedtest.login.view.LoginUtil;
import com.huawei.genexcloud.speedtest.task.beans.CompleteTaskBean;
import com.huawei.genexcloud.speedtest.util.AppFullScreenDialogUtil;
import com.huawei.genexcloud.speedtest.util.FeedBackUtils;
import com.huawei.hms.network.speedtest.common.ui.activity.SafeClickListener;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.network.speedtest.common.ui.widget.CommonConfirmDialog;
import com.huawei.hms.network.speedtest.engine.eventbus.EventBusEvent;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.network.speedtest.hianalytics.constant.HiAnalyticsEventConstant;
import com.huawei.hms.petalspeed.speedtest.bean.SpeedTestInfo;
import com.huawei.hms.petalspeed.speedtest.bean.SpeedTestResultBean;
import com.huawei.hms.petalspeed.speedtest.common.executor.MainExecutor;
import com.huawei.hms.petalspeed.speedtest.common.grs.GrsManager;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.common.utils.DeviceUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetWorkHelper;
import com.huawei.hms.petalspeed.speedtest.dialog.ServerListDialog;
import com.huawei.hms.petalspeed.speedtest.inner.HttpCallBack;
import com.huawei.hms.petalspeed.speedtest.inner.PetalRequest;
import com.huawei.hms.petalspeed.speedtest.inner.httpclient.HttpClientManager;
import com.huawei.hms.petalspeed.speedtest.model.SpeedResult;
import com.huawei.hms.petalspeed.speedtest.ui.SpeedTestFragment;
import com.huawei.hms.petalspeed.speedtest.widget.SpeedBottomView;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 测速首页
 */
public class SpeedStartFragment extends SpeedTestFragment implements NetWorkHelper.OnNetWorkChangListener {
    private static final String TAG = "SpeedStartFragment";

    /**
     * Appended to the GRS-resolved speed-test base URL in taskComplete.
     */
    private static final String TASK_COMPLETE = "/promotion/v1/app-tasks/complete";

    /**
     * Handler message code that carries the latest stored SpeedTestResultBean; it is the only code
     * the handler acts on.
     */
    private static final int GET_LATEST_DATA_FROM_DB = 10102;

    /**
     * Passed as the second argument of LoginUtil.signIn when the login link is tapped.
     */
    private static final int SHARE_FROM_SPEED_START_RESULT = 0;

    /**
     * Prompt rewritten by loginTextSpan and loginTextSuccessSpan. It is bound in initView, so
     * those methods must run after it.
     */
    private HwTextView tvLogin;

    private LinearLayout llWelcome;

    private SpeedBottomView mSpeedBottomView;

    /**
     * Bound to the main looper, so the OrderDao callback in onShow can hand its result here and
     * the view is updated on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message may arrive after the fragment is detached; with no context the result is
            // dropped.
            if (getContext() == null) {
                return;
            }
            switch (msg.what) {
                case GET_LATEST_DATA_FROM_DB:
                    SpeedTestResultBean resultFromDb = (SpeedTestResultBean) msg.obj;
                    // Null when nothing is stored; otherwise the result view shows the stored
                    // average download and upload speeds.
                    if (resultFromDb != null) {
                        mSpeedResultView.reflushSpeedData(resultFromDb.getSpeedResult().getDownloadSpeedResult().getAvgSpeed(),
                                resultFromDb.getSpeedResult().getUploadSpeedResult().getAvgSpeed());
                    }
                    break;
                default:
                    LogManager.i(TAG, "SpeedStartFragment handler default case");
            }
        }
    };

    /**
     * Shows the not-logged-in prompt. The formatted text embeds the login-now word, and its first
     * loginNow.length() characters become a blue clickable link while the rest takes the hint
     * colour. This assumes the format string puts that word first: with a 5-character word,
     * characters 0 to 4 form the link and 5 onward are plain.
     */
    private void loginTextSpan() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        String loginNow = getString(R.string.welcome_login_now);
        String loginText = getString(R.string.welcome_unlogin_start, loginNow);
        SpannableString spannableString = new SpannableString(loginText);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Signs in only after privacy consent; otherwise the trial-mode dialog event is
                // posted instead.
                if (isPrivateAgree) {
                    LoginUtil.signIn(getContext(), SHARE_FROM_SPEED_START_RESULT);
                } else {
                    sendShowTrialModelDialogMsg();
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);  //去掉下划线
            }
        };
        spannableString.setSpan(clickableSpan, 0, loginNow.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResUtil.getSkinColor(R.color.color_icon_blue));
        spannableString.setSpan(colorSpan, 0, loginNow.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan normalSpan = new ForegroundColorSpan(ResUtil.getSkinColor(R.color.speed_major_hint_color));
        spannableString.setSpan(normalSpan, loginNow.length(), spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // LinkMovementMethod is what routes taps to the ClickableSpan; the transparent highlight
        // hides the tap flash.
        tvLogin.setHighlightColor(ResUtil.getSkinColor(R.color.transparent));
        tvLogin.setMovementMethod(LinkMovementMethod.getInstance());
        tvLogin.setText(spannableString);
    }

    /**
     * Logged-in variant: one colour over the whole string and no clickable span, so taps do
     * nothing.
     */
    private void loginTextSuccessSpan() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        String loginText = getString(R.string.welcome_login_start);
        SpannableString spannableString = new SpannableString(loginText);

        ForegroundColorSpan normalSpan = new ForegroundColorSpan(ResUtil.getSkinColor(R.color.speed_major_color));
        spannableString.setSpan(normalSpan, 0, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tvLogin.setHighlightColor(ResUtil.getSkinColor(R.color.transparent));
        tvLogin.setMovementMethod(LinkMovementMethod.getInstance());
        tvLogin.setText(spannableString);
    }

    /**
     * Reports a share-button click that carries only the forecast id, under the
     * SpeedTestAnalyticsConstant key rather than the share constants.
     */
    private void shareHiAnalytics(String forecastId) {
        Map<String, String> params = new HashMap<>();
        params.put(SpeedTestAnalyticsConstant.FORECAST_ID, forecastId);
        HiAnalyticsManager.getInstance().speedEvent(HiAnalyticsEventConstant.CLICK_SPEED_PAGE_SHARE_BUTTON, params);
    }

    /**
     * Updates the inherited consent flag read by the login link and the help button; init seeds it
     * from the cache.
     */
    public void setPrivateAgree(boolean privateAgree) {
        isPrivateAgree = privateAgree;
    }

    /**
     * The back key is consumed in states 2, 3 and 4: state 2 stops the running test, while states
     * 3 and 4 return to state 1. Any other key or state returns false, so the host handles it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getSpeedState() == 2) {
                stopSpeedClick();
                return true;
            } else if (getSpeedState() == 3) {
                setSpeedState(1, null);
                return true;
            } else if (getSpeedState() == 4) {
                rlBuffering.setVisibility(View.GONE);
                // Cancels bufferingTask before changing state so it cannot run after leaving state
                // 4. The task was posted to the parent's handler.
                super.handler.removeCallbacks(bufferingTask);
                setSpeedState(1, null);
                return true;
            }
        }
        return false;
    }

    /**
     * sync device test info to server
     */
    @Override
    protected void taskComplete(long taskId) {
        LogManager.i(TAG, "taskComplete >>> taskId:" + taskId);
        // POSTs the task id with an account token to the GRS base URL plus TASK_COMPLETE; the
        // response is parsed as CompleteTaskBean.
        String url = GrsManager.getInstance().synGetGrsSpeedTestUrl() + TASK_COMPLETE;
        PetalRequest.Builder builder = new PetalRequest.Builder();
        builder.tokenType("AccountTokenGetFactory");
        builder.url(url);
        builder.body("taskId", taskId);
        builder.method("POST");
        HttpClientManager.getInstance().httpAsyn(builder.build(), new HttpCallBack<CompleteTaskBean>() {
            @Override
            public void onSuccess(CompleteTaskBean response) {
                LogManager.i(TAG, "taskComplete onSuccess  >>> taskId:" + taskId);
                // Both callbacks move to the main thread through MainExecutor because both
                // outcomes touch UI.
                MainExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        showSpeedTestDialog();
                    }
                });
            }

            @Override
            public void onFail(Throwable e) {
                LogManager.i(TAG, "taskComplete onFail  >>> taskId:" + taskId);
                LogManager.e(TAG, e.getMessage());
                MainExecutor.getInstance().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The fragment may be detached when the failure arrives, and getString
                        // needs an attached fragment, so the method returns first.
                        if (getContext() == null) {
                            return;
                        }
                        ToastUtil.showToastShort(getString(R.string.get_gift_fail));
                    }
                });
            }
        }, CompleteTaskBean.class);
        // Runs as soon as httpAsyn returns, not inside the callbacks, so the pending id is cleared
        // whatever the server answers.
        intendingTaskId = 0;
    }

    /**
     * Shows the task-finished dialog with a transparent window background; touches outside it do
     * not close it.
     */
    private void showSpeedTestDialog() {
        LogManager.i(TAG, "showSpeedTestDialog  method  >>>");
        Context context = getContext();
        if (context == null) {
            return;
        }
        SpeedTestFinishDialog finishDialog = new SpeedTestFinishDialog(context, false);
        finishDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        finishDialog.setCanceledOnTouchOutside(false);
        finishDialog.show();
    }

    @Override
    protected void init(Bundle savedInstance) {
        super.init(savedInstance);
        // Seeds the consent flag from the cache once the base class has initialised.
        setPrivateAgree(PrivacyCacheData.getInstance().isPrivateAgree());
    }

    @Override
    public void initView() {
        super.initView();
        tvLogin = (HwTextView) findViewById(R.id.tv_login);
        llWelcome = (LinearLayout) findViewById(R.id.ll_welcome);
        mSpeedBottomView = (SpeedBottomView) findViewById(R.id.speedBottomView);
        // Abroad builds switch the bottom view to its abroad mode.
        if (BuildVariant.isAbroadEdition()) {
            mSpeedBottomView.setAbroad(true);
        }
        // The welcome block is hidden unconditionally on this page.
        llWelcome.setVisibility(View.GONE);
        View askBtn = findViewById(R.id.ll_go_ask);
        // The help entry appears only on Huawei devices in non-abroad builds; elsewhere it is
        // hidden and gets no listener.
        if (DeviceUtil.isHuaweiMobile() && !BuildVariant.isAbroadEdition()) {
            askBtn.setOnClickListener(new SafeClickListener() {
                @Override
                public void onSafeClick(View v) {
                    // Without consent the help page is not opened; the trial-mode event is posted
                    // instead.
                    if (!isPrivateAgree) {
                        sendShowTrialModelDialogMsg();
                        return;
                    }
                    FeedBackUtils.goToHelp(getActivity());
                }
            });
        } else {
            askBtn.setVisibility(View.GONE);
        }
        // Fully qualified because the imported HiAnalyticsManager is a different class; it tags
        // analytics from this page with source type APP.
        com.huawei.hms.petalspeed.speedtest.ha.HiAnalyticsManager.getInstance().setSourceType("APP");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onViewCreated, so events stop once the view is gone.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusEvent event) {
        LogManager.d(TAG, "event.getType()=" + event.getType());
        // Type 1 switches the prompt to the logged-in text, and types 2 and 3 switch it to the
        // login link; any other type leaves the prompt unchanged.
        if (event.getType() == 1) {
            // login
            loginTextSuccessSpan();
        } else if (event.getType() == 3 || event.getType() == 2) {
            // not logged in
            loginTextSpan();
        }
    }

    @Override
    public void onNetConnected(int type) {
        super.onNetConnected(type);
        // Creates the speed-test service on the first connection if it does not exist yet, giving
        // it getBestServerUrl as the server supplier.
        if (SpeedTestUiInitializer.getInstance().getSpeedTestService() == null) {
            SpeedTestUiInitializer.getInstance().init(ContextHolder.getContext(), () -> getBestServerUrl());
        }
    }

    @Override
    protected void onShow() {
        super.onShow();
        // In state 3 the page reloads the latest stored result; the DAO callback posts it to the
        // main-looper handler instead of touching views itself.
        if (currentSpeedState == 3) {
            new OrderDao().getLatestData(item -> {
                Message message = Message.obtain();
                message.what = GET_LATEST_DATA_FROM_DB;
                message.obj = item;
                if (handler != null) {
                    handler.sendMessage(message);
                }
            });
        }
    }

    @Override
    protected ServerListDialog getDialog(Activity activity) {
        // Same server list dialog as the base class, switched to full-screen style.
        ServerListDialog dialog = super.getDialog(activity);
        AppFullScreenDialogUtil.setFullScreenStyle(dialog);
        return dialog;
    }

    @Override
    public int getSpeedState() {
        // Reads currentSpeedState directly; onKeyDown and setWirelessAccelerationInfo branch on
        // this value.
        return currentSpeedState;
    }

    @Override
    public void hideSpeedResultView() {
        super.hideSpeedResultView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subscribes to EventBus for login events; this is undone in onDestroyView.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void saveSpeedDateToDb() {
        SpeedResult speedResult = speedTestInfo.getSpeedResult();
        // Saves only results whose status is true; a null result or a false status logs the same
        // warning and stores nothing.
        if (speedResult != null && speedResult.getStatus()) {
            OrderDao orderDao = new OrderDao();
            LogManager.i(TAG, "insertDb");
            // The insert outcome is only logged.
            orderDao.insertDate(speedTestInfo, result -> {
                LogManager.i(TAG, "[saveSpeedDateToDb]result:" + result);
            });
        } else {
            LogManager.w(TAG, "SpeedStartFragment insertDb speedResult is null");
        }
    }

    @Override
    protected void sendShowTrialModelDialogMsg() {
        // Posts event 29 on the default EventBus; the consent-gated actions in this class fall
        // back to this.
        EventBus.getDefault().post(new EventBusEvent(29));
    }

    public void setWirelessAccelerationInfo(long taskId) {
        LogManager.i(TAG, "setWirelessAccelerationInfo >>> taskId:" + taskId);
        // In state 3 the task id goes to tryAgainClick. In any other state the listeners are
        // re-initialised and a test starts with the task id, except in state 2, where no new test
        // is started.
        if (3 == getSpeedState()) {
            tryAgainClick(taskId);
        } else {
            initListener();
            if (getSpeedState() != 2) {
                startSpeedTest(taskId);
            }
        }
    }

    @Override
    public void showFailDialog(Context context, int resId) {
        // No dialog is shown once the context is gone or the fragment is invisible.
        if (context == null || checkFragmentInvisible()) {
            return;
        }
        new CommonConfirmDialog.Builder(context).setTitle(getString(resId))
                .setText(getString(R.string.connect_ping_change))
                .setBtn1Text(getString(R.string.speedtest_cancel))
                .setBtn2Text(getString(R.string.speedtest_go_setting))
                .setCallBack(new CommonConfirmDialog.DialogBtnCallBack() {
                    @Override
                    public void onBtn1Click() {

                    }

                    @Override
                    public void onBtn2Click() {
                        // The second button opens the server list so another server can be chosen.
                        showServerList();
                        LogManager.i(TAG, "setPositiveButton()");
                    }
                })
                .build()
                .show();
    }

    @Override
    public void showSpeedResultView(SpeedTestInfo speedInfo) {
        super.showSpeedResultView(speedInfo);
    }
}
