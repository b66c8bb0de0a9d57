/*
 * Keeps one fragment per tab in a single container and routes every tab change through
 * switchFragment, which hides the previous tab, shows or first adds the new one and records
 * currentIndex. A queued speed test and a speed-up coupon task id can arrive with the launch or a
 * new intent; they are held in fields and carried out in onResume only once the target tab has a
 * view. EventBus events, received between initData and onDestroy, open the privacy update or trial
 * dialog, and a sign-in result is forwarded as an event.
 */
package com.huawei.genexcloud.speedtest.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.cache.PrivacyCacheData;
import com.huawei.genexcloud.speedtest.fragment.MineFragment;
import com.huawei.genexcloud.speedtest.fragment.SpeedTaskFragment;
import com.huawei.genexcloud.speedtest.hms.HmsAccountManager;
import com.huawei.genexcloud.speedtest.invite.InviteActivity;
import com.huawei.genexcloud.speedtest.privacy.PrivacySubmitIssueManager;
import com.huawei.genexcloud.speedtest.push.PushConstant;
import com.huawei.genexcloud.speedtest.speedtest.SpeedStartFragment;
import com.huawei.genexcloud.speedtest.tools.networkstatus.SpeedDiagnoseFragmentNew;
import com.huawei.genexcloud.speedtest.util.QuitAppUtils;
import com.huawei.genexcloud.speedtest.wlac.WLACManagerWrapper;
import com.huawei.genexcloud.speedtest.wlac.dialog.WirelessAccelerationBottomSheetDialog;
import com.huawei.hms.network.speedtest.common.ui.activity.APPBaseActivity;
import com.huawei.hms.network.speedtest.common.ui.fragment.BaseFragment;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.network.speedtest.common.ui.widget.CommonConfirmDialog;
import com.huawei.hms.network.speedtest.engine.eventbus.EventBusEvent;
import com.huawei.hms.petalspeed.speedtest.common.app.SpeedActivityManager;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.widget.SpeedBottomView;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.secure.android.common.intent.SafeIntent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Main screen: hosts the speed, tools (diagnose), task and mine tabs. The tab comes from the
 * intent data ("networkTest", "diagnose", "mine" or a push link with a page id); Back goes to the
 * shown tab first, and two presses within two seconds leave the app.
 */
public class SpeedMainActivity extends APPBaseActivity implements SpeedBottomView.SpeedBottomCallBack {
    /**
     * These indexes also index FRAGMENT_TAGS, fragments and tabIds, so the four values and the
     * order of those arrays must stay in step.
     */
    public static final int TAB_SPEED = 0;

    public static final int TAB_DIAGNOSE = 1;

    public static final int TAB_TASK = 2;

    public static final int TAB_MINE = 3;

    private static final String TAG = "SpeedMainActivity";

    private static final String DATA_NETWORK_TEST = "networkTest";

    private static final String DATA_DIAGNOSE = "diagnose";

    private static final String DATA_MINE = "mine";

    /**
     * Boolean extra that both picks the speed tab and queues a test; readSpeedTestAsked removes it
     * once read, so reading the same intent again queues no second test.
     */
    private static final String EXTRA_FROM_5G_DETECT = "from_5g_detect_speedtest";

    /**
     * Request code of the account sign-in that SpeedDiagnoseFragmentNew starts on this activity.
     */
    private static final int REQUEST_CODE_SIGN_IN = 101;

    /**
     * Two Back presses not taken by a tab must be at most this many milliseconds apart, by elapsed
     * realtime, to quit.
     */
    private static final long EXIT_INTERVAL_MILLIS = 2000L;

    /**
     * Tags passed to add and to findFragmentByTag, so a tab's fragment can be found again after
     * the activity is re-created.
     */
    private static final String[] FRAGMENT_TAGS = {"speed", "diagnose", "task", "mine"};

    /**
     * An entry stays null until its tab is first shown or found by tag, so the code checks it for
     * null before use.
     */
    private final BaseFragment[] fragments = new BaseFragment[FRAGMENT_TAGS.length];

    private final int[] tabIds = {R.id.main_tab_speed, R.id.main_tab_diagnose, R.id.main_tab_task,
        R.id.main_tab_mine};

    /**
     * Stays -1 until the first switch, unless a visible restored fragment sets it in initView.
     */
    private int currentIndex = -1;

    private long lastBackTime;

    /**
     * Set by readSpeedTestAsked and cleared in onResume just before the speed tab starts the test,
     * so each request runs once.
     */
    private boolean speedTestAsked;

