/*
 * Combines the IterableSource and SequenceSource contracts for T without adding members.
 */
package com.huawei.genexcloud.speedtest

interface ValueHolder<T> : IterableSource<T>, SequenceSource<T> {
}
