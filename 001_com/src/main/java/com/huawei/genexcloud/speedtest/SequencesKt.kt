package com.huawei.genexcloud.speedtest

/**
 * Every call to iterator() returns this same iterator, so a second pass finds it already used up.
 */
fun <T> Iterator<T>.asSequence(): Sequence<T> = SequenceHelper.wrap(object : Sequence<T> {
    override fun iterator(): Iterator<T> = this@asSequence
})

/**
 * Wraps this sequence in a [ConstrainedSequence] unless it already is one.
 */
fun <T> Sequence<T>.constrainOnce(): Sequence<T> {
    // Skips rewrapping so repeated calls never nest wrappers.
    return if (this is ConstrainedSequence<*>) this else ConstrainedSequence(this)
}
