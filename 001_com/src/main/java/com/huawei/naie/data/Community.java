package com.huawei.naie.data;

/**
 * 小区（CommunityCallback 的结果项）
 */
public class Community {
}
