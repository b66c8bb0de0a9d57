package com.huawei.smartcare.scterminal.bean;

/**
 * A device in the Wi-Fi LAN, as the SmartCare terminal engine reports it (the plain engine
 * stand-in reports none).
 */
public class SCWifiLanDevice {
}
