/*
 * Wraps the WLAC acceleration SDK behind one shared instance. It builds AppInfo and BasicInfo
 * credentials from a keystore certificate chain kept under the app's package name, puts a source
 * IP into ServerInfo, and passes SDK callbacks on to the small interfaces declared at the end.
 * Three ServerInfo builders trade speed for coverage: getServerInfo reads only the active mobile
 * network; getServerInfoBlock can also request a cellular network and wait up to one second;
 * getServerInfoNotNull falls back further to the Wi-Fi address. queryAcceleration and
 * queryIfSupportAcc move the blocking paths onto the shared thread pool, and queryIfSupportAcc
 * runs init before queryIfSupport and publishes the answer on EventBus.
 */
package com.huawei.genexcloud.speedtest.wlac;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.text.TextUtils;

import com.huawei.hms.framework.common.ContextCompat;
import com.huawei.hms.framework.wlac.WLACManager;
import com.huawei.hms.framework.wlac.acce.AccelerationResponse;
import com.huawei.hms.framework.wlac.util.Huks;
import com.huawei.hms.framework.wlac.wrap.AccelerationCallBack;
import com.huawei.hms.framework.wlac.wrap.AppInfo;
import com.huawei.hms.framework.wlac.wrap.BasicInfo;
import com.huawei.hms.framework.wlac.wrap.ServerInfo;
import com.huawei.hms.network.speedtest.engine.eventbus.EventBusEvent;
import com.huawei.hms.petalspeed.speedtest.common.executor.ThreadPoolExecutorUtil;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.security.cert.Certificate;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;

public class WLACManagerWrapper {
    private static final String TAG = "WLACManagerWrapper";

    /**
     * Created eagerly and returned by getInstance. The class has no instance fields, so calls
     * share only the WLACManager and Huks singletons.
     */
    private static final WLACManagerWrapper INSTANCE = new WLACManagerWrapper();

    /**
     * If WLACManager.getWlacStatus() returns this value, queryIfSupport fails at once without
     * building credentials or sending a query.
     */
    private static final int NO_SUPPORT = 2;

    /**
     * If the chain cannot be read or created, or an IOException or JSONException occurs, the
     * AppInfo comes back with its certificate fields unset and only a log line records the
     * failure.
     */
    private AppInfo getAppInfoWithCertificate() {
        AppInfo info = new AppInfo();
        try {
            // Both credential builders set the alias to the package name before reading the chain,
            // so they use the same alias. A key pair is generated only when no chain comes back.
            Huks.getInstance().setmAlias(ContextHolder.getContext().getPackageName());
            Certificate[] certificates = Huks.getInstance().getCertificateChain();
            if (certificates == null || certificates.length == 0) {
                Huks.getInstance().generateKeyPair(ContextHolder.getContext());
                certificates = Huks.getInstance().getCertificateChain();
            }

            // The chain is checked again because generating a key pair may still leave it empty.
            // certificates[0] alone goes out as key attestation, and the whole chain goes out as
            // the device certificate.
            if (certificates != null && certificates.length != 0) {
                info.setKeyAtestation(Huks.getInstance().encodeToStringByBase64(certificates[0]));
                info.setDeviceCertificate(Huks.getInstance().encodeCertificateToString(certificates));
            }

        } catch (IOException | JSONException e) {
            LogManager.v(TAG, "getAppInfoWithCertificate fail");
        }

        return info;
    }

    /**
     * init cfg
     */
    private BasicInfo getBasicInfoWithCertificate(Context context) {
        // Follows the same certificate steps as getAppInfoWithCertificate, but with the given
        // context and with the SDK's local-IP lookup turned on. On failure, the returned BasicInfo
        // carries only that flag.
        BasicInfo basicInfo = new BasicInfo();

        basicInfo.setEnableGetLocalIp(true);
        try {
            Huks.getInstance().setmAlias(context.getPackageName());
            Certificate[] certificates = Huks.getInstance().getCertificateChain();
            if (certificates == null || certificates.length == 0) {
                Huks.getInstance().generateKeyPair(context);
                certificates = Huks.getInstance().getCertificateChain();
            }

            if (certificates != null && certificates.length != 0) {
                basicInfo.setKeyAttestation(Huks.getInstance().encodeToStringByBase64(certificates[0]));
                basicInfo.setDeviceCertificate(Huks.getInstance().encodeCertificateToString(certificates));
            }

        } catch (IOException | JSONException e) {
            LogManager.i(TAG, "init basicInfo fail");
        }

        return basicInfo;
    }

