/*
 * Shows speed-test tasks near the user on an AMap map with a draggable bottom sheet list, and lets
 * a logged-in user pick one and then either claim it for a speed test or navigate to it. Location
 * fixes from AMapLocationClient feed mCurrentLat/mCurrentLon and the local marker. The first fix,
 * a map tap or the locate button places that marker, converts the point into a grid row and
 * column, and posts a paged nearby-task request on a worker thread. Responses come back on the
 * main thread to fill mList, sort it, rebuild the map markers and refresh the adapter, keeping
 * list, marker and adapter indexes in step. Picking a task switches from the list sheet to the
 * taskSelected panel, and EventBus events plus show/hide callbacks reload data and pair the
 * analytics exposure events.
 */
package com.huawei.genexcloud.speedtest.fragment;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.TextureMapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.bumptech.glide.Glide;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.adapter.TaskAdapter;
import com.huawei.genexcloud.speedtest.beans.UiTheme;
import com.huawei.genexcloud.speedtest.cache.CacheData;
import com.huawei.genexcloud.speedtest.login.view.LoginUtil;
import com.huawei.genexcloud.speedtest.scrollview.ScrollLayout;
import com.huawei.genexcloud.speedtest.scrollview.content.ContentRecyclerViewSp;
import com.huawei.genexcloud.speedtest.task.TaskSpeedingActivity;
import com.huawei.genexcloud.speedtest.task.beans.ClaimTaskBean;
import com.huawei.genexcloud.speedtest.task.beans.TaskListData;
import com.huawei.genexcloud.speedtest.task.utils.NetEnum;
import com.huawei.genexcloud.speedtest.ui.RouteMapActivity;
import com.huawei.genexcloud.speedtest.ui.SpeedMainActivity;
import com.huawei.genexcloud.speedtest.widget.NetTipView;
import com.huawei.hms.network.speedtest.cache.AccountMessageProvider;
import com.huawei.hms.network.speedtest.common.ui.fragment.BaseFragment;
import com.huawei.hms.network.speedtest.common.ui.permissions.PermissionAspect;
import com.huawei.hms.network.speedtest.common.ui.permissions.RequirePermission;
import com.huawei.hms.network.speedtest.common.ui.utils.DisplayUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.ResUtil;
import com.huawei.hms.network.speedtest.common.ui.utils.ToastUtil;
import com.huawei.hms.network.speedtest.common.ui.widget.CommonConfirmDialog;
import com.huawei.hms.network.speedtest.common.ui.widget.ImageTextConfirmDialog;
import com.huawei.hms.network.speedtest.engine.eventbus.EventBusEvent;
import com.huawei.hms.network.speedtest.engine.location.AMapLocationUtil;
import com.huawei.hms.network.speedtest.engine.location.GaodeConverterUtils;
import com.huawei.hms.network.speedtest.engine.location.LocationAddress;
import com.huawei.hms.network.speedtest.hianalytics.HiAnalyticsManager;
import com.huawei.hms.network.speedtest.hianalytics.constant.HiAnalyticsEventConstant;
import com.huawei.hms.petalspeed.mobileinfo.api.MobileInfoManager;
import com.huawei.hms.petalspeed.mobileinfo.api.TelephonyManagerCompat;
import com.huawei.hms.petalspeed.mobileinfo.bean.DataCellInfo;
import com.huawei.hms.petalspeed.mobileinfo.bean.MobileNetworkType;
import com.huawei.hms.petalspeed.mobileinfo.statusinfo.SIMCard;
import com.huawei.hms.petalspeed.speedtest.SpeedTestServer;
import com.huawei.hms.petalspeed.speedtest.common.executor.HiAnalyticsExecutorUtil;
import com.huawei.hms.petalspeed.speedtest.common.executor.MainExecutor;
import com.huawei.hms.petalspeed.speedtest.common.executor.ThreadPoolExecutorUtil;
import com.huawei.hms.petalspeed.speedtest.common.gps.LocationUtils;
import com.huawei.hms.petalspeed.speedtest.common.grs.GrsManager;
import com.huawei.hms.petalspeed.speedtest.common.log.LogManager;
import com.huawei.hms.petalspeed.speedtest.common.utils.ContextHolder;
import com.huawei.hms.petalspeed.speedtest.common.utils.DeviceUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.NetUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.PermissionUtil;
import com.huawei.hms.petalspeed.speedtest.common.utils.StringUtil;
import com.huawei.hms.petalspeed.speedtest.inner.HttpCallBack;
import com.huawei.hms.petalspeed.speedtest.inner.PetalException;
import com.huawei.hms.petalspeed.speedtest.inner.PetalRequest;
import com.huawei.hms.petalspeed.speedtest.inner.httpclient.HttpClientManager;
import com.huawei.hms.petalspeed.speedtest.model.EditableSpeedTestServer;
import com.huawei.hms.petalspeed.speedtest.util.SpeedTestCacheUtil;
import com.huawei.hms.petalspeed.speedtest.util.UIUtil;
import com.huawei.secure.android.common.detect.RootDetect;
import com.huawei.secure.android.common.detect.SecurityDetect;
import com.huawei.secure.android.common.intent.SafeIntent;
import com.huawei.uikit.hwprogressbar.widget.HwProgressBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the map's LocationSource, so the blue dot is driven by fixes this fragment receives. It
 * is also the location client's listener and the adapter's item-click listener, so list rows and
 * map markers both end up in onItemClick.
 */
