/*
 * Shows a map page that guides the user from the current location to one speed-test task spot, and
 * lets the user claim the task once inside its range. Start and end points come from intent
 * extras. searchRouteResult asks AMap's RouteSearch for a walking or riding route asynchronously,
 * and the route callbacks either draw the first path and keep its travel time in des, or fall back
 * to start and end markers. A repeating AMap location client feeds locationListener, which moves
 * the position marker, replaces mStartPoint and recomputes distance so processTipsView can switch
 * the task card between a go-there state and an in-area state. The start button checks the network
 * type, logs an analytics event and posts a claim request whose result opens TaskSpeedingActivity
 * or an error dialog.
 */
package com.huawei.genexcloud.speedtest.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CustomMapStyleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.beans.UiTheme;
import com.huawei.genexcloud.speedtest.cache.CacheData;
import com.huawei.genexcloud.speedtest.overlayutil.RideRouteOverlay;
import com.huawei.genexcloud.speedtest.overlayutil.RouteOverlay;
import com.huawei.genexcloud.speedtest.overlayutil.WalkRouteOverlay;
import com.huawei.genexcloud.speedtest.task.TaskErrorDialog;
import com.huawei.genexcloud.speedtest.task.TaskSpeedingActivity;
import com.huawei.genexcloud.speedtest.task.beans.ClaimTaskBean;
import com.huawei.genexcloud.speedtest.task.beans.TaskListData;
import com.huawei.genexcloud.speedtest.task.utils.NetEnum;
import com.huawei.genexcloud.speedtest.util.AmapUtil;
import com.huawei.genexcloud.speedtest.view.LoadingDialog;
import com.huawei.hms.network.speedtest.common.ui.activity.APPBaseActivity;
import com.huawei.hms.network.speedtest.common.ui.utils.PermissionManager;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.network.speedtest.common.ui.widget.CommonConfirmDialog;
import com.huawei.hms.network.speedtest.engine.eventbus.EventBusEvent;
import com.huawei.hms.network.speedtest.engine.location.GaodeConverterUtils;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.network.speedtest.hianalytics.constant.HiAnalyticsEventConstant;
import com.huawei.hms.petalspeed.mobileinfo.api.MobileInfoManager;
import com.huawei.hms.petalspeed.mobileinfo.api.TelephonyManagerCompat;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataCellInfo;
import com.huawei.hms.petalspeed.mobileinfo.bean.MobileNetworkType;
import com.huawei.hms.petalspeed.speedtest.SpeedTestServer;
import com.huawei.hms.petalspeed.speedtest.common.executor.HiAnalyticsExecutorUtil;
import com.huawei.hms.petalspeed.speedtest.common.executor.MainExecutor;
import com.huawei.hms.petalspeed.speedtest.common.gps.GpsHelper;
import com.huawei.hms.petalspeed.speedtest.common.gps.LocationUtils;
import com.huawei.hms.petalspeed.speedtest.common.grs.GrsManager;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetWorkHelper;
import com.huawei.hms.petalspeed.speedtest.common.utils.PermissionUtil;
import com.huawei.hms.petalspeed.speedtest.inner.HttpCallBack;
import com.huawei.hms.petalspeed.speedtest.inner.PetalException;
import com.huawei.hms.petalspeed.speedtest.inner.PetalRequest;
import com.huawei.hms.petalspeed.speedtest.inner.httpclient.HttpClientManager;
import com.huawei.hms.petalspeed.speedtest.model.EditableSpeedTestServer;
import com.huawei.hms.petalspeed.speedtest.util.SpeedTestCacheUtil;
import com.huawei.hms.petalspeed.speedtest.util.UIUtil;
import com.huawei.secure.android.common.intent.IntentUtils;
import com.huawei.secure.android.common.intent.SafeIntent;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own listener for orientation sensor events, route search results, GPS switch changes
 * and network changes. The GPS and network registrations made in initView are removed in
 * onDestroy.
 */
public class RouteMapActivity extends APPBaseActivity implements SensorEventListener, RouteSearch.OnRouteSearchListener, GpsHelper.OnGpsChangListener, NetWorkHelper.OnNetWorkChangListener {

    /**
     * Compared with AMapLocation.getErrorCode(); only a fix carrying this code updates mCurrentLat
     * and mCurrentLon.
     */
    public static final int LOCATE_SUCCESS = 0;

    /**
     * Location request interval in milliseconds given to the location client, so fixes arrive
     * about every two seconds.
     */
    public static final int INTERVAL = 2000;
    /**
     * Walking path length in metres above which onWalkRouteSearched still draws the route but also
     * shows the select-another-way toast; a 1200 m path triggers it, a 1000 m path does not.
     */
    protected static final int MAX_DISTANCE = 1000;
    private static final String TAG = "RouteMapActivity";

    /**
     * 路径类型：步行
     */
    private static final int ROUTE_TYPE_WALK = 0;
    /**
     * 路径类型：骑行
     */
    private static final int ROUTE_TYPE_RIDE = 1;

    /**
     * Task passed in the selectedTaskBean extra; when null, initOneTask leaves the task card
     * unfilled and location fixes stop before measuring distance.
     */
    private TaskListData.ListItemBean selectedTaskBean;
    /**
     * Metres from the current location to the task spot, truncated to int by getDistance;
     * processTooFar uses the latest value to pick its zoom level.
     */
    private int distance;
    /**
     * Random id made by goTestEvent on each start click and forwarded by taskClaim as the
     * SpeedTestId extra.
     */
    private String speedTestId;
    /**
     * Server from the serverBean extra; taskClaim forwards it only when it is an
     * EditableSpeedTestServer.
     */
    private SpeedTestServer speedTestServer;

    /**
     * 当前位置的marker
     */
    private Marker mMarkerLocal;

    /**
     * Set to this activity in initView and used for strings, toasts, dialogs and the intent built
     * in taskClaim's callback.
     */
    private Context mContext;
    MapView mMapView;

    private AMap aMap;

    /**
     * Stays null if its constructor throws in initMap.
     */
    private RouteSearch mRouteSearch;

    /**
     * Route origin: first taken from the startPlace extras, then replaced on every location
     * callback.
     */
    private LatLonPoint mStartPoint;
    /**
     * Route destination from the endPlace extras; nothing reassigns it while the page is open.
     */
    private LatLonPoint mEndPoint;

