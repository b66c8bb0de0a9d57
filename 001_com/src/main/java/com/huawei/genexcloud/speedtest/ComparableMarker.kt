/*
 * A marker interface with no members, parameterized by a self-comparable type.
 */
package com.huawei.genexcloud.speedtest

interface ComparableMarker<T : Comparable<T>>
