package com.huawei.hms.location;

import android.app.Activity;
import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.api.a.a_2;
import com.huawei.hms.support.api.a.e_2;

/**
 * This class provides are the methods used to verify that a device's system settings are suitable for location request scenarios.
 */
public class SettingsClient
{
     //Activity context.
    private Activity activity;

    //Application context.
    private Context context;
    /**
     * Assigned in both constructors; checkLocationSettings forwards to it with no null check.
     */
    private e_2 client;

    /**
     * Activity context is used to initialize SettingsClient.
     *
     * @param activity Context
     */
    public SettingsClient(Activity activity) {
        // Only one of activity and context is set per instance; the other stays null for the
        // object's life.
        this.activity = activity;
        this.client = a_2.a(this.activity,null);
    }

    /**
     * Application context is used to initialize SettingsClient.
     *
     * @param context Context.
     */
    public SettingsClient(Context context) {
        this.context = context;
        this.client = a_2.a(this.context,null);
    }

    /**
     * Check whether the current device location settings for creating locations are suitable.
     *
     * @param request Indicates the location settings.
     * @return LocationSettingsResponse
     */
    public Task<LocationSettingsResponse> checkLocationSettings(LocationSettingsRequest request){
        // The request is passed on unchanged, with no null check here.
        return client.a(request);
    }


}
