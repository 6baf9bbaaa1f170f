/*
 * Detects which of three third-party map apps is installed by scanning the installed package list,
 * and hands a driving route to the chosen one through an ACTION_VIEW intent restricted to that
 * app's package. Each open method builds that app's URI query by hand: an optional start point,
 * the destination coordinates, and address names passed through Uri.encode. openBaiduNavi is the
 * only one that runs its coordinates through convertGcjToBd first. NavigationChoiceDialog is the
 * popup offering the choices; it forwards its app buttons to the caller's listener, which decides
 * which open method to call.
 */
package app.location2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.im.lib.im.R;

import java.util.ArrayList;
import java.util.List;

import popup.BaseActionPopup;

/**
 * 从IM中调用第三方地图导航的集成辅助类。
 */
public class MapNavigation
{
	/**
	 * 检查给定包名是否被安装。
	 * 
	 * @param packageName 要检查的包名
	 * @return 如果安上，则返回true，否则返回false
	 */
	public static boolean isPackageInstalled(Context context, String packageName)
	{
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		// Flags value 0 requests no extra package details; only packageName is read from each
		// entry.
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
		List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
		// 从pinfo中将包名字逐一取出，压入pName list中
		if (pinfo != null)
		{
			for (int i = 0; i < pinfo.size(); i++)
			{
				String pn = pinfo.get(i).packageName;

				pName.add(pn);
			}
		}
		// An exact, case-sensitive match on the package name; if the package manager returns null,
		// the list stays empty and the answer is false.
		return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
	}

	/**
	 * 百度地图是否安上(App)
	 * 
	 * @param context 上下文
	 */
	public static boolean isBaiduMapInstalled(Context context)
	{
		return isInstalled(context, "com.baidu.BaiduMap");
	}

	/**
	 * 高德地图是否安上(App)
	 * 
	 * @param context 上下文
	 */
	public static boolean isAmapInstalled(Context context)
	{
		return isInstalled(context, "com.autonavi.minimap");
	}

	private static boolean isInstalled(Context context, String packageName)
	{
		return MapNavigation.isPackageInstalled(context, packageName);
	}

	/**
	 * 腾讯地图是否安上(App)
	 * 
	 * @param context 上下文
	 */
	public static boolean isTencentMapInstalled(Context context)
	{
		return isInstalled(context, "com.tencent.map");
	}

	/** 调用百度地图：驾车路线规划 */
	public static void openBaiduNavi(Context context, double startLatitude, double startLongitude, String startAddress, double endLatitude, double endLongitude, String endAddress)
	{
		/** 百度纠偏 */
		double[] endLatLng = convertGcjToBd(endLatitude, endLongitude);
		// The destination is always converted; the start point is converted only inside the branch
		// below, and both keep the latitude-first order that convertGcjToBd returns.
		endLatitude = endLatLng[0];
		endLongitude = endLatLng[1];
		StringBuilder mapString = new StringBuilder("baidumap://map/direction?mode=driving&");
		// A startLatitude of exactly 0 means no start point, so the origin parameter is left out;
		// startLongitude is not checked, so a start on the equator is omitted as well.
		if (startLatitude != 0)
		{
			double[] startLatLng = convertGcjToBd(startLatitude, startLongitude);
			startLatitude = startLatLng[0];
			startLongitude = startLatLng[1];
			mapString.append("origin=latlng:");
			mapString.append(startLatitude);
			mapString.append(",");
			mapString.append(startLongitude);
			mapString.append("|name:");
			// Addresses are percent-encoded so characters such as & or | cannot break the query;
			// coordinates are appended as plain double text.
			mapString.append(Uri.encode(startAddress));
		}
		mapString.append("&destination=latlng:");
		mapString.append(endLatitude);
		mapString.append(",");
		mapString.append(endLongitude);
		mapString.append("|name:");
		mapString.append(Uri.encode(endAddress));

		final String mapStringFinal = mapString.toString();

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setPackage("com.baidu.BaiduMap");
		intent.setData(Uri.parse(mapStringFinal));
		// startActivity throws ActivityNotFoundException when nothing in that package handles the
		// URI, so isBaiduMapInstalled is the check to run before this call.
		context.startActivity(intent);
	}

