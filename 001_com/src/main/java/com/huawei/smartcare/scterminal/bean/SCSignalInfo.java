package com.huawei.smartcare.scterminal.bean;

/**
 * Signal of a SIM card's serving cell, as the SmartCare terminal engine reports it (the plain
 * engine stand-in reports none).
 */
public class SCSignalInfo {
}
