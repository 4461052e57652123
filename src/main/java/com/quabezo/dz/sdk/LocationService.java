/*
 * Gets a device location through the AMap location client and reports it to the game. The
 * constructor sets the permission list for the Permissions base class and seeds pLocation with
 * status 2, zero coordinates and the name "unknow". initLocation builds the client with
 * getDefaultOption and attaches the listener, and it must run before startLocation or
 * stopLocation. Every listener callback updates pLocation and sends it as JSON inside a type 3
 * ProtocalRespond through SdkServer.CallRespond.
 */
package com.quabezo.dz.sdk;

import android.Manifest;
import android.app.Activity;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.AMapLocationQualityReport;
import com.quabezo.dz.sdk.protocal.ProtocalLocation;
import com.quabezo.dz.sdk.protocal.ProtocalRespond;

public class LocationService extends Permissions{
    static String logTag="LocationService";

    Activity activity;
    /**
     * Shared result object, updated in place. Fields a callback does not set keep their earlier
     * values, so the coordinates of an earlier fix survive a later failure.
     */
    public ProtocalLocation pLocation;

    private AMapLocationClient locationClient = null;
    private AMapLocationClientOption locationOption = null;

    public LocationService(Activity activity)
    {
        this.activity = activity;
        // Fills the needPermissions array declared in Permissions with location, storage and
        // phone-state permissions.
        super.needPermissions= new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
        };

        pLocation = new ProtocalLocation();
        pLocation.setLatitude(0);
        pLocation.setLongitude(0);
        // Status 2 means no location yet; a successful fix sets 0.
        pLocation.setStatus(2);
        pLocation.setLocationName("unknow");
    }

    public void initLocation(){
        locationClient = new AMapLocationClient(activity.getApplicationContext());
        locationOption = getDefaultOption();
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(locationListener);
    }
    /**
     * Field initialisers run before the constructor body, so the listener already exists when
     * initLocation attaches it.
     */
    AMapLocationListener locationListener = new AMapLocationListener() {

        @Override
        public void onLocationChanged(AMapLocation loc) {
            if (null != loc) {

                StringBuffer sb = new StringBuffer();
                //errCode等于0代表定位成功，其他的为定位失败
                if(loc.getErrorCode() == AMapLocation.LOCATION_SUCCESS){

                    sb.append("定位成功" + "\n");
                    pLocation.setLatitude(loc.getLatitude());
                    pLocation.setLongitude(loc.getLongitude());
                    pLocation.setStatus(0);
                    pLocation.setLocationName(loc.getAddress());
                } else {
                    //定位失败
                    pLocation.setStatus(loc.getLocationQualityReport().getGPSStatus() == AMapLocationQualityReport.GPS_STATUS_OK ? 2 : loc.getLocationQualityReport().getGPSStatus());
                    sb.append("定位失败" + "\n");
                    sb.append("错误码:" + loc.getErrorCode() + "\n");
                    sb.append("错误信息:" + loc.getErrorInfo() + "\n");
                    sb.append("错误描述:" + loc.getLocationDetail() + "\n");
                }


                //定位质量报告
                sb.append("***定位质量报告***" + "\n");
                // The quality report is appended after both success and failure, and it is only
                // logged.
                sb.append("* WIFI开关：").append(loc.getLocationQualityReport().isWifiAble() ? "开启":"关闭").append("\n");
                sb.append("* GPS状态：").append(getGPSStatusString(loc.getLocationQualityReport().getGPSStatus())).append("\n");
                sb.append("* GPS星数：").append(loc.getLocationQualityReport().getGPSSatellites()).append("\n");
                sb.append("* 网络类型：" + loc.getLocationQualityReport().getNetworkType()).append("\n");
                sb.append("* 网络耗时：" + loc.getLocationQualityReport().getNetUseTime()).append("\n");
                sb.append("****************" + "\n");
                //定位之后的回调时间
                sb.append("回调时间: " + Utils.formatUTC(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss") + "\n");
                Log.d(logTag,sb.toString());
            }
            else
            {
                // A null location only resets the status to 2; coordinates and name keep their
                // earlier values.
                pLocation.setStatus(2);
                Log.d(logTag,"定位失败，loc is null");
            }

            // Runs for every callback, whether success, failure or null, so each callback produces
            // one type 3 response.
            String mes =  JSON.toJSONString(pLocation);
            ProtocalRespond protocalRespond = new ProtocalRespond();
            protocalRespond.setType(3);
            protocalRespond.setContent(mes);
            SdkServer.CallRespond(JSON.toJSONString(protocalRespond));
        }
    };
    private AMapLocationClientOption getDefaultOption(){
        AMapLocationClientOption mOption = new AMapLocationClientOption();
        mOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);//设置定位模式为高精度模式
        mOption.setGpsFirst(false);//不优先使用gps
        mOption.setHttpTimeOut(30000);//网络请求超时时间
        mOption.setInterval(60000);//定位间隔
        mOption.setNeedAddress(true);//返回逆地理地址信息
        // One-shot mode: each startLocation call asks for a single fix.
        mOption.setOnceLocation(true);//单次定位
        mOption.setOnceLocationLatest(false);//不等待wifi刷新
        // setLocationProtocol is static, so HTTPS applies to every AMap client in the process, not
        // only this option object.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);//网络请求协议使用HTTPS
        mOption.setSensorEnable(false);//不使用传感器
        mOption.setWifiScan(true); //开启wifi扫描
        mOption.setLocationCacheEnable(true); //使用缓存定位
        mOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT);//逆地理信息使用默认语言
        return mOption;
    }
    /**
     * Maps the quality report's GPS status to a log description; unlisted codes give an empty
     * string.
     */
    private String getGPSStatusString(int statusCode){
        String str = "";
        switch (statusCode){
            case AMapLocationQualityReport.GPS_STATUS_OK:
                str = "GPS状态正常";
                break;
            case AMapLocationQualityReport.GPS_STATUS_NOGPSPROVIDER:
                str = "手机中没有GPS Provider，无法进行GPS定位";
                break;
            case AMapLocationQualityReport.GPS_STATUS_OFF:
                str = "GPS关闭，建议开启GPS，提高定位质量";
                break;
            case AMapLocationQualityReport.GPS_STATUS_MODE_SAVING:
                str = "选择的定位模式中不包含GPS定位，建议选择包含GPS定位的模式，提高定位质量";
                break;
            case AMapLocationQualityReport.GPS_STATUS_NOGPSPERMISSION:
                str = "没有GPS定位权限，建议开启gps定位权限";
                break;
        }
        return str;
    }

    public void startLocation(){
        // Re-applies the stored option before each start. locationClient is null until
        // initLocation runs, so calling this earlier throws NullPointerException.
        locationClient.setLocationOption(locationOption);
        locationClient.startLocation();
    }

    public void stopLocation(){
        locationClient.stopLocation();
    }
}
