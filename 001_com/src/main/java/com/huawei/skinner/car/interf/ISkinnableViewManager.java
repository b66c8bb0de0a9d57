/*
 * Adds and removes wrappers, each call returning a wrapper.
 */
package com.huawei.skinner.car.interf;

import com.huawei.skinner.car.bean.SkinnableWrapper;

public interface ISkinnableViewManager {

    SkinnableWrapper addSkinnableView(final SkinnableWrapper skinnableWrapper);

    SkinnableWrapper removeSkinnableView(final SkinnableWrapper skinnableWrapper);

}
