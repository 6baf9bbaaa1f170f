/*
 * Turns results from the AMap location and geocoding SDKs into GetLocationPOIEntity objects. Each
 * result gets a display title picked through a fallback chain that ends in the fixed label "位置".
 * The class also turns location and search status codes into readable Chinese messages. It saves a
 * map snapshot bitmap as a file under a subfolder of the app's default cache directory, and it
 * builds static-map and chat file-resource URLs. All methods are static and share no mutable
 * state. saveMapSnapshot resolves its folder through getImageDirectoryWithSeparator, which calls
 * getImageDirectory, and getStaticMapUrl takes its key from getAmapApiKey.
 */
package app.location2;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.BusinessArea;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.im.lib.im.manager.DataManager;
import com.renvovan.rainbowchat.MyApplication;
import com.renvovan.rainbowchat.logic.chat_root.sendlocation.impl.GetLocationPOIEntity;
import com.renvovan.rainbowchat.utils.AppCommonUtils;

import java.io.File;
import java.util.List;
import java.util.UUID;

import app.util.AppInfoUtils;

/**
 * 基于高德api的地理位置封装类(包括：获取定位、位置搜索、位置分享时的地图静态截屏图片等）.
 */
public class LocationUtils2 {

    /** 由于过多内部使用了log行为，定义TAG以方便调试.*/
    private static final String TAG = LocationUtils2.class.getSimpleName();

