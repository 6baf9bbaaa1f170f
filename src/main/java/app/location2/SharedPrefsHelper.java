/*
 * Reads and writes strings in the private SharedPreferences file "efun_data", which each method
 * reopens by name through the given Context.
 */
package app.location2;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreference数据存取工具类。
 */
public class SharedPrefsHelper {

	public static String getString3(Context cxt, String resKey) {
		// A missing key yields "" instead of null.
		return SharedPrefsHelper.getStringOrDefault(cxt, resKey, "");
	}

	public static String getStringOrDefault(Context cxt, String resKey, String defaultValue) {
		SharedPreferences sp = cxt.getSharedPreferences("efun_data", Context.MODE_PRIVATE);
		return sp.getString(resKey, defaultValue);
	}

	public static boolean putString(Context cxt, String resKey, String resValue) {
		SharedPreferences sp = cxt.getSharedPreferences("efun_data", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString(resKey, resValue);
		
		// commit writes synchronously and reports whether the write succeeded.
		return editor.commit();
	}
}