	/** 调用高德地图：路线规划 */
	public static void openAmapNavi(Context context, double startLatitude, double startLongitude, String startAddress, double endLatitude, double endLongitude, String endAddress)
	{
		StringBuilder mapString = new StringBuilder("amapuri://route/plan?sourceApplication=exampleapp");
		// Same zero-latitude rule as openBaiduNavi, but these coordinates are passed on without
		// conversion.
		if (startLatitude != 0)
		{
			mapString.append("&sname=");
			mapString.append(Uri.encode(startAddress));
			mapString.append("&slat=");
			mapString.append(startLatitude);
			mapString.append("&slon=");
			mapString.append(startLongitude);
		}
		mapString.append("&dlat=");
		mapString.append(endLatitude);
		mapString.append("&dlon=");
		mapString.append(endLongitude);
		mapString.append("&dname=");
		mapString.append(Uri.encode(endAddress));
		mapString.append("&dev=0").append("&t=0");// 路线规划

		final String mapStringFinal = mapString.toString();

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setPackage("com.autonavi.minimap");
		intent.setData(Uri.parse(mapStringFinal));
		context.startActivity(intent);
	}

	/** 调用腾讯地图：路线规划 */
	public static void openQqMapNavi(Context context, double startLatitude, double startLongitude, String startAddress, double endLatitude, double endLongitude, String endAddress)
	{
		StringBuilder mapString = new StringBuilder("qqmap://map/routeplan?type=drive&policy=0&referer=examplecorp");
		// Start fields follow the same zero-latitude rule; coordinates go out unconverted as
		// latitude,longitude pairs.
		if (startLatitude != 0)
		{
			mapString.append("&from=");
			mapString.append(Uri.encode(startAddress));
			mapString.append("&fromcoord=");
			mapString.append(startLatitude);
			mapString.append(",");
			mapString.append(startLongitude);
		}
		mapString.append("&to=");
		mapString.append(Uri.encode(endAddress));
		mapString.append("&tocoord=");
		mapString.append(endLatitude);
		mapString.append(",");
		mapString.append(endLongitude);

		final String mapStringFinal = mapString.toString();

		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setPackage("com.tencent.map");
		intent.setData(Uri.parse(mapStringFinal));
		context.startActivity(intent);
	}

	// 火星坐标（GCJ-02）转百度坐标（BD-09）
	private static double[] convertGcjToBd(double x, double y)
	{
		// Here x is the latitude and y the longitude, matching the order callers pass. Trace for
		// (0, 0): z is 0 and theta is 0.000003, so the result is {0.0065, 0.006}, still latitude
		// first.
		double z = Math.sqrt(x * x + y * y) + Math.sin(y * 52.35987755982988) * 0.00002;
		double theta = Math.atan2(y, x) + Math.cos(x * 52.35987755982988) * 0.000003;
		double bd_x = Math.cos(theta) * z + 0.0065;
		double bd_y = z * Math.sin(theta) + 0.006;
		return new double[] { bd_x, bd_y };
	}

	/**
	 * 第三方地图导航选择对话框。
	 */
	public static class NavigationChoiceDialog extends BaseActionPopup
	{
		private Button baiduButton;
		private Button gaodeButton;
		private Button tencentButton;
		private Button cancelButton;

		public NavigationChoiceDialog(Activity context, View.OnClickListener _listener)
		{
			// Passes the dialog layout and its inner pop layout id to BaseActionPopup, together
			// with the caller's listener that later receives the app button clicks.
			super(context, _listener, R.layout.chatting_location_goto_3rdnavi_choice_dialog, R.id.chatting_location_goto_3rdnavi_choice_dialog_pop_layout);
			// Lets the soft keyboard appear with the popup, and asks the window to resize for it.
			this.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		}

		@Override
		protected void initPopupView(View view)
		{
			tencentButton = (Button) view.findViewById(R.id.chatting_location_goto_3rdnavi_choice_dialog_btn_tencent);
			baiduButton = (Button) view.findViewById(R.id.chatting_location_goto_3rdnavi_dialog_btn_pick_baidu);
			gaodeButton = (Button) view.findViewById(R.id.chatting_location_goto_3rdnavi_dialog_btn_pick_gaode);
			cancelButton = (Button) view.findViewById(R.id.chatting_location_goto_3rdnavi_dialog_btn_cancel);

			// Cancel uses the base class's own listener, while the three app buttons share the
			// caller's clickListener, which therefore has to tell them apart by view id.
			cancelButton.setOnClickListener(getCancelListener());
			tencentButton.setOnClickListener(this.clickListener);
			baiduButton.setOnClickListener(this.clickListener);
			gaodeButton.setOnClickListener(this.clickListener);
		}
	}
}
