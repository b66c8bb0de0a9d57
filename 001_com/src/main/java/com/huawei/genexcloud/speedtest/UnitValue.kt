/*
 * A singleton whose only behavior is returning the text kotlin.Unit from toString.
 */
package com.huawei.genexcloud.speedtest

object UnitValue {
    override fun toString(): String = "kotlin.Unit"
}