    /**
     * get cellular ip
     */
    public static String getCellularIp(Context context) {
        // Never blocks. It returns an address only when the active network is mobile; no manager,
        // no active network, a non-mobile active network or no link properties all give the empty
        // string.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null
            || connectivityManager.getActiveNetworkInfo() == null) {  // when network not ready
            return "";
        }
        if (connectivityManager.getActiveNetworkInfo().getType() != ConnectivityManager.TYPE_MOBILE) { // If current network is not mobile, return empty
            return "";
        }
        Network network = connectivityManager.getActiveNetwork();
        if (network != null) {  // cellular connect succ
            LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
            if (linkProperties == null) {
                return "";
            }
            for (LinkAddress la : linkProperties.getLinkAddresses()) {
                InetAddress inetAddr = la.getAddress();
                if (inetAddr instanceof Inet4Address) {
                    return inetAddr.getHostAddress();
                }
            }
        }
        return "";
    }

    public static String getCellularIpBlocking(Context context) {
        // Unlike getCellularIp, this asks for a cellular network through getMobileNetwork even
        // when another network is active, so it can block the caller for up to one second. It
        // gives "" if none arrives in time.
        Network mobileNetwork = getMobileNetwork(context);
        if (mobileNetwork != null) {  // cellular connect succ
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            LinkProperties linkProperties = connectivityManager.getLinkProperties(mobileNetwork);
            if (linkProperties == null) {
                return "";
            }
            for (LinkAddress la : linkProperties.getLinkAddresses()) {
                InetAddress inetAddr = la.getAddress();
                if (inetAddr instanceof Inet4Address) {
                    return inetAddr.getHostAddress();
                }
            }
        }
        return "";
    }

    public static WLACManagerWrapper getInstance() {
        return INSTANCE;
    }

    public static Network getMobileNetwork(Context context) {
        // Returns null at once without CHANGE_NETWORK_STATE, the permission that
        // ConnectivityManager.requestNetwork needs.
        if (!ContextCompat.checkSelfPermission(context, "android.permission.CHANGE_NETWORK_STATE")) {
            LogManager.i(TAG, "getMobileNetwork no permission");
            return null;
        }

        // A one-element array lets the anonymous callback, which runs on another thread, hand back
        // the network. The latch set to 1 wakes the waiting caller on the first onAvailable.
        final Network[] networks = {null};
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        final CountDownLatch latch = new CountDownLatch(1);
        final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                try {
                    networks[0] = network;
                    latch.countDown();
                } catch (Throwable e) {

                    LogManager.i(TAG, "Get Mobile Network Error");
                }
            }
        };
        NetworkRequest mNetworkRequest = new NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
            .build();
        // Requests an internet-capable cellular network, which the system may bring up alongside
        // an active Wi-Fi link.
        mConnectivityManager.requestNetwork(mNetworkRequest, networkCallback);
        try {
            // Waits at most 1000 ms. After a timeout or an interrupt, the method still unregisters
            // and returns networks[0], which is null unless onAvailable has run by then.
            if (!latch.await(1000, TimeUnit.MILLISECONDS)) {
                LogManager.i(TAG, "CountDownLatch timeout");
            }
        } catch (InterruptedException e) {
            LogManager.i(TAG, "InterruptedException");
        }
        // Unregistering releases the request, so this call no longer holds the cellular network
        // after it returns.
        mConnectivityManager.unregisterNetworkCallback(networkCallback);
        LogManager.i(TAG, "getMobileNetwork networks[0] == null ? " + (networks[0] == null));
        return networks[0];
    }

    private ServerInfo getServerInfo() {
        // Never blocks, so the source IP stays empty unless mobile data is the active network.
        // startAcceleration and stopAcceleration use this builder.
        ServerInfo serverInfo = new ServerInfo();
        String cellularIp = getCellularIp(ContextHolder.getContext());

        serverInfo.setSourceIp(cellularIp);
        serverInfo.setEnableLocalIP(true);

        return serverInfo;
    }

    private ServerInfo getServerInfoBlock() {
        ServerInfo serverInfo = new ServerInfo();
        String cellularIp = getCellularIp(ContextHolder.getContext());
        // The up-to-one-second cellular request is made only when the quick lookup returns empty.
        // queryAcceleration calls this builder on a pool thread.
        if (TextUtils.isEmpty(cellularIp)) {
            cellularIp = getCellularIpBlocking(ContextHolder.getContext());
        }
        serverInfo.setSourceIp(cellularIp);
        serverInfo.setEnableLocalIP(true);

        return serverInfo;
    }

    private ServerInfo getServerInfoNotNull() {
        ServerInfo serverInfo = new ServerInfo();
        String cellularIp = getCellularIp(ContextHolder.getContext());
        if (TextUtils.isEmpty(cellularIp)) {
            cellularIp = getCellularIpBlocking(ContextHolder.getContext());
        }
        // A final fallback to the Wi-Fi address, so the source IP is filled whenever
        // NetUtil.getWifiInfo returns a value.
        if (TextUtils.isEmpty(cellularIp) && NetUtil.getWifiInfo(ContextHolder.getContext()) != null) {
            int ipAsInt = NetUtil.getWifiInfo(ContextHolder.getContext()).getIpAddress();
            String ipAddress = (ipAsInt & 0xff) + "."
                    + ((ipAsInt >> 8) & 0xff) + "."
                    + ((ipAsInt >> 16) & 0xff) + "."
                    + ((ipAsInt >> 24) & 0xff);
            cellularIp = ipAddress;
        }
        serverInfo.setSourceIp(cellularIp);
        serverInfo.setEnableLocalIP(true);

        return serverInfo;
    }

    public void init() {
        // Gives WLACManager the application context and a BasicInfo with the current credentials.
        // queryIfSupportAcc calls this before each support query.
        WLACManager.getInstance().init(ContextHolder.getContext(), getBasicInfoWithCertificate(ContextHolder.getContext()));
    }

    public void queryAcceleration(QueryCallback queryCallback) {
        // Returns at once. The work runs on the pool because getServerInfoBlock may wait up to a
        // second, and the result arrives through QueryCallbackAdapter on whichever thread
        // WLACManager calls back on.
        ThreadPoolExecutorUtil.getInstance().execute(() -> {
            AppInfo appInfo = getAppInfoWithCertificate();
            ServerInfo serverInfo = getServerInfoBlock();
            AccelerationCallBack callback = new QueryCallbackAdapter(WLACManagerWrapper.this, queryCallback);
            WLACManager.getInstance().queryAcceleration(appInfo, serverInfo, callback);
        });
    }

    /**
     * Sets WLAC up and asks whether acceleration is offered here, off the caller's thread. The
     * answer goes to the tools tab as a CELLAR_REQEST_QUERYSUPPORT_RESULT event (Boolean).
     */
    public void queryIfSupportAcc() {
        ThreadPoolExecutorUtil.getInstance().execute(() -> {
            init();
            // onException covers failures whose message contains 10000802; here it is folded into
            // false, so subscribers only learn whether acceleration is supported or not.
            queryIfSupport(new SupportCallback() {
                @Override
                public void onFail() {
                    postSupport(false);
                }

                @Override
                public void onException() {
                    postSupport(false);
                }

                @Override
                public void onSuccess() {
                    postSupport(true);
                }
            });
        });
    }

    private static void postSupport(boolean isSupport) {
        // Posts to the default EventBus from whatever thread ran the callback; each subscriber's
        // thread mode decides where the event is delivered.
        EventBus.getDefault().post(new EventBusEvent(EventBusEvent.CELLAR_REQEST_QUERYSUPPORT_RESULT, isSupport));
    }

    /**
     * query is support WLAC or not
     */
    public void queryIfSupport(SupportCallback callback) {
        // When the status is not NO_SUPPORT, this method blocks its caller while
        // getServerInfoNotNull may wait up to one second; queryIfSupportAcc is the path that runs
        // it off the caller's thread.
        if (WLACManager.getInstance().getWlacStatus() == NO_SUPPORT) {
            callback.onFail();
            return;
        }
        AppInfo appInfo = getAppInfoWithCertificate();
        ServerInfo serverInfo = getServerInfoNotNull();
        AccelerationCallBack accelerationCallBack = new AccelerationCallBack() {
            @Override
            public void onSuccess(AccelerationResponse accelerationResponse) {
                // The outcome depends only on getSupport(); the response carries nothing else that
                // is used here.
                if (accelerationResponse.getSupport()) {
                    callback.onSuccess();
                } else {
                    callback.onFail();
                }
                LogManager.i(TAG, "area isSupport :" + accelerationResponse.getSupport());
            }

            @Override
            public void onFailure(Throwable throwable) {
                LogManager.v(TAG, throwable.getMessage());
                // Messages containing 10000802 go to onException; every other failure, including
                // one with a null message, goes to onFail. The null check keeps contains from
                // being called on null.
                if (throwable.getMessage() != null && throwable.getMessage().contains(String.valueOf(10000802))) {
                    callback.onException();
                } else {
                    callback.onFail();
                }
            }
        };
        WLACManager.getInstance().queryIfSupport(appInfo, serverInfo, accelerationCallBack);
    }

    /**
     * start acceleration
     */
    public void startAcceleration(WLACCallback callback) {
        AppInfo appInfo = getAppInfoWithCertificate();
        // Uses the non-blocking builder, so the source IP is empty unless mobile data is the
        // active network when this is called.
        ServerInfo serverInfo = getServerInfo();
        AccelerationCallBack accelerationCallBack = new AccelerationCallBack() {
            @Override
            public void onSuccess(AccelerationResponse accelerationResponse) {
                callback.onSuccess();
            }

            @Override
            public void onFailure(Throwable throwable) {
                // The throwable is ignored. The code passed on is the SDK status read at the
                // moment of failure, for example NO_SUPPORT (2) if the SDK is in that state.
                int errorCode = WLACManager.getInstance().getWlacStatus();
                callback.onFail(errorCode);
            }
        };
        WLACManager.getInstance().startAcceleration(appInfo, serverInfo, accelerationCallBack);
    }

    /**
     * stop acceleration
     */
    public void stopAcceleration(WLACCallback callBack) {
        // Stopping sends no AppInfo, only ServerInfo. Failure is reported the same way as in
        // startAcceleration.
        ServerInfo serverInfo = getServerInfo();
        AccelerationCallBack accelerationCallBack = new AccelerationCallBack() {
            @Override
            public void onSuccess(AccelerationResponse accelerationResponse) {
                callBack.onSuccess();
            }

            @Override
            public void onFailure(Throwable throwable) {
                int errorCode = WLACManager.getInstance().getWlacStatus();
                callBack.onFail(errorCode);
            }
        };
        WLACManager.getInstance().stopAcceleration(serverInfo, accelerationCallBack);
    }

    /**
     * durationTime is getDuration() of the first QueryInfo in the response, passed on unchanged.
     */
    public interface QueryCallback {
        void onSuccess(long durationTime);

        void onFail();
    }

    /**
     * onFail covers both the NO_SUPPORT status check and a negative support answer, so callers
     * cannot tell those two cases apart.
     */
    public interface SupportCallback {
        void onFail();

        void onException();

        void onSuccess();
    }

    /**
     * errorCode is WLACManager.getWlacStatus() read when the failure arrives, not a value taken
     * from the failure itself.
     */
    public interface WLACCallback {
        void onFail(int errorCode);

        void onSuccess();
    }
}
