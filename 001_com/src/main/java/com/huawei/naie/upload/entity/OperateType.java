/*
 * Action kinds for uploaded operation records, which Gson writes as the constant names.
 */
package com.huawei.naie.upload.entity;

import androidx.annotation.Keep;

/**
 * OperateType
 */
@Keep
public enum OperateType {
    HOT_HOUSE, SIMULATION
}
