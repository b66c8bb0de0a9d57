/*
 * Shows crowd-sourced speed-test results around the user as colour-graded heat layers and
 * per-point markers, for one network type at a time. A continuous AMap location client feeds the
 * map's my-location layer and centres the camera on the first accepted fix. Each finished camera
 * move stores its target and zoom and sends a query for that view to SpeedMapManager; the WiFi, 4G
 * and 5G tabs and the refresh button re-send the stored view. Each response is split into four
 * speed levels, and every level gets its own heat overlay and markers that carry the result bean.
 * Tapping a marker enlarges it and fills a card with speeds, contributor count and an address
 * looked up on a worker thread. The location client is destroyed in onStop and rebuilt in onStart.
 */
package com.huawei.genexcloud.speedtest.speedmap.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Gradient;
import com.amap.api.maps.model.HeatmapTileProvider;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.TileOverlayOptions;
import com.amap.api.maps.model.animation.Animation;
import com.amap.api.maps.model.animation.ScaleAnimation;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.beans.UiTheme;
import com.huawei.genexcloud.speedtest.cache.CacheData;
import com.huawei.genexcloud.speedtest.privacy.PrivacySubmitIssueManager;
import com.huawei.genexcloud.speedtest.speedmap.http.SpeedMapManager;
import com.huawei.genexcloud.speedtest.speedmap.http.request.SpeedMapQueryRequest;
import com.huawei.genexcloud.speedtest.speedmap.http.response.SpeedMapResponse;
import com.huawei.genexcloud.speedtest.speedmap.widget.SpeedMapTipsView;
import com.huawei.genexcloud.speedtest.view.LoadingDialog;
import com.huawei.hms.network.speedtest.cache.AccountMessageProvider;
import com.huawei.hms.network.speedtest.common.ui.activity.APPBaseActivity;
import com.huawei.hms.network.speedtest.common.ui.utils.PermissionManager;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.network.speedtest.engine.eventbus.EventBusEvent;
import com.huawei.hms.network.speedtest.engine.location.AMapLocationUtil;
import com.huawei.hms.network.speedtest.engine.location.GaodeConverterUtils;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.network.speedtest.hianalytics.constant.HiAnalyticsEventConstant;
import com.huawei.hms.petalspeed.speedtest.common.executor.MainExecutor;
import com.huawei.hms.petalspeed.speedtest.common.executor.ThreadPoolExecutorUtil;
import com.huawei.hms.petalspeed.speedtest.common.gps.GpsHelper;
import com.huawei.hms.petalspeed.speedtest.common.gps.LocationUtils;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.PermissionUtil;
import com.huawei.hms.petalspeed.speedtest.inner.HttpCallBack;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.phone.hwprogressbar.widget.HwProgressBar;
import com.huawei.uikit.phone.hwtextview.widget.HwTextView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the map's LocationSource, so fixes reach the my-location layer through locationListener.
 * It also listens for GPS changes, so a newly connected GPS restarts location updates.
 */
public class SpeedMapActivity extends APPBaseActivity implements LocationSource, GpsHelper.OnGpsChangListener {

