/*
 * Singleton that supplies account tokens and request headers to the TokenGetFactory base. When
 * AccountMessageProvider holds a uid, requestToken runs a silent sign-in that asks for an ID
 * token, uid and access token. It blocks the caller for up to three seconds on a latch that either
 * sign-in listener releases. It wraps the URL-encoded access token in an AccountToken stamped with
 * the current time. tokenExtraHeaders sends the cached uid as an x-uid header.
 */
package com.huawei.hms.network.speedtest.cache;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.common.utils.StringUtil;
import com.huawei.hms.petalspeed.speedtest.inner.TokenGetFactory;
import com.huawei.hms.petalspeed.speedtest.inner.token.BaseToken;
import com.huawei.hms.support.account.AccountAuthManager;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.request.AccountAuthParamsHelper;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public class AccountTokenGetFactory extends TokenGetFactory {
    public static final String FACTORY_NAME = "AccountTokenGetFactory";
    public static final String X_UID = "x-uid";

    private static final long LOGIN_TIMEOUT = 3000;
    private static final AccountTokenGetFactory INSTANCE = new AccountTokenGetFactory();

    private static final String TAG = "AccountTokenGetFactory";

    private AccountTokenGetFactory() {
    }

    public static AccountTokenGetFactory getInstance() {
        return AccountTokenGetFactory.INSTANCE;
    }

    @Override
    public void clearToken() {
        LogManager.i(TAG, "clearToken");
        // Empties the inherited token field.
        this.token = null;
    }

    /**
     * Catches the IOException from the inherited getToken and returns null.
     */
    public BaseToken getAccountToken() {
        try {
            return getToken();
        } catch (IOException e) {
            LogManager.w(TAG, "getAccountToken getToken error.", e);
        }
        return null;
    }

    @Override
    public BaseToken requestToken() throws IOException {
        // With no cached uid, the sign-in service is never called and no exception is thrown.
        if (!AccountMessageProvider.getInstance().isLogin()) {
            return null;
        }

        LogManager.i(TAG, "requestToken");

        // Lambdas can capture only effectively final locals, so results pass through these
        // holders, which also make the writes visible across threads.
        AtomicReference<Object> atReference = new AtomicReference<>();
        AtomicReference<Object> exceptionReference = new AtomicReference<>();
        // A count of one means the first listener to fire ends the wait.
        CountDownLatch countDownLatch = new CountDownLatch(1);

        AccountAuthParams authParam = new AccountAuthParamsHelper(
                AccountAuthParams.DEFAULT_AUTH_REQUEST_PARAM).setIdToken().setUid().setAccessToken()
                .createParams();
        AccountAuthService mAuthManager =
                AccountAuthManager.getService(ContextHolder.getContext(), authParam);
        Task<AuthAccount> task = mAuthManager.silentSignIn();
        task.addOnSuccessListener((AuthAccount authAccount) -> {
            // With no access token, the latch is still released and the holder stays empty.
            if (authAccount.getAccessToken() != null) {
                AccountToken accountToken =
                        new AccountToken(StringUtil.urlEncode(authAccount.getAccessToken()),
                                System.currentTimeMillis());
                atReference.set(accountToken);
            }
            countDownLatch.countDown();
        });

        task.addOnFailureListener((Exception e) -> {
            exceptionReference.set(e);
            countDownLatch.countDown();
            LogManager.i(TAG, "the token update failed!");
        });
        try {
            // Returns false if neither listener fires within 3000 ms.
            boolean result = countDownLatch.await(LOGIN_TIMEOUT, TimeUnit.MILLISECONDS);
            if (result) {
                // Returns null both for a failed sign-in, whose listener also releases the latch,
                // and for an account with no access token.
                return (BaseToken) atReference.get();
            }
        } catch (InterruptedException e) {
            // The interruption becomes the cause of the IOException thrown below.
            exceptionReference.set(e);
            LogManager.w(TAG, "AccountTokenRunnable get AccountToken failed.");
        }
        // Reached only on timeout or interruption; after a timeout the cause is null unless a
        // failure arrived in the meantime.
        throw new IOException("AccountTokenGetFactory requestToken maybe catch a exception.",
                (Throwable) exceptionReference.get());
    }

    @Override
    public Map<String, String> tokenExtraHeaders() {
        // A logged-out state gives null, not an empty map.
        if (AccountMessageProvider.getInstance().isLogin()) {
            HashMap<String, String> headsMap = new HashMap<>();
            headsMap.put(X_UID,
                    AccountMessageProvider.getInstance().getAccountDatas().get("uid"));
            return headsMap;
        } else {
            return null;
        }
    }

    @Override
    public String getName() {
        return FACTORY_NAME;
    }
}
