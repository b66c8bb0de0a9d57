/*
 * An empty class with no fields or methods.
 */
package com.huawei.genexcloud.speedtest.beans;

public class TaskBean {
}
