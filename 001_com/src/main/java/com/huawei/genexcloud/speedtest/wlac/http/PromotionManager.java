/*
 * Sends the promotion requests: user-info deletion, app task query and completion, gift query and
 * receipt, and coupon paging. Every method builds a POST PetalRequest to the speed-test base URL
 * from GrsManager plus a fixed path, adds named body fields from its arguments and passes it to
 * HttpClientManager.httpAsyn with the caller's callback and the response class. deleteUserInfo and
 * queryGifts use the "PetalTokenGetFactory" token type, and the other four use
 * "AccountTokenGetFactory". Results are delivered only through the callback.
 */
package com.huawei.genexcloud.speedtest.wlac.http;

import com.huawei.genexcloud.speedtest.wlac.annotations.CouponStatus;
import com.huawei.genexcloud.speedtest.wlac.http.response.BaseResponse;
import com.huawei.genexcloud.speedtest.wlac.http.response.CompleteAppTasksResponse;
import com.huawei.genexcloud.speedtest.wlac.http.response.CouponsResponse;
import com.huawei.genexcloud.speedtest.wlac.http.response.QueryAppTasksResponse;
import com.huawei.genexcloud.speedtest.wlac.http.response.QueryGiftsResponse;
import com.huawei.hms.petalspeed.speedtest.common.grs.GrsManager;
import com.huawei.hms.petalspeed.speedtest.inner.HttpCallBack;
import com.huawei.hms.petalspeed.speedtest.inner.PetalRequest;
import com.huawei.hms.petalspeed.speedtest.inner.httpclient.HttpClientManager;

/**
 * 营销
 */
public class PromotionManager {

    private static final String TAG = "PromotionManager";

    private static final String USER_INFO_DELETE_PATH = "/promotion/v1/user-info/delete";

    private static final String TASKS_QUERY_PATH = "/promotion/v1/app-tasks/query";

    private static final String TASKS_COMPLETE_PATH = "/promotion/v1/app-tasks/complete";

    private static final String GIFTS_QUERY_PATH = "/promotion/v1/gifts/query";

    private static final String GIFTS_RECEIVE_PATH = "/promotion/v1/gifts/receive";

    private static final String COUPONS_QUERY_PATH = "/promotion/v1/coupons/query";

    /**
     * Volatile so that the double-checked locking in getInstance never exposes a partly built
     * instance to another thread.
     */
    private volatile static PromotionManager instance;

    private PromotionManager() {
    }

    /**
     * Creates the single instance lazily and re-checks inside the lock so concurrent first calls
     * still produce only one.
     */
    public static PromotionManager getInstance() {
        if (instance == null) {
            synchronized (PromotionManager.class) {
                if (instance == null) {
                    instance = new PromotionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Marks the task given by taskId as done; the reply is read into CompleteAppTasksResponse.
     */
    public void completeAppTasks(String taskId, HttpCallBack<CompleteAppTasksResponse> httpCallback) {
        String url = GrsManager.getInstance().synGetGrsSpeedTestUrl() + TASKS_COMPLETE_PATH;
        PetalRequest.Builder builder = new PetalRequest.Builder();
        builder.url(url);
        builder.method("POST");
        builder.tokenType("AccountTokenGetFactory");
        builder.body("taskId", taskId);
        HttpClientManager.getInstance().httpAsyn(builder.build(), httpCallback,
                CompleteAppTasksResponse.class);
    }

    /**
     * The transId argument is sent under the "userId" field name, and this request authenticates
     * with the Petal token type rather than the account token.
     */
    public void deleteUserInfo(String transId, HttpCallBack<BaseResponse> httpCallback) {
        String url = GrsManager.getInstance().synGetGrsSpeedTestUrl() + USER_INFO_DELETE_PATH;
        PetalRequest.Builder builder = new PetalRequest.Builder();
        builder.url(url);
        builder.method("POST");
        builder.tokenType("PetalTokenGetFactory");
        builder.body("userId", transId);
        HttpClientManager.getInstance().httpAsyn(builder.build(), httpCallback, BaseResponse.class);
    }

    /**
     * Asks for the tasks of the given taskType; the reply is read into QueryAppTasksResponse.
     */
    public void queryAppTasks(int taskType, HttpCallBack<QueryAppTasksResponse> httpCallback) {
        String url = GrsManager.getInstance().synGetGrsSpeedTestUrl() + TASKS_QUERY_PATH;
        PetalRequest.Builder builder = new PetalRequest.Builder();
        builder.url(url);
        builder.method("POST");
        builder.tokenType("AccountTokenGetFactory");
        builder.body("taskType", taskType);
        HttpClientManager.getInstance().httpAsyn(builder.build(), httpCallback,
                QueryAppTasksResponse.class);
    }

    /**
     * Sends one page request; for example, UseRecordFragment's first load sends pageSize 15,
     * pageIndex 1 and its status. The paging values are forwarded unchanged, so the caller decides
     * which page comes next.
     */
    public void queryCoupons(int pageSize, int pageIndex, @CouponStatus int couponStatus,
                             HttpCallBack<CouponsResponse> httpCallback) {
        String url = GrsManager.getInstance().synGetGrsSpeedTestUrl() + COUPONS_QUERY_PATH;
        PetalRequest.Builder builder = new PetalRequest.Builder();
        builder.url(url);
        builder.method("POST");
        builder.tokenType("AccountTokenGetFactory");
        builder.body("pageSize", pageSize);
        builder.body("pageIndex", pageIndex);
        builder.body("couponStatus", couponStatus);
        HttpClientManager.getInstance().httpAsyn(builder.build(), httpCallback, CouponsResponse.class);
    }

    /**
     * Adds no body fields and uses the Petal token type; the reply is read into
     * QueryGiftsResponse.
     */
    public void queryGifts(HttpCallBack<QueryGiftsResponse> httpCallback) {
        String url = GrsManager.getInstance().synGetGrsSpeedTestUrl() + GIFTS_QUERY_PATH;
        PetalRequest.Builder builder = new PetalRequest.Builder();
        builder.url(url);
        builder.method("POST");
        builder.tokenType("PetalTokenGetFactory");
        HttpClientManager.getInstance().httpAsyn(builder.build(), httpCallback,
                QueryGiftsResponse.class);
    }

    /**
     * Claims the gift given by giftId with the account token; the reply is read into BaseResponse.
     */
    public void receiveGifts(int giftId, HttpCallBack<BaseResponse> httpCallback) {
        String url = GrsManager.getInstance().synGetGrsSpeedTestUrl() + GIFTS_RECEIVE_PATH;
        PetalRequest.Builder builder = new PetalRequest.Builder();
        builder.url(url);
        builder.method("POST");
        builder.tokenType("AccountTokenGetFactory");
        builder.body("giftId", giftId);
        HttpClientManager.getInstance().httpAsyn(builder.build(), httpCallback, BaseResponse.class);
    }

}
