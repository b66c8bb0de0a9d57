package com.huawei.naie.houseview.listener;

import com.huawei.naie.data.Marker;

/**
 * marker click
 */
public interface MarkerClickListener {
    /**
     * 传入点marker
     *
     * @param marker 户型图marker
     */
    void onMarker(Marker marker);
}
