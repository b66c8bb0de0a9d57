/*
 * Extends the read-only value contracts with a setter that replaces the held value.
 */
package com.huawei.genexcloud.speedtest

interface MutableValueHolder<T> : ReadableValue<T>, ValueHolder<T> {
        fun setValue(value: T)
}
