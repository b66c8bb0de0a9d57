/*
 * Asks Android's ConnectivityManager for a Wi-Fi or cellular network with internet capability and
 * passes the interface name of the first network granted to a NetworkChangeListener, or passes it
 * a ChangeNetworkException. Static helpers check whether Wi-Fi or mobile data can be used, read
 * the Wi-Fi gateway address and take the host out of a URI. chooseNetwork runs on the caller's
 * thread and unBind on a single worker thread, and both read and write networkCallback and
 * hasRequestNetwork. The expected order is chooseNetwork first, then unBind, which also clears the
 * network card set on ScenePingManager.
 */
package com.huawei.hms.petalspeed.speedtest.sence.utils;

import android.annotation.SuppressLint;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkRequest;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.huawei.hms.petalspeed.mobileinfo.SafeContextCompatProxy;
import com.huawei.hms.petalspeed.mobileinfo.api.MobileInfoManager;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;
import com.huawei.hms.petalspeed.speedtest.sence.exception.ChangeNetworkException;
import com.huawei.hms.petalspeed.speedtest.sence.listener.NetworkChangeListener;
import com.huawei.hms.petalspeed.speedtest.sence.ping.ScenePingManager;

import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.security.AccessController;
import java.security.PrivilegedAction;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Singleton holding one network callback. A second chooseNetwork unregisters the earlier request
 * before replacing it, so unBind unregisters the latest request.
 */
public class GameNetworkUtil {
    private static final String TAG = "GameNetworkUtil";
    /**
     * Volatile so that the double-checked locking in getInstance never hands out a half-built
     * object.
     */
    private static volatile GameNetworkUtil instance = null;
    /**
     * The callback most recently passed to requestNetwork; unBind's worker thread reads it, hence
     * volatile.
     */
    private volatile ConnectivityManager.NetworkCallback networkCallback;
    /**
     * Set only after requestNetwork returned without throwing, so unregistering is attempted only
     * for a callback that was registered; it is cleared before unregistering so it ends false even
     * when unregisterNetworkCallback throws.
     */
    private volatile boolean hasRequestNetwork = false;
    /**
     * A single worker runs unBind's unregistrations one at a time, off the caller's thread.
     */
    private final ExecutorService threadPool = Executors.newSingleThreadExecutor();

    private GameNetworkUtil() {
    }

    public static String getHost(String uri) {
        if (TextUtils.isEmpty(uri)) {
            return "";
        }
        try {
            return new URI(uri).getHost();
        } catch (URISyntaxException e) {
            LogManager.w(TAG, e.getClass().getSimpleName());
            return "";
        }
    }