    /**
     * The speed-up coupon task (WirelessAccelerationBottomSheetDialog) that the shown tab's test
     * completes; 0 for none.
     */
    private long wirelessTaskId;

    /**
     * Limits queryIfSupportAcc to the first time this activity instance shows the tools tab.
     */
    private boolean accSupportAsked;

    @Override
    public int getLayoutId() {
        return R.layout.activity_speed_main;
    }

    @Override
    public void initView() {
        FragmentManager manager = getSupportFragmentManager();
        for (int index = 0; index < FRAGMENT_TAGS.length; index++) {
            // After a re-creation the manager already holds the tabs that were shown before.
            fragments[index] = (BaseFragment) manager.findFragmentByTag(FRAGMENT_TAGS[index]);
            if (fragments[index] != null && !fragments[index].isHidden()) {
                currentIndex = index;
            }
            // All tab buttons share one listener; onClick finds the index by view id.
            findViewById(tabIds[index]).setOnClickListener(getOnClickListener());
        }
        // A fragment restored by tag is a new instance, so its bottom callback must be set again;
        // createFragment sets it for fresh ones.
        if (fragments[TAB_SPEED] != null) {
            ((SpeedStartFragment) fragments[TAB_SPEED]).setFragmentPetalBottomCallBack(this);
        }
        // With no tab in the intent this falls back to speed, so after re-creation a restored mine
        // tab is replaced by the speed tab.
        int tab = getTabFromIntent(getIntent());
        switchFragment(tab < 0 ? TAB_SPEED : tab);
        // Both requests are only recorded here and carried out in onResume.
        readSpeedTestAsked(getIntent());
        readWirelessTask(getIntent());
    }

