/*
 * Wraps an AMap location client for one Activity and turns each location callback into
 * onLocationSuccess or onLocationError, which subclasses implement. The constructor builds the
 * listener before the client, so initClient can attach it. start rebuilds the client if it is
 * missing and begins locating. The listener stops the client on any non-null result, so the
 * repeated 2000 ms fixes the option asks for end after the first result reported. A successful fix
 * is kept for getLocation and, when notifyJs is set, also saved as JSON in shared preferences
 * under "locationInfo".
 */
package location;

import android.app.Activity;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.google.gson.Gson;

import app.location2.LocationUtils2;
import app.location2.SharedPrefsHelper;

public abstract class AmapLocator {
    private static final String TAG = AmapLocator.class.getSimpleName();

    private Activity activity = null;// 上下文
    private AMapLocation location;// 所获取的位置信息
    private AMapLocationClient client = null;// 声明AMapLocationClient类对象
    private AMapLocationListener locationListener; // 声明定位回调监听器
    private boolean notifyJs = false;

    public AmapLocator(Activity activity, boolean notifyJs) {
        this.activity = activity;
        this.notifyJs = notifyJs;
        // The listener must exist first, because initClient hands it to the client.
        this.createListener();
        this.initClient();
    }

    /**
     * 创建定位参数
     */
    private AMapLocationClientOption createOption() {
        AMapLocationClientOption loctionOption = new AMapLocationClientOption();
        // 进行相关的定位参数设置...
        loctionOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置定位超时时间
        loctionOption.setHttpTimeOut(30000);
        // 设置是否需要显示地址信息
        loctionOption.setNeedAddress(true);
        // 设置是否gps优先
        loctionOption.setGpsFirst(false);
        // 设置是否只定位一次
        loctionOption.setOnceLocation(false);
        // 设置是否强制刷新WIFI
        loctionOption.setWifiScan(true);
        loctionOption.setMockEnable(true);
        // 设置定位间隔 单位毫秒
        loctionOption.setInterval(2000);

        // A static call, so the protocol is set for the option class as a whole rather than on
        // loctionOption alone.
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        loctionOption.setSensorEnable(false);
        loctionOption.setOnceLocationLatest(false);
        return loctionOption;
    }

    //创建位置监听
    private void createListener() {
        locationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation loc) {
                try {
                    if (loc != null) {
                        // Stopped before the result is handled, so the client does not keep
                        // delivering fixes; a later start resumes locating.
                        stop();
                        if (loc.getErrorCode() == 0) {
                            //定位成功回调信息，设置相关消息
                            location = loc;
                            if (notifyJs) {
                                // Saved only on success (error code 0); error results leave the
                                // stored value untouched.
                                SharedPrefsHelper.putString(activity, "locationInfo", new Gson().toJson(location));
                            }
                            onLocationSuccess();
                        } else {
                            //根据错误码进行错误描述
                            Log.e(TAG, "【位置消息】location Error, ErrCode:" + loc.getErrorCode() + ", errInfo:" + loc.getErrorInfo());
                            // LocationUtils2 maps the numeric error code to the message the
                            // subclass receives.
                            onLocationError(LocationUtils2.getLocationErrorMessage(loc.getErrorCode()));
                        }
                    } else {
                        onLocationError("获取位置的过程发生了错误，请稍后再试(loc==null)。");
                    }
                } catch (Exception e) {
                    Log.w(TAG, e);
                    onLocationError("获取位置的过程发生了错误，请稍后再试。");
                }
            }
        };
    }

    //初始化配置
    private void initClient() {
        // 初始化定位
        if (client == null) {
            // A failed construction is only printed here. The client stays null, stop() does
            // nothing, and start() reports the failure through onLocationError.
            try {
                client = new AMapLocationClient(activity.getApplicationContext());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (client != null) {
                client.setLocationOption(createOption());
                client.setLocationListener(locationListener);
            }
        }
    }

    /**
     * @功能描述 获取位置信息
     */
    public AMapLocation getLocation() {
        // null until the first successful fix. Later errors keep the previous fix.
        return this.location;
    }

    public void destroy() {
        if (client != null) {
            // The field keeps its reference, so a later start reuses this same object rather than
            // building a new one.
            client.onDestroy();
        }
    }

    //定位成功后的操作
    protected abstract void onLocationSuccess();

    //定位失败后的操作
    protected abstract void onLocationError(String errorMxg);

    public void start() {
        // Builds the client only if it is still null, for example after a failed construction;
        // otherwise this does nothing.
        initClient();
        if (client != null)
            client.startLocation();
        else
            onLocationError("获取位置的过程发生了错误，请稍后再试(client==null)。");
    }

    public void stop() {
        if (client != null)
            client.stopLocation();
    }

}