    public static GameNetworkUtil getInstance() {
        if (instance == null) {
            synchronized (GameNetworkUtil.class) {
                if (instance == null) {
                    instance = new GameNetworkUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the Wi-Fi DHCP gateway as dotted text, or "" when there is no WifiManager or reading
     * or converting the address fails.
     */
    public static String getWifiGatewayIp() {
        InetAddress gateWayAddr = null;
        WifiManager wifiManager = (WifiManager) SafeContextCompatProxy.getSystemService(ContextHolder.getContext(), "wifi");
        if (wifiManager != null) {
            try {
                int ip = wifiManager.getDhcpInfo().gateway;
                byte[] bytes = {(byte) (ip & 255), (byte) ((ip >> 8) & 255), (byte) ((ip >> 16) & 255), (byte) (255 & (ip >> 24))};
                gateWayAddr = InetAddress.getByAddress(bytes);
            } catch (RuntimeException | UnknownHostException e) {
                LogManager.i(TAG, "getWifiGatewayIp error!" + e.getClass().getSimpleName() + e.getMessage());
            }
        }
        return gateWayAddr == null ? "" : gateWayAddr.getHostAddress();
    }

    public static boolean isMobileActive() {
        return NetUtil.isMobileActive();
    }

    /**
     * Mobile data counts as usable only when the cellular mode is positive and, on Android O and
     * later, the SIM is ready and data is enabled; older releases ask the hidden
     * getMobileDataEnabled method, and any failure there yields false.
     */
    public static boolean isMobileEnable() {
        int cellularMode = MobileInfoManager.getInstance().getConnectivityManagerCompat().getCellularMode();
        if (cellularMode <= 0) {
            return false;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            TelephonyManager telephonyManager = (TelephonyManager) SafeContextCompatProxy.getSystemService(ContextHolder.getContext(), "phone");
            if (telephonyManager == null) {
                return false;
            }
            // 5 is TelephonyManager.SIM_STATE_READY.
            boolean isSimReady = telephonyManager.getSimState() == 5;
            boolean isDataEnabled = telephonyManager.isDataEnabled();
            if (!isSimReady || !isDataEnabled) {
                return false;
            }
            return true;
        }
        // Before Android O the mobile data state is only reachable through a hidden ConnectivityManager method
        try {
            Method method = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled", new Class[0]);
            // doPrivileged runs the action on this thread, so the latch is already at zero when
            // await is reached unless setAccessible threw, which goes to the catch instead.
            CountDownLatch countDownLatch = new CountDownLatch(1);
            AccessController.doPrivileged((PrivilegedAction<Void>) () -> {
                method.setAccessible(true);
                countDownLatch.countDown();
                return null;
            });
            if (!countDownLatch.await(2000, TimeUnit.MILLISECONDS)) {
                return false;
            }
            // A missing ConnectivityManager makes invoke throw, which the catch below turns into
            // false.
            return ((Boolean) method.invoke((ConnectivityManager) SafeContextCompatProxy.getSystemService(ContextHolder.getContext(), "connectivity"), new Object[0])).booleanValue();
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean isWiFiEnable() {
        return NetUtil.isWifi();
    }

    /**
     * Fails at once when Wi-Fi is wanted but off, when cellular is wanted but unusable, or before
     * Lollipop; otherwise replaces any earlier request with a new one whose result arrives later
     * through the callback.
     */
    @SuppressLint({"MissingPermission"})
    public void chooseNetwork(boolean isMobile, NetworkChangeListener listener) {
        if (!isMobile && !isWiFiEnable()) {
            if (listener != null) {
                listener.fail(new ChangeNetworkException("wifi is not enabled"));
            }
        } else if (!isMobile || isMobileEnable()) {
            final ConnectivityManager connectivityManager = (ConnectivityManager) SafeContextCompatProxy.getSystemService(ContextHolder.getContext(), "connectivity");
            if (connectivityManager == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                if (listener != null) {
                    listener.fail(new ChangeNetworkException("change network failed : do not support change network"));
                }
                return;
            }
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            // 12 is NET_CAPABILITY_INTERNET.
            builder.addCapability(12);
            if (isMobile) {
                // Transport 0 is TRANSPORT_CELLULAR; 1 below is TRANSPORT_WIFI.
                builder.addTransportType(0);
            } else {
                builder.addTransportType(1);
            }
            NetworkRequest request = builder.build();
            // Only one request is kept: the previous callback is unregistered before
            // networkCallback is overwritten, otherwise it could no longer be reached to
            // unregister.
            if (this.hasRequestNetwork) {
                this.hasRequestNetwork = false;
                try {
                    connectivityManager.unregisterNetworkCallback(this.networkCallback);
                } catch (Exception e) {
                    LogManager.w(TAG, "unregister network callback error", e);
                }
            }
            this.networkCallback = new ConnectivityManager.NetworkCallback() {
                // Lets the listener hear only the first onAvailable of this request; later ones,
                // e.g. after the network comes back, are ignored.
                private boolean isChanged = false;

                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    if (!this.isChanged) {
                        NetworkChangeListener networkChangeListener = listener;
                        if (networkChangeListener != null) {
                            this.isChanged = true;
                            // The interface name comes from the link properties; if the system has
                            // none for this network the listener gets a failure instead.
                            LinkProperties linkProperties = connectivityManager.getLinkProperties(network);
                            if (linkProperties != null) {
                                LogManager.i(GameNetworkUtil.TAG, "cur network card is " + linkProperties.getInterfaceName());
                                networkChangeListener.onSuccess(linkProperties.getInterfaceName());
                                return;
                            }
                            networkChangeListener.fail(new ChangeNetworkException("there is not network card"));
                        }
                    }
                }

                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    LogManager.i(GameNetworkUtil.TAG, "network has been lost");
                    NetworkChangeListener networkChangeListener = listener;
                    if (networkChangeListener != null) {
                        networkChangeListener.onLost(network);
                    }
                }

                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                    NetworkChangeListener networkChangeListener = listener;
                    if (networkChangeListener != null) {
                        networkChangeListener.fail(new ChangeNetworkException("network is unavailable"));
                    }
                }
            };
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // With a timeout, Android O and later call onUnavailable if no matching
                    // network appears within 3000 ms; older releases wait with no limit.
                    connectivityManager.requestNetwork(request, this.networkCallback, 3000);
                } else {
                    connectivityManager.requestNetwork(request, this.networkCallback);
                }
                // Not reached when requestNetwork throws, so a failed request is never
                // unregistered later.
                this.hasRequestNetwork = true;
            } catch (Exception e) {
                LogManager.w(TAG, "request network error", e);
                if (listener != null) {
                    listener.fail(new ChangeNetworkException("request network error", e));
                }
            }
        } else if (listener != null) {
            listener.fail(new ChangeNetworkException("cellular is not enabled"));
        }
    }

    /**
     * Clears the ping network card right away but unregisters the callback later on the worker
     * thread; if no request is registered the task does nothing.
     */
    public void unBind() {
        ScenePingManager.getInstance().setNetworkCard("");
        this.threadPool.execute(() -> {
            ConnectivityManager connectivityManager = (ConnectivityManager) SafeContextCompatProxy.getSystemService(ContextHolder.getContext(), "connectivity");
            if (connectivityManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && this.hasRequestNetwork) {
                this.hasRequestNetwork = false;
                try {
                    connectivityManager.unregisterNetworkCallback(this.networkCallback);
                } catch (Exception e) {
                    LogManager.w(TAG, "unregister network callback error", e);
                }
            }
        });
    }
}
