/*
 * Builds the popup shown when a speed-map marker is tapped on an AMap map. It reads the
 * SpeedMapResponse.DataBean stored on the marker and inflates a layout for it. It then fills in
 * the address, the average download and upload speeds, and the participant count, and wires a
 * close icon that hides the popup. Because getInfoWindow supplies the whole window,
 * getInfoContents is left unused.
 */
package com.huawei.genexcloud.speedtest.speedmap.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Marker;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.speedmap.http.response.SpeedMapResponse;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;

import java.util.Locale;

public class SpeedMapInfoWindowAdapter implements AMap.InfoWindowAdapter {
    private static final String TAG = "SpeedMapInfoWindowAdapt";

    @Override
    public View getInfoWindow(Marker marker) {
        // The marker must carry a SpeedMapResponse.DataBean as its object. Any other type throws
        // ClassCastException here, and a null object throws at the toString call below.
        SpeedMapResponse.DataBean tmp = (SpeedMapResponse.DataBean)marker.getObject();
        LogManager.d(TAG, "enter info window and get data from marker is:" + tmp.toString());
        View infoWindow = LayoutInflater.from(ContextHolder.getContext()).inflate(R.layout.layout_marker_speedmap_infowindow, null);
        TextView title = infoWindow.findViewById(R.id.marker_tv_name);
        TextView downloadSpeed = infoWindow.findViewById(R.id.marker_tv_download);
        TextView uploadSpeed = infoWindow.findViewById(R.id.marker_tv_upload);
        TextView participateIn = infoWindow.findViewById(R.id.marker_tv_count);
        ImageView close = infoWindow.findViewById(R.id.infowindow_close);
        // The plural form is picked for quantity 0 with the average speed as its format argument.
        // The resulting string is then passed through String.format again with 0, using
        // Locale.ENGLISH so digits do not follow the device locale.
        downloadSpeed.setText(String.format(Locale.ENGLISH, ContextHolder.getContext().getResources().getQuantityString(R.plurals.download_speed, 0, tmp.getDownloadAvgSpeed()), 0));
        uploadSpeed.setText(String.format(Locale.ENGLISH, ContextHolder.getContext().getResources().getQuantityString(R.plurals.upload_speed, 0, tmp.getUploadAvgSpeed()), 0));
        participateIn.setText(String.format(Locale.ENGLISH, ContextHolder.getContext().getResources().getQuantityString(R.plurals.participate_in, 0, tmp.getCount()), 0));
        title.setText(tmp.getAddress());
        // The listener only makes the inflated view invisible; it does not call hideInfoWindow on
        // the marker.
        close.setOnClickListener(v -> infoWindow.setVisibility(View.INVISIBLE));
        return infoWindow;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Returning null here leaves the layout entirely to getInfoWindow.
        return null;
    }
}