public class SpeedTaskFragment extends BaseFragment implements LocationSource, AMapLocationListener,
        TaskAdapter.OnItemClickListener {
    public static final String CONFIG_URL = "/search/v1/configs/query";
    public static final String CONFIG_KEY = "configKey";
    public static final String CONFIG_VALUES = "taskStatus";

    public static final String TASK_STATUS_NO = "0";

    public static final String TASK_STATUS_YES = "1";

    public static final int LOGIN_BUSINESS_CODE_TASK = 2001;

    /**
     * Search radius in metres. It is sent as "scope" in every nearby-list request and also fills
     * the "tasks within N metres" label, so changing it changes both.
     */
    public static final int TASK_MIN_DISTANCE_BIG = 500;

    /**
     * Values of canTestOrGo picked in onItemClick: SPEED_TEST when the user is inside the task
     * area, SPEED_GO otherwise. The same two values are the method argument of exposureOnEvent:
     * SPEED_TEST when the page is shown, SPEED_GO when it is paused or hidden.
     */
    public static final int SPEED_TEST = 1;

    public static final int SPEED_GO = 2;

    /**
     * Static description of the startTaskLocation execution, built once in the static block below
     * and turned into a JoinPoint on each call so PermissionAspect can run the method body.
     */
    private static final JoinPoint.StaticPart START_TASK_LOCATION_JOIN_POINT;

    static {
        Factory factory = new Factory("SpeedTaskFragment.java", SpeedTaskFragment.class);
        START_TASK_LOCATION_JOIN_POINT = factory.makeSJP("method-execution", factory.makeMethodSig("2",
                "startTaskLocation", "com.huawei.genexcloud.speedtest.fragment.SpeedTaskFragment", "", "", "", "void"), 0);
    }

    /**
     * Bottom sheet holding the task list. Its visibility together with taskSelected's is how the
     * fragment tells list mode (sheet visible, panel hidden) from selected-task mode (sheet gone,
     * panel visible), and many handlers branch on that pair.
     */
    public ScrollLayout mScrollLayout;

    private static final String TAG = "SpeedTaskFragment";

    /**
     * Rows per nearby-list request. onLoadMore also treats a list shorter than this as proof that
     * no further page exists.
     */
    private static final int PAGESIZE = 10;

    private static final float DIP_VALUE6 = 6.0f;

    /**
     * Sheet offsets in dp, converted to pixels in initScrollLayout once the sheet has a measured
     * height.
     */
    private static final int MAX_OFFSET = 290;

    private static final int MIN_OFFSET = 25;

    /**
     * Logo bottom margin in dp that initLogo uses while the list sheet is open, so the AMap logo
     * stays above the sheet.
     */
    private static final int MAP_MAX_OFFSET = 330;

    private static final int MAP_LEVEL = 1;

    /**
     * Server page numbers start at 1. clearTaskList resets mCurrentPage to this, and only a
     * first-page response clears mList before appending.
     */
    private static final int TASK_LIST_FIRST_PAGE = 1;

    private AMap aMap;

    private UiSettings mUiSettings;

    private TextureMapView mMapView;

    private ImageView ivHandle;

    private TextView tvScore;

    private ImageView ivBonus;

    private TextView tvNetWork;

    private TextView tvTestOrGo;

    private TextView tvTaskId;

    private TextView tvTaskDistance;

    private TextView tvLocation;

    private TextView tvLocation2;

    private TextView tvLocationArrow;

    private ImageView ivQuestion;

    private ImageView ivQuestionWhite;

    private NetTipView mNetTipView;

    private HwProgressBar idProgressRefresh;

    /**
     * Fade-in for the map view. It is created lazily in onShow and cancelled in onDestroy.
     */
    private ObjectAnimator animator;

    /**
     * Runs initLogo's delayed logo move. onDestroy removes pending callbacks and nulls the
     * handler, so nothing delayed touches released views.
     */
    private Handler mHandler = new Handler();

    /**
     * True between onShow and onHide. The delayed logo runnable and the list-failure toast check
     * it so they do nothing while the page is hidden.
     */
    private boolean isShow;

    /**
     * True while an exposure start (SPEED_TEST) is open. It makes sure each start is closed by
     * exactly one SPEED_GO, from onPause, onHide or event 31, and never closed twice.
     */
    private boolean hasOnResume;

    private ImageView taskUserImg;

    private TextView taskUserTv;

    public ConstraintLayout taskSelected;

    private RelativeLayout linearLayoutFoot;

    private RelativeLayout mLoading;

    private BitmapDescriptor mBitmapWifi;

    private LinearLayout layoutNoTask;

    private LinearLayout llNoTask;

    private TextView areaAndTaskCount;

    private TextView taskNoLocation;

    /**
     * Height of the selected-task panel, measured in initLogo after layout and used to lift the
     * map logo above the panel.
     */
    private int onlyOneHeight;

    /**
     * Latest raw fix from onLocationChanged. It stays 0 until the first successful fix, and
     * setLocalLocation and showLocation treat 0 as no location.
     */
    private double mCurrentLat = 0;

    private double mCurrentLon = 0;

    /**
     * Server delivered by event 9. It is passed to the route and speeding screens only when it is
     * an EditableSpeedTestServer, and its name goes into the go-test analytics event.
     */
    private SpeedTestServer speedTestServer;

    /**
     * The user's reference point on the map. refreshLocalMarker uses whether it exists, and where
     * it is, to decide if a new fix should reload tasks.
     */
    private Marker mLocalMarker;

    /**
     * Icon for mLocalMarker, created on first use. onLocationChanged also uses its null state to
     * move the camera only for the first fix, before any local marker exists.
     */
    private BitmapDescriptor bitmap;

    /**
     * Callback AMap hands over in activate. onLocationChanged ignores fixes while it is null.
     */
    OnLocationChangedListener mListener;

    AMapLocationClient mlocationClient;

    AMapLocationClientOption mLocationOption;

    /**
     * Last finished sheet state. initLogo's delayed runnable skips the logo move when the sheet is
     * in EXIT.
     */
    private ScrollLayout.SpeedTestStatus mCurrentStatus;

    /**
     * Reacts only to finished scrolls. It swaps the handle drawable, moves the map logo above the
     * sheet, and rebinds the foot's click so a tap always moves the sheet toward the other state.
     */
    private final ScrollLayout.SpeedTestOnScrollChangedListener mOnScrollChangedListener =
            new ScrollLayout.SpeedTestOnScrollChangedListener() {
                @Override
                public void onChildScroll(int top) {
                }

                @Override
                public void onScrollFinished(ScrollLayout.SpeedTestStatus status) {
                    Context context = getContext();
                    if (context == null) {
                        return;
                    }
                    FragmentActivity activity = getActivity();
                    if (activity == null) {
                        return;
                    }

                    // In EXIT only the foot bar stays on screen, so the logo sits 6dp above it.
                    // For example, a 180px foot at density 3 gives a 198px margin.
                    if (status.equals(ScrollLayout.SpeedTestStatus.EXIT)) {
                        mCurrentStatus = ScrollLayout.SpeedTestStatus.EXIT;
                        ivHandle.setImageDrawable(ResUtil.getSkinDrawable(R.drawable.bottomsheet_handle_up));
                        mUiSettings
                                .setLogoBottomMargin(linearLayoutFoot.getHeight()
                                        + DisplayUtil.dip2px(ContextHolder.getContext(),
                                        6.0f));
                    }

                    if (status.equals(ScrollLayout.SpeedTestStatus.CLOSED)) {
                        mCurrentStatus = ScrollLayout.SpeedTestStatus.CLOSED;
                        ivHandle.setImageDrawable(ResUtil.getSkinDrawable(R.drawable.bottomsheet_handle_down));
                        // While the empty-state layer is shown it consumes every touch, so taps
                        // don't fall through to the list beneath. CLOSED centres its content and
                        // OPENED pins it to the top.
                        if (layoutNoTask.getVisibility() == View.VISIBLE) {
                            llNoTask.setGravity(Gravity.CENTER);
                            llNoTask.setOnTouchListener((view, motionEvent) -> true);
                        }
                        // A fresh listener replaces the one set by initScroll or by an earlier
                        // state, so the foot opens a closed sheet and closes an open one.
                        linearLayoutFoot.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mScrollLayout.setToOpenSp();
                            }
                        });
                    }

                    if (status.equals(ScrollLayout.SpeedTestStatus.OPENED)) {
                        mCurrentStatus = ScrollLayout.SpeedTestStatus.OPENED;
                        ivHandle.setImageDrawable(ResUtil.getSkinDrawable(R.drawable.bottomsheet_handle_normal));
                        // The open sheet covers about 330dp of the map, so the logo is raised by
                        // that amount.
                        mUiSettings.setLogoBottomMargin(DisplayUtil.dip2px(context, 330));
                        if (layoutNoTask.getVisibility() == View.VISIBLE) {
                            llNoTask.setGravity(Gravity.TOP);
                            llNoTask.setOnTouchListener((view, motionEvent) -> true);
                        }
                        linearLayoutFoot.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mScrollLayout.setToClosedSp();
                            }
                        });
                    }

                    // Once the empty-state layer is hidden, its touch listener returns false so
                    // touches reach the list again.
                    if (layoutNoTask.getVisibility() != View.VISIBLE) {
                        llNoTask.setOnTouchListener((view, motionEvent) -> false);
                    }
                }

                @Override
                public void onScrollProgressChanged(float progress) {
                }
            };

    /**
     * True while the reference point follows the device: only then may location updates move the
     * local marker and reload tasks. A map tap sets it false to pin the tapped point, and the
     * locate button sets it back to true.
     */
    private boolean isHandOperate = true;

    /**
     * Tasks shown in both the list and the map. Entry i matches adapter position i and markerList
     * entry i, which onMarkerClick relies on.
     */
    private final ArrayList<TaskListData.ListItemBean> mList = new ArrayList<TaskListData.ListItemBean>();

    /**
     * Grid row and column from GaodeConverterUtils.getRowCol, sent as "row" and "column".
     * initTaskList() without a point reuses the last values.
     */
    private int lat, lon;

    /**
     * Next page to request. It advances only after a successful response that still leaves tasks
     * unloaded, so a failed request retries the same page.
     */
    private int mCurrentPage = TASK_LIST_FIRST_PAGE;

    /**
     * Task markers in mList order. markerCircleList holds only the extra circle drawn under the
     * selected task, so it never shifts these indexes.
     */
    private List<Marker> markerList = new ArrayList<Marker>();

    private List<Marker> markerCircleList = new ArrayList<Marker>();

    private ContentRecyclerViewSp recyclerViewTask;

    TaskAdapter taskAdapter;

    /**
     * 0 until a task is selected, then SPEED_TEST or SPEED_GO, which decides what the action
     * button does.
     */
    private int canTestOrGo = 0;

    private View fragmentLay;

    /**
     * Random id created by goTestEvent. It is sent as forecastId in analytics and handed to
     * TaskSpeedingActivity, so both refer to the same test.
     */
    private String speedTestId;

    /**
     * Forwards the saved state to the map view. It then shows either the logged-out prompt or the
     * account photo and name, depending on whether a uid is stored.
     */
    @Override
    protected void init(Bundle bundle) {
        if (mMapView != null) {
            mMapView.onCreate(bundle);// 创建地图
        }
        if (TextUtils.isEmpty(AccountMessageProvider.getInstance().getAccountData("uid"))) {
            setIsLogin(false);
        } else {
            setViewContent();
        }
    }

    /**
     * Initialization control
     */
    @Override
    public void initView() {
        // initViewIds registers a layout listener that reads mScrollLayout and linearLayoutFoot.
        // Those are set by initScroll below, and the listener only runs on a later layout pass.
        initViewIds();
        mMapView = (TextureMapView) findViewById(R.id.task_mapview);// 显示地图
        // initMap creates aMap and mUiSettings, which the scroll callbacks and initLogo use later.
        initMap();
        initScroll();

        Context context = getContext();
        if (context == null) {
            return;
        }
        // With the location switch off, the sheet header shows the no-location hint instead of the
        // task count.
        if (!LocationUtils.isLocationEnabled(context)) {
            setLocationUnEnable();
        } else {
            setLocationEnable();
        }

        // Sets the map view to the full display height.
        initPopDialog(1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_speed_task_new;
    }

    /**
     * Tears down in this order: EventBus, the location client, marker bitmaps, the blue dot, the
     * fade animator, the map view, then pending handler work, so no delayed runnable fires after
     * the views are released.
     */
    @Override
    public void onDestroy() {
        LogManager.i(TAG, "onDestroy");
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mlocationClient != null) {
            mlocationClient.onDestroy();
        }
        if (bitmap != null) {
            bitmap.recycle();
        }
        if (mBitmapWifi != null) {
            mBitmapWifi.recycle();
        }
        aMap.setMyLocationEnabled(false);
        if (animator != null) {
            animator.cancel();
        }
        mMapView.onDestroy();
        mMapView = null;
        aMap.clear();
        mScrollLayout = null;
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }

    /**
     * Wires up the map. The blue dot is fed by this fragment as LocationSource, taps move the
     * reference point, marker taps go to onItemClick, gestures and the logo are tuned, the zoom is
     * set to 17, and finally the location client is started.
     */
    private void initMap() {
        if (mMapView != null) {
            // aMap is kept across calls, so the map object is fetched only once.
            if (aMap == null) {
                aMap = mMapView.getMap();
            }
        }

        // 当前位置蓝点的显示
        aMap.setLocationSource(this);
        aMap.setMyLocationEnabled(true);
        // 蓝点内容样式
        MyLocationStyle myLocationStyle = new MyLocationStyle();

        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
        myLocationStyle.strokeColor(Color.TRANSPARENT); // 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(ResUtil.getSkinColor(R.color.transparent)); // 设置圆形的填充颜色
        myLocationStyle.strokeWidth(1.0f); // 设置圆形的边框粗细
        myLocationStyle.myLocationType(5); // 连续定位
        aMap.setMyLocationStyle(myLocationStyle);

        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            // 地图上点击事件回调
            @Override
            public void onMapClick(LatLng latLng) {
                // A tap acts only when location is switched on and a location permission is held.
                // Otherwise it shows the matching dialog (the permission variant passes true) and
                // the empty state.
                if (latLng == null) {
                    return;
                }
                Context context = getContext();
                if (context == null) {
                    return;
                }
                if (!LocationUtils.isLocationEnabled(context)) {
                    String title = getString(R.string.permissions_task);
                    String message = getString(R.string.location_switch_tip);
                    UIUtil.showPermissionDialog(context, title, message, false);
                    showNoTask();
                    return;
                }
                if (!PermissionUtil.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                        && !PermissionUtil.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    String title = getString(R.string.permissions_task);
                    String message = getString(R.string.permissions_task_tip);
                    UIUtil.showPermissionDialog(context, title, message, true);
                    showNoTask();
                    return;
                }
                // In list mode the tap becomes the new reference point. Old task markers are
                // removed, following the device is switched off so later fixes don't override the
                // tapped point, and tasks near the tap are loaded.
                if ((mScrollLayout.getVisibility() == View.VISIBLE) && (taskSelected.getVisibility() != View.VISIBLE)) {
                    LogManager.i(TAG, "onMapClick addLocalMarker()");
                    clearMarkerList();
                    setHandOperate(false);
                    addLocalMarkerAndInitTaskList(latLng);
                }
                // 选中任务时点击地图，回到任务列表
                if ((mScrollLayout.getVisibility() != View.VISIBLE)
                        && (taskSelected.getVisibility() == View.VISIBLE)) {
                    setMapClick();
                }
            }
        });

        aMap.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                // Finds the tapped marker's index and opens the task at the same mList index. This
                // assumes addMarkers added one marker per task in order, which holds whenever
                // every marker icon could be built.
                for (int i = 0; i < markerList.size(); i++) {
                    if (marker.equals(markerList.get(i))) {
                        LogManager.i(TAG, "i:" + i);

                        onItemClick(i, mList.get(i), false);
                        return true;
                    }
                }
                // Returning true on both paths marks the click as handled for AMap, including taps
                // on the local marker or on the selection circle.
                return true;
            }
        });

        mUiSettings = aMap.getUiSettings();// 实例化UiSettings类
        mUiSettings.setZoomControlsEnabled(false);// 隐藏缩放按钮
        mUiSettings.setScaleControlsEnabled(false);// 隐藏比例尺
        mUiSettings.setZoomGesturesEnabled(true); // 允许手势缩放
        mUiSettings.setTiltGesturesEnabled(false);

        mUiSettings.setLogoBottomMargin(-60);// 隐藏Logo

        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomTo(17.0f); // 设置地图显示等级
        aMap.moveCamera(cameraUpdate);

        // Starts the location client once the map and its location source are ready.
        getLocation();
    }

    /**
     * Replaces the single local marker with one at latLng, resets the list to page 1, then
     * requests tasks around latLng. Clearing first means the first response page replaces whatever
     * was shown before.
     */
    private void addLocalMarkerAndInitTaskList(LatLng latLng) {
        if (bitmap == null) {
            bitmap = BitmapDescriptorFactory
                    .fromResource(R.drawable.ic_public_gps);
        }
        if (mLocalMarker != null) {
            mLocalMarker.remove();
        }
        MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(bitmap);
        mLocalMarker = aMap.addMarker(markerOptions);
        clearTaskList();
        initTaskList(latLng);
    }

    /**
     * Sets the map view's height to the display height divided by wifiPos. Every caller passes 1,
     * so the map takes the full display height.
     */
    private void initPopDialog(int wifiPos) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Display defaultDisplay = activity.getWindowManager().getDefaultDisplay();
        mMapView.getLayoutParams().height = defaultDisplay.getHeight() / wifiPos;
    }

    /**
     * Creates and starts a high-accuracy client only when none exists and the fragment isn't
     * hidden. Repeated calls from onResume, activate and startTaskLocation therefore don't start a
     * second client. deactivate nulls the field, so the next call builds a fresh client.
     */
    private void getLocation() {
        if (mlocationClient == null && !this.isHidden()) {
            try {
                mlocationClient = new AMapLocationClient(getContext());
            } catch (Exception e) {
                LogManager.w(TAG, "new AMapLocationClient error");
                return;
            }
            // 初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            // 设置定位监听
            mlocationClient.setLocationListener(this);
            // 设置定位模式为高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // Mock locations are refused, so task distances come from real fixes only.
            mLocationOption.setMockEnable(false);
            // 设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            // 启动定位
            mlocationClient.startLocation();
        }
    }

    /**
     * 定位结果
     *
     * @param aMapLocation 定位信息
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // Fixes are ignored until AMap has called activate, and only error code 0 counts.
        // mCurrentLat and mCurrentLon therefore only ever hold successful fixes.
        if (mListener != null && aMapLocation.getErrorCode() == 0) {
            mListener.onLocationChanged(aMapLocation);// 显示系统小蓝点
            mCurrentLat = aMapLocation.getLatitude();
            mCurrentLon = aMapLocation.getLongitude();
            LocationAddress locationAdd = AMapLocationUtil.getInstance()
                    .convertToLocationAddress(aMapLocation);
            // Keeps the last address that is not empty. taskClaim later passes it to
            // TaskSpeedingActivity as SpeedAddress.
            if (!TextUtils.isEmpty(locationAdd.getAddress())) {
                mLocalAddress = locationAdd;
            }
            // bitmap is created together with the first local marker, so the camera jumps to the
            // device only for the first fix.
            if (bitmap == null) {
                setLocalLocation(mCurrentLat, mCurrentLon);
            }
            // refreshLocalMarker decides whether this fix should replace the marker and reload
            // tasks.
            refreshLocalMarker(new LatLng(mCurrentLat, mCurrentLon));
        }
    }

    /**
     * AMap calls this once the fragment is its location source. It keeps the listener so fixes
     * reach the blue dot, then makes sure the client is running.
     */
    @Override
    public void activate(OnLocationChangedListener onLocationChangedListener) {
        LogManager.i(TAG, "activate()");
        mListener = onLocationChangedListener;
        getLocation();
    }

    /**
     * Stops and destroys the client, then nulls it. onPause and onHide call this too, so location
     * stops whenever the page isn't visible.
     */
    @Override
    public void deactivate() {
        LogManager.i(TAG, "deactivate()");
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    /**
     * 地图生命周期方法
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The map view gets the same bundle back through onCreate in init to restore its camera
        // and layers.
        mMapView.onSaveInstanceState(outState);// 保存地图当前的状态
    }

    @Override
    public void onResume() {
        super.onResume();
        LogManager.i(TAG, "onResume");
        // Opens an exposure only when the page is shown and none is open, so a resume right after
        // onShow doesn't count twice.
        if (isShow && !hasOnResume) {
            exposureOnEvent(SPEED_TEST);
            hasOnResume = true;
        }
        // Location restarts on resume only when a location permission is held.
        if (PermissionUtil.hasPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                || PermissionUtil.hasPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
            getLocation();
        }
    }

    @Override
    public void onPause() {
        LogManager.i(TAG, "onPause");
        super.onPause();
        // Closes the open exposure so it is not left running while the fragment is paused.
        if (hasOnResume) {
            exposureOnEvent(SPEED_GO);
            hasOnResume = false;
        }
        deactivate();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogManager.i(TAG, "onActivityResult");
    }

    /**
     * Returns true only when Back is used to leave selected-task mode. Returning false lets the
     * host handle Back as usual.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 选中任务时按返回键，回到任务列表
        if (keyCode == KeyEvent.KEYCODE_BACK && mScrollLayout.getVisibility() != View.VISIBLE
                && taskSelected.getVisibility() == View.VISIBLE) {
            setMapClick();
            return true;
        }
        return false;
    }

    /**
     * Shared handler for every view registered through getOnClickListener. Taps are ignored while
     * the fragment is hidden.
     */
    @Override
    public void onClick(View view) {
        if (isHidden()) {
            return;
        }
        switch (view.getId()) {
            case R.id.task_locating:
                // The same switch and permission gates as a map tap. Here they only show the
                // dialog and leave the list as it is.
                if (!LocationUtils.isLocationEnabled(getContext())) {
                    String title = getString(R.string.permissions_task);
                    String message = getString(R.string.location_switch_tip);
                    UIUtil.showPermissionDialog(getContext(), title, message, false);
                    return;
                }
                if (!PermissionUtil.hasPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                        && !PermissionUtil.hasPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    String title = getString(R.string.permissions_task);
                    String message = getString(R.string.permissions_task_tip);
                    UIUtil.showPermissionDialog(getContext(), title, message, true);
                    return;
                }
                if (mScrollLayout.getVisibility() != View.VISIBLE && taskSelected.getVisibility() == View.VISIBLE) {
                    // 当大头针在UI控件上，进行定位，回到任务列表选取
                    setMapClick();
                }
                // Recentres on the latest fix, resumes following the device, removes task markers,
                // and reloads tasks around the fix from page 1.
                setLocalLocation(mCurrentLat, mCurrentLon);
                setHandOperate(true);
                clearMarkerList();
                addLocalMarkerAndInitTaskList(new LatLng(mCurrentLat, mCurrentLon));
                break;
            case R.id.task_refreshing: {
                Context context = getContext();
                if (context == null) {
                    return;
                }
                if (!LocationUtils.isLocationEnabled(context)) {
                    String title = getString(R.string.permissions_task);
                    String message = getString(R.string.location_switch_tip);
                    UIUtil.showPermissionDialog(context, title, message, false);
                    return;
                }
                if (!PermissionUtil.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                        && !PermissionUtil.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    String title = getString(R.string.permissions_task);
                    String message = getString(R.string.permissions_task_tip);
                    UIUtil.showPermissionDialog(context, title, message, true);
                    return;
                }
                // 当大头针在UI控件上，进行定位，回到任务列表选取
                mScrollLayout.setVisibility(View.VISIBLE);
                taskSelected.setVisibility(View.GONE);
                clearMarkerList();
                // Refresh keeps the current reference point: initTaskList() reuses the stored grid
                // row and column, so the same area reloads from page 1 after returning to list
                // mode.
                initPopDialog(1);
                initLogo();

                clearTaskList();
                initTaskList();
                break;
            }
            case R.id.task_user:
                // Login runs only on Huawei devices; elsewhere the tap does nothing.
                if (DeviceUtil.isHuaweiMobile()) {
                    loginHuawei();
                }
                break;
            case R.id.tv_test_or_go:
                // Event 18 is posted before any check. The not-logged-in, no-selection,
                // wrong-network, no-network and location checks each post 19 when they stop the
                // action.
                EventBus.getDefault().post(new EventBusEvent(18));
                if (AccountMessageProvider.getInstance().getAccountData("uid").equals("")) {

                    ToastUtil.toastCenterMessage(getString(R.string.not_login));
                    EventBus.getDefault().post(new EventBusEvent(19));

                } else if (selectedTaskBean != null) {
                    // SPEED_TEST: the analytics event runs on its own executor and creates
                    // speedTestId. The claim then needs the current network to be one the task
                    // allows.
                    if (canTestOrGo == SPEED_TEST) {
                        HiAnalyticsExecutorUtil.getInstance().execute(() -> goTestEvent(
                                HiAnalyticsEventConstant.CLICK_TASK_PAGE_START_SPEED_BUTTON, "2"));

                        if (!NetEnum.getNets(selectedTaskBean.getNetworkType())
                                .contains(NetEnum.currentNetwork())) {
                            showTaskLimitDialog();
                            EventBus.getDefault().post(new EventBusEvent(19));
                        } else {
                            taskClaim(selectedTaskBean);
                        }
                    }
                    // SPEED_GO: opens the route screen from the current fix to the task position
                    // converted to AMap coordinates. It carries the task and, when it is editable,
                    // the chosen server.
                    if (canTestOrGo == SPEED_GO) {
                        leaveForEvent(HiAnalyticsEventConstant.CLICK_TASK_PAGE_LEAVE_FOR_BUTTON,
                                selectedTaskBean.getBonusCredit(), selectedTaskBean.getId() + "", NetEnum.getNetWorkTypeName(
                                        NetEnum.getNets(selectedTaskBean.getNetworkType())) + " "
                                        + getString(R.string.speeding));
                        if (NetUtil.isNoNetwork()) {
                            ToastUtil.toastCenterMessage(getString(R.string.please_connect_network));
                            EventBus.getDefault().post(new EventBusEvent(19));
                            return;
                        }

                        Context taskContext = getContext();
                        if (taskContext == null) {
                            return;
                        }
                        if (!LocationUtils.isLocationEnabled(taskContext)) {
                            String title = getString(R.string.permissions_task);
                            String message = getString(R.string.location_switch_tip);
                            UIUtil.showPermissionDialog(taskContext, title, message, false);

                            EventBus.getDefault().post(new EventBusEvent(19));
                            return;
                        }
                        if (!PermissionUtil.hasPermission(taskContext, Manifest.permission.ACCESS_FINE_LOCATION)
                                && !PermissionUtil.hasPermission(taskContext, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            String title = getString(R.string.permissions_task);
                            String message = getString(R.string.permissions_task_tip);
                            UIUtil.showPermissionDialog(taskContext, title, message, true);

                            EventBus.getDefault().post(new EventBusEvent(19));
                            return;
                        }
                        Intent intent = new Intent(getActivity(), RouteMapActivity.class);
                        SafeIntent safeIntent = new SafeIntent(intent);
                        // 传递当前经纬度
                        safeIntent.putExtra("startPlaceLat", mCurrentLat);
                        safeIntent.putExtra("startPlaceLng", mCurrentLon);

                        LatLng latLng = getChangeGpsToGaode(selectedTaskBean);
                        safeIntent.putExtra("endPlaceLat", latLng.latitude);
                        safeIntent.putExtra("endPlaceLng", latLng.longitude);
                        // 把当前选中的taskBean传递过去
                        safeIntent.putExtra("selectedTaskBean", selectedTaskBean);
                        if (speedTestServer instanceof EditableSpeedTestServer) {
                            safeIntent.putExtra("serverBean", (EditableSpeedTestServer) speedTestServer);
                        }
                        startActivity(safeIntent);
                    }
                } else {
                    EventBus.getDefault().post(new EventBusEvent(19));
                }

                break;
            default:
                break;
        }
    }

    /**
     * Called from onShow each time the page is shown. The actual work is in
     * startTaskLocation_aroundBody0, which PermissionAspect reaches through the closure once it
     * has dealt with the two location permissions under request code 101.
     */
    @RequirePermission(value = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION}, requestCode = 101)
    private void startTaskLocation() {
        // Runs the body through PermissionAspect, which asks for the location permission first.
        JoinPoint joinPoint = Factory.makeJP(START_TASK_LOCATION_JOIN_POINT, this, this);
        Object[] state = {this, joinPoint};
        try {
            // Reads the annotation by reflection so the aspect knows which permissions and request
            // code to use. If the lookup fails, only a warning is logged and location isn't
            // started from here.
            RequirePermission permission = SpeedTaskFragment.class.getDeclaredMethod("startTaskLocation")
                    .getAnnotation(RequirePermission.class);
            PermissionAspect.aspectOf().execPermission(
                    new StartTaskLocationClosure(state).linkClosureAndJoinPoint(69648), permission);
        } catch (NoSuchMethodException e) {
            LogManager.w(TAG, "startTaskLocation not found");
        }
    }

    /**
     * Body that runs once permission handling lets it through. It reattaches the listener to an
     * existing client, and getLocation creates and starts one when none exists.
     */
    static final void startTaskLocation_aroundBody0(SpeedTaskFragment fragment, JoinPoint joinPoint) {
        LogManager.i(TAG, "startTaskLocation()");
        if (fragment.mlocationClient != null) {
            fragment.mlocationClient.setLocationListener(fragment);
        }
        fragment.getLocation();
    }

    /**
     * Places the AMap logo bottom-right, above whatever covers the bottom of the map. List mode
     * waits 1s, then uses the 330dp margin only if the page is still shown, attached and not in
     * EXIT. Selected mode posts to the panel so its height is measured after layout, then uses
     * height + 21dp; for example, a 600px panel at density 3 gives 663px. When both views are
     * visible or both are hidden, neither branch runs.
     */
    private void initLogo() {
        if ((mScrollLayout.getVisibility() == View.VISIBLE) && (taskSelected.getVisibility() != View.VISIBLE)) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    FragmentActivity activity = getActivity();
                    if (isShow && activity != null && !ScrollLayout.SpeedTestStatus.EXIT.equals(mCurrentStatus)) {
                        mUiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_RIGHT);
                        Context context = getContext();
                        if (context == null) {
                            return;
                        }
                        mUiSettings.setLogoBottomMargin(DisplayUtil.dip2px(context, MAP_MAX_OFFSET));
                    }
                }
            }, 1000L);
        } else if ((mScrollLayout.getVisibility() != View.VISIBLE) && (taskSelected.getVisibility() == View.VISIBLE)) {
            taskSelected.post(new Runnable() {
                @Override
                public void run() {
                    Context context = getContext();
                    if (context == null) {
                        return;
                    }
                    onlyOneHeight = taskSelected.getHeight();
                    mUiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_RIGHT);
                    mUiSettings

                            .setLogoBottomMargin(onlyOneHeight + DisplayUtil.dip2px(context, 21));

                }
            });
        }
    }

    /**
     * Connects the header buttons, the selected-task panel and the action button to the shared
     * click handler. The loading overlay gets it too, so taps on the overlay are consumed without
     * doing anything.
     */
    private void initViewIds() {
        ImageButton taskLoc = (ImageButton) findViewById(R.id.task_locating);
        ImageButton taskRefresh = (ImageButton) findViewById(R.id.task_refreshing);
        ConstraintLayout taskUser = (ConstraintLayout) findViewById(R.id.task_user);
        taskUserImg = (ImageView) findViewById(R.id.task_user_img);
        taskUserTv = (TextView) findViewById(R.id.task_user_tv);

        taskLoc.setOnClickListener(getOnClickListener());
        taskRefresh.setOnClickListener(getOnClickListener());
        taskUser.setOnClickListener(getOnClickListener());

        taskSelected = (ConstraintLayout) findViewById(R.id.task_selected);
        taskSelected.setOnClickListener(getOnClickListener());

        tvTaskId = (TextView) findViewById(R.id.tv_task_id);
        tvNetWork = (TextView) findViewById(R.id.tv_net_work);
        tvScore = (TextView) findViewById(R.id.tv_score);
        ivBonus = (ImageView) findViewById(R.id.iv_bonus);
        tvTaskDistance = (TextView) findViewById(R.id.tv_task_distance);
        tvLocation = (TextView) findViewById(R.id.tv_location);
        tvLocation2 = (TextView) findViewById(R.id.tv_location2);
        tvLocationArrow = (TextView) findViewById(R.id.tv_location_arrow);
        tvTestOrGo = (TextView) findViewById(R.id.tv_test_or_go);
        tvTestOrGo.setOnClickListener(getOnClickListener());
        ivQuestion = (ImageView) findViewById(R.id.iv_question);
        ivQuestionWhite = (ImageView) findViewById(R.id.iv_question_white);
        mLoading = (RelativeLayout) findViewById(R.id.loading_relate);
        mLoading.setOnClickListener(getOnClickListener());
        mNetTipView = (NetTipView) findViewById(R.id.net_tip_view);
        // Closing the tip only hides it; it is not shown again from here.
        mNetTipView.setCloseCallBack(new NetTipView.CloseCallBack() {
            @Override
            public void closeCallBack() {
                mNetTipView.setVisibility(View.GONE);
            }
        });
        // The refresh progress bar doubles as the "request pending" flag: isSubmitReq shows it,
        // both list callbacks hide it, and taskClaim shows it during a claim.
        idProgressRefresh = (HwProgressBar) findViewById(R.id.speed_test_progress_refresh);
        ivHandle = (ImageView) findViewById(R.id.iv_handle);
        llNoTask = (LinearLayout) findViewById(R.id.ll_no_task);
        fragmentLay = findViewById(R.id.fragmentLay);
        initScrollLayout();
    }

    /**
     * Sets up the sheet only after a layout pass gives it a non-zero height, then removes itself
     * so it runs once. Example at density 3 with a 2000px sheet and a 200px foot: min offset 75px,
     * max offset 2000 - 870 = 1130px, exit offset 1800px. The sheet then opens.
     */
    private void initScrollLayout() {
        fragmentLay.getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                               @Override
                                               public void onGlobalLayout() {
                                                   int scrollHeight = mScrollLayout.getHeight();
                                                   int footHeight = linearLayoutFoot.getHeight();
                                                   if (scrollHeight == 0) {
                                                       return;
                                                   }
                                                   fragmentLay.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                                                   mScrollLayout.setMinOffset(DisplayUtil.dip2px(
                                                           ContextHolder.getContext(),
                                                           MIN_OFFSET));
                                                   mScrollLayout.setMaxOffset(scrollHeight - DisplayUtil.dip2px(
                                                           ContextHolder.getContext(),
                                                           MAX_OFFSET));
                                                   mScrollLayout.setExitOffset(scrollHeight - footHeight);
                                                   mScrollLayout.setIsSupportExit(true);
                                                   mScrollLayout.setAllowHorizontalScrollSp(false);
                                                   mScrollLayout.setSpeedTestOnScrollChangedListener(
                                                           mOnScrollChangedListener);
                                                   mScrollLayout.setToOpenSp();
                                               }
                                           }
                );
    }

    /**
     * Until onScrollFinished rebinds it, the foot only opens the sheet. Without an activity, the
     * list, its adapter and paging are not set up.
     */
    private void initScroll() {
        // getView 的返回值和xml 文件中定义的 id 相同， 使得各个组件可调用
        mScrollLayout = (ScrollLayout) findViewById(R.id.scroll_down_layout);
        linearLayoutFoot = (RelativeLayout) findViewById(R.id.ll_foot);

        linearLayoutFoot.setOnClickListener(view -> mScrollLayout.setToOpenSp());

        if (getActivity() == null) {
            return;
        }

        layoutNoTask = (LinearLayout) findViewById(R.id.layout_notask);
        layoutNoTask.setOnClickListener(getOnClickListener());

        recyclerViewTask = (ContentRecyclerViewSp) findViewById(R.id.list_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,
                false);
        recyclerViewTask.setLayoutManager(linearLayoutManager);
        areaAndTaskCount = (TextView) findViewById(R.id.tv_area_and_task_count);
        taskNoLocation = (TextView) findViewById(R.id.task_no_location);

        taskAdapter = new TaskAdapter(getContext(), 0);
        recyclerViewTask.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerViewTask.setAdapter(taskAdapter);
        // Loads the next page when the user scrolls up to the last row.
        recyclerViewTask.addOnScrollListener(new EndlessRecyclerOnScrollListener() {
            @Override
            public void onLoadMore() {
                // For example, 7 tasks after the first page means the server had no more, so the
                // adapter is set to load state 3 and no request is sent.
                if (mList.size() < PAGESIZE) {
                    LogManager.i(TAG, "count is not enough");
                    taskAdapter.setLoadState(3);
                    return;
                }
                // A request is still pending while the progress bar is shown.
                if (idProgressRefresh.getVisibility() == View.VISIBLE) {
                    return;
                }
                taskAdapter.setLoadState(1);
                initTaskList();
            }
        });
        taskAdapter.setListener(this);
    }

    /**
     * The gate checks run on the calling thread because they touch views; only the grid conversion
     * and the request go to the pool. setLocation runs before sendTaskListRequest in the same
     * task, so the request uses the new row and column.
     */
    private void initTaskList(LatLng latLng) {
        if (!isSubmitReq()) {
            return;
        }
        ThreadPoolExecutorUtil.getInstance().execute(() -> {
            setLocation(latLng);
            sendTaskListRequest();
        });
    }

    /**
     * Requests the next page for the last stored row and column; clearTaskList beforehand makes it
     * a fresh first page.
     */
    final void initTaskList() {
        if (!isSubmitReq()) {
            return;
        }
        ThreadPoolExecutorUtil.getInstance().execute(this::sendTaskListRequest);
    }

    /**
     * Checks in order: a location permission, the location switch, then the network. The first
     * failure shows the empty state (plus a toast for no network) and returns false. Passing hides
     * the hints, shows the progress bar and sets load state 1 before any request is sent.
     */
    private boolean isSubmitReq() {
        LogManager.i(TAG, "initTaskList()");
        Context context = getContext();
        if (context == null) {
            return false;
        }
        if (!PermissionUtil.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                && !PermissionUtil.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            showNoTask();
            return false;
        }
        if (!LocationUtils.isLocationEnabled(context)) {
            setLocationUnEnable();
            showNoTask();
            return false;
        } else {
            setLocationEnable();
        }
        if (NetUtil.isNoNetwork()) {
            ToastUtil.toastCenterMessage(getString(R.string.please_connect_network));
            showNoTask();
            return false;
        }
        ivQuestionWhite.setVisibility(View.GONE);
        taskNoLocation.setVisibility(View.GONE);
        idProgressRefresh.setVisibility(View.VISIBLE);
        taskAdapter.setLoadState(1);
        return true;
    }

    /**
     * Posts the row, column, 500m scope, page size and current page with an account token. Both
     * callbacks move their view work onto MainExecutor.
     */
    private void sendTaskListRequest() {
        String url = GrsManager.getInstance().synGetGrsSpeedTestUrl() + "/task/v1/missions/nearby/list";
        PetalRequest.Builder builder = new PetalRequest.Builder();
        builder.url(url);
        builder.tokenType("AccountTokenGetFactory");
        builder.body("row", lat);
        builder.body("column", lon);
        builder.body("scope", TASK_MIN_DISTANCE_BIG);
        builder.body("pageSize", PAGESIZE);
        builder.body("pageIndex", mCurrentPage);
        builder.method("POST");
        HttpClientManager.getInstance().httpAsyn(builder.build(), new HttpCallBack<TaskListData>() {
            @Override
            public void onSuccess(TaskListData taskListData) {
                MainExecutor.getInstance().execute(() -> {
                    // The fragment may have been detached while the request ran, in which case the
                    // result is dropped.
                    if (getContext() == null) {
                        return;
                    }
                    if (!isAdded()) {
                        return;
                    }
                    // Null data or a total of 0 shows the empty state. mList isn't cleared here,
                    // so showNoTask shows the empty layer only when the list is already empty, as
                    // it is after clearTaskList.
                    if (taskListData == null || taskListData.getTotal() == 0) {
                        LogManager.i(TAG, "initTaskList() isScopeDataIsEmpty");
                        idProgressRefresh.setVisibility(View.GONE);
                        recyclerViewTask.setVisibility(View.GONE);
                        ivQuestion.setVisibility(View.VISIBLE);
                        areaAndTaskCount.setVisibility(View.VISIBLE);
                        showNoTask();
                        return;
                    }
                    idProgressRefresh.setVisibility(View.GONE);
                    recyclerViewTask.setVisibility(View.VISIBLE);
                    layoutNoTask.setVisibility(View.GONE);
                    ivQuestion.setVisibility(View.VISIBLE);
                    areaAndTaskCount.setVisibility(View.VISIBLE);
                    // With total 3 this reads as the plural form of "3 tasks within 500 metres".
                    String metres = ResUtil.getQuantityString(R.plurals.metre, TASK_MIN_DISTANCE_BIG,
                            TASK_MIN_DISTANCE_BIG);
                    areaAndTaskCount.setText(ResUtil
                            .getQuantityString(R.plurals.all_task_count, taskListData.getTotal(),
                                    metres, taskListData.getTotal()));
                    // Paging example with total 23: page 1 leaves 10 loaded, 10 < 23, so the page
                    // goes to 2 with load state 2. Page 2 leaves 20, so it goes to 3. Page 3
                    // leaves 23 >= 23, so load state 3 stops further loads.
                    if (mCurrentPage == TASK_LIST_FIRST_PAGE) {
                        mList.clear();
                    }
                    mList.addAll(taskListData.getList());
                    LogManager.i(TAG, "size:" + mList.size());
                    // Distances and the inside flags are recomputed for the whole list against the
                    // current fix on every page, so the order can change as more pages arrive.
                    listSort(mList);
                    taskAdapter.setBeans(mList);
                    taskAdapter.notifyDataSetChanged();
                    // Old markers are removed from the map before addMarkers rebuilds all of them
                    // with none selected.
                    clearMarkerList();
                    addMarkers(-1);
                    if (mList.size() >= taskListData.getTotal()) {
                        taskAdapter.setLoadState(3);
                    } else {
                        mCurrentPage++;
                        taskAdapter.setLoadState(2);
                    }
                });
            }

            @Override
            public void onFail(Throwable throwable) {
                MainExecutor.getInstance().execute(() -> {
                    idProgressRefresh.setVisibility(View.GONE);
                    // Load state 2 lets scrolling to the end retry, and because mCurrentPage
                    // wasn't advanced the retry asks for the same page.
                    taskAdapter.setLoadState(2);
                    // The toast and empty state appear only while the page is visible.
                    if (isShow) {
                        ToastUtil.toastCenterMessage(ResUtil.getString(R.string.task_load_error));
                        showNoTask();
                    }
                });
            }
        }, TaskListData.class);
    }

    /**
     * Shows the empty layer and a count of 0 only when no tasks are loaded; with loaded tasks the
     * list stays as it is.
     */
    private void showNoTask() {
        if (mList != null && mList.size() == 0) {
            layoutNoTask.setVisibility(View.VISIBLE);
            if (getContext() == null) {
                return;
            }
            String metres = getResources().getQuantityString(
                    R.plurals.metre, TASK_MIN_DISTANCE_BIG, TASK_MIN_DISTANCE_BIG);
            areaAndTaskCount.setText(getResources().getQuantityString(
                    R.plurals.all_task_count, 0, metres, 0));
        }
    }

    /**
     * Swaps the count label and question icon for the no-location hint.
     */
    private void setLocationUnEnable() {
        ivQuestionWhite.setVisibility(View.VISIBLE);
        taskNoLocation.setVisibility(View.VISIBLE);
        areaAndTaskCount.setVisibility(View.GONE);
        ivQuestion.setVisibility(View.GONE);
    }

    /**
     * Only hides the hint; the count and question icon come back when a list response arrives.
     */
    private void setLocationEnable() {
        ivQuestionWhite.setVisibility(View.GONE);
        taskNoLocation.setVisibility(View.GONE);
    }

    /**
     * getRowCol is called with longitude first and returns the row at index 0 and the column at
     * index 1. A null point leaves the previous row and column in place.
     */
    private void setLocation(LatLng latLng) {
        if (latLng != null) {
            int[] latLong = GaodeConverterUtils
                    .getRowCol(latLng.longitude, latLng.latitude, "autonavi");
            lon = latLong[1];
            lat = latLong[0];
        }
    }

    /**
     * Logged in: loads the stored photo with Glide if one exists and shows the name. Logged out:
     * restores the default icon and the login prompt.
     */
    private void setIsLogin(boolean isLogin) {
        Context context = getContext();

        if (context == null) {
            return;
        }
        LogManager.i(TAG, "setIsLogin() isLogin=" + isLogin);
        if (isLogin) {
            String photoUrl = AccountMessageProvider.getInstance().getAccountData("user_photo");
            String name = AccountMessageProvider.getInstance().getAccountData("user_name");
            if (!TextUtils.isEmpty(photoUrl) && photoUrl.length() > 0) {
                Glide.with(context).load(photoUrl)
                        .into(taskUserImg);
            }
            taskUserTv.setText(name);
        } else {
            taskUserImg.setImageDrawable(ResUtil.getSkinDrawable(R.drawable.pic_unlog_task_icon));
            taskUserTv.setText(getString(R.string.login_do_task));
        }
    }

    /**
     * Fills the header from the stored account data after switching it to the logged-in look.
     */
    private void setViewContent() {
        LogManager.i(TAG, "setViewContent");
        setIsLogin(true);
        String photoUrl = AccountMessageProvider.getInstance().getAccountData("user_photo");
        String name = AccountMessageProvider.getInstance().getAccountData("user_name");
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (!TextUtils.isEmpty(photoUrl) && photoUrl.length() > 0) {
            Glide.with(context).load(photoUrl)
                    .into(taskUserImg);
        }
        taskUserTv.setText(name);
    }

    /**
     * Puts the header back to the logged-out look; loaded tasks and markers stay.
     */
    private void loginOutInfo() {
        LogManager.i(TAG, "loginOutInfo()");
        if (getContext() == null) {
            return;
        }
        taskUserImg.setImageDrawable(ResUtil.getSkinDrawable(R.drawable.pic_unlog_task_icon));
        taskUserTv.setText(getString(R.string.login_do_task));
    }

    /**
     * A latitude or longitude within 1e-6 of zero counts as no fix, since both start at 0. For
     * example, (0, 116.4) only logs, and shows the connect-network toast when the network type is
     * -1. Otherwise the camera moves to the point at zoom 17.
     */
    private void setLocalLocation(double latitude, double longitude) {
        LogManager.d(TAG, "setLocalLocation()");

        if (Math.abs(latitude) < 1e-6f || Math.abs(longitude) < 1e-6f) {
            if (NetUtil.getNetworkType() == -1) {
                ToastUtil.toastCenterMessage(getString(R.string.please_connect_network));
            }
            LogManager.d(TAG, "setLocalLocation() no location");
            return;
        } else {
            aMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude, longitude), 17.0f));
        }
    }

    /**
     * Page exposure for the task page (page id "0103"); method is SPEED_TEST on show and SPEED_GO
     * on leave.
     */
    private void exposureOnEvent(int method) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("pageid", "0103");
        params.put("pagename", "task_page");
        params.put("activity", "");
        params.put("step", "");
        HiAnalyticsManager.getInstance().speedPageEvent("task_page", params, method);
    }

    /**
     * Records a tap on the go-to button with the task's coin value, id and network name.
     */
    private void leaveForEvent(HiAnalyticsEventConstant event, String bonusCredit, String taskId, String taskName) {
        Map<String, String> leaveForEvent = new HashMap<>(0);
        leaveForEvent.put("coin", bonusCredit);
        leaveForEvent.put("taskId", taskId);
        leaveForEvent.put("taskName", taskName);
        HiAnalyticsManager.getInstance().speedEvent(event, leaveForEvent);
    }

    /**
     * Shown when the current network isn't one the task allows at claim time. It has no callback,
     * so confirming only closes it.
     */
    private void showTaskLimitDialog() {
        if (getContext() == null) {
            return;
        }
        ImageTextConfirmDialog.Builder builder = ImageTextConfirmDialog.builder(getContext())
                .setImageResource(R.drawable.ic_task_limit_no_coupons)
                .setTitle(getString(R.string.cannot_finish_task))
                .setText(getString(R.string.net_error_content))
                .setConfirmBtnText(getString(R.string.speedtest_confirm));
        builder.show();
    }

    /**
     * limit comes from the claim error body and picks the plural text. The dialog logs exposure 1
     * when shown and 2 on confirm through TaskLimitCallBack, which also posts event 19.
     */
    private void showTaskUserLimitDialog(int limit) {
        if (getContext() == null) {
            return;
        }
        ImageTextConfirmDialog.Builder builder = ImageTextConfirmDialog.builder(getContext())
                .setImageResource(R.drawable.ic_task_isempty)
                .setTitle(getString(R.string.task_limit))
                .setText(getResources().getQuantityString(R.plurals.task_limit_content, limit, limit))
                .setConfirmBtnText(getString(R.string.speedtest_confirm))
                .setCallBack(new TaskLimitCallBack());
        builder.show();
        exposureTaskLimitOnEvent(1);
    }

    /**
     * Shown for claim error 2002; confirming posts event 19.
     */
    private void showTaskUserMaxLimitDialog() {
        if (getContext() == null) {
            return;
        }
        ImageTextConfirmDialog.Builder builder = ImageTextConfirmDialog.builder(getContext())
                .setImageResource(R.drawable.ic_task_user_max_limit)
                .setTitle(getString(R.string.task_cannot_finish))
                .setText(getString(R.string.task_need_change))
                .setConfirmBtnText(getString(R.string.speedtest_confirm))
                .setCallBack(new TaskMaxLimitCallBack());
        builder.show();
    }

    /**
     * Shown when a tapped task needs a network other than the current one. Showing it logs
     * exposure 1, and either button logs 2.
     */
    private void showNetMistakeDialog() {
        CommonConfirmDialog.Builder builder = new CommonConfirmDialog.Builder(getContext())
                .setTitle(getString(R.string.task_mistake))
                .setText(getString(R.string.speed_task_error_content))
                .setBtn1Text(getString(R.string.speedtest_cancel))
                .setBtn2Text(getString(R.string.speedtest_confirm))
                .setCallBack(new CommonConfirmDialog.DialogBtnCallBack() {
                    @Override
                    public void onBtn1Click() {
                        exposureUnableFinishOnEvent(2);
                    }

                    @Override
                    public void onBtn2Click() {
                        exposureUnableFinishOnEvent(2);
                    }
                });
        CommonConfirmDialog dialog = builder.build();
        dialog.show();
        exposureUnableFinishOnEvent(1);
    }

    /**
     * Generic claim failure; confirming opens the system settings through SettingsCallBack.
     */
    private void showNetErrorDialog() {
        if (getContext() == null) {
            return;
        }
        ImageTextConfirmDialog.Builder builder = ImageTextConfirmDialog.builder(getContext())
                .setImageResource(R.drawable.ic_error_network)
                .setTitle(getString(R.string.net_error_title))
                .setText(getString(R.string.net_error_content))
                .setConfirmBtnText(getString(R.string.speedtest_confirm))
                .setCallBack(new SettingsCallBack());
        builder.show();
    }

    /**
     * Shown for claim error 2001. It logs exposure 1 when shown, and TaskLessCallBack logs 2 on
     * confirm.
     */
    private void showTaskEmptyDialog() {
        if (getContext() == null) {
            return;
        }
        ImageTextConfirmDialog.Builder builder = ImageTextConfirmDialog.builder(getContext())
                .setImageResource(R.drawable.ic_task_isempty)
                .setTitle(getString(R.string.task_less))
                .setText(getString(R.string.task_less_content))
                .setConfirmBtnText(getString(R.string.speedtest_confirm))
                .setCallBack(new TaskLessCallBack());
        builder.show();
        exposureTaskLessOnEvent(1);
    }

    /**
     * Same shape as exposureOnEvent, with the page id and name of the unable-to-complete dialog.
     */
    private void exposureUnableFinishOnEvent(int method) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("pageid", "0216");
        params.put("pagename", "task_page_unable_complete_pop");
        params.put("activity", "");
        params.put("step", "");
        HiAnalyticsManager.getInstance().speedPageEvent("task_page_unable_complete_pop", params, method);
    }

    /**
     * Same shape, for the tasks-all-claimed dialog.
     */
    private void exposureTaskLessOnEvent(int method) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("pageid", "0217");
        params.put("pagename", "task_page_received_pop");
        params.put("activity", "");
        params.put("step", "");
        HiAnalyticsManager.getInstance().speedPageEvent("task_page_received_pop", params, method);
    }

    /**
     * Same shape, for the claim-limit dialog.
     */
    private void exposureTaskLimitOnEvent(int method) {
        LinkedHashMap<String, String> params = new LinkedHashMap<>();
        params.put("pageid", "0218");
        params.put("pagename", "task_page_reach_upper_limit_pop");
        params.put("activity", "");
        params.put("step", "");
        HiAnalyticsManager.getInstance().speedPageEvent("task_page_reach_upper_limit_pop", params, method);
    }

    /**
     * A logged-in user goes to the host's main view, which requires the host to be
     * SpeedMainActivity. Otherwise sign-in starts with business code 2001, provided there is a
     * network.
     */
    private void loginHuawei() {
        LogManager.i(TAG, "loginHuawei");
        if (!TextUtils
                .isEmpty(AccountMessageProvider.getInstance().getAccountData("uid"))) {
            SpeedMainActivity betaSpeedActivity = (SpeedMainActivity) getActivity();
            if (betaSpeedActivity == null) {
                return;
            }
            betaSpeedActivity.switchMain();
        } else {
            if (NetUtil.isNoNetwork()) {
                ToastUtil.toastCenterMessage(getString(R.string.please_connect_network));
                return;
            }
            HiAnalyticsManager.getInstance().defaultEvent(HiAnalyticsEventConstant.CLICK_MINE_PAGE_LOGIN_ACCOUNT2);
            LogManager.i(TAG, "loginFragment.signIn()");
            LoginUtil.signIn(getContext(), SpeedTaskFragment.LOGIN_BUSINESS_CODE_TASK);
        }
    }

    /**
     * While the request runs, the progress bar shows and the action button is disabled, which
     * blocks a second claim until a callback restores both. On success TaskSpeedingActivity opens
     * with the task, the speedTestId if set, the editable server and the last known address.
     */
    private void taskClaim(TaskListData.ListItemBean bean) {
        if (NetUtil.isNoNetwork()) {
            ToastUtil.toastCenterMessage(getString(R.string.please_connect_network));
            EventBus.getDefault().post(new EventBusEvent(19));
            return;
        }
        idProgressRefresh.setVisibility(View.VISIBLE);
        tvTestOrGo.setEnabled(false);
        // Any network type other than 0 shows the speed_no_wifi toast, but the claim still goes
        // ahead.
        if (NetUtil.getNetworkType() != 0) {
            ToastUtil.showToastShort(getString(R.string.speed_no_wifi));
        }
        HttpClientManager httpClientManager = HttpClientManager.getInstance();
        PetalRequest.Builder builder = new PetalRequest.Builder();
        builder.url(GrsManager.getInstance().synGetGrsSpeedTestUrl() + "/task/v1/missions/claim");
        builder.body("taskId", bean.getId());
        builder.method("POST");
        builder.tokenType("AccountTokenGetFactory");
        httpClientManager.httpAsyn(builder.build(), new HttpCallBack<ClaimTaskBean>() {
            @Override
            public void onSuccess(ClaimTaskBean claimTaskBean) {
                MainExecutor.getInstance().execute(() -> {
                    idProgressRefresh.setVisibility(View.GONE);
                    tvTestOrGo.setEnabled(true);
                    LogManager.i(TAG, "taskclaim success");

                    Activity taskActivity = getActivity();
                    Context taskContext = getContext();
                    if (taskContext == null) {
                        return;
                    }
                    if (claimTaskBean != null && taskActivity != null) {
                        taskActivity.runOnUiThread(() -> {
                            Intent intent = new Intent(getActivity(),
                                    TaskSpeedingActivity.class);
                            SafeIntent safeIntent = new SafeIntent(intent);
                            if (!TextUtils.isEmpty(speedTestId)) {
                                safeIntent.putExtra("SpeedTestId", speedTestId);
                            }
                            safeIntent.putExtra("selectedTaskBean", bean);
                            if (speedTestServer instanceof EditableSpeedTestServer) {
                                safeIntent.putExtra("serverBean", (EditableSpeedTestServer) speedTestServer);
                            }
                            if (mLocalAddress != null) {
                                safeIntent.putExtra("SpeedAddress", mLocalAddress);
                            }
                            startActivity(safeIntent);
                        });
                    }
                });
            }

            @Override
            public void onFail(Throwable throwable) {
                // A PetalException with an error body picks a dialog: 2001 means tasks all
                // claimed, 2002 means the task cannot be finished, 2003 means the claim limit was
                // reached, and any other code means a network error. Any other failure shows the
                // network error dialog.
                if (!(throwable instanceof PetalException)
                        || ((PetalException) throwable).getErrorBody() == null) {
                    MainExecutor.getInstance().execute(() -> {
                        idProgressRefresh.setVisibility(View.GONE);
                        tvTestOrGo.setEnabled(true);
                        showNetErrorDialog();
                    });
                    return;
                }
                if (throwable instanceof PetalException) {
                    PetalException e = (PetalException) throwable;
                    if (e.getErrorBody() != null) {
                        MainExecutor.getInstance().execute(() -> {
                            idProgressRefresh.setVisibility(View.GONE);
                            tvTestOrGo.setEnabled(true);
                            if ("2001".equals(e.getErrorBody().getCode())) {
                                showTaskEmptyDialog();
                            } else if ("2002".equals(e.getErrorBody().getCode())) {
                                showTaskUserMaxLimitDialog();
                            } else if ("2003".equals(e.getErrorBody().getCode())) {
                                LogManager.i(TAG, "taskcliam failed --code:T004");
                                // extendItem is parsed as an int, falling back to 0 when it isn't
                                // a number; for example, "3" gives the plural text for 3.
                                int limit = StringUtil.stringToInteger(e.getErrorBody().getExtendItem(), 0);
                                showTaskUserLimitDialog(limit);
                            } else {
                                showNetErrorDialog();
                            }
                        });
                    }
                }
            }
        }, ClaimTaskBean.class);
    }

    // 处理获取的taskList
    private void listSort(ArrayList<TaskListData.ListItemBean> list) {

        // Each task gets its distance from the current fix and is flagged as inside when that
        // distance is below the task's own scope. For example, scope 200 and distance 150 give
        // inside; 200 gives outside.
        for (TaskListData.ListItemBean bean : list) {
            // task实际在地图上的位置
            LatLng realLatLng = getChangeGpsToGaode(bean);
            int distance = getDistance(realLatLng);
            bean.setDistance(distance);
            if (distance < bean.getScope()) {
                bean.setSpeedTest(true);
            } else {
                bean.setSpeedTest(false);
            }
        }
        // sort: 在圈内的放在列表头部，再按与用户位置从近到远排序
        list.sort((o1, o2) -> {
            // Example: A inside at 120m, B outside at 40m, C inside at 60m sort to C, A, B. Equal
            // distances compare as 0, and List.sort is stable, so ties keep their server order.
            return o1.isSpeedTest() != o2.isSpeedTest()
                    ? o1.isSpeedTest() ? -1 : 1 : o1.getDistance() == o2.getDistance()
                    ? 0 : o1.getDistance() > o2.getDistance() ? 1 : -1;
        });
    }

    // 弹窗，提示任务领完
    private class TaskLessCallBack implements ImageTextConfirmDialog.DialogBtnCallBack {
        @Override
        public void onConfirmBtnClick() {
            exposureTaskLessOnEvent(2);
            EventBus.getDefault().post(new EventBusEvent(19));
        }
    }

    // 弹窗，提示任务无法完成
    private static class TaskMaxLimitCallBack implements ImageTextConfirmDialog.DialogBtnCallBack {
        @Override
        public void onConfirmBtnClick() {
            EventBus.getDefault().post(new EventBusEvent(19));
        }
    }

    // 弹窗，提示用户领取任务达到上限
    private class TaskLimitCallBack implements ImageTextConfirmDialog.DialogBtnCallBack {
        @Override
        public void onConfirmBtnClick() {
            exposureTaskLimitOnEvent(2);
            EventBus.getDefault().post(new EventBusEvent(19));
        }
    }

    // 弹窗，跳转系统设置
    private class SettingsCallBack implements ImageTextConfirmDialog.DialogBtnCallBack {
        @Override
        public void onConfirmBtnClick() {
            // Opens the general system settings screen.
            SafeIntent intent = new SafeIntent(new Intent(android.provider.Settings.ACTION_SETTINGS));
            startActivity(intent);
        }
    }

    /**
     * Task coordinates are GPS and must be converted before use on the AMap map. Every marker,
     * distance and route end point goes through this method.
     */
    private LatLng getChangeGpsToGaode(TaskListData.ListItemBean bean) {
        LatLng latLng = new LatLng(bean.getLatitude(), bean.getLongitude());
        return GaodeConverterUtils.changeGPSToGaode(getContext(), latLng);
    }

    /**
     * The first fix, with no marker yet, always places the marker and loads tasks. Later fixes do
     * so only while following the device and when isMove reports that the point has moved.
     */
    private void refreshLocalMarker(LatLng latLng) {

        if (mLocalMarker == null) {
            addLocalMarkerAndInitTaskList(latLng);
        } else {
            if (isHandOperate && GaodeConverterUtils.isMove(mLocalMarker.getPosition(), latLng)) {
                LogManager.i(TAG,
                        "distance = " + AMapUtils.calculateLineDistance(mLocalMarker.getPosition(), latLng));
                addLocalMarkerAndInitTaskList(latLng);
            }
        }
    }

    /**
     * selectPosition -1 draws every task unselected. Callers remove the previous markers with
     * clearMarkerList first, because this method empties both lists and would otherwise lose the
     * handles of markers still on the map.
     */
    private void addMarkers(int selectPosition) {
        LogManager.i(TAG, "addMarkers()");
        View view;
        RelativeLayout relativeLayout;
        ImageView coreImg;
        TextView coreText;
        MarkerOptions markerOptions;
        Marker marker;

        markerList.clear();
        markerCircleList.clear();
        LogManager.d(TAG, "add selectPosition=" + selectPosition);

        LogManager.i(TAG, "addMarkers() mList.size()=" + mList.size());

        for (int i = 0; i < mList.size(); i++) {
            TaskListData.ListItemBean bean = mList.get(i);
            int networkType = bean.getNetworkType();
            int bonusType = bean.getBonusType();
            String score = bean.getBonusCredit();

            // 获取地址，并转换成高德地图，进行显示
            LatLng latLng = getChangeGpsToGaode(bean);
            // The selected task gets the larger layout plus a circle underneath. The circle goes
            // into markerCircleList, not markerList, so marker indexes stay aligned with mList.
            if (i == selectPosition) {
                view = LayoutInflater.from(getContext())
                        .inflate(R.layout.layout_marker_wifi_choose, null);
                coreImg = (ImageView) view.findViewById(R.id.marker_core_wifi_img);
                coreText = (TextView) view.findViewById(R.id.marker_core_wifi);

                setMarkerAndCore(bonusType, score, coreImg, coreText);
                relativeLayout = (RelativeLayout) view.findViewById(R.id.choose_wifi_rela2);

                setMarker(networkType, relativeLayout, selectPosition);

                // mBitmapWifi only holds the most recent icon; that is the one onDestroy recycles.
                mBitmapWifi = BitmapDescriptorFactory.fromView(view);
                // 在地图上添加圆点
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.task_circle);
                markerOptions = new MarkerOptions().position(latLng).icon(bitmapDescriptor).anchor(0.5f, 0.5f).zIndex(9)
                        .draggable(false);
                marker = aMap.addMarker(markerOptions);
                markerCircleList.add(marker);
            } else {
                // 非点击的地图标注布局
                try {
                    view = LayoutInflater.from(getContext()).inflate(R.layout.layout_marker_wifi, null);
                    relativeLayout = (RelativeLayout) view.findViewById(R.id.marker_core_wifi_rela);
                    coreImg = (ImageView) view.findViewById(R.id.marker_core_wifi_img);
                    coreText = (TextView) view.findViewById(R.id.marker_core_wifi);
                    setMarkerAndCore(bonusType, score, coreImg, coreText);
                    setMarker(networkType, relativeLayout, -1);
                    // 将 Marker 设置为 View(自定的 View)
                    mBitmapWifi = BitmapDescriptorFactory.fromView(view);
                } catch (Exception e) {
                    LogManager.w(TAG, "Exception");
                    mBitmapWifi = null;
                }
            }
            if (mBitmapWifi != null) {
                // The 0.5/0.5 anchor centres the icon on the task position.
                markerOptions = new MarkerOptions().position(latLng).icon(mBitmapWifi).anchor(0.5f, 0.5f).zIndex(9)
                        .draggable(false);
                marker = aMap.addMarker(markerOptions);
                markerList.add(marker);
            }
        }
    }

    /**
     * Bonus type 1 gets the integral icon with white text; every other type gets the second icon
     * with gold text. The score string is shown unchanged.
     */
    private void setMarkerAndCore(int bonusType, String score, ImageView coreImg, TextView coreText) {
        if (bonusType == 1) {
            coreImg.setImageResource(R.drawable.ic_icon_integral_big);
            coreText.setTextColor(Color.WHITE);
        } else {
            coreImg.setImageResource(R.drawable.icon_huabi_task);
            coreText.setTextColor(ResUtil.getSkinColor(R.color.color_FFD79D));
        }
        coreText.setText(String.valueOf(score));
    }

    /**
     * Checks the task's network names in a fixed order: WiFi, 2G, 3G, 4G, 5G. A task whose names
     * include both WiFi and 4G gets the WiFi background, and anything with no match gets the
     * mobile background. -1 picks the default art, any other value the selected art.
     */
    private void setMarker(int networkType, RelativeLayout relativeLayout, int selectPosition) {
        if (NetEnum.getNetWorkTypeName(NetEnum.getNets(networkType)).contains(NetEnum.WIFI.getCode())) {
            if (selectPosition == -1) {
                relativeLayout.setBackgroundResource(R.drawable.icon_wifi_default);
            } else {
                relativeLayout.setBackgroundResource(R.drawable.icon_wifi_selected);
            }
        } else if (NetEnum.getNetWorkTypeName(NetEnum.getNets(networkType)).contains(NetEnum.G2.getCode())) {
            if (selectPosition == -1) {
                relativeLayout.setBackgroundResource(R.drawable.icon_2g_default);
            } else {
                relativeLayout.setBackgroundResource(R.drawable.icon_2g_selected);
            }
        } else if (NetEnum.getNetWorkTypeName(NetEnum.getNets(networkType)).contains(NetEnum.G3.getCode())) {
            if (selectPosition == -1) {
                relativeLayout.setBackgroundResource(R.drawable.icon_3g_default);
            } else {
                relativeLayout.setBackgroundResource(R.drawable.icon_3g_selected);
            }
        } else if (NetEnum.getNetWorkTypeName(NetEnum.getNets(networkType)).contains(NetEnum.G4.getCode())) {
            if (selectPosition == -1) {
                relativeLayout.setBackgroundResource(R.drawable.icon_4g_default);
            } else {
                relativeLayout.setBackgroundResource(R.drawable.icon_4g_selected);
            }
        } else if (NetEnum.getNetWorkTypeName(NetEnum.getNets(networkType)).contains(NetEnum.G5.getCode())) {
            if (selectPosition == -1) {
                relativeLayout.setBackgroundResource(R.drawable.icon_5g_default);
            } else {
                relativeLayout.setBackgroundResource(R.drawable.icon_5g_selected);
            }
        } else {
            if (selectPosition == -1) {
                relativeLayout.setBackgroundResource(R.drawable.icon_mobile_default);
            } else {
                relativeLayout.setBackgroundResource(R.drawable.icon_mobile_selected);
            }
        }
    }

    /**
     * The distance is cut to an int and compared with each task's scope; the selected panel prints
     * it with "m". A null point gives 1.
     */
    private int getDistance(LatLng realPoint) {
        if (realPoint != null) {
            return (int) GaodeConverterUtils.getDistance(mCurrentLat, mCurrentLon, realPoint.latitude,
                    realPoint.longitude);
        } else {
            LogManager.i(TAG, "LatLng is empty");
            return 1;
        }
    }

    private LocationAddress mLocalAddress;

    /**
     * Removes markers from the map but leaves the list entries; addMarkers empties the lists
     * before refilling them.
     */
    private void clearMarkerList() {
        LogManager.i(TAG, "clearList()");
        int markerSize = markerList.size();
        int markerCircleSize = markerCircleList.size();
        if (markerSize > 0) {
            for (int i = 0; i < markerList.size(); i++) {
                markerList.get(i).remove();
            }
        }
        if (markerCircleSize > 0) {
            for (int i = 0; i < markerCircleList.size(); i++) {
                markerCircleList.get(i).remove();
            }
        }
    }

    /**
     * Resets paging to the first page and empties the list shown by the adapter; markers are left
     * for the caller to clear.
     */
    private void clearTaskList() {
        mCurrentPage = TASK_LIST_FIRST_PAGE;
        mList.clear();
        if (taskAdapter != null) {
            taskAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reached from a list row or a map marker. The user must be logged in, pass the device checks,
     * and be on a network the task allows. Only then does the view switch to the selected panel
     * with this task highlighted. isClickNext recentres the camera on the task.
     */
    @Override
    public void onItemClick(int position, TaskListData.ListItemBean bean, boolean isClickNext) {
        if (getContext() == null) {
            return;
        }
        if (isHidden()) {
            return;
        }
        if (TextUtils.isEmpty(AccountMessageProvider.getInstance().getAccountData("uid"))) {
            ToastUtil.toastCenterMessage(getString(R.string.not_login));
            return;
        }
        if (verifyRootAndEmulator()) {
            return;
        }

        // A network mismatch shows the dialog and leaves the current mode and selection unchanged.
        if (!NetEnum.getNets(bean.getNetworkType()).contains(NetEnum.currentNetwork())) {
            // 弹出类别错误dialog
            showNetMistakeDialog();
            return;
        }

        // 弹出选中任务 界面
        initPopDialog(1);

        selectedTaskBean = bean;

        mScrollLayout.setVisibility(View.GONE);
        taskSelected.setVisibility(View.VISIBLE);
        initLogo();
        clearMarkerList();
        addMarkers(position);
        if (isClickNext) {
            LatLng latLng = getChangeGpsToGaode(selectedTaskBean);
            setLocalLocation(latLng.latitude, latLng.longitude);
        }
        tvTaskId.setText(String.format(Locale.ENGLISH, getString(R.string.task_number),
                selectedTaskBean.getId() + ""));
        tvNetWork.setText(NetEnum.getNetWorkTypeName(NetEnum.getNets(selectedTaskBean.getNetworkType())) + " "
                + getString(R.string.speeding));

        if (selectedTaskBean.getBonusType() == 1) {
            ivBonus.setImageResource(R.drawable.ic_icon_integral_big);
            tvScore.setTextColor(Color.WHITE);
            // Example: "12.5" is shown as 12.5 followed by the score text; "12" is parsed to pick
            // the plural form for 12.
            if (selectedTaskBean.getBonusCredit().contains(".")) {
                tvScore.setText(selectedTaskBean.getBonusCredit() + getString(R.string.score));
            } else {
                tvScore.setText(getResources().getQuantityString(R.plurals.score,
                        Integer.parseInt(selectedTaskBean.getBonusCredit()),
                        Integer.parseInt(selectedTaskBean.getBonusCredit())));
            }
        } else {
            ivBonus.setImageResource(R.drawable.icon_huabi_task);
            tvScore.setTextColor(ResUtil.getSkinColor(R.color.color_FFD79D));
            if (selectedTaskBean.getBonusCredit().contains(".")) {
                tvScore.setText(String.format(Locale.ENGLISH, getString(R.string.vip_benefits_number),
                        selectedTaskBean.getBonusCredit()));
            } else {
                tvScore.setText(getResources().getQuantityString(R.plurals.huabi,
                        Integer.parseInt(selectedTaskBean.getBonusCredit()),
                        Integer.parseInt(selectedTaskBean.getBonusCredit())));
            }
        }

        // Writes the bonus icon and text again from the same bean, this time using the activity's
        // resources.
        setBonusAndIcon(selectedTaskBean);
        if (getActivity() == null) {
            return;
        }
        // Example with scope 200: a distance of 150 sets SPEED_TEST and the in-area text; 350 sets
        // SPEED_GO and shows "350m" with the task's location.
        int data = getDistance(getChangeGpsToGaode(selectedTaskBean));
        if (data < selectedTaskBean.getScope()) {
            // 可以测速
            canTestOrGo = 1;
            tvTaskDistance.setText(getString(R.string.already_in_task_area));
            tvTaskDistance.setTextColor(ResUtil.getSkinColor(R.color.color_5C6CF9));
            tvLocation.setVisibility(View.GONE);
            tvLocation2.setVisibility(View.VISIBLE);
            tvLocationArrow.setVisibility(View.VISIBLE);
            tvLocation.setText(R.string.get_socre);
            tvLocation.setTextColor(ResUtil.getSkinColor(R.color.color_5C6CF9));
            tvTestOrGo.setText(getString(R.string.speeding));

            tvTestOrGo.setTextColor(ResUtil.getSkinColor(R.color.task_tv_white));
            tvTestOrGo.setBackground(ResUtil.getSkinDrawable(R.drawable.bg_shape_blue_4));
        } else {
            // 未到达测速范围，跳转导航
            canTestOrGo = 2;
            tvTaskDistance.setTextColor(ResUtil.getSkinColor(R.color.task_id));
            tvTaskDistance.setText(String.format(Locale.ENGLISH, getString(R.string.from_distance), data + "m"));
            tvLocation.setVisibility(View.VISIBLE);
            tvLocation2.setVisibility(View.GONE);
            tvLocationArrow.setVisibility(View.GONE);
            tvLocation.setText(selectedTaskBean.getLocation());
            tvLocation.setTextColor(ResUtil.getSkinColor(R.color.task_id));
            tvTestOrGo.setText(getString(R.string.go_to));
            tvTestOrGo.setTextColor(ResUtil.getSkinColor(R.color.task_tv_black));
            tvTestOrGo.setBackground(ResUtil.getSkinDrawable(R.drawable.bg_shape_white));

        }
    }

    /**
     * Runs three checks in order: ADB enabled, rooted device, then SecurityDetect.iej(). The first
     * one that hits shows its toast and returns true, which blocks task selection.
     */
    private boolean verifyRootAndEmulator() {
        if (Settings.Secure.getInt(getContext().getContentResolver(),
                Settings.Secure.ADB_ENABLED, 0) > 0) {
            ToastUtil.toastCenterMessage(getString(R.string.failed_start_task_because_adbenable));
            return true;
        }
        if (RootDetect.isRoot()) {
            ToastUtil.toastCenterMessage(getString(R.string.failed_start_task_because_rooted));
            return true;
        }
        if (SecurityDetect.iej()) {
            ToastUtil.toastCenterMessage(getString(R.string.failed_start_task_because_emulator));
            return true;
        }
        return false;
    }

    /**
     * Shows the bonus for bean: bonus type 1 with the integral icon and score text, other types
     * with the second icon and huabi text. A value with a dot is shown as given; others are parsed
     * for the plural form.
     */
    private void setBonusAndIcon(TaskListData.ListItemBean bean) {

        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (bean.getBonusType() == 1) {
            ivBonus.setImageResource(R.drawable.ic_icon_integral_big);
            tvScore.setTextColor(Color.WHITE);
            if (bean.getBonusCredit().contains(".")) {
                tvScore.setText(bean.getBonusCredit() + activity.getString(R.string.score));
            } else {
                tvScore.setText(activity.getResources().getQuantityString(
                        R.plurals.score, Integer.parseInt(bean.getBonusCredit()),
                        Integer.parseInt(bean.getBonusCredit())));

            }
        } else {
            ivBonus.setImageResource(R.drawable.icon_huabi_task);
            tvScore.setTextColor(ResUtil.getSkinColor(R.color.color_FFD79D));
            if (bean.getBonusCredit().contains(".")) {
                tvScore.setText(String.format(
                        Locale.ENGLISH, getString(R.string.vip_benefits_number), bean.getBonusCredit()));
            } else {
                tvScore.setText(activity.getResources().getQuantityString(
                        R.plurals.huabi, Integer.parseInt(bean.getBonusCredit()),
                        Integer.parseInt(bean.getBonusCredit())));
            }
        }
    }

    /**
     * Set only in onItemClick and never cleared, so after returning to the list the action button
     * still acts on the last selected task.
     */
    private TaskListData.ListItemBean selectedTaskBean;

    /**
     * Delivered on the main thread, so handlers can touch views directly. Types 1 and 4 reload the
     * list and refresh the header, 3 shows the logged-out header, 22 to 24 log a login event and
     * hide the loading overlay, 8 returns to list mode and reloads, 9 stores the server, and 31
     * closes an open exposure.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBusEvent event) {
        LogManager.d(TAG, "event.getType()=" + event.getType());

        if (event.getType() == 1
                || event.getType() == 4) {
            clearTaskList();
            initTaskList();
            setViewContent();
        } else if (event.getType() == 3) {
            loginOutInfo();
        } else if (event.getType() == 22) {
            loginEvent(HiAnalyticsEventConstant.JUMP_OUT_ACCOUNT_TASK, "1");
            if (mLoading != null) {
                mLoading.setVisibility(View.GONE);
            }
        } else if (event.getType() == 23) {
            loginEvent(HiAnalyticsEventConstant.JUMP_OUT_ACCOUNT_TASK, "2");
            if (mLoading != null) {
                mLoading.setVisibility(View.GONE);
            }
        } else if (event.getType() == 24) {
            loginEvent(HiAnalyticsEventConstant.JUMP_OUT_ACCOUNT_TASK, "2");
            if (mLoading != null) {
                mLoading.setVisibility(View.GONE);
            }
        } else if (event.getType() == 8) {
            // Returns to list mode with default markers, then reloads around the stored row and
            // column from page 1.
            clearTaskList();
            setMapClick();
            initTaskList();
        } else if (event.getType() == 9) {
            // The event's data must be a SpeedTestServer, otherwise the cast throws.
            speedTestServer = (SpeedTestServer) event.getData();
        } else if (event.getType() == 31) {
            // Closes the exposure only if the page is shown and one is open.
            if (isShow && hasOnResume) {
                exposureOnEvent(SPEED_GO);
                hasOnResume = false;
            }
        }
    }

    private void loginEvent(HiAnalyticsEventConstant event, String loginType) {
        Map<String, String> loginEvent = new HashMap<>(0);
        loginEvent.put("loginType", loginType);
        HiAnalyticsManager.getInstance().speedEvent(event, loginEvent);
    }

    /**
     * Builds the start-speed tap event and creates a new speedTestId on every call. networkSystem
     * reports whether the device supports 5G, not the network in use.
     */
    private void goTestEvent(HiAnalyticsEventConstant event, String clickType) {
        Map<String, String> goTestEvent = new HashMap<>(0);
        goTestEvent.put("taskId", String.valueOf(selectedTaskBean.getId()));
        goTestEvent.put("taskName", NetEnum.getNetWorkTypeName(
                NetEnum.getNets(selectedTaskBean.getNetworkType())) + " " + getString(R.string.speeding));
        goTestEvent.put("coin", selectedTaskBean.getBonusCredit());
        speedTestId = UUID.randomUUID().toString();
        goTestEvent.put("forecastId", speedTestId);
        goTestEvent.put("clickType", clickType);
        goTestEvent.put("networkType", NetUtil.getNetworkType() + "");
        TelephonyManagerCompat telephonyManagerCompat = MobileInfoManager
                .getInstance()
                .getTelephonyManagerCompat();
        goTestEvent.put(
                "networkSystem",
                MobileInfoManager.getInstance().getDeviceManagerCompat().isDeviceSupport5G()
                        ? MobileNetworkType.NETWORK_TYPE_5G.typeName
                        : MobileNetworkType.NETWORK_TYPE_4G.typeName);
        goTestEvent.put("selectedNetworkSystem",
                MobileInfoManager.getInstance().getConnectivityManagerCompat().getSelectNetworkType().typeName);
        goTestEvent.put("speedUnit", SpeedTestCacheUtil.getChooseUnit());
        goTestEvent.put("speedServer", speedTestServer != null ? (speedTestServer.getName() + "") : "");
        goTestEvent.put("speedAddress", selectedTaskBean.getLocation());

        // 将获取的cellId更新到HiAnalytics
        DataCellInfo mainCellInfo = telephonyManagerCompat.getMainCellInfo();
        if (mainCellInfo != null) {
            goTestEvent.put("cellId", String.valueOf(mainCellInfo.getCid()));
        }
        // 将获取的运营商名更新到HiAnalytics
        SIMCard slotId = telephonyManagerCompat.getDefaultSimcard();
        // The carrier name comes from the default SIM slot.
        goTestEvent.put("carrierName", telephonyManagerCompat.getSimInfo(slotId).getSimCarrierName());

        HiAnalyticsManager.getInstance().speedEvent(event, goTestEvent);
    }

    /**
     * Registered here and unregistered in onDestroy.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogManager.i(TAG, "EventBus.getDefault().register");
        EventBus.getDefault().register(this);
    }

    /**
     * Fades the map in only while its alpha is 0, opens an exposure, resumes the map with night or
     * normal map type, and repositions the logo. It then checks network, location switch and
     * permission, showing the empty state for each that fails, and finally starts location through
     * the permission aspect.
     */
    @Override
    protected void onShow() {
        super.onShow();
        if (mMapView != null && mMapView.getAlpha() == 0.0f) {
            if (animator == null) {
                animator = ObjectAnimator.ofFloat(mMapView, "alpha", 0.0f, 1.0f);
            }
            animator.setDuration(1600);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (mMapView != null) {
                        mMapView.setAlpha(1.0f);
                    }
                }
            });
            animator.start();
        }
        isShow = true;
        exposureOnEvent(SPEED_TEST);
        hasOnResume = true;
        if (mMapView != null) {
            mMapView.setVisibility(View.VISIBLE);
            mMapView.onResume();
            String theme = CacheData.getInstance().getTheme();
            // 给地图界面设置黑夜模式
            if (UiTheme.DEFAULT_NIGHT_BLACK.getName().equals(theme)) {
                // The night theme selects map type 3; any other theme gets the normal map.
                aMap.setMapType(3);
            } else {
                aMap.setMapType(AMap.MAP_TYPE_NORMAL);
            }
            initLogo();

        }
        Context context = getContext();
        if (context == null) {
            return;
        }
        // Network type -1 gets the connect-network toast.
        if (NetUtil.getNetworkType() == -1) {
            ToastUtil.toastCenterMessage(getString(R.string.please_connect_network));
            showNoTask();
        }
        if (!LocationUtils.isLocationEnabled(context)) {
            ToastUtil.toastCenterMessage(getString(R.string.turn_on_the_location_switch));
            showNoTask();
        } else {
            setLocationEnable();
        }
        if (!PermissionUtil.hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                && !PermissionUtil.hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)) {
            showNoTask();
        }
        startTaskLocation();
    }

    /**
     * Pauses and hides the map, marks the page hidden, closes any open exposure and stops
     * location.
     */
    @Override
    protected void onHide() {
        super.onHide();
        LogManager.i(TAG, "onHide()");
        if (mMapView != null) {
            mMapView.onPause();
            mMapView.setVisibility(View.INVISIBLE);
        }
        isShow = false;
        if (hasOnResume) {
            exposureOnEvent(SPEED_GO);
            hasOnResume = false;
        }
        deactivate();
    }

    /**
     * Returns to list mode when a location permission is held. If a fix exists, it recomputes the
     * grid row and column from it and reloads tasks around it.
     */
    public void showLocation() {
        mMapView.onResume();
        LogManager.d(TAG, "showLocation()");
        if (PermissionUtil.hasPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)
                || PermissionUtil.hasPermission(getContext(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
            if (this.mScrollLayout != null) {
                mScrollLayout.setVisibility(View.VISIBLE);
            }
            if (this.taskSelected != null) {
                taskSelected.setVisibility(View.GONE);
            }
            getLocation();
            initLogo();

            if (mCurrentLat != 0 && mCurrentLon != 0) {
                int[] latLong = GaodeConverterUtils
                        .getRowCol(mCurrentLon, mCurrentLat, "autonavi");
                lon = latLong[1];
                lat = latLong[0];
                clearMarkerList();
                initPopDialog(1);
                addLocalMarkerAndInitTaskList(new LatLng(mCurrentLat, mCurrentLon));
                initRefreshUi();
            }
        }
    }

    /**
     * Syncs the no-location hint with the current state of the location switch.
     */
    public void initRefreshUi() {
        Context context = getContext();
        if (context == null) {
            return;
        }
        if (!LocationUtils.isLocationEnabled(context)) {
            setLocationUnEnable();
        } else {
            setLocationEnable();
        }
    }

    /**
     * Leaves selected-task mode: the sheet comes back, every marker is drawn unselected, and the
     * map size and logo are reset.
     */
    public void setMapClick() {
        LogManager.i(TAG, "setMapClick()");
        mScrollLayout.setVisibility(View.VISIBLE);
        taskSelected.setVisibility(View.GONE);
        clearMarkerList();
        addMarkers(-1);
        initPopDialog(1);
        initLogo();
    }

    /**
     * Map taps pass false to pin the tapped point; the locate button passes true to follow the
     * device again.
     */
    public void setHandOperate(boolean handOperate) {
        isHandOperate = handOperate;
    }

    /**
     * Calls onLoadMore when scrolling stops on the last row after a positive dy. For example, with
     * 10 items, a last fully visible index of 9 and a last dy of 12, it loads more. Only the sign
     * of the last dy is kept.
     */
    public abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {
        private boolean isSlidingUpward = false;

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();
            // 当不滑动时
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // 获取最后一个完全显示的item position
                int lastVisibleItemPosition = layoutManager
                        .findLastCompletelyVisibleItemPosition();
                int itemCount = layoutManager.getItemCount();
                // 判断是否滑动到了最后一个item，并且是向上滑动
                if (lastVisibleItemPosition == (itemCount - 1) && isSlidingUpward) {
                    onLoadMore();
                }

            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // 大于0表示正在向下滚动
            isSlidingUpward = dy > 0;
        }

        /**
         * Implemented in initScroll, where it checks paging state before requesting the next page.
         */
        public abstract void onLoadMore();
    }
}
