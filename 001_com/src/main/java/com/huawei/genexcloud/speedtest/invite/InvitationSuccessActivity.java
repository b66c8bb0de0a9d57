/*
 * Checks an invitation code passed in the launching intent against the server and shows the
 * outcome. initData hands the check to a background executor, which signs the device id plus the
 * code and sends an async request. Every outcome becomes a Message for MainHandler on the main
 * looper, which swaps in a result layout, sets invitedResult and reports page exposure. Some
 * business error codes also start a second request that looks up the activity's detail URL. Clicks
 * retry the check, open the detail page in a WebView, or jump to the main speed-test screen.
 */
package com.huawei.genexcloud.speedtest.invite;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.invite.analytics.InviteHiAnalyticsEventConstant;
import com.huawei.genexcloud.speedtest.invite.analytics.InviteHiAnalyticsUtils;
import com.huawei.genexcloud.speedtest.invite.request.CheckInvitationCodeRequest;
import com.huawei.genexcloud.speedtest.invite.request.GetActivityInfoRequest;
import com.huawei.genexcloud.speedtest.invite.response.ActivityInfosResponse;
import com.huawei.genexcloud.speedtest.invite.response.ActivityInfosResponse.ActInfo;
import com.huawei.genexcloud.speedtest.invite.response.InviteCodeVerifyResponse;
import com.huawei.genexcloud.speedtest.speedtest.SpeedTestUiInitializer;
import com.huawei.genexcloud.speedtest.ui.SpeedMainActivity;
import com.huawei.genexcloud.speedtest.ui.WebViewActivity;
import com.huawei.genexcloud.speedtest.widget.TitleView;
import com.huawei.hms.network.speedtest.cache.AccountTokenGetFactory;
import com.huawei.hms.network.speedtest.common.ui.activity.APPBaseActivity;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.petalspeed.speedtest.common.executor.ExecutorsUtils;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.CalculatedUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.common.utils.DeviceUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;
import com.huawei.hms.petalspeed.speedtest.inner.AuthenticManager;
import com.huawei.hms.petalspeed.speedtest.inner.HttpCallBack;
import com.huawei.hms.petalspeed.speedtest.inner.PetalException;
import com.huawei.hms.petalspeed.speedtest.inner.PetalRequest;
import com.huawei.hms.petalspeed.speedtest.inner.httpclient.HttpClientManager;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * initData uses progressBar, which initView assigns, so the base activity must call initView
 * before initData or the first check would hit a null view.
 */
public class InvitationSuccessActivity extends APPBaseActivity {
    /**
     * Message.what value for a verified code; msg.obj then carries the inviter's user name.
     */
    private static final int INVITATION_CHECK_SUCCESS = 1;

    /**
     * Message.what value for any failure; msg.obj then carries a server code or the N0_NETWORK
     * marker, which picks the layout to show.
     */
    private static final int INVITATION_CHECK_FAILED = 2;

    private static final String TAG = "InvitationSuccessActivity";

    private String invitationCode;

    /**
     * Holds one of the INVITED_* states. It stays INVITED_BEFORE until MainHandler handles a
     * result, and it is read by exposureOnEvent and onResume.
     */
    private int invitedResult;

    private LinearLayout invitationResult;

    ImageView flowerCoinImage;

    ImageView flowerCoinFailedImage;

    ImageView textSuccHelp;

    ImageView winOneFlowercoin;

    Button buttonDetail;

    TextView textCanjiaHuodong;

    TextView userName;

    TextView alreadyHelp;

    TextView enter;

    private ProgressBar progressBar;

    private TitleView mTitleView;

    private ImageView userHeadPhoto;

    /**
     * The success callback writes these three fields on the HTTP callback thread, and MainHandler
     * reads them later on the main thread. detailUrl can also be filled by getActivityInfo_2.
     */
    private String userNameString;

    private String detailUrl;

    private String headPictureUrl;

    /**
     * Holds the last filtered activity list, so filterActInfoList can copy its red-dot and
     * completed flags onto the next response.
     */
    private List<ActInfo> actInfoList;

