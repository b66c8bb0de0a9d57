/*
 * Declares an empty marker interface with no members.
 */
package com.huawei.genexcloud.speedtest

interface Marker
