/*
 * Adds no members to IView, only giving its implementers a distinct type.
 */
package com.huawei.genexcloud.speedtest.view;

import com.huawei.cloudtwopizza.storm.foundation.mvp.view.IView;

public interface ISpeedView extends IView {
}