    /**
     * Taken from the error body's extend item when the server rejects the code for a business
     * reason. It is then matched against the activity list to find a detail URL.
     */
    private String activityId;

    /**
     * Marker placed in msg.obj when no network is available, so it cannot clash with the numeric
     * server codes.
     */
    private static final String N0_NETWORK = "no_network";

    /**
     * Result states. Besides choosing which views show, they map to the "subname" analytics field
     * in exposureOnEvent.
     */
    private static final int INVITED_BEFORE = -1;

    private static final int INVITED_COMPLETED = 0;

    private static final int INVITED_LIMIT = 1;

    private static final int INVITED_OVER = 2;

    private static final int INVITED_SERVER_ERROR = 3;

    private static final int INVITED_NO_NETWORK = 4;

    private static final int INVITED_ACTIVITY_EXPIRED = 5;

    /**
     * Server business codes. CODE_SERVER_ERROR is also used locally for any failure that is not
     * one of the four recognised codes.
     */
    private static final String CODE_SERVER_ERROR = "0999";

    private static final String CODE_ACTIVITY_EXPIRED = "3001";

    private static final String CODE_DEVICE_ALREADY_INVITED = "3003";

    private static final String CODE_ACTIVITY_LIMIT = "3004";

    private static final String CODE_USER_NUM_LIMIT = "3005";


    /**
     * The check runs off the main thread because signing and the network-state query happen inside
     * checkInvitationCode before the async request is sent.
     */
    private final Executor executor = ExecutorsUtils.newCachedThreadPool("InvitationCodeCheckGetToken");

    /**
     * Bound to the main looper so every view change triggered by a network callback happens on the
     * UI thread.
     */
    private final Handler mHandler = new MainHandler(Looper.getMainLooper());