    /**
     * Analytics click codes for the tabs. They differ from the network type codes below: 4G is "1"
     * here but "2" as a network type, and the WiFi tab logs a literal "0".
     */
    private static final String CLICK_TYPE_4G = "1";
    private static final String CLICK_TYPE_5G = "2";
    /**
     * Pixels divided by dpi give inches, and multiplying by this factor gives centimetres.
     * getScale, getScaleLength and getScaleWidth use it.
     */
    private static final double CONVERSION_FACTOR = 2.54d;
    /**
     * Milliseconds between location updates, passed to the location client in getDefaultOption.
     */
    public static final int INTERVAL = 2000;
    /**
     * Upper bound on the zoom sent to the server. It also replaces a stored zoom of 0, which is
     * the value before any camera move has finished.
     */
    private static final int MAX_ZOOM = 18;
    /**
     * Network type codes. They are sent with each query and compared with each result's type in
     * classifyData and with the current tab in getMarkerOption.
     */
    private static final String NETWORK_TYPE_4G = "2";
    private static final String NETWORK_TYPE_5G = "1";
    private static final String NETWORK_TYPE_WIFI = "0";
    private static final String TAG = "SpeedMapActivity";
    HwTextView contributorNum;
    HwTextView downloadAvgSpeed;
    HwProgressBar hwProgressBar;
    private LoadingDialog loadingDialog;
    LinearLayout mBackLayout;
    ImageButton mLocating;
    TextureMapView mMapView;
    /**
     * Set by the map through activate. locationListener passes every accepted fix to it so the
     * my-location dot moves.
     */
    private LocationSource.OnLocationChangedListener mOnLocationChangedListener;
    ImageButton mRefresh;
    TextView mType4g;
    View mType4gView;
    TextView mType5g;
    View mType5gView;
    TextView mTypeWife;
    View mTypeWifeView;
    private AMap aMap;
    /**
     * Last accepted fix, null until the first one arrives. locationListener uses the null state to
     * centre the camera only once, and the marker click listener measures distances from this fix.
     */
    private AMapLocation aMapLocation;
    /**
     * Camera target and truncated zoom from the last finished camera move. queryChangeMapData
     * reuses them for refreshes and tab switches.
     */
    private double changeLatitude;
    private double changeLongitude;
    private int changeZoom;
    /**
     * Points from the last non-null response, read on the main thread by showMapData.
     */
    private List<SpeedMapResponse.DataBean> data;
    SpeedMapTipsView speedMapTipsView;
    HwTextView speedmapAddress;
    LinearLayout speedmapCardContent;
    RelativeLayout speedmapCardTips;
    HwTextView uploadAvgSpeed;
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;
    /**
     * Network type of the selected tab, WiFi at start. Every query sends it, and it picks the
     * marker icon set.
     */
    private String mNetworkType = NETWORK_TYPE_WIFI;
    /**
     * Marker currently drawn at double size. restoreSelectedMarker shrinks it back before another
     * marker is enlarged.
     */
    private Marker mCurrentSelectedMarker = null;
    /**
     * Coordinates of the newest successful fix. They are written before the positivity check, so
     * they keep values even from fixes that are then dropped.
     */
    private double mCurrentLat = 0.0d;
    private double mCurrentLon = 0.0d;
    /**
     * Points of the current response grouped by speed level, fastest first. They are cleared and
     * refilled on each successful query.
     */
    private ArrayList<SpeedMapResponse.DataBean> firstLevel = new ArrayList<>();
    private ArrayList<SpeedMapResponse.DataBean> secondLevel = new ArrayList<>();
    private ArrayList<SpeedMapResponse.DataBean> thirdLevel = new ArrayList<>();
    private ArrayList<SpeedMapResponse.DataBean> fourthLevel = new ArrayList<>();
    /**
     * Builder objects shared by every marker and heat layer. Each use overwrites their settings,
     * so a value is valid only right after it is configured.
     */
    private MarkerOptions markerOptions = new MarkerOptions();
    private HeatmapTileProvider.Builder builder = new HeatmapTileProvider.Builder();
    private TileOverlayOptions tileOverlayOptions = new TileOverlayOptions();
    private AMap.OnMarkerClickListener markerClickListener = new AMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            // Ignore clicks on the marker at the user's own position
            if (SpeedMapActivity.this.aMapLocation != null && AMapUtils.calculateLineDistance(marker.getPosition(), new LatLng(SpeedMapActivity.this.aMapLocation.getLatitude(), SpeedMapActivity.this.aMapLocation.getLongitude())) < 1.0f) {
                return true;
            }
            // The previous selection shrinks before the new one grows. The card shows a progress
            // bar until showTips fills it asynchronously.
            SpeedMapActivity.this.restoreSelectedMarker();
            SpeedMapActivity.this.setSelectedMarker(marker);
            SpeedMapActivity.this.hwProgressBar.setVisibility(View.VISIBLE);
            SpeedMapActivity.this.speedmapCardContent.setVisibility(View.INVISIBLE);
            SpeedMapActivity.this.speedmapCardTips.setVisibility(View.VISIBLE);
            // Reads back the result bean that addMarker attached with setObject.
            SpeedMapResponse.DataBean dataBean = (SpeedMapResponse.DataBean) marker.getObject();
            LogManager.d(SpeedMapActivity.TAG, "marker click:" + dataBean.toString());
            SpeedMapActivity.this.showTips(dataBean);
            // Returning true tells the map that this listener handled the click.
            return true;
        }
    };
    AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // An error code of 0 is the AMap success code. Failed fixes are ignored entirely.
            if (aMapLocation != null && SpeedMapActivity.this.mMapView != null && aMapLocation.getErrorCode() == 0) {
                LogManager.i(SpeedMapActivity.TAG, "location change");
                SpeedMapActivity.this.mCurrentLat = aMapLocation.getLatitude();
                SpeedMapActivity.this.mCurrentLon = aMapLocation.getLongitude();
                // A fix whose latitude or longitude is at or below zero is dropped here. Neither
                // aMapLocation nor the my-location layer is updated for it.
                if (SpeedMapActivity.this.mCurrentLat <= 0.0d || SpeedMapActivity.this.mCurrentLon <= 0.0d) {
                    return;
                }
                // Only the first accepted fix moves the camera, to zoom 17. Later fixes leave the
                // camera wherever the user has panned.
                if (SpeedMapActivity.this.aMapLocation == null) {
                    SpeedMapActivity.this.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(SpeedMapActivity.this.mCurrentLat, SpeedMapActivity.this.mCurrentLon), 17.0f));
                }
                // Stored before forwarding, so the marker click listener compares against the
                // newest fix.
                SpeedMapActivity.this.aMapLocation = aMapLocation;
                if (SpeedMapActivity.this.mOnLocationChangedListener != null) {
                    SpeedMapActivity.this.mOnLocationChangedListener.onLocationChanged(SpeedMapActivity.this.aMapLocation);
                }
            }
        }
    };
    /**
     * Each gradient goes from fully transparent, to alpha 170, to opaque across the five start
     * points below, so sparse areas stay faint. The five colours pair with the five start points.
     */
    private static final int[] GREEN = {Color.argb(0, 0, 255, 0), Color.argb(170, 0, 255, 0), Color.rgb(0, 255, 0), Color.rgb(0, 255, 0), Color.rgb(0, 255, 0)};
    private static final int[] RED = {Color.argb(0, 255, 0, 0), Color.argb(170, 255, 0, 0), Color.rgb(255, 0, 0), Color.rgb(255, 0, 0), Color.rgb(255, 0, 0)};
    private static final int[] BLUE = {Color.argb(0, 0, 0, 255), Color.argb(170, 0, 0, 255), Color.rgb(0, 0, 255), Color.rgb(0, 0, 255), Color.rgb(0, 0, 255)};
    private static final int[] YELLOW = {Color.argb(0, 255, 255, 0), Color.argb(170, 255, 255, 0), Color.rgb(255, 255, 0), Color.rgb(255, 255, 0), Color.rgb(255, 255, 0)};
    /**
     * Gradient stops as fractions of heat intensity: 0 is transparent, 0.1 is alpha 170, and 0.2
     * onward is opaque.
     */
    private static final float[] ALT_HEATMAP_GRADIENT_START_POINTS = {0.0f, 0.1f, 0.2f, 0.6f, 1.0f};
    /**
     * One gradient per speed level. The colours match the markers in addMarker: blue for the
     * fastest level and red for the slowest.
     */
    private static final Gradient LELVE_1 = new Gradient(BLUE, ALT_HEATMAP_GRADIENT_START_POINTS);
    private static final Gradient LELVE_2 = new Gradient(GREEN, ALT_HEATMAP_GRADIENT_START_POINTS);
    private static final Gradient LELVE_3 = new Gradient(YELLOW, ALT_HEATMAP_GRADIENT_START_POINTS);
    private static final Gradient LELVE_4 = new Gradient(RED, ALT_HEATMAP_GRADIENT_START_POINTS);

    @Override
    public int getLayoutId() {
        return R.layout.activity_speed_map;
    }

    @Override
    protected void initData() {
    }

    @Override
    public void initView() {
        this.mMapView = findViewById(R.id.heat_map);
        this.downloadAvgSpeed = findViewById(R.id.tv_download);
        this.uploadAvgSpeed = findViewById(R.id.tv_upload);
        this.speedmapAddress = findViewById(R.id.speedmap_address);
        this.contributorNum = findViewById(R.id.tv_count);
        this.speedmapCardTips = findViewById(R.id.speedmap_tips);
        this.hwProgressBar = findViewById(R.id.speedmap_progress);
        this.speedmapCardContent = findViewById(R.id.speedmapcard_content);
        this.mRefresh = findViewById(R.id.heat_refreshing);
        this.mLocating = findViewById(R.id.heat_locating);
        this.mBackLayout = findViewById(R.id.heatmap_back);
        this.mTypeWife = findViewById(R.id.heat_map_wifi);
        this.mTypeWifeView = findViewById(R.id.heat_map_wifi_view);
        this.mType5g = findViewById(R.id.heatmap_5g_tv);
        this.mType5gView = findViewById(R.id.heatmap_choose_5g_view);
        this.mType4g = findViewById(R.id.heatmap_4g_tv);
        this.mType4gView = findViewById(R.id.heatmap_4g_view);
        this.speedMapTipsView = findViewById(R.id.view_tips);
        // Registered here and unregistered in onDestroy. onEvent only logs the event type.
        EventBus.getDefault().register(this);
        // With permission granted, location starts at once. Otherwise the grant arrives in
        // onRequestPermissionsResult, which starts location then.
        if (PermissionUtil.hasLocationPermission(this)) {
            startSpeedMapLocation();
        } else {
            requestLocationPermission();
        }
        // initMap must run before the listeners below are attached, because it fetches aMap from
        // the map view.
        initMap();
        this.mBackLayout.setOnClickListener(this);
        this.mTypeWife.setOnClickListener(this);
        this.mType5g.setOnClickListener(this);
        this.mType4g.setOnClickListener(this);
        this.mLocating.setOnClickListener(this);
        this.mRefresh.setOnClickListener(this);
        this.aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                // The zoom is truncated, so 16.7 becomes 16. Target and zoom are stored before the
                // query so that later refreshes repeat the same view.
                LatLng latLng = cameraPosition.target;
                int zoom = (int) cameraPosition.zoom;
                LogManager.d(SpeedMapActivity.TAG, "queryMapData onCameraChangeFinish zoom is:" + cameraPosition.zoom + " mCurrentLat:" + latLng.latitude + " mCurrentLon:" + latLng.longitude);
                SpeedMapActivity.this.changeZoom = zoom;
                SpeedMapActivity.this.changeLongitude = latLng.longitude;
                SpeedMapActivity.this.changeLatitude = latLng.latitude;
                SpeedMapActivity.this.queryMapData(latLng.longitude, latLng.latitude, zoom);
            }
        });
        this.aMap.setOnMarkerClickListener(this.markerClickListener);
        // Registering as location source makes the map call activate, which hands over the
        // listener for fixes.
        this.aMap.setLocationSource(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The card is hidden first. Without the location switch or a permission, isAuthorized
            // shows a toast and the click ends. Otherwise the client's last cached fix recentres
            // the camera, and with no cached fix the camera stays put.
            case R.id.heat_locating:
                this.speedmapCardTips.setVisibility(View.GONE);
                if (isAuthorized()) {
                    AMapLocation lastKnownLocation = this.locationClient.getLastKnownLocation();
                    if (lastKnownLocation != null) {
                        setLocalLocation(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude());
                    }
                    break;
                } else {
                    return;
                }
            case R.id.heat_map_wifi:
                this.speedmapCardTips.setVisibility(View.GONE);
                // Each tab sets the type, refreshes the legend, shows only its own underline,
                // re-queries the stored view and then logs the tab click.
                this.mNetworkType = NETWORK_TYPE_WIFI;
                this.speedMapTipsView.refreshLevel(NETWORK_TYPE_WIFI);
                this.mTypeWifeView.setVisibility(View.VISIBLE);
                this.mType4gView.setVisibility(View.GONE);
                this.mType5gView.setVisibility(View.GONE);
                queryChangeMapData();
                hiAnalyticsTab("0");
                break;
            // Repeats the last camera query with the current network type.
            case R.id.heat_refreshing:
                this.speedmapCardTips.setVisibility(View.GONE);
                queryChangeMapData();
                break;
            case R.id.heatmap_4g_tv:
                this.speedmapCardTips.setVisibility(View.GONE);
                this.mNetworkType = NETWORK_TYPE_4G;
                this.speedMapTipsView.refreshLevel(NETWORK_TYPE_4G);
                this.mTypeWifeView.setVisibility(View.GONE);
                this.mType4gView.setVisibility(View.VISIBLE);
                this.mType5gView.setVisibility(View.GONE);
                queryChangeMapData();
                hiAnalyticsTab(CLICK_TYPE_4G);
                break;
            case R.id.heatmap_5g_tv:
                this.speedmapCardTips.setVisibility(View.GONE);
                this.mNetworkType = NETWORK_TYPE_5G;
                this.speedMapTipsView.refreshLevel(NETWORK_TYPE_5G);
                this.mTypeWifeView.setVisibility(View.GONE);
                this.mType4gView.setVisibility(View.GONE);
                this.mType5gView.setVisibility(View.VISIBLE);
                queryChangeMapData();
                hiAnalyticsTab(CLICK_TYPE_5G);
                break;
            case R.id.heatmap_back:
                finish();
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // The map view saves its own state into the same bundle.
        this.mMapView.onSaveInstanceState(bundle);
    }

    /**
     * Chooses the night map type when the cached theme is the default night theme, and the normal
     * type otherwise. It runs from initView and again on every onResume, so a theme change appears
     * after resuming.
     */
    private void initMap() {
        TextureMapView textureMapView = this.mMapView;
        if (textureMapView != null) {
            this.aMap = textureMapView.getMap();
        }
        if (UiTheme.DEFAULT_NIGHT_BLACK.getName().equals(CacheData.getInstance().getTheme())) {
            this.aMap.setMapType(AMap.MAP_TYPE_NIGHT);
        } else {
            this.aMap.setMapType(AMap.MAP_TYPE_NORMAL);
        }
        this.aMap.getUiSettings().setZoomControlsEnabled(false);
        this.aMap.getUiSettings().setScaleControlsEnabled(false);
        this.aMap.getUiSettings().setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_RIGHT);
        // Turns on the my-location layer, which this activity feeds as LocationSource.
        this.aMap.setMyLocationEnabled(true);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
        myLocationStyle.strokeColor(0);
        myLocationStyle.radiusFillColor(ResUtil.getColor(R.color.transparent));
        myLocationStyle.strokeWidth(1.0f);
        // Rotating location type that updates the dot without moving the camera to it. The dot is
        // drawn with a custom icon, and the accuracy circle is transparent.
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE_NO_CENTER);
        this.aMap.setMyLocationStyle(myLocationStyle);
        UiSettings uiSettings = this.aMap.getUiSettings();
        // Rotation and tilt gestures are off, which keeps the map flat and unrotated.
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setTiltGesturesEnabled(false);
    }

    /**
     * Page exposure event, sent with type 1 from onResume and type 2 from onPause. It uses fixed
     * page fields and empty activity and step values.
     */
    private void exposureOnEvent(int exposureType) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("pageid", "0226");
        linkedHashMap.put("pagename", "game_network_map_page");
        linkedHashMap.put("activity", "");
        linkedHashMap.put("step", "");
        HiAnalyticsManager.getInstance().speedPageEvent("game_network_map_page", linkedHashMap, exposureType);
    }

    /**
     * Tab click event, with the click code passed by onClick.
     */
    private void hiAnalyticsTab(String clickType) {
        LinkedHashMap<String, String> linkedHashMap = new LinkedHashMap<>();
        linkedHashMap.put("pageid", "0226");
        linkedHashMap.put("pagename", "game_network_map_page");
        linkedHashMap.put("clickType", clickType);
        HiAnalyticsManager.getInstance().speedEvent(HiAnalyticsEventConstant.CLICK_TOOLS_PAGE_NETWORK_MAP_TAB_BUTTON, linkedHashMap);
    }

    /**
     * Re-runs the query for the last finished camera position. If location is off or permission is
     * missing, isAuthorized shows a toast and nothing is queried.
     */
    private void queryChangeMapData() {
        if (!isAuthorized()) {
            return;
        }
        queryMapData(this.changeLongitude, this.changeLatitude, this.changeZoom);
    }

    private void setLocalLocation(double latitude, double longitude) {
        // A coordinate within 1e-6 of zero counts as no fix; for example, 0.0000005 is rejected.
        // The network toast appears only when the network type is -1.
        if (Math.abs(latitude) < 1.0E-6f || Math.abs(longitude) < 1.0E-6f) {
            if (NetUtil.getNetworkType() == -1) {
                ToastUtil.toastCenterMessage(getString(R.string.please_connect_network));
            }
            LogManager.d(TAG, "setLocalLocation() no location");
            return;
        }
        LogManager.d(TAG, "moveCamera");
        // Zoom 17 matches the zoom used for the first fix in locationListener.
        this.aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 17.0f));
    }

    private void requestLocationPermission() {
        String[] strArr = {"android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION"};
        // Request code 101 is the only one onRequestPermissionsResult handles.
        ActivityCompat.requestPermissions(this, strArr, 101);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The null check covers a map view that is not yet bound. The GPS listener added below is
        // removed in onDestroy.
        TextureMapView textureMapView = this.mMapView;
        if (textureMapView != null) {
            textureMapView.onCreate(bundle);
        }
        GpsHelper.getInstance().addOnGpsChangListener(this);
        checkPrivacyAfterAutoLogin();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogManager.i(TAG, "onRequestPermissionsResult");
        if (requestCode != 101) {
            return;
        } else if (PermissionManager.checkPermissionResult(grantResults)) {
            startSpeedMapLocation();
        } else {
            ToastUtil.toastCenterMessage(getString(R.string.enable_location_permission));
        }
    }

    private void checkPrivacyAfterAutoLogin() {
        // When the launching intent carries isAutoLogin=true, the privacy check for a changed
        // account runs.
        if (new SafeIntent(getIntent()).getBooleanExtra("isAutoLogin", false)) {
            LogManager.d(TAG, "isAutoLogin checkPrivacyWhenChangeAccount");
            PrivacySubmitIssueManager.getInstance().checkPrivacyWhenChangeAccount(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusEvent eventBusEvent) {
        LogManager.d(TAG, "event.getType()=" + eventBusEvent.getType());
    }

    @Override
    protected void onResume() {
        LogManager.i(TAG, "onResume");
        exposureOnEvent(1);
        super.onResume();
        // Re-applies the map type and UI settings, so a theme changed while paused is shown.
        initMap();
        this.mMapView.onResume();
    }

    @Override
    protected void onPause() {
        LogManager.i(TAG, "onPause");
        exposureOnEvent(2);
        super.onPause();
        this.mMapView.onPause();
    }

    @Override
    protected void onStop() {
        LogManager.i(TAG, "onStop");
        // Location stops fully here: the layer is disabled and the client is destroyed and set to
        // null. onStart then builds a new client through startSpeedMapLocation.
        this.aMap.setMyLocationEnabled(false);
        stopMapLocation();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LogManager.i(TAG, "onDestroy");
        super.onDestroy();
        // Removes the click listener, clears the overlays and detaches the location source before
        // destroying the view. Both fields are set to null afterwards.
        AMap aMap = this.aMap;
        if (aMap != null) {
            aMap.setMyLocationEnabled(false);
            this.aMap.removeOnMarkerClickListener(this.markerClickListener);
            this.aMap.clear();
            this.aMap.setLocationSource(null);
            this.aMap = null;
        }
        TextureMapView textureMapView = this.mMapView;
        if (textureMapView != null) {
            textureMapView.onDestroy();
            this.mMapView = null;
        }
        EventBus.getDefault().unregister(this);
        dismissLoading();
        GpsHelper.getInstance().removeOnGpsChangListener(this);
    }

    @Override
    protected void onStart() {
        LogManager.i(TAG, "onStart");
        // Turns the layer back on and starts or rebuilds the location client before super.onStart.
        this.aMap.setMyLocationEnabled(true);
        startSpeedMapLocation();
        super.onStart();
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener onLocationChangedListener) {
        LogManager.d(TAG, "activate");
        this.mOnLocationChangedListener = onLocationChangedListener;
        startSpeedMapLocation();
    }

    @Override
    public void deactivate() {
        LogManager.d(TAG, "deactivate");
    }

    @Override
    public void onGpsConnected() {
        LogManager.d(TAG, "onGpsConnected");
        // A newly connected GPS starts location updates again, creating the client if onStop has
        // destroyed it.
        startSpeedMapLocation();
    }

    @Override
    public void onGpsDisconnected() {
        LogManager.d(TAG, "onGpsDisconnected");
    }

    private AMapLocationClientOption getDefaultOption() {
        // Battery-saving mode without GPS priority, giving continuous fixes every INTERVAL ms with
        // addresses, Wi-Fi scanning and the location cache. setLocationProtocol is static, so
        // HTTPS applies to every location client in the process.
        AMapLocationClientOption aMapLocationClientOption = new AMapLocationClientOption();
        aMapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        aMapLocationClientOption.setGpsFirst(false);
        aMapLocationClientOption.setInterval(INTERVAL);
        aMapLocationClientOption.setNeedAddress(true);
        aMapLocationClientOption.setOnceLocation(false);
        aMapLocationClientOption.setOnceLocationLatest(false);
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);
        aMapLocationClientOption.setSensorEnable(false);
        aMapLocationClientOption.setWifiScan(true);
        aMapLocationClientOption.setLocationCacheEnable(true);
        aMapLocationClientOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);
        return aMapLocationClientOption;
    }

    private void startSpeedMapLocation() {
        // The client is created lazily, and its options and listener are set only at creation. If
        // the constructor throws, the method logs and returns with the client still null, so the
        // next call tries again.
        if (this.locationClient == null) {
            try {
                this.locationClient = new AMapLocationClient(getApplicationContext());
            } catch (Exception unused) {
                LogManager.w(TAG, "new AMapLocationClient error");
                return;
            }
            this.locationOption = getDefaultOption();
            this.locationClient.setLocationOption(this.locationOption);
            this.locationClient.setLocationListener(this.locationListener);
        }
        // The isStarted check stops repeated calls from onStart, activate, onGpsConnected and the
        // permission grant from starting the client twice.
        if (!this.locationClient.isStarted()) {
            LogManager.d(TAG, "startLocation");
            this.locationClient.startLocation();
        }
    }

    private void stopMapLocation() {
        // Stops, unregisters, destroys and nulls the client in that order, so the next start
        // builds a new one.
        AMapLocationClient aMapLocationClient = this.locationClient;
        if (aMapLocationClient != null) {
            aMapLocationClient.stopLocation();
            this.locationClient.unRegisterLocationListener(this.locationListener);
            this.locationClient.onDestroy();
            this.locationClient = null;
            this.locationOption = null;
        }
    }

    private boolean isAuthorized() {
        // The system location switch is checked before the permissions, and either the fine or the
        // coarse permission is enough. Each failure shows its own toast and returns false.
        if (!LocationUtils.isLocationEnabled(this)) {
            ToastUtil.showToastShort(R.string.turn_on_the_location_switch);
            return false;
        }
        if (PermissionUtil.hasPermission(this, "android.permission.ACCESS_FINE_LOCATION") || PermissionUtil.hasPermission(this, "android.permission.ACCESS_COARSE_LOCATION")) {
            return true;
        }
        ToastUtil.toastCenterMessage(getString(R.string.enable_location_permission));
        return false;
    }

    private boolean isLogin() {
        return AccountMessageProvider.getInstance().isLogin();
    }

    private void queryMapData(double longitude, double latitude, int zoom) {
        // The request needs a logged-in account and a network. Each failed check shows a toast and
        // returns before the loading dialog appears.
        if (!isLogin()) {
            LogManager.i(TAG, "initPageData not login");
            ToastUtil.toastCenterMessage(getString(R.string.not_login));
            return;
        }
        if (NetUtil.isNoNetwork()) {
            ToastUtil.toastCenterMessage(getString(R.string.network_not_connected_hint));
            return;
        }
        SpeedMapQueryRequest speedMapQueryRequest = new SpeedMapQueryRequest();
        // A zoom of 0 becomes 18, and larger zooms are capped, so 19 becomes 18 while 12 stays 12.
        if (zoom == 0) {
            zoom = MAX_ZOOM;
        }
        speedMapQueryRequest.setZoom(Math.min(zoom, MAX_ZOOM));
        // The camera target is sent as a geo id built by GaodeConverterUtils, together with the
        // map view size in centimetres and the selected network type.
        speedMapQueryRequest.setGeoId(GaodeConverterUtils.getGeoId(longitude, latitude, "autonavi"));
        speedMapQueryRequest.setScale(getScale());
        speedMapQueryRequest.setScaleLength(getScaleLength());
        speedMapQueryRequest.setScaleWidth(getScaleWidth());
        speedMapQueryRequest.setNetworkType(this.mNetworkType);
        LogManager.d(TAG, "queryMapData queryRequest = " + speedMapQueryRequest.toString());
        // Each of the three outcome handlers dismisses this dialog on the main thread.
        showLoading();
        SpeedMapManager.getInstance().queryMapData(speedMapQueryRequest, new HttpCallBack<SpeedMapResponse>() {
            @Override
            public void onSuccess(final SpeedMapResponse speedMapResponse) {
                LogManager.d(SpeedMapActivity.TAG, "queryMapData onSuccess");
                if (speedMapResponse != null) {
                    LogManager.d(SpeedMapActivity.TAG, "queryMapData speedMapResponse = " + speedMapResponse.toString());
                    // Stores the list, then clears the map before drawing. Passing true keeps the
                    // my-location layer while markers and heat overlays are removed.
                    SpeedMapActivity.this.data = speedMapResponse.getData();
                    if (SpeedMapActivity.this.aMap != null) {
                        SpeedMapActivity.this.aMap.clear(true);
                    }
                    MainExecutor.getInstance().execute(this::showMapData);
                    return;
                }
                // A null response shows the no-data toast instead of drawing.
                MainExecutor.getInstance().execute(this::showNoData);
            }

            private void showMapData() {
                SpeedMapActivity speedMapActivity = SpeedMapActivity.this;
                speedMapActivity.classifyData(speedMapActivity.data);
                SpeedMapActivity.this.addMarker();
                SpeedMapActivity.this.dismissLoading();
            }

            private void showNoData() {
                SpeedMapActivity.this.dismissLoading();
                ToastUtil.toastCenterMessage(SpeedMapActivity.this.getString(R.string.speed_map_nodata));
            }

            @Override
            public void onFail(Throwable th) {
                // Failures are logged, and the failure toast is posted to the main thread.
                LogManager.w(SpeedMapActivity.TAG, "request to server exceptions:", th);
                MainExecutor.getInstance().execute(this::showRequestFailed);
            }

            private void showRequestFailed() {
                SpeedMapActivity.this.dismissLoading();
                ToastUtil.toastCenterMessage(SpeedMapActivity.this.getString(R.string.speed_map_reqfail));
            }
        });
    }

    // Sorts the points into four levels by download speed, with thresholds per network type
    private void classifyData(List<SpeedMapResponse.DataBean> list) {
        // Clearing first keeps points from an earlier query out of this one.
        clearLevelList();
        for (SpeedMapResponse.DataBean dataBean : list) {
            // Bounds are exclusive. A WiFi point at 80 goes to the second level, because it is not
            // over 450 but is over 70. A 4G point at exactly 2.0 lands in the fourth level. Points
            // with any other type are skipped.
            if (NETWORK_TYPE_WIFI.equals(dataBean.getNetworkType())) {
                if (dataBean.getDownloadAvgSpeed() > 450.0d) {
                    this.firstLevel.add(dataBean);
                } else if (dataBean.getDownloadAvgSpeed() > 70.0d) {
                    this.secondLevel.add(dataBean);
                } else if (dataBean.getDownloadAvgSpeed() > 15.0d) {
                    this.thirdLevel.add(dataBean);
                } else {
                    this.fourthLevel.add(dataBean);
                }
            } else if (NETWORK_TYPE_5G.equals(dataBean.getNetworkType())) {
                if (dataBean.getDownloadAvgSpeed() > 700.0d) {
                    this.firstLevel.add(dataBean);
                } else if (dataBean.getDownloadAvgSpeed() > 300.0d) {
                    this.secondLevel.add(dataBean);
                } else if (dataBean.getDownloadAvgSpeed() > 50.0d) {
                    this.thirdLevel.add(dataBean);
                } else {
                    this.fourthLevel.add(dataBean);
                }
            } else if (NETWORK_TYPE_4G.equals(dataBean.getNetworkType())) {
                if (dataBean.getDownloadAvgSpeed() > 100.0d) {
                    this.firstLevel.add(dataBean);
                } else if (dataBean.getDownloadAvgSpeed() > 20.0d) {
                    this.secondLevel.add(dataBean);
                } else if (dataBean.getDownloadAvgSpeed() > 2.0d) {
                    this.thirdLevel.add(dataBean);
                } else {
                    this.fourthLevel.add(dataBean);
                }
            }
        }
        // Each non-empty level gets its own heat overlay, added in fixed order from fastest to
        // slowest.
        showHotArea(this.firstLevel, LELVE_1);
        showHotArea(this.secondLevel, LELVE_2);
        showHotArea(this.thirdLevel, LELVE_3);
        showHotArea(this.fourthLevel, LELVE_4);
    }

    private void clearLevelList() {
        this.firstLevel.clear();
        this.secondLevel.clear();
        this.thirdLevel.clear();
        this.fourthLevel.clear();
    }

    private void addMarker() {
        if (this.aMap != null) {
            // Markers use the same colour order as the gradients. showMapData calls this after
            // classifyData, so markers are added after the heat overlays.
            addMarker(SpeedMapColor.BLUE, this.firstLevel);
            addMarker(SpeedMapColor.GREEN, this.secondLevel);
            addMarker(SpeedMapColor.YELLOW, this.thirdLevel);
            addMarker(SpeedMapColor.RED, this.fourthLevel);
            return;
        }
        LogManager.i(TAG, "aMap is null");
    }

    private int getScale() {
        // Gives half the view diagonal in centimetres, truncated before halving. For example,
        // 1080x1920 px at 400 dpi is 2.7 by 4.8 inches, a diagonal of about 5.51 inches, which is
        // about 13.99 cm; that truncates to 13 and halves to 6. Before layout both sizes are 0,
        // giving 0.
        int height = this.mMapView.getHeight();
        int width = this.mMapView.getWidth();
        float xdpi = getResources().getDisplayMetrics().xdpi;
        float ydpi = getResources().getDisplayMetrics().ydpi;
        return ((int) (Math.sqrt(Math.pow(width / xdpi, 2.0d) + Math.pow(height / ydpi, 2.0d)) * CONVERSION_FACTOR)) / 2;
    }

    private int getScaleLength() {
        // Height in centimetres, truncated. With the same example, 4.8 inches times 2.54 is 12.19,
        // which gives 12.
        return (int) ((this.mMapView.getHeight() / getResources().getDisplayMetrics().ydpi) * CONVERSION_FACTOR);
    }

    private int getScaleWidth() {
        // Width in centimetres, truncated. With the same example, 2.7 inches times 2.54 is 6.86,
        // which gives 6.
        return (int) ((this.mMapView.getWidth() / getResources().getDisplayMetrics().xdpi) * CONVERSION_FACTOR);
    }

    private void addMarker(SpeedMapColor speedMapColor, ArrayList<SpeedMapResponse.DataBean> arrayList) {
        // One marker per point, with its icon taken from the selected tab rather than the point's
        // own type. Coordinates are converted with changeGPSToGaode before placing. The bean is
        // attached so the click listener can read it back.
        Iterator<SpeedMapResponse.DataBean> it = arrayList.iterator();
        while (it.hasNext()) {
            SpeedMapResponse.DataBean next = it.next();
            LatLng latLng = new LatLng(stringToDouble(next.getLatitude()), stringToDouble(next.getLongitude()));
            Marker marker = this.aMap.addMarker(getMarkerOption(speedMapColor, this.mNetworkType).position(GaodeConverterUtils.changeGPSToGaode(getApplicationContext(), latLng)));
            marker.setObject(next);
            marker.setClickable(true);
        }
    }

    private double stringToDouble(String str) {
        // BigDecimal parses with no locale, so "31.2" works but "31,2" throws
        // NumberFormatException, and a null string throws NullPointerException.
        return new BigDecimal(str).doubleValue();
    }

    private void showHotArea(ArrayList<SpeedMapResponse.DataBean> arrayList, Gradient gradient) {
        // A null or empty level, or a missing map, draws nothing.
        if (arrayList == null || arrayList.size() == 0 || this.aMap == null) {
            LogManager.i(TAG, "originData is:" + arrayList);
            return;
        }
        LogManager.i(TAG, "show hot area");
        ArrayList<LatLng> latLngs = new ArrayList<>();
        Iterator<SpeedMapResponse.DataBean> it = arrayList.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            SpeedMapResponse.DataBean next = it.next();
            latLngs.add(GaodeConverterUtils.changeGPSToGaode(getApplicationContext(), new LatLng(stringToDouble(next.getLatitude()), stringToDouble(next.getLongitude()))));
        }
        // The shared builder is reconfigured for each level with radius 50 and transparency 0.4,
        // then built into a new provider. Each addTileOverlay call adds a separate overlay, so a
        // query can add up to four.
        this.builder.data(latLngs).radius(50).gradient(gradient).transparency(0.4d);
        HeatmapTileProvider heatmapTileProviderBuild = this.builder.build();
        this.tileOverlayOptions.tileProvider(heatmapTileProviderBuild);
        this.aMap.addTileOverlay(this.tileOverlayOptions);
    }

    private void showLoading() {
        // A single dialog is created lazily and reused for every query.
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(this);
        }
        this.loadingDialog.show();
    }

    private void dismissLoading() {
        // Skipped once the activity is destroyed, because posted main-thread callbacks can still
        // arrive after that.
        if (!isDestroyed()) {
            LoadingDialog loadingDialog = this.loadingDialog;
            if (loadingDialog != null && loadingDialog.isShowing()) {
                this.loadingDialog.dismiss();
            }
        }
    }

    private void showTips(final SpeedMapResponse.DataBean dataBean) {
        // With a null bean the card keeps showing the progress bar that the marker click turned
        // on.
        if (dataBean == null) {
            return;
        }
        // The reverse-geocoding lookup runs on the thread pool, away from the main thread.
        ThreadPoolExecutorUtil.getInstance().execute(() -> loadTipsAddress(dataBean));
    }

    // Resolves the address off the main thread, then fills the card on the main thread
    private void loadTipsAddress(final SpeedMapResponse.DataBean dataBean) {
        // The lookup uses the bean's raw coordinates with the "gps" coordinate type, not the
        // converted marker position.
        final String regeocodeAddress = AMapLocationUtil.getInstance().getRegeocodeAddress(ContextHolder.getContext(), stringToDouble(dataBean.getLatitude()), stringToDouble(dataBean.getLongitude()), "gps");
        LogManager.d(TAG, "marker data is:" + dataBean.toString() + " and convert address is:" + regeocodeAddress);
        // UI updates go back to the main thread.
        MainExecutor.getInstance().execute(() -> fillTipsCard(regeocodeAddress, dataBean));
    }

    private void fillTipsCard(String address, SpeedMapResponse.DataBean dataBean) {
        this.speedmapCardContent.setVisibility(View.VISIBLE);
        this.hwProgressBar.setVisibility(View.GONE);
        // TextUtils.isEmpty covers both null and empty addresses, and either shows "Unknown".
        this.speedmapAddress.setText(TextUtils.isEmpty(address) ? "Unknown" : address);
        // getString fills the resource template with the speed value. For the count,
        // getQuantityString picks the plural form from dataBean.getCount() and inserts the same
        // number.
        this.downloadAvgSpeed.setText(String.format(Locale.ENGLISH, ContextHolder.getContext().getResources().getString(R.string.download_speed, Double.valueOf(dataBean.getDownloadAvgSpeed())), 0));
        this.uploadAvgSpeed.setText(String.format(Locale.ENGLISH, ContextHolder.getContext().getResources().getString(R.string.upload_speed, Double.valueOf(dataBean.getUploadAvgSpeed())), 0));
        this.contributorNum.setText(String.format(Locale.ENGLISH, ContextHolder.getContext().getResources().getQuantityString(R.plurals.participate_in, dataBean.getCount(), Integer.valueOf(dataBean.getCount())), 0));
    }

    private MarkerOptions getMarkerOption(SpeedMapColor speedMapColor, String networkType) {
        // Reconfigures and returns the shared options object: centred anchor, flat and not
        // draggable, with an icon chosen by colour and network type. An unmatched type leaves the
        // icon from the previous call in place.
        this.markerOptions.anchor(0.5f, 0.5f);
        this.markerOptions.setFlat(true);
        this.markerOptions.draggable(false);
        if (speedMapColor == SpeedMapColor.BLUE) {
            if (NETWORK_TYPE_WIFI.equals(networkType)) {
                this.markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.netmap_wifi_blue));
            } else if (NETWORK_TYPE_4G.equals(networkType)) {
                this.markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.netmap_4g_blue));
            } else if (NETWORK_TYPE_5G.equals(networkType)) {
                this.markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.netmap_5g_blue));
            }
        } else if (speedMapColor == SpeedMapColor.GREEN) {
            if (NETWORK_TYPE_WIFI.equals(networkType)) {
                this.markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.netmap_wifi_green));
            } else if (NETWORK_TYPE_4G.equals(networkType)) {
                this.markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.netmap_4g_green));
            } else if (NETWORK_TYPE_5G.equals(networkType)) {
                this.markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.netmap_5g_green));
            }
        } else if (speedMapColor == SpeedMapColor.YELLOW) {
            if (NETWORK_TYPE_WIFI.equals(networkType)) {
                this.markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.netmap_wifi_yellow));
            } else if (NETWORK_TYPE_4G.equals(networkType)) {
                this.markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.netmap_4g_yellow));
            } else if (NETWORK_TYPE_5G.equals(networkType)) {
                this.markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.netmap_5g_yellow));
            }
        } else if (speedMapColor == SpeedMapColor.RED) {
            if (NETWORK_TYPE_WIFI.equals(networkType)) {
                this.markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.netmap_wifi_red));
            } else if (NETWORK_TYPE_4G.equals(networkType)) {
                this.markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.netmap_4g_red));
            } else if (NETWORK_TYPE_5G.equals(networkType)) {
                this.markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.netmap_5g_red));
            }
        }
        return this.markerOptions;
    }

    private void restoreSelectedMarker() {
        if (this.mCurrentSelectedMarker != null) {
            // Shrinks from 2x back to 1x over 300 ms, holding the end scale, and makes the marker
            // clickable again.
            ScaleAnimation scaleAnimation = new ScaleAnimation(2.0f, 1.0f, 2.0f, 1.0f);
            scaleAnimation.setDuration(300L);
            scaleAnimation.setFillMode(Animation.FILL_MODE_FORWARDS);
            this.mCurrentSelectedMarker.setAnimation(scaleAnimation);
            this.mCurrentSelectedMarker.startAnimation();
            this.mCurrentSelectedMarker.setClickable(true);
        }
    }

    private void setSelectedMarker(Marker marker) {
        if (marker != null) {
            this.mCurrentSelectedMarker = marker;
            // Grows from 1x to 2x over 300 ms. Marking it unclickable keeps taps on the selected
            // marker from reaching the listener until another marker is chosen.
            ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f);
            scaleAnimation.setDuration(300L);
            scaleAnimation.setFillMode(Animation.FILL_MODE_FORWARDS);
            marker.setAnimation(scaleAnimation);
            marker.startAnimation();
            marker.setClickable(false);
        }
    }
}
