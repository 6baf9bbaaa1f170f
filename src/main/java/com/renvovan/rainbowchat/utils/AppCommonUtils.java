/*
 * Static helpers shared across the app: a logout sequence that tears down the session and IM
 * connection before routing to the login screen, a fatal-error dialog, date, time and
 * cache-directory lookups, a Chinese-locale check, a reserved-id test and a custom toast. Only the
 * logout and dialog paths touch shared state, through the DataManager singleton, the MyApplication
 * IM manager, EventBus and the router. The other methods are independent, and showToastByResId
 * resolves a string and then delegates to showToast.
 */
package com.renvovan.rainbowchat.utils;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.common.lib.utils.BaseUtils;
import com.selsatec.android.widget.alert.AlertDialog;
import com.im.lib.im.R;
import com.im.lib.im.manager.DataManager;
import com.renvovan.rainbowchat.MyApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import router.RouteNavigator;

/**
 * App通用工具方法.
 */
public class AppCommonUtils {
    public static final String TAG = AppCommonUtils.class.getSimpleName();

    /**
     * 退出登录：清理数据和服务后跳转到登录界面.
     *
     * @param context 上下文对象
     */
    public static void logoutAndRestart(final Context context) {
        // Teardown order: data-manager logout, then notifications cancelled, local user cleared,
        // and the IM connection disconnected and released. Only after all of that is the close-all
        // event posted and the login route opened, so the login screen appears with the session
        // already gone.
        DataManager.Companion.getInstance().logout();

        NotificationHelper.cancelAllNotifications(context);

        (MyApplication.from(context)).getImManager().setLocalUserInfo(null);

        (MyApplication.from(context)).getImManager().disconnect();

        (MyApplication.from(context)).getImManager().release();

        // 通知关闭所有界面后跳转到登录界面
        org.greenrobot.eventbus.EventBus.getDefault().post(BaseUtils.StaticParams.getMap("finish_activities", ""));
        (RouteNavigator.getInstance().build("/personalcenter/login")).navigation();

    }

    /**
     * 异步提示用户出现不可恢复的错误.
     *
     * @param context 上下文对象
     */
    public static void showFatalErrorAsync(final Context context) {
        net.x52im.mobileimsdk.android.utils.g_2.i(() -> AppCommonUtils.showFatalErrorDialog(context));
    }

    /**
     * 获取当前日期（格式yyyy-MM-dd）.
     *
     * @return 返回日期
     */
    public static String getCurrentDate() {
        // A fresh formatter is made on each call because SimpleDateFormat is not thread-safe. It
        // uses the device's default locale and time zone, so the result is the local calendar day.
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd");
        return time.format(new Date());
    }

    /**
     * App的默认缓存目录.
     *
     * @return 缓存目录
     */
    public static File getDefaultCacheDir() {
        return getCacheDir(MyApplication.getInstance());
    }

    /**
     * 获取App缓存目录，外部缓存目录不可用时使用内部缓存目录，出错时返回null.
     *
     * @param context 上下文对象
     * @return 缓存目录
     * @see Context#getCacheDir()
     */
    public static File getCacheDir(Context context) {
        File cacheDir;
        try {
            // Android returns null here when external storage is unavailable, and the internal
            // cache directory is used instead. Any exception is logged and becomes a null result,
            // so callers must check for null.
            cacheDir = context.getExternalCacheDir();
            if (cacheDir == null) {
                cacheDir = context.getCacheDir();
            }
        } catch (Exception e) {
            Log.w(TAG, e);
            return null;
        }
        return cacheDir;
    }

    /**
     * 当前时间毫秒形式.
     *
     * @return 当前的时间戳
     */
    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    /**
     * 获取当前的语言是否是中文版.
     *
     * @return 是否中文
     */
    public static boolean isChineseLocale() {
        String cl = Locale.getDefault().getLanguage();
        System.out.println("[DEBUG] 此设备的语言是(getLanguage)：" + cl);

        // Both checks must pass: the language code must be zh in any case, and then CountryChecker
        // decides. A device set to en returns false without consulting CountryChecker, and the
        // zh/cross round-trip reduces to CountryChecker's answer.
        if (cl == null || !cl.equalsIgnoreCase("zh")) {
            return false;
        } else {
            cl = CountryChecker.isChineseLocale() ? "zh" : "cross";
            return cl.equals("zh");
        }

    }

    /**
     * 是否为保留的id "10000".
     *
     * @param id 待判断的id
     * @return 是否保留id
     */
    public static boolean isSystemUserId(String id) {
        // Exact string match only; calling equals on the literal makes a null id return false
        // instead of throwing.
        return "10000".equals(id);
    }

    /**
     * Any exception while building or showing the dialog is logged under TAG and swallowed, so it
     * never reaches the caller. The message is a fixed string, not a resource.
     */
    private static void showFatalErrorDialog(final Context context) {
        try {
            AlertDialog.Builder alert = new AlertDialog.Builder(context);

            alert.setTitle(context.getResources().getString(R.string.general_prompt)).setMessage("很遗憾，出现不可恢复故障，请退出APP后再试。").setPositiveButton(context.getResources().getString(R.string.general_ok), new ErrorDialogClickListener()).show();

        } catch (Exception e) {
            Log.w(TAG, e);
        }
    }

    /**
     * 通用显示Toast信息的方法+资源ID形式.
     *
     * @param context  Toast上下文对象
     * @param success  是否成功
     * @param msgResId 提示信息的资源ID
     * @param duration 显示时长
     */
    public static void showToastByResId(Context context, boolean success, int msgResId, int duration) {
        // The resource is resolved before delegating, so an unknown id fails here with the
        // Resources lookup exception.
        showToast(context, success, context.getString(msgResId), duration);
    }

    /**
     * 通用显示Toast信息的方法.
     *
     * @param context  Toast上下文对象
     * @param success  是否成功
     * @param msgStr   提示信息
     * @param duration 显示时长
     */
    public static void showToast(Context context, boolean success, String msgStr, int duration) {

        View layout = LayoutInflater.from(context).inflate(R.layout.common_toast, null);

        TextView toast_text = (TextView) layout.findViewById(R.id.common_toast_text);
        toast_text.setText(msgStr);

        ImageView img = (ImageView) layout.findViewById(R.id.common_toast_icon);
        // success picks the icon, the right image for true and the wrong image for false; the text
        // is shown unchanged either way.
        int toastImgResID = success ? R.drawable.common_toast_image_right : R.drawable.common_toast_image_wrong;
        img.setImageDrawable(context.getResources().getDrawable(toastImgResID));

        Toast toast = new Toast(context);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);

        toast.setDuration(duration);
        toast.setView(layout);
        toast.show();
    }
}
