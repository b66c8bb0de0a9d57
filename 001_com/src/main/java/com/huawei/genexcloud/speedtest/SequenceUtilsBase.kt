/*
 * A private, open, empty subclass of SequenceUtilsRoot that adds no members.
 */
package com.huawei.genexcloud.speedtest

private open class SequenceUtilsBase : SequenceUtilsRoot()
