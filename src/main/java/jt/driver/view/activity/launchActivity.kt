/*
 * Gates app start on connectivity, location permission and one location callback before moving to
 * the next screen. onCreate runs flag_newwork, which either shows a blocking no-network dialog or
 * goes on to requestLocationPermission, and that path ends in locate. locate starts a
 * LocationClient whose listener, myListener, saves any fix, tears down the client and dialog, and
 * starts SplashActivity or LoginActivity before finishing. While the dialog field ad is set,
 * onResume repeats the network check, so a trip to system settings retries on return.
 */
package jt.driver.view.activity

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.os.Build
import android.os.Bundle

import com.baidu.location.BDLocation
import com.baidu.location.BDLocationListener
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.socks.library.KLog

import jt.driver.R
import jt.driver.customview.dialog.MyLocationDialog
import jt.driver.utils.Sp
import jt.driver.utils.baidu.MyLocationListener

/**
 * Covers deprecated platform calls used here, such as activeNetworkInfo and backgroundDataSetting.
 */
@Suppress("DEPRECATION")
class launchActivity : BaseActivity() {

    var ad: android.app.AlertDialog?=null
    var locationdialog: MyLocationDialog? = null
    var mLocationClient: LocationClient? = null
    val REQUEST_PERMISSION_CODE: Int = 200
    /**
     * Coordinates are kept only for GPS or network fixes, but every callback, failed ones
     * included, still stops the client and navigates, so the launch never waits for a second
     * attempt.
     */
    var myListener: BDLocationListener = object : MyLocationListener() {
        override fun onReceiveLocation(location: BDLocation) {
            KLog.e("定位结果", location.locType)
            if (location.locType == BDLocation.TypeGpsLocation || location.locType == BDLocation.TypeNetWorkLocation) {
                Sp.latitude = location.latitude.toString()
                Sp.longitude = location.longitude.toString()
            }
            mLocationClient?.stop()
            locationdialog?.dismiss()
            // A false Sp.first_login routes to SplashActivity and flips the value to true, so
            // later launches go to LoginActivity; either way the activity finishes, so back does
            // not return here.
            if (!Sp.first_login) {
                Sp.first_login = true
                var intent = Intent(this@launchActivity, SplashActivity::class.java)
                intent.putExtra("flag", true)
                startActivity(intent)
                finish()
            } else {
                var intent = Intent(this@launchActivity, LoginActivity::class.java)
                intent.putExtra("flag", true)
                startActivity(intent)
                finish()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.launchactivityview)
        flag_newwork()
    }

    public fun flag_newwork() {
        val manager = getSystemService(CONNECTIVITY_SERVICE) as ConnectivityManager
        // Counts as online only with an active network and background data allowed; a dialog left
        // from an earlier offline check is dismissed and cleared, so onResume stops re-checking.
        if (null != manager.activeNetworkInfo && manager.backgroundDataSetting) {
            if (ad != null) {
                ad?.dismiss()
                ad = null
            }
            requestLocationPermission()
        } else {
            var networkView = layoutInflater.inflate(R.layout.networkflag_page, null)
            ad = android.app.AlertDialog.Builder(this)
                    .setTitle("网络设置")
                    .setView(networkView)
                    .setPositiveButton("设置") { _, _ ->
                        //跳转到系统设置界面
                        val intent = Intent("android.settings.SETTINGS")
                        startActivity(intent)
                    }
                    .setNegativeButton("取消", { _, _ ->
                        finish()

                    }).show()
            // Applied after show so back and outside taps cannot close the dialog; the user must
            // pick settings, or cancel, which finishes the activity.
            ad?.setCancelable(false)

        }
    }

    /**
     * 请求权限
     */
    private fun requestLocationPermission() {
        // Runtime permission checks exist only from API 23; older versions grant at install time,
        // so location starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), REQUEST_PERMISSION_CODE)
            } else {
                locate()
            }
        } else {
            locate()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        // If grantResults is empty, reading index 0 throws, and the catch still calls locate so
        // the launch is not left stuck.
        try {
            when (requestCode) {
                REQUEST_PERMISSION_CODE -> {
                    // Both outcomes start location, so the launch continues even when permission
                    // is refused.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        locate()
                    } else {
                        locate()
                    }
                }
                else -> {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
                }
            }

        } catch (e: Exception) {
            locate()
        }
    }

    /**
     * 定位
     */
    fun locate() {
        // The first call only constructs the dialog; later calls show the existing one. A new
        // LocationClient is built on every call.
        if (locationdialog != null) {
            locationdialog?.show()
        } else {
            locationdialog = MyLocationDialog(this)
        }
        mLocationClient = LocationClient(applicationContext)
        this.initLocation()
        mLocationClient?.registerLocationListener(myListener)
        mLocationClient?.start()
    }

    /**
     * Stopping and unregistering keeps myListener, which starts activities through this instance,
     * from firing after the activity is gone.
     */
    override fun onDestroy() {
        mLocationClient?.stop()
        mLocationClient?.unRegisterLocationListener(myListener)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // ad is set only while the no-network dialog is in use. Returning from settings reruns
        // the network check.
        if (ad != null) {
            flag_newwork()
        }
    }
    fun initLocation() {
        val option = LocationClientOption()
        //可选，设置定位模式，高精度、低功耗、仅设备（GPS）
        option.locationMode = LocationClientOption.LocationMode.Hight_Accuracy
        //可选，设置返回经纬度坐标类型，bd09ll 百度经纬度坐标系
        option.coorType = "bd09ll"
        //可选，设置发起定位请求的间隔
        option.setScanSpan(0)
        //可选，设置是否使用gps
        option.openGps = true
        //可选，设置stop的时候是否杀死定位SDK的进程
        option.setIgnoreKillProcess(false)
        //可选，设置是否忽略缓存异常
        option.SetIgnoreCacheException(false)
        //可选，设置是否需要过滤GPS仿真结果
        option.setEnableSimulateGps(false)
        //可选，设置返回地址信息
        option.setIsNeedAddress(true)
        //可选，是否需要位置描述信息
        option.setIsNeedLocationDescribe(true)
        //可选，设置是否当GPS有效时输出GPS结果
        option.setLocationNotify(true)
        //可选，是否需要周边POI信息
        option.setIsNeedLocationPoiList(true)
        mLocationClient?.setLocOption(option)
    }
}