    @Override
    protected void initData() {
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored so later getIntent calls see this intent and the extras removed from it.
        setIntent(intent);
        int tab = getTabFromIntent(intent);
        // Unlike initView, an intent that names no tab keeps the current one instead of switching
        // to speed.
        if (tab >= 0) {
            switchFragment(tab);
        }
        readSpeedTestAsked(intent);
        readWirelessTask(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Consent may have been given on the privacy page opened from a tab.
        SpeedStartFragment speedFragment = (SpeedStartFragment) fragments[TAB_SPEED];
        if (speedFragment != null) {
            speedFragment.setPrivateAgree(PrivacyCacheData.getInstance().isPrivateAgree());
            // The tab's view exists from onStart on, so an asked-for test starts here.
            if (speedTestAsked && speedFragment.getView() != null) {
                speedTestAsked = false;
                speedFragment.outterStartSpeedTest();
            }
        }
        // A coupon task that finds no shown tab with a view stays pending for the next resume.
        runWirelessTask();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Clicks on views that are not tab buttons fall through and change nothing.
        for (int index = 0; index < tabIds.length; index++) {
            if (view.getId() == tabIds[index]) {
                switchFragment(index);
                return;
            }
        }
    }

    /**
     * Shows the tab at the index (TAB_SPEED .. TAB_MINE) and hides the one shown before. A tab's
     * fragment is created the first time it is shown.
     */
    public void switchFragment(int index) {
        // Out-of-range indexes, such as -1 from getTabFromIntent, change nothing, not even the
        // checked button.
        if (index < 0 || index >= fragments.length) {
            return;
        }
        ((RadioButton) findViewById(tabIds[index])).setChecked(true);
        // The button is checked even for the shown tab; nothing else happens then, not even the
        // mine event.
        if (index == currentIndex) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The old tab is hidden, not removed, so its fragment and view survive for switching back.
        if (currentIndex >= 0 && fragments[currentIndex] != null) {
            transaction.hide(fragments[currentIndex]);
        }
        BaseFragment fragment = fragments[index];
        boolean added = fragment == null;
        if (added) {
            fragment = createFragment(index);
            fragments[index] = fragment;
            // Added with its tag so initView can find it again after re-creation.
            transaction.add(R.id.main_fragment_container, fragment, FRAGMENT_TAGS[index]);
        } else {
            transaction.show(fragment);
        }
        // commitNow applies the transaction before returning, so the isResumed check just below
        // sees the added fragment's state.
        transaction.commitNow();
        if (added && fragment.isResumed()) {
            // show() tells a hidden tab through onHiddenChanged; a tab added in front is told here.
            fragment.setUserVisibleHint(true);
        }
        currentIndex = index;
        if (index == TAB_DIAGNOSE && !accSupportAsked) {
            // The tools tab, now listening, offers cellular speed-up once WLAC says it is supported.
            accSupportAsked = true;
            WLACManagerWrapper.getInstance().queryIfSupportAcc();
        }
        if (index == TAB_MINE) {
            EventBus.getDefault().post(new EventBusEvent(EventBusEvent.EVENT_SHOW_MINE_FRAGMENT));
        }
    }

    /**
     * Shows the mine tab, where the signed-in account is shown.
     */
    public void switchMain() {
        switchFragment(TAB_MINE);
    }

    private BaseFragment createFragment(int index) {
        // default covers TAB_SPEED and any other index; only the speed fragment gets this activity
        // as its bottom callback.
        switch (index) {
            case TAB_DIAGNOSE:
                return new SpeedDiagnoseFragmentNew();
            case TAB_TASK:
                return new SpeedTaskFragment();
            case TAB_MINE:
                return new MineFragment();
            default:
                SpeedStartFragment speedFragment = new SpeedStartFragment();
                speedFragment.setFragmentPetalBottomCallBack(this);
                return speedFragment;
        }
    }

    /**
     * The tab the intent asks for, or -1. A push link (pushscheme://...?pageId=...) for the invite
     * page opens that page instead.
     */
    private int getTabFromIntent(Intent intent) {
        if (intent == null) {
            return -1;
        }
        // The 5G extra is checked before the data, so it picks the speed tab whatever the Uri
        // says.
        if (new SafeIntent(intent).getBooleanExtra(EXTRA_FROM_5G_DETECT, false)) {
            return TAB_SPEED;
        }
        Uri data = intent.getData();
        if (data == null) {
            return -1;
        }
        if (PushConstant.PUSH_SCHEMA.equals(data.getScheme())) {
            return getTabFromPush(data);
        }
        // Any non-push Uri must equal one of the three strings exactly: "diagnose" gives
        // TAB_DIAGNOSE, while "diagnose/" gives -1.
        switch (data.toString()) {
            case DATA_NETWORK_TEST:
                return TAB_SPEED;
            case DATA_DIAGNOSE:
                return TAB_DIAGNOSE;
            case DATA_MINE:
                return TAB_MINE;
            default:
                return -1;
        }
    }

    private int getTabFromPush(Uri data) {
        // getQueryParameter throws on an opaque Uri, so only a hierarchical one is read; any other
        // counts as having no page id.
        String pageId = data.isHierarchical() ? data.getQueryParameter(PushConstant.PUSH_PAGE_ID) : null;
        LogManager.i(TAG, "push pageId:" + pageId);
        if (pageId == null) {
            return -1;
        }
        switch (pageId) {
            case PushConstant.PUSH_SPEED_START:
                return TAB_SPEED;
            case PushConstant.PUSH_SPEED_DIAGNOSE:
                return TAB_DIAGNOSE;
            case PushConstant.PUSH_SPEED_TASK:
                return TAB_TASK;
            case PushConstant.PUSH_MINE:
                return TAB_MINE;
            case PushConstant.PUSH_INVITE:
                // The invite page starts as its own activity with the push Uri, and -1 leaves the
                // current tab, or the speed tab on first launch.
                Intent invite = new Intent(this, InviteActivity.class);
                invite.setData(data);
                IntentUtils.safeStartActivity(this, invite);
                return -1;
            default:
                return -1;
        }
    }

    /**
     * The 5G detection page asks for a speed test; onResume starts it on the speed tab.
     */
    private void readSpeedTestAsked(Intent intent) {
        if (intent != null && new SafeIntent(intent).getBooleanExtra(EXTRA_FROM_5G_DETECT, false)) {
            intent.removeExtra(EXTRA_FROM_5G_DETECT);
            speedTestAsked = true;
        }
    }

    private void readWirelessTask(Intent intent) {
        String key = WirelessAccelerationBottomSheetDialog.EXTRA_WIRELESS_TASK_ID;
        // Reading only when the extra is present keeps a later intent without it from wiping a
        // pending id; removing it stops the same intent from queuing the task twice.
        if (intent != null && intent.hasExtra(key)) {
            wirelessTaskId = new SafeIntent(intent).getLongExtra(key, 0L);
            intent.removeExtra(key);
        }
    }

    /**
     * Runs the asked-for coupon task on the shown tab once its view exists: a speed test on the
     * speed tab, a diagnosis on the tools tab.
     */
    private void runWirelessTask() {
        long taskId = wirelessTaskId;
        // Returns with the id kept while no tab is shown or the shown tab has no view yet.
        if (taskId == 0L || currentIndex < 0 || fragments[currentIndex] == null
            || fragments[currentIndex].getView() == null) {
            return;
        }
        // Cleared before dispatch so the task runs once; if the task or mine tab is shown, it is
        // dropped without running.
        wirelessTaskId = 0L;
        if (currentIndex == TAB_SPEED) {
            ((SpeedStartFragment) fragments[TAB_SPEED]).setWirelessAccelerationInfo(taskId);
        } else if (currentIndex == TAB_DIAGNOSE) {
            ((SpeedDiagnoseFragmentNew) fragments[TAB_DIAGNOSE]).setWirelessAccelerationInfo(taskId, true,
                Integer.parseInt(SpeedDiagnoseFragmentNew.ClickType.CLICK_BUTTON));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        // A tab that consumes Back ends the handling here and leaves lastBackTime as it was.
        if (currentIndex >= 0 && fragments[currentIndex] != null
            && fragments[currentIndex].onKeyDown(keyCode, event)) {
            return true;
        }
        long now = SystemClock.elapsedRealtime();
        // Presses at 10.0 s and 11.5 s quit, at 10.0 s and 12.5 s the second only re-arms; exactly
        // 2000 ms apart still quits, as the test is strictly greater.
        if (lastBackTime == 0 || now - lastBackTime > EXIT_INTERVAL_MILLIS) {
            lastBackTime = now;
            ToastUtil.showToastShort(getString(R.string.main_press_again_exit));
            return true;
        }
        // The tabs close their open analytics exposures before the app leaves.
        EventBus.getDefault().post(new EventBusEvent(EventBusEvent.EVENT_DOUBULE_CLICK_FINISH_ACTIVITY));
        QuitAppUtils.quitAppExit();
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a sign-in result carrying data is checked with the account manager; every other
        // result stops after super.
        if (requestCode == REQUEST_CODE_SIGN_IN && data != null
            && HmsAccountManager.getInstance().signInResult(data)) {
            // Signed in for cellular speed-up: the tools tab opens it.
            EventBus.getDefault().post(new EventBusEvent(EventBusEvent.CELLAR_REQEST_LOGIN_SUCCESS));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusEvent event) {
        int type = event.getType();
        if (type == EventBusEvent.EVENT_SIGN_TYPE) {
            PrivacySubmitIssueManager.getInstance().showUpdatePrivacyDialog(this, true, null);
        } else if (type == EventBusEvent.EVENT_TRIAL_MODEL_TO_PRIVACY
            || type == EventBusEvent.EVENT_SHOW_TRAIL_DIALOG_MAIN_ACTIVITY) {
            showTrialDialog();
        }
    }

    /**
     * In the basic service a tab asks for consent: the privacy page opens from the speed screen
     * and returns here once the user agrees.
     */
    private void showTrialDialog() {
        new CommonConfirmDialog.Builder(this)
            .setTitle(getString(R.string.open_all_services))
            .setText(getString(R.string.all_services_tips))
            .setBtn1Text(getString(R.string.speedtest_cancel))
            .setBtn2Text(getString(R.string.open_services))
            .setCallBack(new CommonConfirmDialog.DialogBtnCallBack() {
                @Override
                public void onBtn1Click() {
                }

                @Override
                public void onBtn2Click() {
                    // Skipped when a privacy page is already on the stack, so repeated taps do not
                    // open a second one.
                    if (!SpeedActivityManager.isExistActivityInStack(PrivacyContractActivity.class,
                        SpeedMainActivity.this)) {
                        Intent intent = PrivacyContractActivity.getIntentToPrivacyContractActivity(
                            SpeedMainActivity.this, false, true);
                        intent.putExtra(PrivacyContractActivity.FROM_SPEED, true);
                        IntentUtils.safeStartActivity(SpeedMainActivity.this, intent);
                    }
                }
            }).build().show();
    }

    @Override
    public void gotoDiagnosing() {
        switchFragment(TAB_DIAGNOSE);
    }

    @Override
    public void tryAgainClick() {
        // The speed fragment is null until the speed tab has been shown once; these bottom-view
        // callbacks then do nothing.
        SpeedStartFragment speedFragment = (SpeedStartFragment) fragments[TAB_SPEED];
        if (speedFragment != null) {
            speedFragment.tryAgainClick(0L);
        }
    }

    @Override
    public void stopSpeedClick() {
        SpeedStartFragment speedFragment = (SpeedStartFragment) fragments[TAB_SPEED];
        if (speedFragment != null) {
            speedFragment.stopSpeedClick();
        }
    }
}
