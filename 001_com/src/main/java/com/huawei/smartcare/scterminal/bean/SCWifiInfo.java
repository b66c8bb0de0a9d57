package com.huawei.smartcare.scterminal.bean;

/**
 * The connected Wi-Fi, as the SmartCare terminal engine reports it (the plain engine stand-in
 * reports none).
 */
public class SCWifiInfo {
}
