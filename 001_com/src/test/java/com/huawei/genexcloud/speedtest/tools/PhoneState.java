/*
 * Sets the simulated phone's telephony, Wi-Fi, connectivity, battery, memory, location and
 * permission state through Robolectric shadows. The static helpers keep no state of their own.
 * standard() combines several of them into the default phone, and tests then change parts:
 * fiveGPhoneOnNr moves SIM 1 to NR, mobileDataOnly drops Wi-Fi, and wifiConnected can take other
 * addresses. A later call overwrites what an earlier one set on the same shadow, so call order
 * decides the result. For example, sim sets LTE network types, and fiveGPhoneOnNr resets them to
 * NR after calling sim.
 */
package com.huawei.genexcloud.speedtest.tools;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.provider.Settings;
import android.telephony.CellInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellIdentityLteBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.CellIdentityNrBuilder;
import org.robolectric.shadows.CellInfoNrBuilder;
import org.robolectric.shadows.CellSignalStrengthNrBuilder;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The radios of the phone the app runs on, set through Robolectric's shadows: the SIM cards and
 * their cells, the Wi-Fi connection and what a scan finds, the location switch and the permissions
 * the user granted. The start command and the tests call it; the app only reads the state.
 */
public final class PhoneState {
    public static final String WIFI_SSID = "HomeWiFi";

    public static final String WIFI_BSSID = "02:11:22:33:44:55";

    /**
     * The Wi-Fi's router is this machine, so the pings the tools send to it are answered.
     */
    public static final String GATEWAY = "127.0.0.1";

    public static final String PHONE_IP = "127.0.0.2";