    LinearLayout routemapBack;
    TextView routemapChooseWalkTv;
    View routemapChooseWalkView;
    ConstraintLayout routemapChooseWalkLin;
    TextView routemapChooseBikeTv;
    View routemapChooseBikeView;
    ConstraintLayout routemapChooseBikeLin;
    private ConstraintLayout taskSelected;
    private TextView tvLocation;
    private TextView tvLocation2;
    private TextView tvLocationArrow;
    private TextView tvTaskDistance;
    private TextView tvScore;
    private ImageView ivBonus;
    private TextView tvNetWork;
    private TextView tvTaskId;
    private TextView tvTestOrGo;
    private LinearLayout linearLayoutGoing;
    private Typeface xFont;
    private Typeface zFont;

    //定位相关
    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    /**
     * Built once in initLocationStyle and reused by onResume and resetLocationType so the same
     * icon and settings are reapplied.
     */
    private MyLocationStyle myLocationStyle;
    /**
     * Loaded lazily by addLocalMarker on the first accepted fix and reused for every later marker
     * update.
     */
    private BitmapDescriptor localBitmap;
    private boolean mUseDefaultIcon = false;
    // 骑步切换选中类型
    private int mSelectedType;
    // 自定义地图样式
    private CustomMapStyleOptions mapStyleOptions=new CustomMapStyleOptions();
    private SensorManager mSensorManager;
    /**
     * Azimuth of the previous orientation event, compared with the next one in onSensorChanged.
     */
    private Double lastX = 0.0;
    private int mCurrentDirection = 0;
    /**
     * Latest accepted fix; both stay 0.0 until the first successful location callback.
     */
    private double mCurrentLat = 0.0;
    private double mCurrentLon = 0.0;
    private TextView tvTooFar;

    /**
     * Cached by showPermissionTipsDialog and hidden by dismissTipsDialog once both location
     * permissions are granted.
     */
    private Dialog permissionDialog = null;
    /**
     * Created once in onResume when the system location switch is off, then shown again on later
     * resumes.
     */
    private Dialog locationServiceDialog = null;

    /**
     * Holds only the most recent network error dialog, so onPause can dismiss it.
     */
    private Dialog netErrTipsDialog;

    private LoadingDialog loadingDialog;

