/*
 * Lets the user pick a location on a Baidu map and returns it to the caller as an address with
 * latitude and longitude. A LocationClient fix fills the shared list mList with a row for the
 * current address and centers the map. Typing asks SuggestionSearch for matches, and tapping the
 * map drops a marker and reverse-geocodes nearby POIs into the same list. ChooseLocationAdapter
 * shows mList, checkedItem marks the chosen row, and returnLocation reads that row when the
 * confirm button is pressed. Layout changes of the bottom panel are read as the soft keyboard
 * opening or closing, which resizes the panel between a third and a quarter of the screen height.
 */
package com.huawei.genexcloud.speedtest.ui;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.baidu.location.Address;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.bumptech.glide.Glide;
import com.huawei.hms.network.speedtest.common.ui.utils.InputUtils;
import com.huawei.genexcloud.speedtest.R;
import com.huawei.genexcloud.speedtest.adapter.ChooseLocationAdapter;
import com.huawei.genexcloud.speedtest.base.activity.BaseActivity;
import com.huawei.genexcloud.speedtest.util.FileUtil;
import com.huawei.speedtestsdk.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class BaiduMapActivity extends BaseActivity implements View.OnLayoutChangeListener {
    private static final String TAG = "BaiduMapActivity";
    private ImageView mImageView;
    private BaiduMap mBaiduMap;
    private ImageView mPullDown;
    private TextView mSureBtn;
    private LinearLayout mEditTextLin;
    private MyLocationListener myLocationListener;
    private LocationClient mLocationClient;
    private MapView mMapView;
    private GeoCoder geoCoder;
    /**
     * Structured address from the last location fix, null until the first fix arrives. While it is
     * null the text watcher sends no suggestion request, and addInfo fills only the address string
     * and the point.
     */
    private Address localAddress;
    /**
     * True while onLayoutChange judges the soft keyboard to be open; the pull-down button uses it
     * to choose between showing and hiding the keyboard.
     */
    private boolean isOpen;
    /**
     * Copy of the fix coordinates that addInfo uses as the point of the current-location row.
     */
    private double latitudeOld;
    private double longitudeOld;
    private RelativeLayout mDiaRelate;
    private RelativeLayout mBmapLocating;
    private ListView mListview;

    /**
     * Rows shown by the adapter; checkedItem indexes into this list and returnLocation reads the
     * selected row from it.
     */
    List<SuggestionResult.SuggestionInfo> mList = new ArrayList<>();
    ChooseLocationAdapter locationAdapter;
    /**
     * Selected row in mList, or -1 when nothing is selected, in which case the confirm button does
     * nothing.
     */
    int checkedItem = -1;
    private int screenHeight = 0;//屏幕高度
    private int keyHeight = 0;//软件盘弹起来
    EditText mEditText;
    SuggestionSearch mSuggestionSearch;
    View mViewLine;
    String mLocalAddress;
    /**
     * Latest fix coordinates; they stay 0.0 until the first location callback, so pressing the
     * locate button before a fix marks and centers 0,0.
     */
    double latitude;
    double longitude;

    BaiduMap.OnMapClickListener listener = new BaiduMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
            double latitude = latLng.latitude;
            double longitude = latLng.longitude;
            addMarker(latitude, longitude);
            // Setting the text fires the text watcher, whose empty-text branch rebuilds the list
            // around the located address; the reset on the next two lines replaces that with an
            // empty list that has no selection.
            mEditText.setText("");
            checkedItem = -1;
            initList(null);
            // The reverse geocode answers asynchronously, and geoCoderResultListener then appends
            // nearby POIs to the now empty list.
            initGeoCode(latitude, longitude);
            LogUtil.logE(TAG, "notifyDataSetChanged:onMapClick ");
            locationAdapter.notifyDataSetChanged();
        }

        @Override
        public void onMapPoiClick(MapPoi mapPoi) {
        }
    };
    OnGetSuggestionResultListener suggestionResultListener = new OnGetSuggestionResultListener() {
        @Override
        public void onGetSuggestionResult(SuggestionResult suggestionResult) {
            LogUtil.logE(TAG, "onGetSuggestionResult=" + suggestionResult);
            LogUtil.logE(TAG, "mList=" + mList);
            // Each error case logs and falls through to default, so only NO_ERROR gets past the
            // switch, and a failed search leaves the current list as it was.
            switch (suggestionResult.error) {
                case NO_ERROR:
                    break;
                case REQUEST_ERROR:
                    LogUtil.logE(TAG, "REQUEST_ERROR");
                case NETWORK_ERROR:
                    LogUtil.logE(TAG, "NETWORK_ERROR");
                case RESULT_NOT_FOUND:
                    LogUtil.logE(TAG, "RESULT_NOT_FOUND");
                default:
                    return;
            }
            mList.clear();
            checkedItem = -1;
            addInfo();
            // mList is reassigned to the returned suggestions and handed to the adapter, so the
            // rows shown and the rows returnLocation reads through checkedItem are the same list.
            mList = suggestionResult.getAllSuggestions();
            locationAdapter.setLocationBeans(mList);
            LogUtil.logE(TAG, "notifyDataSetChanged:onGetSuggestionResult ");
            locationAdapter.notifyDataSetChanged();
        }
    };
    OnGetGeoCoderResultListener geoCoderResultListener = new OnGetGeoCoderResultListener() {
        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            // Each POI is turned into a SuggestionInfo, so map-tap results and typed suggestions
            // share one row type and one adapter.
            if (reverseGeoCodeResult != null && reverseGeoCodeResult.getPoiList() != null) {
                for (PoiInfo poiInfo : reverseGeoCodeResult.getPoiList()) {
                    SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
                    info.setAddress(poiInfo.address);
                    info.setCity(poiInfo.city);
                    info.setKey(poiInfo.name);
                    info.setDistrict(poiInfo.area);
                    info.setPt(poiInfo.location);
                    // Caps the list at 11 rows. For example, with 0 rows and 15 POIs, 11 are added
                    // and the 12th iteration returns, so the remaining POIs are skipped.
                    if (mList.size() < 11) {
                        mList.add(info);
                    } else {
                        return;
                    }
                    // Refreshes after every appended row; in the map-tap path initList has already
                    // handed mList to the adapter.
                    locationAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Empties the search field and the list and clears the selection. setText runs the text
     * watcher first, which may rebuild the list, so the clear has to come after it. The adapter is
     * null before the first initList, hence the check.
     */
    final void clearList() {
        mEditText.setText("");
        mList.clear();
        checkedItem = -1;
        LogUtil.logE(TAG, "notifyDataSetChanged:clearList ");
        if (locationAdapter != null) {
            locationAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Appends one row for the located address. The key joins district, town, street and street
     * number, and the address is province-city-key. For example, province P, city C, district D
     * and street S, with no town or number, give key DS and address P-C-DS. Without a structured
     * address the row carries only mLocalAddress and the stored point.
     */
    private void addInfo() {
        SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
        info.setAddress(mLocalAddress);
        info.setPt(new LatLng(latitudeOld, longitudeOld));
        if (localAddress != null) {
            info.setCity(localAddress.city);
            StringBuilder ketSb = new StringBuilder();
            String districtStr = localAddress.district;
            if (districtStr != null) {
                info.setDistrict(districtStr);
            } else {
                districtStr = "";
                info.setDistrict(districtStr);
            }
            ketSb.append(districtStr);
            if (localAddress.town != null) {
                ketSb.append(localAddress.town);
            }
            if (localAddress.street != null) {
                ketSb.append(localAddress.street);
            }
            if (localAddress.streetNumber != null) {
                ketSb.append(localAddress.streetNumber);
            }
            info.setKey(ketSb.toString());
            String proStr = localAddress.province;
            if (proStr == null) {
                proStr = "";
            }
            StringBuilder addressSb = new StringBuilder(proStr);
            if (localAddress.city != null) {
                addressSb.append("-").append(localAddress.city);
            }
            info.setAddress(addressSb.append("-").append(ketSb).toString());
        }
        mList.add(info);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_baidu_map;
    }

    @Override
    protected void initData() {
    }

    @Override
    public void initView() {
        // 请求权限
        requestLocationPermission();
        // Location starts right after the permission request without waiting for the answer;
        // onRequestPermissionsResult restarts the client once access is granted.
        getLocation();
        LinearLayout backLinearLayout = (LinearLayout) findViewById(R.id.bmap_title_back);
        backLinearLayout.setOnClickListener(getOnClickListener());
        mImageView = (ImageView) findViewById(R.id.im_bg);
        mPullDown = (ImageView) findViewById(R.id.chooseLocation_pulldown);
        mSureBtn = (TextView) findViewById(R.id.chooseLocation_sure);
        mEditTextLin = (LinearLayout) findViewById(R.id.chooseLocation_edt_lin);
        mDiaRelate = (RelativeLayout) findViewById(R.id.bmap_dialog);
        mEditText = (EditText) findViewById(R.id.chooseLocation_edt);
        mViewLine = (View) findViewById(R.id.view_line);
        mListview = (ListView) findViewById(R.id.chooseLocation_lv);
        mBmapLocating = (RelativeLayout) findViewById(R.id.bmap_locating);
        mBmapLocating.setOnClickListener(getOnClickListener());
        mImageView.setOnClickListener(getOnClickListener());
        mPullDown.setOnClickListener(getOnClickListener());
        mSureBtn.setOnClickListener(getOnClickListener());
        mEditTextLin.setOnClickListener(getOnClickListener());
        mEditText.setOnClickListener(getOnClickListener());

        mMapView = (MapView) findViewById(R.id.bmapView);
        mMapView.setMapCustomStyleEnable(true);
        // The custom map style is loaded from map.sty in the directory that
        // FileUtil.getRootMapFile returns.
        mMapView.setMapCustomStylePath(FileUtil.getRootMapFile().getAbsolutePath() + "/map.sty");
        //获取地图控制器
        mBaiduMap = mMapView.getMap();
        //隐藏缩放控件
        mMapView.showZoomControls(false);
        //设置是否显示定位数据
        mBaiduMap.setMyLocationEnabled(true);
        mBaiduMap.setOnMapClickListener(listener);
        geoCoder = GeoCoder.newInstance();
        Display display = getWindowManager().getDefaultDisplay();
        // keyHeight, a third of the screen height, is how far the panel's bottom edge must move
        // before onLayoutChange treats the change as the keyboard opening or closing.
        screenHeight = display.getHeight();
        keyHeight = screenHeight / 3;
        // The panel starts at a third of the screen height.
        initPopDialog(3);
        initSearch();
        initEdittext();
    }

    private void initEdittext() {
        // 焦点改变监听
        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus in the search box shrinks the panel to a quarter of the screen to leave
                // room for the keyboard; losing focus restores a third.
                if (hasFocus) {
                    // 键盘打开
                    initPopDialog(4);
                } else {
                    initPopDialog(3);
                }
            }
        });
    }

    private void initSearch() {
        /**
         * 输入框实时查询
         * */
        //初始化SgugestionsSearch
        mSuggestionSearch = SuggestionSearch.newInstance();
        //设置建议查询结果监听
        mSuggestionSearch.setOnGetSuggestionResultListener(suggestionResultListener);
        //对输入框添加监听事件
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                //根据关键字请求建议查询
                if (charSequence.toString().trim().length() != 0) {
                    if (localAddress != null) {
                        mSuggestionSearch.requestSuggestion(new SuggestionSearchOption()
                                .city(localAddress.city)
                                .keyword(charSequence.toString())
                        );
                    }
                } else {
                    initList(mLocalAddress);
                }


            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    private void requestLocationPermission() {
        // Request code 1 is the one that onRequestPermissionsResult handles.
        ActivityCompat.requestPermissions(BaiduMapActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
    }

    /**
     * bili divides the screen height: on a 2400-pixel screen, 3 gives 800 and 4 gives 600.
     */
    private void initPopDialog(int bili) {
        //动态设置dialog高度
        Display display = getWindowManager().getDefaultDisplay();
        ViewGroup.LayoutParams params = mDiaRelate.getLayoutParams();
        params.height = display.getHeight() / bili;
        mDiaRelate.setLayoutParams(params);
    }

    /**
     * A new adapter is created and attached on every call, replacing the old one. With an address,
     * the located-address row goes first and is selected; with null the list stays empty and the
     * adapter gets whatever checkedItem currently holds.
     */
    private void initList(String localAddress) {
        LogUtil.logE(TAG, "initList address=" + localAddress);
        mList.clear();
        locationAdapter = new ChooseLocationAdapter(this);
        if (localAddress != null) {
            addInfo();
            checkedItem = 0;
        }
        locationAdapter.setchecked(checkedItem);
        locationAdapter.setLocationBeans(mList);
        mListview.setAdapter(locationAdapter);
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                //选中点或者是点击后的结果做标记
                locationAdapter.setchecked(position);
                locationAdapter.notifyDataSetChanged();
                checkedItem = position;
                //打开软键盘
                InputUtils.showInput((EditText) findViewById(R.id.chooseLocation_edt));


            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bmap_title_back:
                finish();
                break;
            case R.id.chooseLocation_pulldown:
                // isOpen is set in onLayoutChange, so this button opens the keyboard when it looks
                // closed and hides it otherwise.
                if (!isOpen) {
                    InputUtils.showInput(mEditText);
                } else {
                    //隐藏软键盘
                    InputUtils.hideInput(getCurrentFocus());
                }
                break;
            case R.id.chooseLocation_sure:
                returnLocation();
                break;
            case R.id.bmap_locating:
                // Resets the list, adds the located-address row at index 0 and selects it, then
                // marks the map at the last fix and centers on it.
                clearList();
                initLocal();
                addMarker(latitude, longitude);
                setLocalLocation(latitude, longitude);
                break;
            default:
                break;
        }
    }

    private void returnLocation() {
        // Acts only when a row is selected; the caller receives the row's address and coordinates
        // as the extras address, addressLat and addressLng, with RESULT_OK.
        if (mList != null && checkedItem != -1) {
            String address = mList.get(checkedItem).getAddress();
            double addressLat = mList.get(checkedItem).getPt().latitude;
            double addressLng = mList.get(checkedItem).getPt().longitude;
            Intent intent = new Intent();
            intent.putExtra("address", address);
            intent.putExtra("addressLat", addressLat);
            intent.putExtra("addressLng", addressLng);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * 定位
     */
    private void getLocation() {
//声明LocationClient类
        mLocationClient = new LocationClient(this);
        // Each call builds a new client and listener, so any caller must stop and unregister the
        // old ones first, as onRequestPermissionsResult does.
        myLocationListener = new MyLocationListener();
        //注册监听函数
        mLocationClient.registerLocationListener(myLocationListener);
        //设置定位相关的参数
        LocationClientOption option = new LocationClientOption();
        option.setScanSpan(1000);// 设置发起定位请求的时间间隔
        option.setIsNeedAddress(true);// 是否需要地址信息
        option.setCoorType("bd09ll");// 设置坐标类型
        mLocationClient.setLocOption(option); //设置定位相关的参数
        mLocationClient.start(); // 开始定位。通过start函数启动SDK的定位请求
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //退出时销毁定位
        mLocationClient.stop();
        //注销监听函数
        mLocationClient.unRegisterLocationListener(myLocationListener);
        //关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mBaiduMap.clear();
        mSuggestionSearch.destroy();
        geoCoder.destroy();//释放地理编码检索实例
        // With the map view cleared, any late location callback returns early, because
        // onReceiveLocation checks the view for null.
        mMapView = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时必须调用mMapView. onResume ()
        mMapView.onResume();
        // 监听键盘开关状态
        mDiaRelate.addOnLayoutChangeListener(this);
    }

    @Override
    protected void onStart() {
        // Location is started on every start and stopped in onPause.
        super.onStart();
        //开始定位
        mLocationClient.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时必须onPause ()
        mMapView.onPause();
        //停止定位
        mLocationClient.stop();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // A grant restarts location with a fresh client and listener; a denial closes the
                // picker.
                if (checkPermissionResult(grantResults)) {
                    //权限申请成功，开始定位
                    mLocationClient.stop();
                    mLocationClient.unRegisterLocationListener(myLocationListener);
                    getLocation();
                } else {
                    finish();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * PERMISSION_GRANTED is 0 and PERMISSION_DENIED is -1, so any negative result fails; an empty
     * array counts as granted.
     */
    private boolean checkPermissionResult(int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult < PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Handles each fix: stores the structured address and coordinates, updates the map's location
     * layer, recenters the map and rebuilds the list with the located address selected.
     */
    public class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (null == location || mMapView == null) {
                return;
            }

            localAddress = location.getAddress();
            LogUtil.logE(TAG, "localAddress.address=" + localAddress.address);
            LogUtil.logE(TAG, "localAddress.country=" + localAddress.country);
            LogUtil.logE(TAG, "localAddress.province=" + localAddress.province);
            LogUtil.logE(TAG, "localAddress.city=" + localAddress.city);
            LogUtil.logE(TAG, "localAddress.district=" + localAddress.district);
            LogUtil.logE(TAG, "localAddress.town=" + localAddress.town);
            LogUtil.logE(TAG, "localAddress.street=" + localAddress.street);
            LogUtil.logE(TAG, "localAddress.streetNumber=" + localAddress.streetNumber);

            //获取百度定位获取的纬度
            latitude = location.getLatitude();
            //获取百度定位返回的经度
            longitude = location.getLongitude();
            // The Old copies supply the point for addInfo's row.
            latitudeOld = latitude;
            longitudeOld = longitude;
            mLocalAddress = localAddress.address;
            //设置定位数据, 否则无法在地图上显示定位到的位置
            MyLocationData myLocationData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())// 设置定位数据的精度信息，单位：米
                    .direction(location.getDirection())// 此处设置开发者获取到的方向信息，顺时针0-360
                    .latitude(latitude)
                    .longitude(longitude).build();
            mBaiduMap.setMyLocationData(myLocationData);
            //设置经纬度
            setLocalLocation(latitude, longitude);
            initList(mLocalAddress);

            LogUtil.logE(TAG, "mLocalAddress=" + mLocalAddress);
            // Once a textual address arrives, updates stop, so the one-second fixes no longer
            // recenter the map or reset the list; until then every fix repeats all of the steps
            // above.
            if (mLocalAddress != null) {
                mLocationClient.unRegisterLocationListener(myLocationListener);
                mLocationClient.stop();
            }
        }
    }

    /**
     * Moves the map center without changing the zoom level.
     */
    final void setLocalLocation(double latitude, double longitude) {
        //地图中心移动到某经纬度
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(new LatLng(latitude, longitude));
        mBaiduMap.setMapStatus(update);
    }

    /**
     * Clearing first removes every overlay, so at most one marker is on the map at a time.
     */
    final void addMarker(LatLng point) {
        mBaiduMap.clear();
        // 构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_location_blcak);
        // 构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        // 在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);
    }

    /**
     * Same as the LatLng overload, except that it builds the point from the two coordinates.
     */
    final void addMarker(double latitude, double longitude) {
        mBaiduMap.clear();
        // 定义Maker坐标点
        LatLng point = new LatLng(latitude, longitude);
        // 构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_location_blcak);
        // 构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        // 在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);
    }

    /**
     * Reverse-geocodes the point and asks for POIs within 500 meters. Results arrive
     * asynchronously in geoCoderResultListener, which appends them to mList.
     */
    final void initGeoCode(LatLng ptCenter) {
        geoCoder.setOnGetGeoCodeResultListener(geoCoderResultListener);
        geoCoder.reverseGeoCode((new ReverseGeoCodeOption())
                .location(ptCenter)
                // POI召回半径
                .newVersion(1).radius(500));
    }

    /**
     * Same request as the LatLng overload; the map-tap handler calls this one.
     */
    final void initGeoCode(double latitude, double longitude) {
        geoCoder.setOnGetGeoCodeResultListener(geoCoderResultListener);
        LatLng ptCenter = new LatLng(latitude, longitude);
        geoCoder.reverseGeoCode((new ReverseGeoCodeOption())
                .location(ptCenter)
                // POI召回半径
                .newVersion(1).radius(500));
    }

    /**
     * 点击定位按钮时，将当前定位地址加入列表并选中
     */
    private void initLocal() {
        // Appends the located-address row at the end of mList. It is row 0, and so the selected
        // row, only because the locate button clears the list first.
        addInfo();
        if (locationAdapter != null) {
            checkedItem = 0;
            locationAdapter.setchecked(checkedItem);
            locationAdapter.setLocationBeans(mList);
            LogUtil.logE(TAG, "notifyDataSetChanged:initLocal");
            locationAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // A shrink of the panel's bottom edge by more than keyHeight is read as the keyboard
        // opening, and a growth as the keyboard closing; zero bottoms, as in a first layout, are
        // ignored. For example, with keyHeight 800, a bottom moving from 2300 to 1300 shows the
        // pull-down icon and shrinks the panel to a quarter of the screen.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom > keyHeight)) {
            mPullDown.setVisibility(View.VISIBLE);
            Glide.with(this).load(getResources().getDrawable(R.drawable.icon_pulldown, null)).into(mPullDown);
            isOpen = true;
            initPopDialog(4);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom > keyHeight)) {
            mPullDown.setVisibility(View.GONE);
            isOpen = false;
            initPopDialog(3);
        }
    }
}
