package com.huawei.genexcloud.speedtest

/**
 * Nulls sort first. For example, compareValues(null, 5) is -1, and two nulls or the same instance
 * give 0.
 */
fun <T : Comparable<T>?> compareValues(a: T?, b: T?): Int {
    if (a === b) return 0
    if (a == null) return -1
    if (b == null) return 1
    return a.compareTo(b)
}

/**
 * Returns a [Comparator] that compares [Comparable] objects in their natural order.
 */
@Suppress("UNCHECKED_CAST")
public fun <T : Comparable<T>> naturalOrder(): Comparator<T> = NaturalOrderComparator as Comparator<T>
