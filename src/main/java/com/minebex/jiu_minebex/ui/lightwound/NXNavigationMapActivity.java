/*
 * Shows a destination marker on an AMap view, takes one device location fix, shows the
 * straight-line distance to the destination and lets the user pass the trip to an external map
 * app. onCreate reads the destination latitude, longitude and address from the launching Intent,
 * sets up the location dot and marker, then starts location(). onLocationChanged stores the first
 * successful fix in the me* fields, stops locating, writes the distance and fits the camera to
 * both points. showOption later reads both the destination fields and the me* fields, so the start
 * it passes depends on a fix having arrived first. MapView lifecycle calls are forwarded from the
 * matching Activity callbacks.
 */
package com.minebex.jiu_minebex.ui.lightwound;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.minebex.jiu_minebex.R;
import com.minebex.jiu_minebex.base.NXBaseActivity;
import com.minebex.jiu_minebex.utils.MapUtil;
import com.minebex.jiu_minebex.utils.NXStatusBar;

import java.math.RoundingMode;
import java.text.DecimalFormat;

import org.jetbrains.annotations.Nullable;

public class NXNavigationMapActivity extends NXBaseActivity implements AMapLocationListener {
    private MapView mapView;
    /**
     * Destination coordinates from the Intent extras. Each defaults to 0 when its extra is
     * missing, which places the marker at 0,0.
     */
    private double latitude;//纬度
    private double longtitude;//经度
    /**
     * Start point taken from the first successful fix. It stays 0, with meAddress null, until
     * onLocationChanged accepts a fix.
     */
    private double melatitude;//纬度
    private double melongitude;//经度
    private ImageButton goback;
    private AMap aMap;
    private String address;
    private String meAddress;
    /**
     * Created in location() and stopped and destroyed in onDestroy.
     */
    public AMapLocationClient mlocationClient;
    public  AMapLocationClientOption mLocationOption = null;
    /**
     * Shown while waiting for a fix. The first callback dismisses it whether or not that fix
     * succeeded.
     */
    ProgressDialog progressDialog;
    /**
     * Lets only the first successful fix update the distance and camera; location stops after it.
     */
    boolean isFirst = true;
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The map state saved here comes back to the MapView through
        // mapView.onCreate(savedInstanceState) in onCreate.
        super.onSaveInstanceState(outState);
//        在activity执行onSaveInstanceState时执行mMapView.onSaveInstanceState (outState)，保存地图当前的状态
        mapView.onSaveInstanceState(outState);

    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The null check covers a destroy that happens before location() has created the client.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mapView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NXStatusBar.setStatusBarLightMode(this);
        setContentView(R.layout.nxdaohang_map);
        mapView = this.findViewById(R.id.bmapView);
        aMap = mapView.getMap();
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.myLocationType(0);//定位蓝点展示模式
        myLocationStyle.interval(2000); //设置连续定位模式下的定位间隔，只在连续定位模式下生效，单次定位模式下不会生效。单位为毫秒。
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.mipmap.start_location));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(true);
        aMap.getUiSettings().setCompassEnabled(true);
        // Turns on the location dot drawn with the style above. Its 2000 ms interval matches the
        // client interval set in location().
        aMap.setMyLocationEnabled(true);
        mapView.onCreate(savedInstanceState);
        goback = findViewById(R.id.back);
        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The destination must arrive as double extras named latitude and longitude plus a String
        // extra named address. The address is used both for the header text and for the marker
        // title.
        Intent intent = getIntent();
        latitude = intent.getDoubleExtra("latitude",0);
        longtitude = intent.getDoubleExtra("longitude",0);
        address = intent.getStringExtra("address");
        //1、定位当前所在位置坐标
        location();
        //显示地址名称
        TextView address_name = findViewById(R.id.address_name);
        address_name.setText(address);
        LatLng latLng = new LatLng(latitude, longtitude);
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);//设置位置
        markerOptions.title(address);//设置标题
        markerOptions.visible(true);//设置自然可见
        // The destination uses its own bitmap icon, separate from the start_location icon used for
        // the device's dot.
        Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.mipmap.end_loaction);//传入自定义的图片
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(bmp));//传入自己的图片
        aMap.addMarker(markerOptions);//将标记加入到地图
        // Navigation choices are offered only on tap, and the sheet passes whatever start point
        // has been stored by then.
        findViewById(R.id.go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //进行导航
                showOption();
            }
        });
    }

    /**
     * Starts continuous high-accuracy locating every 2000 ms, with this Activity as the listener,
     * and puts up a progress dialog. onLocationChanged stops the client after the first good fix,
     * so the interval only matters while earlier attempts fail.
     */
    private void location() {
        progressDialog = ProgressDialog.show(this,"","定位中...",false);
        //初始化定位
        mlocationClient = new AMapLocationClient(this);
        //初始化定位参数
        mLocationOption = new AMapLocationClientOption();
        //设置定位回调监听
        mlocationClient.setLocationListener(this);
        //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving为低功耗模式，Device_Sensors是仅设备模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位间隔,单位毫秒
        mLocationOption.setInterval(2000);
        //设置定位参数
        mlocationClient.setLocationOption(mLocationOption);
        //启动定位
        mlocationClient.startLocation();

    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Dismissed on every callback, so a failed first attempt also removes the dialog while the
        // client keeps retrying.
        if(progressDialog!=null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        if (amapLocation != null) {
            // A non-zero error code is ignored. The client keeps running, and the next callback
            // gets another chance.
            if (amapLocation.getErrorCode() == 0) {
                //只处理第一次定位成功的结果
               if(isFirst){
                   // Clearing the flag before stopping the client means that any later callback
                   // that still arrives is skipped by the isFirst check.
                   isFirst = false;
                   mlocationClient.stopLocation();
                   amapLocation.getLocationType();
                   melatitude = amapLocation.getLatitude();
                   melongitude = amapLocation.getLongitude();
                   meAddress  = amapLocation.getAddress();
                   DPoint start_point = new DPoint(melatitude, melongitude);
                   DPoint end_point = new DPoint(latitude, longtitude);
                   // Straight-line distance in metres between the fix and the destination, not a
                   // route length.
                   double distance = CoordinateConverter.calculateLineDistance(start_point, end_point);
                   //这样就实现计算坐标点距离，单位：m
                   DecimalFormat decimalFormat=new DecimalFormat("#0.00");
                   // Rounding DOWN truncates. For example, 1234.567 m becomes 1.234567 km and
                   // shows as 1.23, and 5 m shows as 0.00.
                   decimalFormat.setRoundingMode(RoundingMode.DOWN);
                   TextView addressInfo = findViewById(R.id.address_info);
                   addressInfo.setText("距离"+decimalFormat.format(distance/1000)+"km");
                   // 把起点和终点都纳入地图视野
                   LatLngBounds.Builder boundsBuilder2 = new LatLngBounds.Builder();
                   boundsBuilder2.include(new LatLng(latitude,longtitude));
                   boundsBuilder2.include(new LatLng(amapLocation.getLatitude(),amapLocation.getLongitude()));
                  aMap.animateCamera(CameraUpdateFactory.newLatLngBounds(boundsBuilder2.build(), 250));
               }
            }
        }
    }

    /**
     * Builds a new bottom sheet on each call. One shared click listener picks the external app
     * from the tapped view's id, and the close button only dismisses the sheet.
     */
    private void showOption() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each branch checks through MapUtil that its app is installed, then passes the
                // start point, start address, destination and destination address. If the app is
                // missing it shows a toast instead. Before any successful fix, the start values
                // are 0 and null.
                int id = view.getId();
                switch (id){
                    case R.id.baidu_map :
                        if(MapUtil.isBaiduMapInstalled()){
                            MapUtil.openBaiDuNavi(NXNavigationMapActivity.this,
                                    melatitude,melongitude,meAddress,
                                    latitude,longtitude,address);
                        }else{
                            Toast.makeText(NXNavigationMapActivity.this,"尚未安装百度地图",Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.gaode_map://gaode_map
                        if(MapUtil.isGdMapInstalled()){
                            MapUtil.openGaoDeNavi(NXNavigationMapActivity.this,
                                    melatitude,melongitude,meAddress,
                                    latitude,longtitude,address);
                        }else{
                            Toast.makeText(NXNavigationMapActivity.this,"尚未安装高德地图",Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.tencent_map://tencent_map
                        if(MapUtil.isTencentMapInstalled()){
                            MapUtil.openTencentMap(NXNavigationMapActivity.this,
                                    melatitude,melongitude,meAddress,
                                    latitude,longtitude,address);
                        }else{
                            Toast.makeText(NXNavigationMapActivity.this,"尚未安装腾讯地图",Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        };
        BottomSheetDialog dialog = new BottomSheetDialog(this, R.style.custom_dialog2);
        View view = LayoutInflater.from(this).inflate(R.layout.navigation_options, null);
        view.findViewById(R.id.gaode_map).setOnClickListener(clickListener);
        view.findViewById(R.id.baidu_map).setOnClickListener(clickListener);
        view.findViewById(R.id.tencent_map).setOnClickListener(clickListener);
        dialog.setContentView(view);
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