    private PhoneState() {
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A phone with one China Mobile SIM on LTE (slot 1), connected to a WPA2 Wi-Fi whose scan shows
     * two more networks, location on and every permission the tools ask for granted.
     */
    public static void standard() {
        grantPermissions();
        location(true);
        // SIM in slot 0 with subscription id 1 on 460/00 and one registered LTE cell; being slot
        // 0, it also becomes the default and data subscription.
        sim(0, 1, "460", "00", lteCell(true, 12345, 101, 6311, 1300, -92));
        // Slot 1 is marked absent, so the two-slot phone that sim sets up shows a single SIM.
        noSim(1);
        wifiConnected(WIFI_SSID, WIFI_BSSID, -55, 2437, PHONE_IP, GATEWAY, GATEWAY);
        // 8L << 30 is 8 GiB total and 3L << 30 is 3 GiB available. The long literals keep the
        // shift from overflowing int, where 8 << 30 would wrap to 0.
        batteryAndMemory(80, 8L << 30, 3L << 30);
        // The first result repeats the connected network; 2412 and 5180 MHz put the other two on
        // 2.4 GHz channel 1 and 5 GHz channel 36, while 2437 is channel 6.
        scanResults(
            ShadowScanResult.newInstance(WIFI_SSID, WIFI_BSSID, "[WPA2-PSK-CCMP][ESS]", -55, 2437),
            ShadowScanResult.newInstance("Neighbour", "02:aa:bb:cc:dd:01", "[WPA2-PSK-CCMP][ESS]", -70, 2412),
            ShadowScanResult.newInstance("Cafe5G", "02:aa:bb:cc:dd:02", "[WPA2-PSK-CCMP][ESS]", -66, 5180));
    }

    /**
     * The battery (sticky broadcast) and the memory the system reports.
     */
    public static void batteryAndMemory(int batteryPercent, long totalMemory, long availableMemory) {
        // Sticky, so a later registerReceiver for ACTION_BATTERY_CHANGED, even with a null
        // receiver, gets this intent back. Level 80 over scale 100 is 80 percent, temperature 310
        // is in tenths of a degree (31.0 °C) and voltage 4200 is in millivolts.
        app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, batteryPercent).putExtra(BatteryManager.EXTRA_SCALE, 100)
            .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
            .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_USB)
            .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
            .putExtra(BatteryManager.EXTRA_VOLTAGE, 4200).putExtra(BatteryManager.EXTRA_TEMPERATURE, 310)
            .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion"));
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = totalMemory;
        memory.availMem = availableMemory;
        // The ActivityManager shadow answers getMemoryInfo from these two fields.
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
    }

    public static void grantPermissions() {
        // Runtime grants on the application shadow, so permission checks for these report them
        // granted.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.ACCESS_WIFI_STATE,
            Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.INTERNET);
    }

    /**
     * The location switch in the quick settings.
     */
    public static void location(boolean on) {
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // Both the LocationManager switches and the secure LOCATION_MODE setting are set, so a
        // reader of either sees the same state: high accuracy when on, LOCATION_MODE_OFF when off.
        shadowOf(lm).setLocationEnabled(on);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
        Settings.Secure.putInt(app().getContentResolver(), Settings.Secure.LOCATION_MODE,
            on ? Settings.Secure.LOCATION_MODE_HIGH_ACCURACY : Settings.Secure.LOCATION_MODE_OFF);
    }

    /**
     * Location off in the quick settings.
     */
    public static void locationOff() {
        location(false);
    }

    /**
     * LTE cell on 460/00, band 3, with the given identity and RSRP; RSRQ, RSSI and RSSNR stay
     * fixed at -10, -65 and 120.
     */
    public static CellInfo lteCell(boolean registered, int ci, int pci, int tac, int earfcn, int rsrp) {
        return CellInfoLteBuilder.newBuilder()
            .setRegistered(registered)
            .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("460").setMnc("00").setCi(ci).setPci(pci)
                .setTac(tac).setEarfcn(earfcn).setBands(new int[] {3}).build())
            .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(rsrp).setRsrq(-10)
                .setRssi(-65).setRssnr(120).build())
            .build();
    }

    /**
     * NR counterpart on band 78, with SS-RSRQ fixed at -11 and SS-SINR at 18.
     */
    public static CellInfo nrCell(boolean registered, long nci, int pci, int tac, int nrarfcn, int ssRsrp) {
        return CellInfoNrBuilder.newBuilder()
            .setRegistered(registered)
            .setCellIdentity(CellIdentityNrBuilder.newBuilder().setMcc("460").setMnc("00").setNci(nci).setPci(pci)
                .setTac(tac).setNrarfcn(nrarfcn).setBands(new int[] {78}).build())
            .setCellSignalStrength(CellSignalStrengthNrBuilder.newBuilder().setSsRsrp(ssRsrp).setSsRsrq(-11)
                .setSsSinr(18).build())
            .build();
    }

    /**
     * A 5G phone (its modem's default network mode allows NR) whose SIM 1 is on a standalone 5G
     * cell.
     */
    public static void fiveGPhoneOnNr() {
        ShadowSystemProperties.override("ro.telephony.default_network", "33");
        // 68719476735 is 2^36 - 1, the largest value a 36-bit NR cell identity can hold.
        sim(0, 1, "460", "00", nrCell(true, 68719476735L, 203, 6311, 630000, -88));
        TelephonyManager tm = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        // These come after sim, which sets LTE for all three network types, so NR replaces them.
        shadowOf(tm).setNetworkType(TelephonyManager.NETWORK_TYPE_NR);
        shadowOf(tm).setDataNetworkType(TelephonyManager.NETWORK_TYPE_NR);
        shadowOf(tm).setVoiceNetworkType(TelephonyManager.NETWORK_TYPE_NR);
    }

    /**
     * A ready SIM in the slot (0 or 1) with its subscription, serving cell and neighbours; the
     * first SIM set is the data SIM.
     */
    public static void sim(int slot, int subId, String mcc, String mnc, CellInfo... cells) {
        TelephonyManager tm = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        ShadowTelephonyManager shadow = shadowOf(tm);
        // Two phones and two modems on every call, so slot 1 exists for noSim(1) or a second sim
        // call.
        shadow.setPhoneCount(2);
        shadow.setActiveModemCount(2);
        shadow.setSimState(slot, TelephonyManager.SIM_STATE_READY);
        // The slot-less SIM state, the one getSimState() without an index returns, follows slot 0
        // only.
        if (slot == 0) {
            shadow.setSimState(TelephonyManager.SIM_STATE_READY);
        }
        // Operator, network types, signal and cell lists are held once for this manager, not per
        // slot, so a second sim call overwrites them; 460 and 00 join to 46000.
        shadow.setSimOperator(mcc + mnc);
        shadow.setNetworkOperator(mcc + mnc);
        shadow.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        shadow.setDataNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        shadow.setVoiceNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        List<CellInfo> list = new ArrayList<>(Arrays.asList(cells));
        // Each registered cell sets the signal strength, so with several registered cells the last
        // one wins; unregistered cells appear only in the cell lists.
        for (CellInfo cell : cells) {
            if (cell.isRegistered()) {
                shadow.setSignalStrength(SignalStrengthBuilder.newBuilder()
                    .setCellSignalStrengths(Arrays.asList(cell.getCellSignalStrength())).build());
            }
        }
        // The same list answers getAllCellInfo and the cell-info update callback.
        shadow.setAllCellInfo(list);
        shadow.setCallbackCellInfos(list);
        // Requests for a manager bound to this subscription id get this same manager back.
        shadow.setTelephonyManagerForSubscriptionId(subId, tm);

        SubscriptionManager sm = (SubscriptionManager) app().getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        ShadowSubscriptionManager subs = shadowOf(sm);
        // The active subscription list is replaced, not added to, so after two sim calls only the
        // last SIM's subscription is listed.
        subs.setActiveSubscriptionInfos(ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder()
            .setId(subId).setSimSlotIndex(slot).setMcc(mcc).setMnc(mnc).setCarrierName("SIM " + (slot + 1))
            .buildSubscriptionInfo());
        // Static mapping from subscription id to slot, read when code asks for a subscription's
        // phone id.
        ShadowSubscriptionManager.putPhoneId(subId, slot);
        // Only slot 0 becomes the default, default data and active data subscription, whatever
        // order sim is called in.
        if (slot == 0) {
            ShadowSubscriptionManager.setDefaultDataSubscriptionId(subId);
            ShadowSubscriptionManager.setDefaultSubscriptionId(subId);
            ShadowSubscriptionManager.setActiveDataSubscriptionId(subId);
        }
    }

    /**
     * An empty SIM slot.
     */
    public static void noSim(int slot) {
        TelephonyManager tm = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        // Changes only this slot's state; operator and cell data from an earlier sim call stay as
        // they were.
        shadowOf(tm).setSimState(slot, TelephonyManager.SIM_STATE_ABSENT);
    }

    /**
     * Wi-Fi is on and connected, and it is the default network.
     */
    public static void wifiConnected(String ssid, String bssid, int rssi, int frequency, String ip, String gateway,
        String dns) {
        WifiManager wm = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        wm.setWifiEnabled(true);
        // A fresh WifiInfo filled through its shadow, then installed as the connection info below.
        WifiInfo info = ShadowWifiInfo.newInstance();
        ShadowWifiInfo shadowInfo = shadowOf(info);
        shadowInfo.setSSID(ssid);
        shadowInfo.setBSSID(bssid);
        shadowInfo.setRssi(rssi);
        shadowInfo.setFrequency(frequency);
        shadowInfo.setLinkSpeed(144);
        shadowInfo.setNetworkId(1);
        shadowInfo.setSupplicantState(SupplicantState.COMPLETED);
        shadowInfo.setInetAddress(address(ip));
        shadowOf(wm).setConnectionInfo(info);
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = littleEndian(ip);
        dhcp.gateway = littleEndian(gateway);
        dhcp.dns1 = littleEndian(dns);
        dhcp.netmask = littleEndian("255.0.0.0");
        shadowOf(wm).setDhcpInfo(dhcp);
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Type WIFI, subtype 0, available and connected: Wi-Fi is the active network the app sees.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Wi-Fi off; mobile data (LTE) carries the traffic.
     */
    public static void mobileDataOnly() {
        WifiManager wm = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        // A blank WifiInfo replaces the connected one, so no SSID, BSSID or address is left over
        // from wifiConnected.
        wm.setWifiEnabled(false);
        shadowOf(wm).setConnectionInfo(ShadowWifiInfo.newInstance());
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Mobile type with the LTE subtype, available and connected.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        // The phone's cellular address on the mobile network.
        LinkProperties link = new LinkProperties();
        // The link properties are keyed by the network getActiveNetwork answers; they are set
        // after the mobile network info, and the /24 prefix applies to PHONE_IP.
        link.addLinkAddress(new LinkAddress(address(PHONE_IP), 24));
        shadowOf(cm).setLinkProperties(cm.getActiveNetwork(), link);
    }

    public static void scanResults(ScanResult... results) {
        WifiManager wm = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        // Copied into a mutable list, so the shadow does not hold the fixed-size view over the
        // varargs array.
        shadowOf(wm).setScanResults(new ArrayList<>(Arrays.asList(results)));
    }

    private static InetAddress address(String ip) {
        try {
            // Dotted literals resolve without a name lookup; text that cannot resolve fails setup
            // with an IllegalArgumentException naming it.
            return InetAddress.getByName(ip);
        } catch (UnknownHostException e) {
            throw new IllegalArgumentException(ip, e);
        }
    }

    /**
     * An IPv4 address the way DhcpInfo holds it (first octet in the lowest byte).
     */
    public static int littleEndian(String ip) {
        // Expects four dotted decimal octets; fewer parts throw ArrayIndexOutOfBoundsException and
        // non-numeric parts throw NumberFormatException.
        String[] parts = ip.split("\\.");
        int value = 0;
        for (int i = 3; i >= 0; i--) {
            value = (value << 8) | Integer.parseInt(parts[i]);
        }
        return value;
    }
}