    @Override
    protected void initData() {
        // With a missing or empty code no check starts and MainHandler never runs. invitedResult
        // then stays INVITED_BEFORE, so onResume reports no result exposure.
        invitedResult = INVITED_BEFORE;
        invitationCode = new SafeIntent(getIntent()).getStringExtra("invitationCode");
        if (!TextUtils.isEmpty(invitationCode)) {
            progressBar.setVisibility(View.VISIBLE);
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    checkInvitationCode(invitationCode);
                }
            });
        }
    }

    /**
     * Runs on the main thread and turns each check outcome into visible UI. It also resets the
     * container before every result, so a retry replaces the previous layout instead of stacking a
     * second one.
     */
    private class MainHandler extends Handler {
        private MainHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            LogManager.d(TAG, "handleMessage msg what:" + msg.what);
            switch (msg.what) {
                case INVITATION_CHECK_SUCCESS:
                    invitationResult.removeAllViews();
                    // The avatar and name show only when the server returned both a name and a
                    // photo URL. Otherwise both stay hidden, but the rest of the success views
                    // still appear.
                    if (!userNameString.isEmpty() && !headPictureUrl.isEmpty()) {
                        userName.setText(msg.obj.toString());
                        // Glide loads the remote head photo asynchronously and crops it to a
                        // circle. It replaces the round default head set by square().
                        Glide.with(InvitationSuccessActivity.this)
                                .load(headPictureUrl)
                                .transform(new GlideCircleTransform()).into(userHeadPhoto);
                        userHeadPhoto.setVisibility(View.VISIBLE);
                        userName.setVisibility(View.VISIBLE);
                    } else {
                        userHeadPhoto.setVisibility(View.INVISIBLE);
                        userName.setVisibility(View.INVISIBLE);
                    }

                    flowerCoinImage.setVisibility(View.VISIBLE);
                    textSuccHelp.setVisibility(View.VISIBLE);
                    winOneFlowercoin.setVisibility(View.VISIBLE);
                    flowerCoinFailedImage.setVisibility(View.INVISIBLE);
                    buttonDetail.setVisibility(View.VISIBLE);
                    invitedResult = INVITED_COMPLETED;
                    break;
                case INVITATION_CHECK_FAILED:
                    // Maps the failure code to a layout. Both CODE_USER_NUM_LIMIT and
                    // CODE_DEVICE_ALREADY_INVITED become INVITED_LIMIT, so analytics cannot tell
                    // them apart. Anything unrecognised falls through to the generic error layout.
                    if (CODE_ACTIVITY_LIMIT.equals(msg.obj)) {
                        invitationResult.removeAllViews();
                        invitationResult.addView(View.inflate(
                            InvitationSuccessActivity.this, R.layout.activity_invitation_over, null));
                        invitedResult = INVITED_OVER;
                    } else if (CODE_USER_NUM_LIMIT.equals(msg.obj)) {
                        invitationResult.removeAllViews();
                        invitationResult.addView(View.inflate(
                            InvitationSuccessActivity.this, R.layout.activity_invitation_full, null));
                        invitedResult = INVITED_LIMIT;
                    } else if (CODE_DEVICE_ALREADY_INVITED.equals(msg.obj)) {
                        invitationResult.removeAllViews();
                        invitationResult.addView(View.inflate(
                            InvitationSuccessActivity.this, R.layout.activity_invitation_already, null));
                        invitedResult = INVITED_LIMIT;
                    } else if (CODE_ACTIVITY_EXPIRED.equals(msg.obj)) {
                        LogManager.i(TAG, "checkInvitationCode MainHandler CODE_ACTIVITY_EXPIRED");
                        invitationResult.removeAllViews();
                        invitationResult.addView(View.inflate(
                            InvitationSuccessActivity.this, R.layout.activity_invitation_expiration, null));
                        invitedResult = INVITED_ACTIVITY_EXPIRED;
                    } else if (N0_NETWORK.equals(msg.obj)) {
                        invitationResult.removeAllViews();
                        invitationResult.addView(View.inflate(
                            InvitationSuccessActivity.this, R.layout.activity_invitation_no_network, null));
                        invitedResult = INVITED_NO_NETWORK;
                    } else {
                        invitationResult.removeAllViews();
                        invitationResult.addView(View.inflate(
                            InvitationSuccessActivity.this, R.layout.activity_invitation_error, null));
                        invitedResult = INVITED_SERVER_ERROR;
                    }
                    // Hides the success widgets, which may still be visible from an earlier
                    // successful check.
                    flowerCoinImage.setVisibility(View.INVISIBLE);
                    textSuccHelp.setVisibility(View.INVISIBLE);
                    userHeadPhoto.setVisibility(View.INVISIBLE);
                    userName.setVisibility(View.INVISIBLE);
                    winOneFlowercoin.setVisibility(View.INVISIBLE);
                    // For an activity that is over or expired, the "take part" entry is hidden
                    // because there is nothing left to join.
                    if (CODE_ACTIVITY_LIMIT.equals(msg.obj) || CODE_ACTIVITY_EXPIRED.equals(msg.obj)) {
                        ((TextView)findViewById(R.id.text_canjia_huodong)).setVisibility(View.INVISIBLE);
                    }
                    flowerCoinFailedImage.setVisibility(View.VISIBLE);
                    // The view with id wow is typed by assignment: it is an ImageView for the
                    // three limit codes and a TextView otherwise. Each inflated layout must
                    // declare wow with the matching type.
                    if (CODE_ACTIVITY_LIMIT.equals(msg.obj) || CODE_DEVICE_ALREADY_INVITED.equals(msg.obj)
                        || CODE_USER_NUM_LIMIT.equals(msg.obj)) {
                        ImageView wowImage = findViewById(R.id.wow);
                        if (wowImage != null) {
                            wowImage.setVisibility(View.VISIBLE);
                        }
                    } else {
                        TextView wowText = findViewById(R.id.wow);
                        if (wowText != null) {
                            wowText.setVisibility(View.VISIBLE);
                        }
                    }
                    // Looked up again after every inflate, because each result layout supplies its
                    // own already_help view.
                    alreadyHelp = findViewById(R.id.already_help);
                    if (alreadyHelp != null) {
                        alreadyHelp.setVisibility(View.VISIBLE);
                    }
                    // Only the retryable outcomes, no network and server error, turn already_help
                    // into a retry button. onClick then reruns checkInvitationCode with the same
                    // code.
                    if (invitedResult == INVITED_NO_NETWORK || invitedResult == INVITED_SERVER_ERROR) {
                        alreadyHelp.setOnClickListener(getOnClickListener());
                    }
                    // Retryable outcomes hide the detail button. Other failures leave it as
                    // initView left it.
                    if (invitedResult == INVITED_NO_NETWORK || invitedResult == INVITED_SERVER_ERROR) {
                        buttonDetail.setVisibility(View.INVISIBLE);
                    }
                    invitationResult.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            // Result exposure is reported once for every handled message, so each retry reports
            // again with the updated subname.
            exposureOnEvent(1);
            progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_invitation_success;
    }

    @Override
    public void initView() {
        // The speed-test UI layer and the account token factory are set up here, before any
        // request can be sent from initData.
        SpeedTestUiInitializer.getInstance().init(ContextHolder.getContext(), null);
        HttpClientManager.getInstance().addTokenGetFactory(AccountTokenGetFactory.getInstance());

        invitationResult = findViewById(R.id.invitation_result_Linear);
        flowerCoinImage = findViewById(R.id.flower_coin);
        flowerCoinFailedImage = findViewById(R.id.flower_coin_failed);
        textSuccHelp = findViewById(R.id.text_succ_help);
        userHeadPhoto = findViewById(R.id.user_head_photo);
        userName = findViewById(R.id.text_user_name);
        winOneFlowercoin = findViewById(R.id.win_one_flowercoin);
        buttonDetail = findViewById(R.id.button_detail);
        // All four clickable views share one listener from the base class, which dispatches to
        // onClick below by view id.
        buttonDetail.setOnClickListener(getOnClickListener());
        textCanjiaHuodong = findViewById(R.id.text_canjia_huodong);
        textCanjiaHuodong.setOnClickListener(getOnClickListener());

        // The success widgets start hidden and appear only after MainHandler handles a success
        // message.
        flowerCoinImage.setVisibility(View.INVISIBLE);
        textSuccHelp.setVisibility(View.INVISIBLE);
        userHeadPhoto.setVisibility(View.INVISIBLE);
        userName.setVisibility(View.INVISIBLE);
        winOneFlowercoin.setVisibility(View.INVISIBLE);
        progressBar = findViewById(R.id.id_progress);
        // Puts a round default head in place until Glide delivers the real photo.
        square();

        enter = findViewById(R.id.button_enter_experience);
        enter.setOnClickListener(getOnClickListener());

        mTitleView =  findViewById(R.id.invitation_success_titleView);
        // The title bar's back action simply closes this screen.
        mTitleView.setTitleCallBack(new TitleView.TitleCallBack() {
            @Override
            public void backCallBack() {
                finish();
            }
        });
    }

    /**
     * Runs on the executor thread. Each early exit posts its own failure message, and otherwise
     * the request callbacks post the result.
     */
    private void checkInvitationCode(String invitationCode) {
        LogManager.d(TAG, "checkInvitationCode");
        if (NetUtil.getNetworkType() == -1) { // -1表示网络不可用
            Message msg = new Message();
            msg.what = INVITATION_CHECK_FAILED;
            msg.obj = N0_NETWORK;
            mHandler.sendMessage(msg);
            return;
        }
        // Both callbacks only store fields and post messages. No view is touched here, because the
        // callback thread is not assumed to be the main thread.
        HttpCallBack callBack = new HttpCallBack<InviteCodeVerifyResponse>() {
            @Override
            public void onSuccess(InviteCodeVerifyResponse result) {
                userNameString = result.getUserName();
                detailUrl = result.getDetailUrl();
                headPictureUrl = result.getHeadPictureUrl();

                Message msg = new Message();
                msg.what = INVITATION_CHECK_SUCCESS;
                msg.obj = userNameString;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onFail(Throwable error) {
                Message msg = new Message();
                msg.what = INVITATION_CHECK_FAILED;
                if (error instanceof PetalException) {
                    PetalException petalException = (PetalException) error;
                    // A PetalException without an error body is treated as a plain server error.
                    if (petalException.getErrorBody() == null) {
                        msg.obj = CODE_SERVER_ERROR;
                        mHandler.sendMessage(msg);
                        return;
                    }
                    String code = petalException.getErrorBody().getCode();
                    // The four business codes are passed to the handler unchanged. The failure
                    // message is sent without waiting for getActivityInfo_2, so detailUrl may
                    // still be null when the layout first appears; the detail click checks for
                    // that.
                    if (CODE_ACTIVITY_EXPIRED.equals(code) || CODE_DEVICE_ALREADY_INVITED.equals(code)
                        || CODE_ACTIVITY_LIMIT.equals(code) || CODE_USER_NUM_LIMIT.equals(code)) {
                        msg.obj = code;
                        activityId = petalException.getErrorBody().getExtendItem();
                        getActivityInfo_2();
                    } else {
                        msg.obj = CODE_SERVER_ERROR;
                    }
                    mHandler.sendMessage(msg);
                    return;
                }
                // Exceptions that are not PetalException, such as transport failures, also show
                // the generic server error.
                msg.obj = CODE_SERVER_ERROR;
                mHandler.sendMessage(msg);
            }
        };
        String uid = DeviceUtil.getUniqueID();
        AuthenticManager signature = AuthenticManager.getInstance(ContextHolder.getContext());
        // The signature covers the device id followed directly by the code. For example, uid "abc"
        // and code "X1" sign the string "abcX1", so the server can tie the code to this device.
        String sign = signature.getSignatureWithNoJwtHeader(uid + invitationCode);
        String accessKey = AuthenticManager.getInstance(ContextHolder.getContext()).getAccessKey();
        // Without a signature or access key no request is sent, and the user sees the server-error
        // layout with its retry option.
        if (sign == null || accessKey == null) {
            LogManager.i(TAG, "checkInvitationCode sign accessKey or token null");
            Message msg = new Message();
            msg.what = INVITATION_CHECK_FAILED;
            msg.obj = CODE_SERVER_ERROR;
            mHandler.sendMessage(msg);
            return;
        }
        // deviceId, invitationCode, accessKey and sign are sent as body fields. The sign must be
        // made over exactly the deviceId and invitationCode values sent here.
        PetalRequest.Builder builder = new PetalRequest.Builder();
        builder.url(new CheckInvitationCodeRequest().getUrl());
        builder.body("deviceId", uid);
        builder.body("invitationCode", invitationCode);
        builder.body("accessKey", accessKey);
        builder.body("sign", sign);
        builder.tokenType("PetalTokenGetFactory");
        HttpClientManager.getInstance().httpAsyn(builder.build(), callBack, InviteCodeVerifyResponse.class);
    }

    /**
     * Decodes the bundled default head and rounds it. If the resource is missing, defaultHead
     * stays null and the image view is cleared. The stream is closed in finally on both paths.
     */
    @SuppressLint("ResourceType")
    private void square() {
        Bitmap defaultHead = null;
        InputStream is = null;
        try {
            is = getResources().openRawResource(R.drawable.default_user_head);
            defaultHead = toRoundBitmap(new BitmapDrawable(is).getBitmap());
        } catch (Resources.NotFoundException e) {
            LogManager.w(TAG, "resource not found exception");
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException ioe) {
                    LogManager.w(TAG, "close exception");
                }
            }
        }
        userHeadPhoto.setImageBitmap(defaultHead);
    }

    /**
     * The output keeps the source width and height, but only the top-left side-by-side square is
     * painted. For a 200x120 bitmap, side is 120, and the whole bitmap is scaled into a 120x120
     * circle, leaving the rest of the output transparent.
     */
    private Bitmap toRoundBitmap(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 取较短的边作为圆的直径
        int side;
        if (width > height) {
            side = height;
        } else {
            side = width;
        }

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true); // 设置画笔无锯齿
        RectF dst = new RectF(0.0F, 0.0F, side, side);
        // A corner radius of half the side turns the rounded square into a full circle, for
        // example 60 for side 120.
        float roundPx = CalculatedUtil.divide(side, 2.0F).floatValue();
        canvas.drawRoundRect(dst, roundPx, roundPx, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); // 设置两张图片相交时的模式
        canvas.drawBitmap(bitmap, null, dst, paint); // 以Mode.SRC_IN模式合并bitmap和已经draw了的圆
        return output;
    }

    /**
     * Handles the views registered with the shared listener. The retry view is only wired up after
     * a no-network or server-error result.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.already_help:
                progressBar.setVisibility(View.VISIBLE);
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        checkInvitationCode(invitationCode);
                    }
                });
                break;
            case R.id.button_detail:
                // If no detail URL has arrived from either request, the click does not navigate,
                // but the analytics event is still sent.
                if (detailUrl != null) {
                    Intent intent = new Intent(this, WebViewActivity.class);
                    intent.putExtra("loadurl", detailUrl);
                    intent.putExtra("jumpfrom", "InvitationSuccessActivity");
                    intent.putExtra("title", getString(R.string.activity_detail));
                    startActivity(intent);
                }
                InviteHiAnalyticsUtils.defaultEvent(InviteHiAnalyticsEventConstant.CLICK_MINE_PAGE_RULES_DETAIL_BUTTON);
                break;
            case R.id.button_enter_experience:
                jumpSpeedMain("networkTest");
                InviteHiAnalyticsUtils.defaultEvent(InviteHiAnalyticsEventConstant.CLICK_MINE_PAGE_EXPERIENCE_BUTTON);
                break;
            case R.id.text_canjia_huodong:
                jumpSpeedMain("mine");
                InviteHiAnalyticsUtils.defaultEvent(InviteHiAnalyticsEventConstant.CLICK_MINE_PAGE_PARTICIPATE_IN_ACTIVITIES_BUTTON);
                break;
            default:
                break;
        }
    }

    /**
     * The short string, "networkTest" or "mine", is passed as the intent's data URI for
     * SpeedMainActivity to read. This screen finishes, so Back does not return to the invitation
     * result.
     */
    private void jumpSpeedMain(String schemeUrl) {
        Intent intent = new Intent(this, SpeedMainActivity.class);
        intent.setData(Uri.parse(schemeUrl));
        startActivity(intent);
        finish();
    }

    /**
     * Fetches the activity list with a POST and no body fields. On success it sets detailUrl from
     * the entry whose id equals activityId. Failures are only logged, which leaves detailUrl
     * unchanged.
     */
    private void getActivityInfo_2() {
        HttpCallBack callBack = new HttpCallBack<ActivityInfosResponse>() {
            @Override
            public void onSuccess(ActivityInfosResponse result) {
                // actInfoList is replaced even when activityId is null or no entry matches. Only
                // the first match sets detailUrl.
                actInfoList = filterActInfoList(result);
                if (activityId == null || actInfoList == null) {
                    return;
                }
                for (int i = 0; i < actInfoList.size(); i++) {
                    if (activityId.equals(actInfoList.get(i).getActivityId())) {
                        detailUrl = actInfoList.get(i).getDetailUrl();
                        return;
                    }
                }
            }

            @Override
            public void onFail(Throwable error) {
                LogManager.d(TAG, "getActivityInfo:onFail ");
            }
        };
        PetalRequest.Builder builder = new PetalRequest.Builder();
        builder.url(new GetActivityInfoRequest().getUrl());
        builder.method("POST");
        HttpClientManager.getInstance().httpAsyn(builder.build(), callBack, ActivityInfosResponse.class);
    }

    /**
     * Keeps at most the first five activities. For example, a response with 7 entries yields
     * entries 0 to 4. When a previous list exists, each kept entry takes the red-dot and completed
     * flags of the entry at the same index in that list.
     */
    private List<ActInfo> filterActInfoList(ActivityInfosResponse actInfosResponse) {
        List<ActInfo> actInfoList = actInfosResponse.getActInfoList();
        if (null == actInfoList) {
            return null;
        }
        List<ActInfo> returnList = new ArrayList<>();
        int length = 5;
        for (int i = 0; i < actInfoList.size() && i < length; i++) {
            returnList.add(actInfoList.get(i));
        }
        if (this.actInfoList != null && this.actInfoList.size() > 0) {
            for (int i = 0; i < returnList.size(); i++) {
                ActInfo info = returnList.get(i);
                info.setShowRedDot(this.actInfoList.get(i).isShowRedDot());
                info.setCompleted(this.actInfoList.get(i).isCompleted());
            }
        }
        return returnList;
    }

    /**
     * Page-level exposure for entering the invited page. Action 1 is sent on resume and 2 on
     * pause.
     */
    private void exposureEnterPageEvent(int action) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("pageid", "0224");
        linkedHashMap.put("pagename", "enter_invited_page");
        linkedHashMap.put("activity", "");
        linkedHashMap.put("step", "");
        linkedHashMap.put("lastpage", "");
        HiAnalyticsManager.getInstance().speedPageEvent("enter_invited_page", linkedHashMap, action);
    }

    /**
     * Result-page exposure. invitedResult becomes a subname code, for example
     * INVITED_ACTIVITY_EXPIRED gives "5". INVITED_NO_NETWORK and INVITED_BEFORE both fall into the
     * else branch and give "4".
     */
    private void exposureOnEvent(int action) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("pageid", "0220");
        linkedHashMap.put("pagename", "invited_page");
        linkedHashMap.put("activity", "");
        if (invitedResult == INVITED_COMPLETED) {
            linkedHashMap.put("subname", "0");
        } else if (invitedResult == INVITED_LIMIT) {
            linkedHashMap.put("subname", "1");
        } else if (invitedResult == INVITED_OVER) {
            linkedHashMap.put("subname", "2");
        } else if (invitedResult == INVITED_ACTIVITY_EXPIRED) {
            linkedHashMap.put("subname", "5");
        } else if (invitedResult == INVITED_SERVER_ERROR) {
            linkedHashMap.put("subname", "3");
        } else {
            linkedHashMap.put("subname", "4");
        }
        linkedHashMap.put("step", "");
        linkedHashMap.put("lastpage", "");
        HiAnalyticsManager.getInstance().speedPageEvent("invited_page", linkedHashMap, action);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unlike onResume, pause always reports the result page. If no result has been handled
        // yet, subname is "4".
        exposureOnEvent(2);
        exposureEnterPageEvent(2);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume reports the result page only once a result exists. The first report for a fresh
        // screen comes from MainHandler instead.
        if (invitedResult != INVITED_BEFORE) {
            exposureOnEvent(1);
        }
        exposureEnterPageEvent(1);
    }
    /**
     * Crops the inviter's photo to a circle.
     */
    private static class GlideCircleTransform extends BitmapTransformation {
        /**
         * A fixed identity for Glide's disk cache key. It is built from the class name, so every
         * instance produces the same key.
         */
        private static final byte[] ID_BYTES = GlideCircleTransform.class.getName().getBytes(StandardCharsets.UTF_8);

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            // Delegates to Glide's circleCrop, which fits the image to the requested size and
            // masks everything outside a centred circle.
            return TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        }

        @Override
        public void updateDiskCacheKey(MessageDigest messageDigest) {
            messageDigest.update(ID_BYTES);
        }

        @Override
        public boolean equals(Object o) {
            // Any two instances are equal and share one hash code, which matches the shared cache
            // key. Glide can then treat all of them as the same transformation when caching.
            return o instanceof GlideCircleTransform;
        }

        @Override
        public int hashCode() {
            return GlideCircleTransform.class.getName().hashCode();
        }
    }
}
