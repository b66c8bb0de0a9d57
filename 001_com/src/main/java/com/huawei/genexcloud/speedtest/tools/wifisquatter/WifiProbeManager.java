/*
 * Finds the devices sharing the phone's Wi-Fi subnet and labels them from stored records.
 * startScan refreshes mScanList with every other host address on the local /24 and sends a NetBIOS
 * query to each, so the system resolves their link-layer addresses. getConnectedHotMac then
 * repeats query rounds until the neighbor table stops changing or the round limit is reached.
 * getDevice parses the output of "ip neighbor" into IPv4/MAC pairs, and getDeviceInfo merges them
 * with WifiSquatterDao rows: it inserts unseen devices, refreshes changed IPs and puts the phone
 * itself first. All of this runs synchronously on the calling thread, which is blocked through
 * several 3000 ms pauses before the listener is called.
 */
package com.huawei.genexcloud.speedtest.tools.wifisquatter;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.text.TextUtils;

import com.huawei.genexcloud.speedtest.database.DbQueryHelper;
import com.huawei.genexcloud.speedtest.ui.wifisquatter.EditNameActivity;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WifiProbeManager {

    /**
     * Name stored and shown for a new device whose MAC prefix matches no vendor.
     */
    public static final String DEFAULT_NAME = "unknown";

    /**
     * Whole-string pattern for a MAC of six hex pairs split by slash, whitespace or colon, such as
     * "a4:5e:60:12:34:56".
     */
    public static final String REGEX_MAC = "([0-9a-fA-F]{2})(([/\\s:][0-9a-fA-F]{2}){5})";

    /**
     * Index into WifiSquatterDao's column array, where slot 3 is "ip"; passed to updateByMac to
     * rewrite a device's address.
     */
    public static final int DB_NAME_IP = 3;
    private final static int DEFAULT_TIME = 3;
    private static final String TAG = "WifiProbeManager";
    /**
     * Neighbor states, read from the last field of a line, that mark an entry with no usable
     * link-layer address; such lines are skipped.
     */
    private static final String NEIGHBOR_FAILED = "FAILED";
    private static final String NEIGHBOR_INCOMPLETE = "INCOMPLETE";
    private static final String REGEX_IPV4 = "\\d+\\.\\d+\\.\\d+\\.\\d+";
    /**
     * Milliseconds each latch wait lasts; RETRY_TIME caps the query rounds in getConnectedHotMac.
     */
    private static final int WAIT_TIME = 3000;
    private static final int RETRY_TIME = 6;
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    public static final String IP_CMD = "ip neighbor";
    private Context context;
    private MacListListener mListener;
    /**
     * Starts empty, so the first addAllLocalIp call always sees a change and builds the list.
     */
    private String mLocalIp = "";
    /**
     * Hosts to query in each round, rebuilt only when the local IP changes.
     */
    private List<String> mScanList = new ArrayList<>();
    /**
     * Nothing in this class counts this latch down, so every await on it returns after the full
     * WAIT_TIME and acts as a fixed pause between sending queries and reading the table.
     */
    private CountDownLatch countDownLatchWait = new CountDownLatch(1);

    public WifiProbeManager(Context context) {
        this.context = context;
        // Builds the scan list now, so a later startScan rebuilds it only when the IP has moved.
        addAllLocalIp();
    }

    /**
     * 本机IP变化时，重新生成同网段的待扫描IP列表（排除本机IP）
     */
    private void addAllLocalIp() {
        // When Wi-Fi info is unavailable, getLocalIp returns "". That differs from a real previous
        // IP, so mLocalIp is blanked, but the old list is kept because of the emptiness check
        // below.
        if (!mLocalIp.equals(getLocalIp())) {
            mLocalIp = getLocalIp();
            if (!TextUtils.isEmpty(mLocalIp)) {
                mScanList.clear();
                String prefix = mLocalIp.substring(0, mLocalIp.lastIndexOf(".") + 1);
                for (int i = 1; i < 255; i++) {
                    mScanList.add(prefix + i);
                }
                mScanList.remove(mLocalIp);
            }
        }
    }

    /**
     * The first three rounds always send queries. From the fourth round on, a round sends only if
     * the neighbor count changed during the previous wait; otherwise the loop stops. Without
     * interruption it therefore runs three to six rounds of about 3 s each.
     */
    private List<WifiItem> getConnectedHotMac() {
        List<WifiItem> deviceList = getDevice();
        int deviceSize = 0;
        for (int i = 1; i <= RETRY_TIME; i++) {
            if (deviceList.size() != deviceSize || i <= 3) {
                sendQueryPacket();
            } else {
                break;
            }
            deviceSize = deviceList.size();
            try {
                if (!countDownLatchWait.await(WAIT_TIME, TimeUnit.MILLISECONDS)) {
                    LogManager.d(TAG, "countDownLatch timeout");
                }
            } catch (InterruptedException e) {
                LogManager.e(TAG, "InterruptedException");
                // Restores the interrupt flag and abandons further rounds; the table is still read
                // once more below.
                Thread.currentThread().interrupt();
                break;
            }
            deviceList = getDevice();
            LogManager.d(TAG, "deviceSize:" + deviceSize);
        }
        // One last read after the loop, so the merged list reflects the table after the final wait
        // even when an interruption cut that wait short.
        deviceList = getDevice();
        List<WifiItem> resultList = getDeviceInfo(deviceList);
        return resultList;
    }

    /**
     * Returns neighbor entries that have IPv4 addresses and well-formed MACs. A non-zero exit
     * gives an empty list, and any exception is logged and returns the entries parsed so far.
     */
    private List<WifiItem> getDevice() {
        String ipLine;
        List<WifiItem> deviceList = new ArrayList<>();
        java.lang.Process process = null;
        BufferedReader bufferedReader = null;
        try {
            process = Runtime.getRuntime().exec(IP_CMD);
            // Waits for the command to exit before its output is read.
            process.waitFor();
            if (process.exitValue() != 0) {
                LogManager.d(TAG, "Unable to access ARP entries");
                deviceList = new ArrayList<>();
                return deviceList;
            }

            bufferedReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), UTF_8));

            while ((ipLine = bufferedReader.readLine()) != null) {
                String[] fields = ipLine.split("\\s+");
                // Lines with fewer than five fields have no MAC slot, e.g. an entry without
                // "lladdr", and are skipped.
                if (fields.length <= 4) {
                    continue;
                }
                String ipAddress = fields[0];
                String macAddress = fields[4];
                // Parses the address text so link-local (169.254.x.x, fe80::) and loopback entries
                // can be dropped.
                InetAddress inetAddress = InetAddress.getByName(ipAddress);
                if (!inetAddress.isLinkLocalAddress() && !inetAddress.isLoopbackAddress()) {
                    String st = fields[fields.length - 1];
                    if (NEIGHBOR_FAILED.equals(st) || NEIGHBOR_INCOMPLETE.equals(st)) {
                        continue;
                    }
                    // The eight-character minimum guarantees the substring(0, 8) vendor prefix
                    // taken later in getDeviceInfo.
                    if (!TextUtils.isEmpty(macAddress) && macAddress.length() >= 8 && !TextUtils.isEmpty(ipAddress)) {
                        Pattern regex = Pattern.compile(REGEX_IPV4);
                        Matcher matcherIp = regex.matcher(ipAddress);
                        Pattern maccRegex = Pattern.compile(REGEX_MAC);
                        Matcher matcherMac = maccRegex.matcher(macAddress);
                        // Only IPv4 entries pass, so IPv6 neighbor lines are dropped here.
                        if (matcherIp.matches() && matcherMac.matches()) {
                            WifiItem item = new WifiItem();
                            item.setIpView(ipAddress);
                            item.setMacView(macAddress);
                            deviceList.add(item);
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            LogManager.e(TAG, "getConnectedHotMac error RuntimeException error");
        } catch (InterruptedException e) {
            LogManager.e(TAG, "InterruptedException");
            Thread.currentThread().interrupt();
        } catch (Exception e) {
            LogManager.e(TAG, "getConnectedHotMac error Exception error");
        } finally {
            // Closes the reader and destroys the process on every path, including the early
            // return.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    LogManager.e(TAG, "close  ");
                }
            }
            if (process != null) {
                process.destroy();
            }
        }
        return deviceList;
    }

    private static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * Returns an empty list when no neighbors were found, so the phone's own entry is added only
     * alongside at least one other device.
     */
    private List<WifiItem> getDeviceInfo(List<WifiItem> list) {

        List<WifiItem> mList = new ArrayList<>();
        if (list != null && list.size() > 0) {

            /**
             * 处理本机设备信息
             */
            String deviceName = "";
            int deviceType = -1;    //分类
            String localMac = getLocalMacAddress();
            String localIp = getLocalIp();
            // A stored record with a non-empty name keeps its saved name and type for the phone.
            // Otherwise the build brand is used and saved with type 0 and isKnown -1.
            WifiItem localDevice = WifiSquatterDao.getInstance().queryByMac(localMac);
            if (localDevice != null) {
                deviceName = localDevice.getBrandName();
                deviceType = localDevice.getDeviceType();
            }
            if (deviceName.length() == 0) {
                deviceName = getDeviceBrand();
                deviceType = 0;

                WifiItem wifiItemDB = new WifiItem();
                wifiItemDB.setBrandName(deviceName);
                wifiItemDB.setMacView(localMac);
                wifiItemDB.setIpView(localIp);
                wifiItemDB.setDeviceType(deviceType);
                wifiItemDB.setIsKnown(-1);
                // The insert runs on the database thread, so queries made later in this same pass
                // may not see it yet.
                WifiSquatterDao.getInstance().insert(wifiItemDB, b -> LogManager.d("WifiProbeManager", "scan insert :" + b));
            }
            WifiItem localItem = new WifiItem();
            localItem.setIpView(localIp);
            localItem.setBrandName(deviceName);
            localItem.setMacView(localMac);
            localItem.setDeviceType(deviceType);
            // Uses -1 for the phone itself, while newly found neighbors are given 0.
            localItem.setIsKnown(-1);
            mList.add(localItem);
            for (int i = 0; i < list.size(); i++) {
                WifiItem item = list.get(i);
                String wMac = item.getMacView();
                String wIp = item.getIpView();
                // The upper-cased first eight characters form the vendor prefix, e.g.
                // "a4:5e:60:12:34:56" gives "A4:5E:60".
                String brand = wMac.substring(0, 8).toUpperCase(Locale.ROOT);

                int known = 0;
                String queryName = "";
                String queryIp = "";
                // For a recorded device, the name, stored IP, isKnown and type come from its row;
                // the else branch below sets deviceType to 0, so no value carries over from an
                // earlier device.
                WifiItem device = WifiSquatterDao.getInstance().queryByMac(wMac);
                if (device != null) {
                    queryName = device.getBrandName();//这里的名字暂时以厂商名
                    queryIp = device.getIpView();
                    known = device.getIsKnown();
                    deviceType = device.getDeviceType();
                }

                // A non-empty stored name means the device is already recorded. Its IP is
                // rewritten only when it changed, and the result carries the fresh IP either way.
                if (queryName.length() > 0) {
                    /**
                     * 注意本地罗列的用户备案的设备ip会有一定的时效性，换了人这里ip会更新，所以此时要校验一下
                     */
                    if (!wIp.equals(queryIp)) {
                        WifiSquatterDao.getInstance().updateByMac(DB_NAME_IP,
                                wIp, wMac, b -> LogManager.d(TAG, "scan update :" + b));
                    }
                } else {
                    // For an unrecorded device, the name comes from the vendor table, cut to its
                    // first word (e.g. "Apple Inc." becomes "Apple") and filtered, or DEFAULT_NAME
                    // when no vendor matches. The row is then stored with type 0 and isKnown 0.
                    String deviceBrand = DbQueryHelper.queryBrandByMac(brand);
                    if (TextUtils.isEmpty(deviceBrand)) {
                        deviceBrand = "";
                    }
                    queryName = deviceBrand;
                    if (queryName.length() > 0) {
                        queryName = queryName.split(" ")[0];
                        /** 过滤设备名称 **/
                        queryName = EditNameActivity.stringFilter(queryName);
                    } else {
                        queryName = DEFAULT_NAME;
                    }
                    WifiItem wifiItemDB = new WifiItem();
                    wifiItemDB.setBrandName(queryName);
                    wifiItemDB.setMacView(wMac);
                    wifiItemDB.setIpView(wIp);
                    wifiItemDB.setDeviceType(0);
                    wifiItemDB.setIsKnown(0);
                    WifiSquatterDao.getInstance()
                            .insert(wifiItemDB, b -> LogManager.d(TAG, "scan insert :" + b));

                    deviceType = 0;
                    known = 0;
                }

                WifiItem inRusult = new WifiItem();
                inRusult.setBrandName(queryName);
                inRusult.setIpView(wIp);
                inRusult.setMacView(wMac);
                inRusult.setIsKnown(known);
                inRusult.setDeviceType(deviceType);
                mList.add(inRusult);
            }

        }
        LogManager.d(TAG, "scan list size is :" + mList.size());
        return mList;
    }

    /**
     * The int holds the first octet in its lowest byte, so 0x1701A8C0 yields 192.168.1.23. Returns
     * "" when no WifiInfo is available.
     */
    private String getLocalIp() {
        String jsonIp = "";
        WifiManager wifiManager = null;
        WifiInfo info = null;
        if ((wifiManager = (WifiManager) context.getSystemService(context.WIFI_SERVICE)) != null) {
            info = NetUtil.getWifiInfo(context);
        }

        if (info != null) {
            int curIp = info.getIpAddress();
            int ip1 = curIp & 0xFF;
            int ip2 = curIp >> 8 & 0xFF;
            int ip3 = curIp >> 16 & 0xFF;
            int ip4 = curIp >> 24 & 0xFF;
            StringBuilder sb = new StringBuilder();
            sb.append(ip1).append(".").append(ip2).append(".").append(ip3).append(".").append(ip4);
            jsonIp = sb.toString();
        }
        return jsonIp;
    }

    /**
     * Returns the MAC reported by WifiInfo, or "" when none is available; getDeviceInfo uses it to
     * look up the phone's own record.
     */
    private String getLocalMacAddress() {

        String macAddress = "";
        WifiManager wifiManager = null;
        WifiInfo info = null;
        if ((wifiManager = (WifiManager) context.getSystemService(context.WIFI_SERVICE)) != null) {
            info = NetUtil.getWifiInfo(context);
        }

        if (info != null) {
            macAddress = info.getMacAddress();
        }
        return macAddress;

    }

    /**
     * Sending to each address makes the system resolve its link-layer address, and that is what
     * fills the neighbor table getDevice reads.
     */
    private void sendQueryPacket() {
        NetBios os = null;
        try {
            os = new NetBios();
            for (int i = 0; i < mScanList.size(); i++) {
                os.setIp(mScanList.get(i));
                // 137 is the NetBIOS name service port.
                os.setPort(137);
                // A failed send for one address is logged, and the loop moves on to the next.
                try {
                    os.send();
                } catch (Exception e) {
                    LogManager.e(TAG, "sendQueryPacket send Exception");
                }
            }
        } catch (RuntimeException e) {
            LogManager.e(TAG, "sendQueryPacket RuntimeException");
        } catch (Exception e) {
            LogManager.e(TAG, "sendQueryPacket Exception");
        } finally {
            // The single NetBios instance is reused for every address and closed once, even when
            // the loop ends early through an exception.
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    LogManager.e(TAG, "sendQueryPacket close Exception");
                }
            }
        }
    }

    /**
     * Blocks for one query round here plus three to six more inside getConnectedHotMac, so four to
     * seven 3000 ms waits without interruption, then calls the listener on this same thread.
     */
    public void startScan(MacListListener listener) {
        addAllLocalIp();
        sendQueryPacket();
        try {
            if (!countDownLatchWait.await(WAIT_TIME, TimeUnit.MILLISECONDS)) {
                LogManager.d(TAG, "countDownLatch timeout");
            }
        } catch (InterruptedException e) {
            LogManager.e(TAG, "InterruptedException");
            Thread.currentThread().interrupt();
        }
        mListener = listener;
        mListener.macList(getConnectedHotMac());
    }

    /**
     * Receives the merged list, with the phone first whenever any neighbor was found.
     */
    public interface MacListListener {
        void macList(List<WifiItem> list);
    }
}