    /**
     * Last successful route results; only the first path of each is drawn.
     */
    private RideRouteResult mRideRouteResult;
    private WalkRouteResult mWalkRouteResult;
    private double endPlaceLng;
    private double endPlaceLat;
    /**
     * Friendly travel time of the last drawn route; processTipsView shows an empty value until a
     * route result sets it.
     */
    private String des;
    /**
     * 定位回调监听器，定位成功后，回调方法onLocationChanged会被触发
     */
     AMapLocationListener locationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            // mMapView is set to null in onDestroy, so a fix delivered after that is ignored.
            if (aMapLocation == null || mMapView == null) {
                return;
            }
            // A failed fix skips the marker update but still falls through, so mStartPoint is
            // rebuilt from the previous coordinates and the distance is measured from them again.
            if (aMapLocation.getErrorCode() == LOCATE_SUCCESS) {
                mCurrentLat = aMapLocation.getLatitude();
                mCurrentLon = aMapLocation.getLongitude();
                // Fixes with a zero or negative latitude or longitude are dropped before
                // mStartPoint or the task distance change.
                if (mCurrentLat <= 0 || mCurrentLon <= 0) {
                    return;
                }
                addLocalMarker();
            }
            // The drawn route is not searched again here; the new origin is used by the next
            // searchRouteResult call, such as a mode switch.
            mStartPoint = new LatLonPoint(mCurrentLat, mCurrentLon);
            // Restores this page's my-location type on every fix.
            resetLocationType();
            // Without the selectedTaskBean extra there is no task to measure against. The distance
            // in metres is recomputed on every accepted fix, so the in-area state can flip while
            // the page is open.
            if (selectedTaskBean == null) {
                return;
            }
            LatLng targetLatLng = new LatLng(selectedTaskBean.getLatitude(), selectedTaskBean.getLongitude());
            distance = getDistance(targetLatLng);
            processTipsView(distance);
        }
    };

    private Handler mHandler = new Handler();

    /**
     * Creates the position marker on the first accepted fix and afterwards only moves it; the
     * anchor 0.5, 0.5 centres the icon on the coordinate, and the position is compared first so an
     * unchanged fix does not call setPosition.
     */
    private void addLocalMarker() {
        LatLng startLatLng = new LatLng(mCurrentLat, mCurrentLon);
        if (localBitmap == null) {
            localBitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_public_gps);
        }
        if (mMarkerLocal == null) {
            mMarkerLocal = aMap.addMarker(new MarkerOptions()//添加本地位置点
                    .position(startLatLng).icon(localBitmap).anchor(0.5f, 0.5f));//设置锚点
        } else {
            LatLng latLng = mMarkerLocal.getPosition();
            if (latLng == null || !latLng.equals(startLatLng)) {
                mMarkerLocal.setPosition(startLatLng);
            }
        }
    }

    //初始化定位
    private void getLocation() {
        // A constructor failure leaves locationClient null; onStart and onRequestPermissionsResult
        // check for null, so the page then runs without fixes.
        try {
            //初始化client
            locationClient = new AMapLocationClient(this);
        } catch (Exception e) {
            LogManager.w(TAG, "new AMapLocationClient error");
            return;
        }

        locationOption = getDefaultOption();
        // The client is only configured here; startLocation is called in onStart, or right away
        // after a permission grant if the previous client was running.
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(locationListener);
    }


    /**
     * 获取定位的默认参数
     *
     * @return 定位参数
     */
    private AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//可选，设置定位模式，可选的模式有高精度、仅设备、仅网络。默认为高精度模式
        mOption.setGpsFirst(false);//可选，设置是否gps优先，只在高精度模式下有效。默认关闭
        mOption.setInterval(INTERVAL);//可选，设置定位间隔。默认为2秒
        mOption.setNeedAddress(true);//可选，设置是否返回逆地理地址信息。默认是true
        mOption.setOnceLocation(false);//可选，设置是否单次定位。默认是false
        mOption.setOnceLocationLatest(false);//可选，设置是否等待wifi刷新，默认为false.如果设置为true,会自动变为单次定位，持续定位时不要使用
        // setLocationProtocol is a static setter, so HTTPS applies to every location client in the
        // process, not only to mOption.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);//可选， 设置网络请求的协议。可选HTTP或者HTTPS。默认为HTTP
        mOption.setSensorEnable(false);//可选，设置是否使用传感器。默认是false
        mOption.setWifiScan(true); //可选，设置是否开启wifi扫描。默认为true，如果设置为false会同时停止主动刷新，停止以后完全依赖于系统刷新，定位位置可能存在误差
        mOption.setLocationCacheEnable(true); //可选，设置是否使用缓存定位，默认为true
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//可选，设置逆地理信息的语言，默认值为默认语言（根据所在地区选择语言）
        return mOption;
    }

    @Override
    protected void initData() {

        // SafeIntent wraps getIntent() so the extras are read through its checked getters; both
        // extras are optional.
        SafeIntent intent = new SafeIntent(getIntent());
        if (getIntent() != null && intent.hasExtra("selectedTaskBean")) {
            selectedTaskBean = (TaskListData.ListItemBean) intent.getParcelableExtra("selectedTaskBean");
        }

        if (getIntent() != null && intent.hasExtra("serverBean")) {
            // The cast needs the parcel in serverBean to be an EditableSpeedTestServer.
            speedTestServer = (EditableSpeedTestServer) intent.getParcelableExtra("serverBean");
        }

        // Fills the task card from selectedTaskBean once the extras are read.
        initOneTask();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_route_map_gaud;
    }

    @Override
    public void initView() {
        routemapBack = findViewById(R.id.routemap_back);
        routemapChooseWalkTv = findViewById(R.id.routemap_choose_walk_tv);
        routemapChooseWalkView = findViewById(R.id.routemap_choose_walk_view);
        routemapChooseWalkLin = findViewById(R.id.routemap_choose_walk_lin);
        routemapChooseBikeTv = findViewById(R.id.routemap_choose_bike_tv);
        routemapChooseBikeView = findViewById(R.id.routemap_choose_bike_view);
        routemapChooseBikeLin = findViewById(R.id.routemap_choose_bike_lin);
        mMapView = findViewById(R.id.routemap_map);
        // All clicks are handled in onClick, by view id.
        routemapBack.setOnClickListener(this);
        routemapChooseBikeLin.setOnClickListener(this);
        routemapChooseWalkLin.setOnClickListener(this);
        // Paired with the unregister in onDestroy; onEvent then receives events on the main
        // thread.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);

        // Asks only when the permission is missing; the answer arrives in
        // onRequestPermissionsResult with request code 101.
        if (!PermissionUtil.hasLocationPermission(this)) {
            requestLocationPermission();
        }
        mContext = this;
        // Two typefaces by family name: chooseScene gives zFont to the selected mode label and
        // xFont to the other.
        xFont = Typeface.create("HwChinese-regular", Typeface.NORMAL);
        zFont = Typeface.create("HwChinese-bold", Typeface.NORMAL);
        // The map and mRouteSearch must exist before searchRouteProcess, since the search and its
        // overlays use them.
        initMap();

        initSensor();

        // 初始化定位
        getLocation();

        // Starts the first walking search from the intent points; chooseScene then marks walk as
        // selected without searching again.
        searchRouteProcess();

        chooseScene(ROUTE_TYPE_WALK);
        taskSelected = findViewById(R.id.task_selected);
        taskSelected. setOnClickListener(this);
        tvTestOrGo = findViewById(R.id.tv_test_or_go);
        tvTestOrGo.setOnClickListener(this);
        // Both registrations are removed in onDestroy.
        GpsHelper.getInstance().addOnGpsChangListener(this);
        NetWorkHelper.getInstance().addOnNetWorkChangListener(this);
    }

    /**
     * Builds the my-location layer style with a custom icon, stroke colour 0 and a transparent
     * accuracy fill, using location type 5, which resetLocationType later restores.
     */
    private void initLocationStyle() {
        myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
        myLocationStyle.strokeColor(0);
        myLocationStyle.radiusFillColor(ResUtil.getSkinColor(R.color.transparent));
        myLocationStyle.myLocationType(5);
        aMap.setMyLocationStyle(myLocationStyle);
    }

    private void initMap() {
        if (mMapView != null) {
            aMap = mMapView.getMap();
        }
        // Map type 3 is set here; onResume replaces it according to the theme.
        aMap.setMapType(3);
        //关闭缩放控件
        UiSettings mUiSettings = aMap.getUiSettings();
        mUiSettings.setZoomControlsEnabled(false);
        // Turns on the map's own location layer; onStart and onStop toggle it again with the
        // activity's visibility.
        aMap.setMyLocationEnabled(true);

        initLocationStyle();

        try {
            // A failure is only logged, so mRouteSearch stays null.
            mRouteSearch = new RouteSearch(this);
        } catch (AMapException e) {
            LogManager.w(TAG, "new RouteSearch error");
        }
        registerListener();
    }

    /**
     * Registers for the orientation sensor at UI rate; onSensorChanged receives the events and
     * onDestroy unregisters.
     */
    private void initSensor() {
        mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        if (mSensorManager != null) {
            mSensorManager.registerListener(this,
                    mSensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                    SensorManager.SENSOR_DELAY_UI);
        }
    }

    /**
     * 按照默认的模式（步行）来进行搜索
     *
     */
    private void searchRouteProcess() {
        LogManager.i(TAG, "searchRouteProcess");
        SafeIntent intent = new SafeIntent(getIntent());
        // Missing extras default to 0, so an absent start or end is passed to AmapUtil as the
        // point 0, 0.
        double startPlaceLat = intent.getDoubleExtra("startPlaceLat", 0);
        double startPlaceLng = intent.getDoubleExtra("startPlaceLng", 0);
        // The end coordinates are kept in fields; the start coordinates stay local.
        endPlaceLat = intent.getDoubleExtra("endPlaceLat", 0);
        endPlaceLng = intent.getDoubleExtra("endPlaceLng", 0);
        mStartPoint = AmapUtil.convertToLatLonPoint(new LatLng(startPlaceLat, startPlaceLng));
        mEndPoint = AmapUtil.convertToLatLonPoint(new LatLng(endPlaceLat, endPlaceLng));
        // Walking mode matches the default selection that chooseScene sets right after in
        // initView.
        searchRouteResult(ROUTE_TYPE_WALK);
    }

    /**
     * 注册监听
     */
    private void registerListener() {
        mRouteSearch .setRouteSearchListener(this);
        // Returning true consumes every marker tap, so the map's default marker click handling
        // does not run.
        aMap.setOnMarkerClickListener(marker -> true);
    }

    /**
     * Fallback when no route can be drawn. A true flag swaps the task card for the too-far notice;
     * in both cases the map shows only start and end markers, zoomed by distance.
     */
    protected void processTooFar(boolean isTooFar) {
        if (isTooFar) {
            tvTooFar= findViewById(R.id.tv_too_far);
            tvTooFar.setVisibility(View.VISIBLE);
            taskSelected.setVisibility(View.GONE);
        }
        aMap.clear();// 清理地图上的所有覆盖物
        RouteOverlay routeOverlay = new RouteOverlay(aMap, mStartPoint, mEndPoint);
        routeOverlay.removeFromMap();
        // Zoom follows the last stored distance, not the route search.
        routeOverlay.setZoomLevelByDistance(distance);
        routeOverlay.addStartAndEndMarker();
        routeOverlay.zoomToSpan();
    }

    /**
     * The task coordinate is converted from GPS to the map's coordinate system before it is
     * measured against the current fix, and the metres are truncated: 850.9 m becomes 850.
     */
    private int getDistance(LatLng targetLatLng) {
        LatLng gaodeLatLng = GaodeConverterUtils.changeGPSToGaode(this, targetLatLng);
        return (int) GaodeConverterUtils.getDistance(gaodeLatLng.latitude, gaodeLatLng.longitude, mCurrentLat, mCurrentLon);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.routemap_back:
                finish();
                break;
            case R.id.routemap_choose_walk_lin://切换步行
                // Repeated taps on the active mode are ignored; a switch updates the tab styling
                // first, then starts a new asynchronous search.
                if (mSelectedType != ROUTE_TYPE_WALK) {
                    chooseScene(ROUTE_TYPE_WALK);
                    searchRouteResult(ROUTE_TYPE_WALK);
                }
                break;
            case R.id.routemap_choose_bike_lin://切换骑行
                if (ROUTE_TYPE_RIDE != mSelectedType) {
                    chooseScene(ROUTE_TYPE_RIDE);
                    searchRouteResult(ROUTE_TYPE_RIDE);
                }
                break;
            case R.id.tv_test_or_go:
                // The click is logged with click type 2 before the network check, and goTestEvent
                // also makes the new speedTestId.
                goTestEvent(HiAnalyticsEventConstant.CLICK_TASK_PAGE_START_SPEED_BUTTON,"2");
                // Claims only when the current network type is one the task lists; a task for 5G
                // only on a phone using 4G gets the task error dialog instead.
                if (!NetEnum.getNets(selectedTaskBean.getNetworkType()).contains(NetEnum.currentNetwork())) {
                    showTaskErrorDialog();
                    return;
                }
                taskClaim(selectedTaskBean);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the cannot-finish dialog; the exposure event is sent with 1 when it appears and with 2
     * when the user taps OK.
     */
    private void showTaskErrorDialog() {
       TaskErrorDialog dialog = new TaskErrorDialog(this);
       dialog.setCanceledOnTouchOutside(false);
       dialog.setmImage(R.drawable.icon_task_limit);
       dialog.setTitle(getString(R.string.cannot_finish_task));
       dialog.setContent(getString(R.string.speed_task_error_content));
       dialog.setTaskErrorListener(new TaskErrorDialog.TaskErrorListener() {
           @Override
           public void onClickOk() {
               exposureUnableFinishOnEvent(2);
               dialog.dismiss();
           }  });
       dialog.show();
        exposureUnableFinishOnEvent(1);
    }

    /**
     * 进行路线搜索
     *
     * @param routeType 路线类型
     */
    public void searchRouteResult(int routeType) {
        // Without an origin nothing is searched and a loading toast is shown.
        if (mStartPoint == null) {
            ToastUtil.showToastShort(R.string.route_map_loading);
            return;
        }
        // A null destination only shows a toast; the search below still runs.
        if (mEndPoint == null) {
            ToastUtil.showToastShort(R.string.route_map_not_set_end);
        }

        // Old overlays and zoom limits are reset before each query so the callback draws on an
        // empty map.
        aMap.clear();// 清理地图上的所有覆盖物
        aMap.resetMinMaxZoomPreference();
        final RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
        if (routeType == ROUTE_TYPE_WALK) {// 步行路线规划
            // Walk query with mode 0; the result comes back in onWalkRouteSearched.
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, 0);
            mRouteSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
        } else if (routeType == ROUTE_TYPE_RIDE) {// 骑行路线规划
            // Without a network the ride query is still sent after the toast; its outcome then
            // arrives through onRideRouteSearched.
            if (NetUtil.isNoNetwork()) {
                ToastUtil.toastCenterMessage(mContext.getString(R.string.network_not_connected_hint));
            }
            RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(fromAndTo, 0);
            mRouteSearch.calculateRideRouteAsyn(query);// 异步路径规划骑行模式查询
        }
    }

    /**
     * Binds the task card views, fills the id, network label and bonus text, then computes the
     * distance and sets the card state.
     */
    private void initOneTask() {
        if (selectedTaskBean == null) {
            LogManager.d(TAG, "initOneTask selectedTaskBean is null");
            return;
        }
        linearLayoutGoing = findViewById(R.id.ll_going);
        tvTaskId = findViewById(R.id.tv_task_id);
        tvNetWork = findViewById(R.id.tv_net_work);
        tvTaskDistance = findViewById(R.id.tv_task_distance);
        tvLocation = findViewById(R.id.tv_location);
        tvLocation2 = findViewById(R.id.tv_location2);
        tvLocationArrow = findViewById(R.id.tv_location_arrow);
        tvScore = findViewById(R.id.tv_score);
        ivBonus = findViewById(R.id.iv_bonus);
        // The task id is formatted with an English locale into the task_number string.
        tvTaskId.setText(String.format(Locale.ENGLISH, getString(R.string.task_number), selectedTaskBean.getId() + ""));
        // The network label joins the names of the task's network types with the speeding word.
        tvNetWork.setText(NetEnum.getNetWorkTypeName(NetEnum.getNets(selectedTaskBean.getNetworkType())) + " "+ getString(R.string.speeding));
        // Bonus type 1 uses the integral icon with white text; every other type uses the second
        // icon and colour.
        if (selectedTaskBean.getBonusType() == 1) {
            ivBonus.setImageResource(R.drawable.ic_icon_integral_big);
            tvScore.setTextColor(Color.WHITE);
            // Credits containing a dot are shown as text, others are parsed for the plural form:
            // "12.5" shows 12.5 plus the score word, "3" picks the plural for 3. A value with
            // neither a dot nor digits makes parseInt throw NumberFormatException.
            if (selectedTaskBean.getBonusCredit().contains(".")) {
                tvScore.setText(selectedTaskBean.getBonusCredit() + getString(R.string.score));
            } else {
                tvScore.setText(getResources().getQuantityString(R.plurals.score, Integer.parseInt(selectedTaskBean.getBonusCredit()), Integer.parseInt(selectedTaskBean.getBonusCredit())));
            }

        } else {
            ivBonus.setImageResource(R.drawable.icon_huabi_task);
            tvScore.setTextColor(ResUtil.getSkinColor(R.color.color_FFD79D));
            if (selectedTaskBean.getBonusCredit().contains(".")) {
                tvScore.setText(String.format(Locale.ENGLISH, getString(R.string.vip_benefits_number), selectedTaskBean.getBonusCredit()));
            } else {
                tvScore.setText(getResources().getQuantityString(R.plurals.huabi, Integer.parseInt(selectedTaskBean.getBonusCredit()), Integer.parseInt(selectedTaskBean.getBonusCredit())));
            }
        }
        LatLng starLatLng = new LatLng(selectedTaskBean.getLatitude(),selectedTaskBean.getLongitude());
        // Distance from the current coordinates to the task spot; each accepted fix recomputes it
        // later.
        distance = getDistance(starLatLng);
        processTipsView(distance);
    }

    /**
     * Switches the card between two states by comparing with the task scope. distance < scope
     * shows the in-area text and the blue speed button; otherwise the card shows the metres, the
     * travel time and the going layout. With scope 300, a distance of 299 is in the area and 300
     * is not.
     */
    private void processTipsView(int distance) {
        if (distance < selectedTaskBean.getScope()) {// 已到达任务范围
            tvTaskDistance.setText(getString(R.string.already_in_task_area));
            tvTaskDistance.setTextColor(ResUtil.getSkinColor(R.color.color_5C6CF9));
            tvLocation.setVisibility(View.GONE);
            tvLocation2.setVisibility(View.VISIBLE);
            tvLocationArrow.setVisibility(View.VISIBLE);
            tvLocation.setText(R.string.get_socre);
            tvLocation.setTextColor(ResUtil.getSkinColor(R.color.color_5C6CF9));
            tvTestOrGo.setVisibility(View.VISIBLE);
            linearLayoutGoing.setVisibility(View.GONE);
            tvTestOrGo.setText(getString(R.string.speeding));
            tvTestOrGo.setTextColor(ResUtil.getSkinColor(R.color.white));
            tvTestOrGo.setBackground(ResUtil.getSkinDrawable(R.drawable.bg_shape_blue_4));
            taskSelected.setBackground(ResUtil.getSkinDrawable(R.drawable.img_couponadidas));
        } else {
            tvTaskDistance.setTextColor(ResUtil.getSkinColor(R.color.task_id));
            // Distance text such as 850m is formatted into from_distance.
            tvTaskDistance.setText(String.format(Locale.ENGLISH, getString(R.string.from_distance), distance + "m"));
            LogManager.d(TAG, "distance:" + distance);
            tvLocation.setVisibility(View.VISIBLE);
            tvLocation2.setVisibility(View.GONE);
            tvLocationArrow.setVisibility(View.GONE);
            // des is empty until a route search sets it; the route callbacks then rewrite
            // tvLocation directly.
            tvLocation.setText(String.format(getString(R.string.task_need), des == null ? "" : des));
            tvLocation.setTextColor(ResUtil.getSkinColor(R.color.task_id));
            tvTestOrGo.setText(getString(R.string.go_to));
            linearLayoutGoing.setVisibility(View.VISIBLE);
            tvTestOrGo.setVisibility(View.GONE);
            tvTestOrGo.setTextColor(ResUtil.getSkinColor(R.color.black));
            tvTestOrGo.setBackground(ResUtil.getSkinDrawable(R.drawable.bg_shape_white));
            taskSelected.setBackground(ResUtil.getSkinDrawable(R.drawable.img_couponadidas));
        }
    }

    /**
     * 骑行结果回调
     */
    @Override
    public void onRideRouteSearched(RideRouteResult result, int errorCode) {
        // The location type is restored before the result is handled.
        resetLocationType();
        if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
            if (result != null && result.getPaths() != null) {
                // Only the first path is drawn; an empty list only logs and leaves the map as
                // searchRouteResult cleared it.
                if (result.getPaths().size() > 0) {
                    aMap.clear();// 清理地图上的所有覆盖物
                    mRideRouteResult = result;
                    final RidePath ridePath = mRideRouteResult.getPaths().get(0);
                    if(ridePath == null) {
                        return;
                    }
                    // The overlay uses the result's own start and target positions rather than
                    // mStartPoint and mEndPoint.
                    RideRouteOverlay rideRouteOverlay = new RideRouteOverlay(
                            this, aMap, ridePath,
                            mRideRouteResult.getStartPos(),
                            mRideRouteResult.getTargetPos());
                    // removeFromMap before addToMap clears anything this overlay drew earlier,
                    // then zoomToSpan fits the path on screen.
                    rideRouteOverlay.removeFromMap();
                    rideRouteOverlay.addToMap();
                    rideRouteOverlay.zoomToSpan();
                    // The path duration, truncated to int, becomes the friendly text kept in des;
                    // tvLocation is null when no task was passed, so it is checked.
                    des = AmapUtil.getFriendlyTime((int) ridePath.getDuration());
                    if (tvLocation != null) {
                        tvLocation.setText(String.format(getString(R.string.task_need), des));
                    }
                } else {
                    LogManager.d(TAG, "result.getPaths().size() <= 0");
                }
            } else {
                // A success code without a path list shows the route tip dialog.
                showTipsDialog();
            }
        } else if (errorCode == 3003) {
            ToastUtil.toastCenterMessage(mContext.getString(R.string.select_another_way));
            processTooFar(true);
        } else {
            processTooFar(false);
        }
    }
    /**
     * 步行结果回调
     */
    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int errorCode) {
        resetLocationType();
        if (AMapException.CODE_AMAP_SUCCESS == errorCode) {
            if (result != null && result.getPaths() != null) {
                if (result.getPaths().size() <= 0) {
                    LogManager.d(TAG, "result.getPaths().size() <= 0");
                    return;
                }
                // The map is cleared again here so any overlay drawn between the query and this
                // callback is removed.
                aMap.clear();// 清理地图上的所有覆盖物
                mWalkRouteResult = result;
                final WalkPath walkPath = mWalkRouteResult.getPaths().get(0);
                if(walkPath == null) {
                    return;
                }
                // As in the ride callback, the overlay draws from the result's positions.
                WalkRouteOverlay walkRouteOverlay = new WalkRouteOverlay(
                        this, aMap, walkPath,
                        mWalkRouteResult.getStartPos(),
                        mWalkRouteResult.getTargetPos());
                walkRouteOverlay.removeFromMap();
                walkRouteOverlay.addToMap();
                walkRouteOverlay.zoomToSpan();
                if (MAX_DISTANCE < (int) walkPath.getDistance()) {
                    ToastUtil.toastCenterMessage(mContext.getString(R.string.select_another_way));
                }
                des = AmapUtil.getFriendlyTime((int) walkPath.getDuration());
                if (tvLocation != null) {
                    tvLocation.setText(String.format(getString(R.string.task_need), des));
                }
            } else {
                showTipsDialog();
            }
        } else if (errorCode == 3003) {
            ToastUtil.toastCenterMessage(mContext.getString(R.string.select_another_way));
            processTooFar(true);
        } else if (1806 == errorCode) {
            if (!NetUtil.isNoNetwork()) {
                showNetErrDialog(true);
            } else {
                ToastUtil.toastCenterMessage(mContext.getString(R.string.network_not_connected_hint));
            }
        } else if (1804 == errorCode) {
            ToastUtil.toastCenterMessage(mContext.getString(R.string.network_not_connected_hint));
        } else {
            processTooFar(false);
        }
    }

    /**
     * Hides the permission dialog when onResume finds both permissions granted; the dialog stays
     * cached.
     */
    private void dismissTipsDialog() {
        if (permissionDialog != null && permissionDialog.isShowing()) {
            permissionDialog.dismiss();
        }
    }

    /**
     * The dialog is built once and cached, and later calls only show it again, so the tipsResId
     * and goSetting of the first call stay in effect. Confirm opens this app's details screen when
     * goSetting is true, otherwise the location source settings.
     */
    public void showPermissionTipsDialog(int tipsResId, final boolean goSetting) {
        if (permissionDialog == null) {
            CommonConfirmDialog.Builder builder = new CommonConfirmDialog.Builder(this);
            builder.setText(getString(tipsResId));
            builder.setBtn1Text(getString(R.string.speedtest_cancel));
            builder.setBtn2Text(getString(R.string.speedtest_confirm));
            builder.setOutsideCancelable(false);
            builder.setCallBack(new CommonConfirmDialog.DialogBtnCallBack() {
                @Override
                public void onBtn1Click() {
                    permissionDialog.dismiss();
                }

                @Override
                public void onBtn2Click() {
                    Intent intent;
                    if (goSetting) {
                        intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // NEW_TASK is set only on the app details intent.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setData(Uri.fromParts("package", getPackageName(), null));
                    } else {
                        intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    }
                    SafeIntent safeIntent = new SafeIntent(intent);
                    IntentUtils.safeStartActivity(RouteMapActivity.this, safeIntent);
                    permissionDialog.dismiss();
                }
            });
            permissionDialog = builder.build().show();
        } else {
            if (!permissionDialog.isShowing()) {
                permissionDialog.show();
            }
        }
    }

    /**
     * Builds a new dialog on every call and keeps only the latest in netErrTipsDialog. Button 2
     * opens system settings, dismisses the dialog, and finishes the page when needExitActivity is
     * true; button 1 does nothing.
     */
    private void showNetErrDialog(final boolean needExitActivity) {
        netErrTipsDialog = new CommonConfirmDialog.Builder(this)
                .setTitle(getString(R.string.barred_internet_tips_title))
                .setText(getString(R.string.barred_internet_tips_content))
                .setBtn2Text(getString(R.string.speedtest_confirm))
                .setCallBack(new CommonConfirmDialog.DialogBtnCallBack() {
                    @Override
                    public void onBtn1Click() {
                    }

                    @Override
                    public void onBtn2Click() {
                        SafeIntent intent = new SafeIntent(new Intent(Settings.ACTION_SETTINGS));
                        startActivity(intent);
                        netErrTipsDialog.dismiss();
                        if (needExitActivity) {
                            finish();
                        }
                    }
                }).build().show();
    }

    /**
     * Posts a claim for the task id to the base URL from GrsManager plus the claim path, using the
     * account token type. With no network it shows a toast and sends no request. The loading
     * dialog is shown before the call and dismissed in every callback branch.
     */
    private void taskClaim(TaskListData.ListItemBean bean) {

        if (NetUtil.isNoNetwork()) {
            ToastUtil.showToastShort(getString(R.string.network_not_connected_hint));
            return;
        }
        showLoading();
        // ClaimTaskBean.class, the last argument, is the type the success callback receives.
        HttpClientManager.getInstance().httpAsyn(
                new PetalRequest.Builder()
                        .url(GrsManager.getInstance().synGetGrsSpeedTestUrl() + "/task/v1/missions/claim")
                        .body("taskId", bean.getId())
                        .method("POST")
                        .tokenType("AccountTokenGetFactory")
                        .build(),
                new HttpCallBack<ClaimTaskBean>() {
                    @Override
                    public void onSuccess(ClaimTaskBean claimTaskBean) {
                        // Both callbacks post their UI work to MainExecutor before dismissing the
                        // loading dialog or opening screens.
                        MainExecutor.getInstance().execute(() -> {
                            diamissLoading();
                            LogManager.i(TAG, "taskclaim success");
                            // A null claim result only hides the loading dialog and stays on this
                            // page.
                            if (claimTaskBean !=null) {
                                Intent intent = new Intent(mContext, TaskSpeedingActivity.class);
                                SafeIntent safeIntent = new SafeIntent(intent);

                                // taskClaim is only reached from the start click, after
                                // goTestEvent has set speedTestId, so on that path the extra is
                                // always added.
                                if(!TextUtils.isEmpty(speedTestId)){
                                    safeIntent.putExtra("SpeedTestId", speedTestId);
                                }

                                // The task bean and, when editable, the server are passed on so
                                // the speed test page gets the same task context.
                                safeIntent.putExtra("selectedTaskBean", bean);
                                if (speedTestServer instanceof EditableSpeedTestServer){
                                    safeIntent.putExtra("serverBean", (EditableSpeedTestServer) speedTestServer);
                                }
                                startActivity(safeIntent);
                            }
                        });

                    }

                    @Override
                    public void onFail(Throwable throwable) {
                        // A PetalException with an error body hides the loading dialog and
                        // shows a result by code; any other failure hides the loading dialog and
                        // shows the network dialog. "2001" shows the task-less dialog with analytics, "2002"
                        // shows the single-limit dialog, and any other code shows the network
                        // dialog without leaving the page.
                        if (throwable instanceof PetalException) {
                            if (((PetalException) throwable).getErrorBody() != null) {
                                MainExecutor.getInstance().execute(() -> {
                                    diamissLoading();
                                    if ("2001".equals(((PetalException) throwable).getErrorBody().getCode())) {
                                        TaskErrorDialog dialog = new TaskErrorDialog(mContext);
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.setmImage(R.drawable.icon_task_less);
                                        dialog.setTitle(getString(R.string.task_less));
                                        dialog.setContent(getString(R.string.task_less_content));
                                        dialog.setTaskErrorListener(new TaskErrorDialog.TaskErrorListener() {
                                            @Override
                                            public void onClickOk() {
                                                exposureTaskLessOnEvent(2);
                                                dialog.dismiss();
                                            }
                                        });
                                        dialog.show();
                                        exposureTaskLessOnEvent(1);
                                    } else if ("2002".equals(((PetalException) throwable).getErrorBody().getCode())) {
                                        TaskErrorDialog dialog = new TaskErrorDialog(mContext);
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.setmImage(R.drawable.icon_single_limited);
                                        dialog.setTitle(getString(R.string.task_single_less));
                                        dialog.setContent(getString(R.string.task_single_less_content));
                                        dialog.show();
                                    } else {
                                        showNetErrDialog(false);
                                    }
                                });

                            } else {
                                MainExecutor.getInstance().execute(() -> {
                                    diamissLoading();
                                    showNetErrDialog(false);
                                });
                            }
                        } else {
                            MainExecutor.getInstance().execute(() -> {
                                diamissLoading();
                                showNetErrDialog(false);
                            });
                        }
                    }
                }, ClaimTaskBean.class);
    }

    /**
     * 选择到达的方式（步行、骑行）
     * @param type 到达方式
     */
    private void chooseScene(int type) {
        // The mode is recorded first so onClick can ignore repeats. The bold font and visible
        // underline go to the selected tab; the other tab's underline becomes INVISIBLE, which
        // keeps its layout space.
        mSelectedType = type;
        if (type == ROUTE_TYPE_WALK) {
            routemapChooseWalkTv.setTypeface(zFont);
            routemapChooseBikeTv.setTypeface(xFont);
            routemapChooseWalkView.setVisibility(View.VISIBLE);
            routemapChooseBikeView.setVisibility(View.INVISIBLE);
        } else if (ROUTE_TYPE_RIDE == type) {
            routemapChooseBikeTv.setTypeface(zFont);
            routemapChooseWalkTv.setTypeface(xFont);
            routemapChooseBikeView.setVisibility(View.VISIBLE);
            routemapChooseWalkView.setVisibility(View.INVISIBLE);
        }
    }



    /**
     * A fresh one-button dialog each time, shown when a route search succeeds but returns no path
     * list.
     */
    private void showTipsDialog() {
        CommonConfirmDialog.Builder builder = new CommonConfirmDialog.Builder(this);
        builder.setTitle(getString(R.string.speedtest_tip));
        builder.setText(getString(R.string.route_map_route_tip));
        builder.setBtn2Text(getString(R.string.speedtest_confirm));
        builder.build().show();
    }

    /**
     * The loading dialog is created once and reused; diamissLoading hides it only while it is
     * showing, so calling it when hidden does nothing.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    private void diamissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mMapView is assigned in initView; the MapView receives the saved state here, and the
        // other lifecycle overrides forward to it the same way.
        mMapView.onCreate(savedInstanceState);
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onResume() {
        LogManager.i(TAG, "onResume");
        super.onResume();
        mMapView.onResume();
        // The map type follows the cached theme: the night theme uses type 3, every other theme
        // the normal map.
        if (aMap != null) {
            String theme = CacheData.getInstance().getTheme();
            if (UiTheme.DEFAULT_NIGHT_BLACK.getName().equals(theme)) {
                aMap.setMapType(3);
            } else {
                aMap.setMapType(AMap.MAP_TYPE_NORMAL);
            }
            // Reapplies the stored style, building it only if it was never made.
            if (myLocationStyle == null) {
                initLocationStyle();
            } else {
                aMap.setMyLocationStyle(myLocationStyle);
            }
        } else {
            // If the map was never obtained, initialisation is tried again.
            initMap();
        }
        // The system location switch is checked first. Only when it is on are the two location
        // permissions checked: the settings dialog appears if either is missing and is hidden once
        // both are granted.
        if (!LocationUtils.isLocationEnabled(this)) {
            if (locationServiceDialog == null) {
                locationServiceDialog = UIUtil.showPermissionDialog(this, getString(R.string.permissions_task), getString(R.string.location_switch_tip), false);
            } else {
                if (!locationServiceDialog.isShowing()) {
                    locationServiceDialog.show();
                }
            }
        } else {
            if (!PermissionUtil.hasPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                    || !PermissionUtil.hasPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                showPermissionTipsDialog(R.string.permissions_task_tip, true);
            } else {
                dismissTipsDialog();
            }
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        LogManager.i(TAG, "onDestroy");
        super.onDestroy();
        mSensorManager.unregisterListener(this);
        // Stops the my-location layer before the location client and MapView are torn down.
        aMap.setMyLocationEnabled(false);// 设置为false表示关闭定位地图层，true打开
        //销毁定位客户端
        if (null != locationClient) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.onDestroy();
            locationClient = null;
            locationOption = null;
        }
        mMapView.onDestroy();
        // With mMapView null, any later location callback returns early.
        mMapView = null;
        aMap.clear();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
        // Drops any pending handler work; mHandler is null afterwards.
        if(mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        GpsHelper.getInstance().removeOnGpsChangListener(this);
        NetWorkHelper.getInstance().removeOnNetWorkChangListener(this);
    }

    @Override
    protected void onPause() {
        LogManager.i(TAG, "onPause");
        super.onPause();
        mMapView.onPause();
        // Only the latest network dialog is tracked, so only that one is dismissed here.
        if (netErrTipsDialog != null && netErrTipsDialog.isShowing()) {
            netErrTipsDialog.dismiss();
        }
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    // 活动状态
    @Override
    protected void onStart() {
        LogManager.i(TAG, "onStart");
        // The map's location layer is turned on each time the page becomes visible and off again
        // in onStop.
        aMap.setMyLocationEnabled(true);
        // locationClient is null here only if creating it failed in getLocation.
        // Checking isStarted avoids starting the same client twice when the activity is restarted.
        if (locationClient != null && !locationClient.isStarted()) {
            locationClient.startLocation();
        }
        super.onStart();
    }

    // 停止状态
    @Override
    protected void onStop() {
        LogManager.i(TAG, "onStop");
        aMap.setMyLocationEnabled(false);// 设置为false表示关闭定位地图层，true打开
        // Updates stop while the page is hidden; onStart restarts the same client.
        if (locationClient != null) {
            locationClient.stopLocation();
        }
        super.onStop();
    }

    private void resetLocationType() {
        // Puts type 5 back only when the map reports another type, so most calls change nothing;
        // myLocationType mutates myLocationStyle itself before it is applied.
        if (5 != aMap.getMyLocationStyle().getMyLocationType()) {
            aMap.setMyLocationStyle(myLocationStyle.myLocationType(5));
        }
    }

    private void requestLocationPermission() {
        // Requests both location permissions with code 101, which onRequestPermissionsResult
        // checks.
        androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, 101);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LogManager.i(TAG, "onRequestPermissionsResult");
        // Only code 101 is handled here; a refusal only shows a hint toast.
        if (requestCode == 101) {
            if (PermissionManager.checkPermissionResult(grantResults)) {
                // The previous client is destroyed and a new one is built with the listener
                // attached. It starts at once if the previous one was running, otherwise when
                // onStart runs startLocation.
                boolean wasStarted = locationClient != null && locationClient.isStarted();
                if (locationClient != null) {
                    locationClient.unRegisterLocationListener(locationListener);
                    locationClient.onDestroy();
                    locationClient = null;
                }
                getLocation();
                if (wasStarted && locationClient != null) {
                    locationClient.startLocation();
                }
            } else {
                ToastUtil.toastCenterMessage(getString(R.string.enable_location_permission));
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogManager.i(TAG, "onActivityResult");
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int errorCode) {
    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // 传感器信息改变时执行该方法
        double x = event.values[SensorManager.DATA_X];
        // Azimuth changes above one degree recentre the map on the position marker; smaller jitter
        // is ignored. lastX is updated on every event, so consecutive readings are compared: 10.0
        // then 10.8 does nothing, then 11.9 (1.1 from 10.8) recentres.
        if (Math.abs(x - lastX) > 1.0) {
            mCurrentDirection = (int) x;
            if (mMarkerLocal != null) {
                // The marker position is converted to screen pixels, the form setPointToCenter
                // takes.
                Point point = aMap.getProjection().toScreenLocation(mMarkerLocal.getPosition());
                aMap.setPointToCenter(point.x, point.y);
            }
        }
        lastX = x;
    }

    /**
     * Delivered on the main thread by EventBus while registered; type 8 closes the page and other
     * types are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusEvent event) {
        LogManager.e(TAG, "event.getType()=" + event.getType());
        if (event.getType() == 8) {
            finish();
        }
    }

    /**
     * Makes a fresh UUID and stores it in speedTestId on the calling thread, then builds the
     * parameters on the analytics executor and sends them under the given tag. Values such as
     * network type and server are read when that task runs.
     */
    private void goTestEvent(final HiAnalyticsEventConstant tag, final String clickType){
        final String testId = UUID.randomUUID().toString();
        speedTestId = testId;
        HiAnalyticsExecutorUtil.getInstance().execute(()-> {
            // Initial capacity 0; the map grows as entries are added.
            Map<String, String> params = new HashMap<String, String>(0);

            params.put("taskId", String.valueOf(selectedTaskBean.getId()));
            params.put("taskName", NetEnum.getNetWorkTypeName(NetEnum.getNets(selectedTaskBean.getNetworkType()))+ " " +getString(R.string.speeding));
            params.put("coin", selectedTaskBean.getBonusCredit());
            // A new id is made on every start click before the analytics task is queued.
            // taskClaim forwards it as "SpeedTestId", so the speed test can be linked to this
            // analytics record once that task has run.
            params.put("forecastId", testId);
            params.put("clickType", clickType);
            params.put("networkType", NetUtil.getNetworkType()+"");
            // networkSystem reports 5G when the device supports 5G and 4G otherwise, regardless of
            // the network in use.
            params.put("networkSystem", (MobileInfoManager.getInstance().getDeviceManagerCompat().isDeviceSupport5G() ? MobileNetworkType.NETWORK_TYPE_5G : MobileNetworkType.NETWORK_TYPE_4G).typeName);
            params.put("selectedNetworkSystem", MobileInfoManager.getInstance().getConnectivityManagerCompat().getSelectNetworkType().typeName);
            params.put("speedUnit", SpeedTestCacheUtil.getChooseUnit());
            params.put("speedServer", SpeedTestCacheUtil.getServerName() + "");
            params.put("speedAddress", selectedTaskBean.getLocation());

            TelephonyManagerCompat telephonyManagerCompat = MobileInfoManager.getInstance().getTelephonyManagerCompat();

            DataCellInfo dataCellInfo = telephonyManagerCompat.getMainCellInfo();
            // cellId is left out when no main cell info is available.
            if (dataCellInfo != null){
                params.put("cellId", dataCellInfo.getCid()+"");
            }

            // The carrier name comes from the default SIM card.
            params.put("carrierName", telephonyManagerCompat.getSimInfo(telephonyManagerCompat.getDefaultSimcard()).getSimCarrierName());

            HiAnalyticsManager.getInstance().speedEvent(
                    tag, params);
        });
    }


    /**
     * Page event for the task-less dialog with a fixed page id and name and empty activity and
     * step; taskClaim sends 1 when the dialog appears and 2 when OK is tapped.
     */
    final void exposureTaskLessOnEvent(int clickType){
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("pageid", "0217");
        map.put("pagename", "task_page_received_pop");
        map.put("activity", "");
        map.put("step", "");
        HiAnalyticsManager.getInstance().speedPageEvent("task_page_received_pop", map, clickType);
    }

    /**
     * Same page event shape for the unable-to-complete dialog, sent from showTaskErrorDialog with
     * 1 on show and 2 on OK.
     */
    private void exposureUnableFinishOnEvent(int clickType){
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        map.put("pageid", "0216");
        map.put("pagename", "task_page_unable_complete_pop");
        map.put("activity", "");
        map.put("step", "");
        HiAnalyticsManager.getInstance().speedPageEvent("task_page_unable_complete_pop", map, clickType);
    }

    @Override
    public void onGpsConnected() {
        // Only logged; the location client keeps its own state.
        LogManager.i(TAG, "onGpsConnected()");
    }

    @Override
    public void onGpsDisconnected() {
        LogManager.i(TAG, "onGpsDisconnected()");
        // Turning the location switch off shows a toast, and the page stays open.
        ToastUtil.showToastShort(R.string.turn_on_the_location_switch);
    }

    @Override
    public void onNetConnected(int networkType) {
        LogManager.i(TAG, "onNetConnected() netType = " + networkType);
    }

    @Override
    public void onNetDisconnected() {
        LogManager.i(TAG, "onNetDisconnected()");
        // Uses mContext, set in initView, to show the hint; the page stays open.
        ToastUtil.toastCenterMessage(mContext.getString(R.string.network_not_connected_hint));
    }
}