    /** 根据高德定位结果构建一个GetLocationPOIEntity对象并返回之.
     *
     * @param amapLocation 高德定位结果
     * @return 构建的GetLocationPOIEntity对象，出错时返回null
     * @see {@link GetLocationPOIEntity}
     */
    public static GetLocationPOIEntity fromAMapLocation(AMapLocation amapLocation) {
        // A null fix skips the whole block and falls through to return null. Any exception thrown
        // while building is printed and also ends in null, so callers must handle a null entity.
        if (amapLocation != null) {
            try {
                com.renvovan.rainbowchat.logic.chat_root.sendlocation.impl.GetLocationPOIEntity getLocationPOIEntity = null;

                // The title falls back from description to POI name, then street, then the fixed
                // label. TextUtils.isEmpty treats null and "" alike, so an empty description with
                // POI name "A" gives the title "A".
                String titleName = amapLocation.getDescription();
                if(TextUtils.isEmpty(titleName)){
                    titleName = amapLocation.getPoiName();
                }
                if(TextUtils.isEmpty(titleName)){
                    titleName = amapLocation.getStreet();
                }
                if(TextUtils.isEmpty(titleName)){
                    titleName = "位置";
                }

                // The building id is the first constructor argument, and the fix's latitude and
                // longitude are wrapped, latitude first, into a LatLonPoint.
                getLocationPOIEntity = new com.renvovan.rainbowchat.logic.chat_root.sendlocation.impl.GetLocationPOIEntity(amapLocation.getBuildingId(),
                        new LatLonPoint(
                                amapLocation.getLatitude(),
                                amapLocation.getLongitude())
                        , titleName
                        , amapLocation.getAddress());

                getLocationPOIEntity.setAdCode(amapLocation.getAdCode());
                getLocationPOIEntity.setAdName(amapLocation.getDistrict());
                // The street is written again as the business area, so with no description or POI
                // name the street shows both as title and business area.
                getLocationPOIEntity.setBusinessArea(amapLocation.getStreet());
                getLocationPOIEntity.setCityCode(amapLocation.getCityCode());
                getLocationPOIEntity.setCityName(amapLocation.getCity());
                getLocationPOIEntity.setProvinceName(amapLocation.getProvince());
                // The location content repeats the address already passed to the constructor.
                getLocationPOIEntity.setLocationContent(amapLocation.getAddress());

                return getLocationPOIEntity;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } //end of param check

        return null;
    }

    /**
     * Builds the same entity from a reverse-geocoding result; the coordinates come from the
     * original query point, not from the returned address. A null result returns null, and a null
     * address or query throws inside the try and ends in null too.
     */
    public static GetLocationPOIEntity fromRegeocodeResult(RegeocodeResult result) {
        if (result != null) {
            try {
                com.renvovan.rainbowchat.logic.chat_root.sendlocation.impl.GetLocationPOIEntity getLocationPOIEntity = null;

                RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();

                // The title falls back from building to neighborhood, township and formatted
                // address, then to the fixed label. For example, an empty building with
                // neighborhood "B" gives the title "B".
                String titleName = regeocodeAddress.getBuilding();
                if(TextUtils.isEmpty(titleName)){
                    titleName = regeocodeAddress.getNeighborhood();
                }
                if(TextUtils.isEmpty(titleName)){
                    titleName = regeocodeAddress.getTownship();
                }
                if(TextUtils.isEmpty(titleName)){
                    titleName = regeocodeAddress.getFormatAddress();
                }
                if(TextUtils.isEmpty(titleName)){
                    titleName = "位置";
                }

                // The first argument is the raw building name, which may be empty even when the
                // title fell back to another field.
                getLocationPOIEntity = new com.renvovan.rainbowchat.logic.chat_root.sendlocation.impl.GetLocationPOIEntity(regeocodeAddress.getBuilding(),
                        result.getRegeocodeQuery().getPoint()
                        , titleName
                        , regeocodeAddress.getFormatAddress());

                getLocationPOIEntity.setAdCode(regeocodeAddress.getAdCode());
                getLocationPOIEntity.setAdName(regeocodeAddress.getDistrict());
                // Only the first business area's name is used; an empty list leaves it null. A
                // null list would throw here and make the whole method return null.
                List<BusinessArea> businessAreaList = regeocodeAddress.getBusinessAreas();
                String businessAreaName = null;
                if (businessAreaList.size() > 0) {
                    businessAreaName = businessAreaList.get(0).getName();
                }
                getLocationPOIEntity.setBusinessArea(businessAreaName);
                getLocationPOIEntity.setCityCode(regeocodeAddress.getCityCode());
                getLocationPOIEntity.setCityName(regeocodeAddress.getCity());
                getLocationPOIEntity.setProvinceName(regeocodeAddress.getProvince());
                getLocationPOIEntity.setLocationContent(regeocodeAddress.getFormatAddress());

                return getLocationPOIEntity;
            } catch (Exception e) {
                e.printStackTrace();
            }
        } //end of param check

        return null;
    }

    /**
     * Yields a random file name: a UUID with its four dashes removed, which gives 32 hex
     * characters, plus ".jpg", 36 characters in all.
     */
    public static String generateImageFileName(){
        String theImageName = UUID.randomUUID().toString();

        if(theImageName != null)
        {
            theImageName = theImageName.replaceAll("-", "") + ".jpg";
        }

        return theImageName;
    }

    /**
     * Reads the AMap web API key from the app's manifest meta-data under the given name;
     * getStaticMapUrl appends this value to its URL.
     */
    public static String getAmapApiKey(Context context) {
        return AppInfoUtils.getMetaData(context, "com.renvovan.rainbowchat.amap.web.apikey");
    }

	/**
	 * The message starts as a generic text carrying the code, and a matched case overwrites it.
	 * For example, code 5 returns "定位错误码：5", while 12 returns only the permission hint.
	 */
	public static String getLocationErrorMessage(int errorCode) {
		String msg = "定位错误码：" + errorCode;
		// 已知错误码时直接返回处理建议（不再带错误码前缀）
		switch (errorCode) {
			case 7:
			{
				msg = "请仔细检查key绑定的sha1值与apk签名sha1值是否对应。";
				break;
			}
			case 18:
			{
				msg = "建议手机关闭飞行模式，并打开WIFI开关";
				break;
			}
			case 12:
			{
				msg = "请在设备的设置中开启app的定位权限。";
				break;
			}
			case 4:
			{
				msg = "请检查设备网络是否通畅，检查通过接口设置的网络访问超时时间，建议采用默认的30秒。";
				break;
			}
			case 19:
			{
				msg = "建议手机插上sim卡，打开WIFI开关";
				break;
			}
			default:
				break;
		}
		return msg;
	}
	
	
	/**
	 * Unlike the location messages, the code prefix is kept and a ", " description is appended.
	 * For example, 1002 gives "搜索结果错误码：1002, 用户Key不正确或过期", and an unlisted code gets the prefix
	 * alone.
	 */
	public static String getSearchErrorMessage(int status) {
		StringBuffer sb = new StringBuffer();
		sb.append("搜索结果错误码：").append(status);
		switch (status) {
			case 1001: {
				sb.append(", 开发者签名未通过");
				break;
			}
			case 1002: {
				sb.append(", 用户Key不正确或过期");
				break;
			}
			case 1003: {
				sb.append(", 没有权限使用相应的接口");
				break;
			}
			case 1008: {
				sb.append(", MD5安全码未通过验证");
				break;
			}
			case 1009: {
				sb.append(", 请求Key与绑定平台不符");
				break;
			}
			case 1012: {
				sb.append(", 权限不足，服务请求被拒绝");
				break;
			}
			case 1013: {
				sb.append(", 该Key被删除");
				break;
			}
			case 2100: {
				sb.append(", 找不到对应的userid信息");
				break;
			}
			case 2101: {
				sb.append(", App Key未开通“附近”功能");
				break;
			}
			case 1100: {
				sb.append(", 引擎服务响应错误");
				break;
			}
			case 1101: {
				sb.append(", 引擎返回数据异常");
				break;
			}
			case 1102: {
				sb.append(", 高德服务端请求链接超时");
				break;
			}
			case 1103: {
				sb.append(", 读取服务结果返回超时");
				break;
			}
			case 1200: {
				sb.append(", 请求参数非法");
				break;
			}
			case 1201: {
				sb.append(", 请求条件中，缺少必填参数");
				break;
			}
			case 1202: {
				sb.append(", 服务请求协议非法");
				break;
			}
			case 1203: {
				sb.append(", 服务端未知错误");
				break;
			}
			case 1800: {
				sb.append(", 服务端新增错误");
				break;
			}
			case 1801: {
				sb.append(", 协议解析错误");
				break;
			}
			case 1802: {
				sb.append(", socket 连接超时 - SocketTimeoutException");
				break;
			}
			case 1803: {
				sb.append(", url异常 - MalformedURLException");
				break;
			}
			case 1804: {
				sb.append(", 未知主机 - UnKnowHostException");
				break;
			}
			case 1806: {
				sb.append(", http或socket连接失败 - ConnectionException");
				break;
			}
			case 1900: {
				sb.append(", 未知错误");
				break;
			}
			case 1901: {
				sb.append(", 参数无效");
				break;
			}
			case 1902: {
				sb.append(", IO 操作异常 - IOException");
				break;
			}
			case 1903: {
				sb.append(", 空指针异常 - NullPointException");
				break;
			}
			case 2000: {
				sb.append(", Tableid格式不正确");
				break;
			}
			case 2001: {
				sb.append(", 数据ID不存在");
				break;
			}
			case 2002: {
				sb.append(", 云检索服务器维护中");
				break;
			}
			case 2003: {
				sb.append(", Key对应的tableID不存在");
				break;
			}
			case 2200: {
				sb.append(", 在开启自动上传功能的同时对表进行清除或者开启单点上传的功能");
				break;
			}
			case 2201: {
				sb.append(", USERID非法");
				break;
			}
			case 2202: {
				sb.append(", NearbyInfo对象为空");
				break;
			}
			case 2203: {
				sb.append(", 两次单次上传的间隔低于7秒");
				break;
			}
			case 2204: {
				sb.append(", Point为空，或与前次上传的相同");
				break;
			}
			case 3000: {
				sb.append(", 规划点（包括起点、终点、途经点）不在中国陆地范围内");
				break;
			}
			case 3001: {
				sb.append(", 规划点（包括起点、终点、途经点）附近搜不到路");
				break;
			}
			case 3002: {
				sb.append(", 路线计算失败，通常是由于道路连通关系导致");
				break;
			}
			case 3003: {
				sb.append(", 步行算路起点、终点距离过长导致算路失败。");
				break;
			}
			case 4000: {
				sb.append(", 短串分享认证失败");
				break;
			}
			case 4001: {
				sb.append(", 短串请求失败");
				break;
			}
			default: {
				break;
			}
		}
		return sb.toString();
	}


    /** 调用系统函数，将指定的位图保存到sd卡中.
     *
     * @param bitmap bitmap图片对象
     * @param posState 地图渲染状态码，非0时表示地图渲染完成|截屏无网格，为0时表示未渲染完成|截屏有网格
     * @param poiTitle poi位置名称（用于出错时的日志输出）
     * @param fileName 文件名（可直接作为用户点击时的用以联网下载的用）
     * @return 返回一个Object数组，[0]元素表示是否成功（Boolean类型），[1]元素表示图片文件对象
     */
    public static Object[] saveMapSnapshot(Bitmap bitmap, int posState, String poiTitle, String fileName){
        // The result starts as (false, null); every return path builds the same two-element array,
        // so callers can cast [0] to Boolean and [1] to File.
        Boolean isSuccess = false;
        File mapSnapShotFile = null;

        // A null bitmap returns at once without touching the file system.
        if(bitmap == null) {
            Log.w(TAG, "【位置截图-保存】bitmap为空，没有成功截到位置预览图！");
            return new Object[]{isSuccess, mapSnapShotFile};
        }

        try
        {
            // A null file name skips all work, so the result stays (false, null).
            if(fileName != null)
            {
                Log.i(TAG, "【位置截图-保存】要保存的文件名为：" + fileName + "，预览图保存进入下一步.....");

                // The bitmap reference is replaced by BitmapHelper.scaleBitmap's result; a null
                // result stops the save with success still false.
                bitmap = com.selsatec.android.BitmapHelper.scaleBitmap(bitmap, 1, true);
                if(bitmap != null)
                {
                    // The File object is created before the write, so it is returned in [1] even
                    // when saving fails afterwards.
                    mapSnapShotFile = new File(getImageDirectoryWithSeparator() + fileName);

                    // Missing parent folders are created first, because the cache subfolder is not
                    // created anywhere else in this class.
                    if(!mapSnapShotFile.getParentFile().exists())
                        mapSnapShotFile.getParentFile().mkdirs();

                    // Success comes solely from BitmapHelper.saveBitmap's boolean result for this
                    // file.
                    isSuccess = com.selsatec.android.BitmapHelper.saveBitmap(bitmap, 30, mapSnapShotFile);

                    // posState only changes the log text: any nonzero value reads as rendered, and
                    // 0 as not rendered.
                    String statePstfix = posState != 0?"地图渲染完成|截屏无网格":"地图未渲染完成|截屏有网格";
                    if(isSuccess)
                    {
                        isSuccess = true;
                        Log.i(TAG, "【位置截图-保存】预览图保存文件成功【OK】（位置：" + mapSnapShotFile.getAbsolutePath() + "，" + statePstfix + "）");
                    }
                }
                else
                {
                    Log.w(TAG, "【位置截图-保存】预览图尺寸压缩失败了，结果为null，预览图保存处理提前结束！");
                }
            }
            else
                Log.w(TAG, "【位置截图-保存】要保存的fileName为空，位置预览图无法成功保存哦！");
        }
        catch (OutOfMemoryError e)
        {
            // OutOfMemoryError is an Error, not an Exception, so it needs its own catch to keep
            // the method from throwing. Both catches reset success to false but keep any File
            // object already created.
            isSuccess = false;
            Log.w(TAG, "【位置截图-保存】位置"+poiTitle+"的预览图尺寸压缩时OOM了", e);
        }
        catch (Exception e)
        {
            isSuccess = false;
            Log.w(TAG, "【位置截图-保存】位置"+poiTitle+"的预览图保存过程中出错了，原因：" + e.getMessage(), e);
        }

        return new Object[]{isSuccess, mapSnapShotFile};
    }

    /**
     * 取得位置预览图的绝对目录(含文件名分割符）。
     *
     * @return null表示无法取得要保存的目录
     */
    public static String getImageDirectoryWithSeparator(){
        // Adds a trailing "/" so a file name can be appended directly; a null directory is passed
        // on as null.
        String dir = getImageDirectory();
        if(dir == null)
            return null;

        return dir + "/";
    }

    /**
     * 取得位置预览图的绝对目录(不含文件名分割符）。
     *
     * @return null表示无法取得要保存的目录
     */
    public static String getImageDirectory(){
        // 取得默认缓存目录（位置类聊天消息的预览图片如果需要缓存，统一放在此目录下）
        File defaultDir = AppCommonUtils.getDefaultCacheDir();
        // A path is returned only when the default cache directory exists. The
        // "rainbowchatx_pro/img" subpath is appended without checking or creating it.
        if(defaultDir != null && defaultDir.exists())
            return defaultDir.getAbsolutePath()+"/rainbowchatx_pro/img";

        return null;
    }

    /**
     * 取得聊天文件资源的完整下载路径。
     *
     * @param context
     * @param resourceUrl 资源相对路径
     * @param isThumb 是否请求资源缩略图（如图片类资源，有缩略图版本时）
     * @return 资源的完整http链接地址
     */
    public static String getFileResourceUri2(Context context, String resourceUrl, boolean isThumb) {
        // The local user info is only tested for null; when it is missing, no URL is built and
        // null is returned.
        Object cv = MyApplication.from(context).getImManager().getLocalUserInfo();
        if(cv != null) // 仅在取得该信息时才返回完整路径
        {
            // The URL is the configured file-resource base joined to resourceUrl by plain
            // concatenation, with no separator added.
            return DataManager.Companion.getInstance().getAppConfig().getFileResourceUri()+resourceUrl;
        }
        return null;
    }

    public static String getStaticMapUrl(Context context, double lat, double lon) {
        // The coordinates go in as Java prints doubles, latitude first; for example, lat 30.5 and
        // lon 114.3 give "location=30.5,114.3". Zoom, scale and size are fixed.
        String url = "https://restapi.amap.com/v3/staticmap?location="+lat+","+lon+"&zoom=14&scale=2&size=240*100&key="+getAmapApiKey(context);
        return url;
    }



}
