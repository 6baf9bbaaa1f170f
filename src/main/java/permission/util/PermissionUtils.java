/*
 * Requests Android runtime permissions through XXPermissions and turns raw permission strings into
 * localized group names for logs, observer callbacks and messages. requestPermissions is the core.
 * It notifies obsOnGranted only when the callback reports allGranted and passes denied names to
 * obsOnDenied. When a denial is permanent and showSetting is set, it opens a dialog whose positive
 * button calls XXPermissions.startPermissionActivity. The camera, microphone and location helpers
 * fill in fixed permission lists, always allow the settings dialog, and supply a warning toast
 * when no denied observer is given. Observers receive display-name lists rather than raw strings,
 * with a null Observable.
 */
package permission.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.util.Log;

import com.selsatec.android.widget.WidgetUtils;
import com.selsatec.android.widget.alert.AlertDialog;
import com.im.lib.im.R;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class PermissionUtils {
    /**
     * Gives the anonymous callback in requestPermissions the log tag, which is the simple class
     * name.
     */
    static String getTag() {
        return TAG;
    }

    private static final String TAG = PermissionUtils.class.getSimpleName();

    public static String getDeniedMessage(Context context, List<String> deniedPermission) {
        // With no denied permissions, or none that map to a known group, the generic fail_2 text
        // is used; otherwise the group names are inserted into fail_3.
        if (deniedPermission == null || deniedPermission.isEmpty()) {
            return context.getString(R.string.common_permission_fail_2);
        }
        List<String> permissionNameList = getPermissionNames(context, deniedPermission);
        if (permissionNameList.isEmpty()) {
            return context.getString(R.string.common_permission_fail_2);
        }
        // Names are joined with 、 and followed by one space. For example, CAMERA and RECORD_AUDIO
        // give the camera label, then 、, then the microphone label, then a space, as the format
        // argument.
        StringBuilder builder = new StringBuilder();
        for (String permissionName : permissionNameList) {
            if (builder.length() != 0) {
                builder.append("、");
            }
            builder.append(permissionName);
        }
        builder.append(" ");
        return context.getString(R.string.common_permission_fail_3, builder.toString());
    }

    /**
     * 获取权限名
     */
    public static List<String> getPermissionNames(Context context, List<String> permissions) {
        // Maps raw permission strings to localized group names in order of first appearance.
        // Several permissions share one group, and each group appears once because contains is
        // checked before adding. Unknown permissions are dropped, and null or empty input gives an
        // empty list; for example, READ_SMS, SEND_SMS, CAMERA gives two names, SMS then camera.
        List<String> permissionNames = new ArrayList<>();
        if (permissions != null && !permissions.isEmpty()) {
            for (String permission : permissions) {
                switch (permission) {
                    case "android.permission.BIND_NOTIFICATION_LISTENER_SERVICE":
                    case "android.permission.NOTIFICATION_SERVICE":
                        if (!permissionNames.contains(context.getString(R.string.common_permission_notification))) {
                            permissionNames.add(context.getString(R.string.common_permission_notification));
                        }
                        break;
                    case "android.permission.BLUETOOTH_CONNECT":
                    case "android.permission.BLUETOOTH_ADVERTISE":
                    case "android.permission.BLUETOOTH_SCAN":
                        // The Bluetooth label is added only on API level 31 and above; on older
                        // devices these three permissions yield no name.
                        if (Build.VERSION.SDK_INT >= 31 && !permissionNames.contains(context.getString(R.string.common_permission_bluetooth))) {
                            permissionNames.add(context.getString(R.string.common_permission_bluetooth));
                        }
                        break;
                    case "android.permission.ACTIVITY_RECOGNITION":
                        if (!permissionNames.contains(context.getString(R.string.common_permission_activity_recognition))) {
                            permissionNames.add(context.getString(R.string.common_permission_activity_recognition));
                        }
                        break;
                    case "android.permission.READ_CALENDAR":
                    case "android.permission.WRITE_CALENDAR":
                        if (!permissionNames.contains(context.getString(R.string.common_permission_calendar))) {
                            permissionNames.add(context.getString(R.string.common_permission_calendar));
                        }
                        break;
                    case "android.permission.CAMERA":
                        if (!permissionNames.contains(context.getString(R.string.common_permission_camera))) {
                            permissionNames.add(context.getString(R.string.common_permission_camera));
                        }
                        break;
                    case "android.permission.READ_CONTACTS":
                    case "android.permission.WRITE_CONTACTS":
                    case "android.permission.GET_ACCOUNTS":
                        if (!permissionNames.contains(context.getString(R.string.common_permission_contacts))) {
                            permissionNames.add(context.getString(R.string.common_permission_contacts));
                        }
                        break;
                    case "android.permission.WRITE_SETTINGS":
                        if (!permissionNames.contains(context.getString(R.string.common_permission_setting))) {
                            permissionNames.add(context.getString(R.string.common_permission_setting));
                        }
                        break;
                    case "android.permission.READ_SMS":
                    case "android.permission.RECEIVE_MMS":
                    case "android.permission.RECEIVE_WAP_PUSH":
                    case "android.permission.RECEIVE_SMS":
                    case "android.permission.SEND_SMS":
                        if (!permissionNames.contains(context.getString(R.string.common_permission_sms))) {
                            permissionNames.add(context.getString(R.string.common_permission_sms));
                        }
                        break;
                    case "android.permission.RECORD_AUDIO":
                        if (!permissionNames.contains(context.getString(R.string.common_permission_microphone))) {
                            permissionNames.add(context.getString(R.string.common_permission_microphone));
                        }
                        break;
                    case "android.permission.CALL_PHONE":
                    case "android.permission.USE_SIP":
                    case "com.android.voicemail.permission.ADD_VOICEMAIL":
                    case "android.permission.READ_PHONE_STATE":
                    case "android.permission.READ_PHONE_NUMBERS":
                    case "android.permission.ANSWER_PHONE_CALLS":
                        if (!permissionNames.contains(context.getString(R.string.common_permission_phone))) {
                            permissionNames.add(context.getString(R.string.common_permission_phone));
                        }
                        break;
                    case "android.permission.BODY_SENSORS":
                        if (!permissionNames.contains(context.getString(R.string.common_permission_sensors))) {
                            permissionNames.add(context.getString(R.string.common_permission_sensors));
                        }
                        break;
                    case "android.permission.ACCESS_BACKGROUND_LOCATION":
                    case "android.permission.ACCESS_FINE_LOCATION":
                    case "android.permission.ACCESS_COARSE_LOCATION":
                        // The label depends on the whole input list, not just the current entry:
                        // if fine or coarse location appears anywhere, the foreground label is
                        // used, otherwise the background one. For example,
                        // ACCESS_BACKGROUND_LOCATION alone gives the background label, while
                        // background plus FINE gives the foreground label once.
                        String permissionName = context.getString(permissions.contains("android.permission.ACCESS_FINE_LOCATION") || permissions.contains("android.permission.ACCESS_COARSE_LOCATION") ? R.string.common_permission_location : R.string.common_permission_location_background);
                        if (!permissionNames.contains(permissionName)) {
                            permissionNames.add(permissionName);
                        }
                        break;
                    case "android.permission.MANAGE_EXTERNAL_STORAGE":
                    case "android.permission.READ_EXTERNAL_STORAGE":
                    case "android.permission.WRITE_EXTERNAL_STORAGE":
                        if (!permissionNames.contains(context.getString(R.string.common_permission_storage))) {
                            permissionNames.add(context.getString(R.string.common_permission_storage));
                        }
                        break;
                    case "android.permission.REQUEST_INSTALL_PACKAGES":
                        if (!permissionNames.contains(context.getString(R.string.common_permission_install))) {
                            permissionNames.add(context.getString(R.string.common_permission_install));
                        }
                        break;
                    case "android.permission.PACKAGE_USAGE_STATS":
                        if (!permissionNames.contains(context.getString(R.string.common_permission_task))) {
                            permissionNames.add(context.getString(R.string.common_permission_task));
                        }
                        break;
                    case "android.permission.SYSTEM_ALERT_WINDOW":
                        if (!permissionNames.contains(context.getString(R.string.common_permission_window))) {
                            permissionNames.add(context.getString(R.string.common_permission_window));
                        }
                        break;
                    case "android.permission.SCHEDULE_EXACT_ALARM":
                        if (!permissionNames.contains(context.getString(R.string.common_permission_alarm))) {
                            permissionNames.add(context.getString(R.string.common_permission_alarm));
                        }
                        break;
                    case "android.permission.ACCESS_NOTIFICATION_POLICY":
                        if (!permissionNames.contains(context.getString(R.string.common_permission_not_disturb))) {
                            permissionNames.add(context.getString(R.string.common_permission_not_disturb));
                        }
                        break;
                    // Any permission not listed above, such as INTERNET, adds no name.
                    default:
                        break;
                }
            }
        }
        return permissionNames;
    }

    /**
     * Default denied handler for requestCameraAndMicrophone. denied is the display-name list from
     * requestPermissions, cast unchecked to List<String>. MessageFormat renders the list through
     * its toString, so names appear in brackets, e.g. [Camera, Microphone], in the first argument
     * slot. Single quotes in the resource text act as MessageFormat quoting.
     */
    private static void showCameraAndMicDenied(Activity activity, Observable o, Object denied) {
        List<String> deniedList = ((List<String>) denied);
        String info = MessageFormat.format(activity.getResources().getString(R.string.rb_permission_fail_to_cancel), deniedList);
        Log.w(TAG, "[动态权限onDenied]" + info);
        WidgetUtils.showToast(activity, info, WidgetUtils.ToastType.WARN);
    }

    /**
     * Shows the same toast as showCameraAndMicDenied; it is the default denied handler of
     * requestCamera.
     */
    private static void showCameraDenied(Activity activity, Observable o, Object denied) {
        List<String> deniedList = ((List<String>) denied);
        String info = MessageFormat.format(activity.getResources().getString(R.string.rb_permission_fail_to_cancel), deniedList);
        Log.w(TAG, "[动态权限onDenied]" + info);
        WidgetUtils.showToast(activity, info, WidgetUtils.ToastType.WARN);
    }

    /**
     * Shows the same toast; it is the default denied handler of requestLocation.
     */
    private static void showLocationDenied(Activity activity, Observable o, Object denied) {
        List<String> deniedList = ((List<String>) denied);
        String info = MessageFormat.format(activity.getResources().getString(R.string.rb_permission_fail_to_cancel), deniedList);
        Log.w(TAG, "[动态权限onDenied]" + info);
        WidgetUtils.showToast(activity, info, WidgetUtils.ToastType.WARN);
    }

    /**
     * Shows the same toast; it is the default denied handler of requestMicrophone.
     */
    private static void showMicDenied(Activity activity, Observable o, Object denied) {
        List<String> deniedList = ((List<String>) denied);
        String info = MessageFormat.format(activity.getResources().getString(R.string.rb_permission_fail_to_cancel), deniedList);
        Log.w(TAG, "[动态权限onDenied]" + info);
        WidgetUtils.showToast(activity, info, WidgetUtils.ToastType.WARN);
    }

    /**
     * Positive-button handler of showSettingsDialog, receiving that dialog's denied list
     * unchanged.
     */
    private static void goToSettings(Activity activity, List<String> deniedList, DialogInterface dialog, int which) {
        // The dialog is dismissed before XXPermissions.startPermissionActivity is called.
        // deniedList here holds raw permission strings, not display names.
        dialog.dismiss();
        XXPermissions.startPermissionActivity(activity, deniedList);
    }

    public static void requestPermissions(final Activity activity, final Observer obsOnGranted, Observer obsOnDenied, boolean showSetting, final String... permissions) {
        // Display names computed here only feed the log line; XXPermissions itself receives the
        // raw permission strings.
        List<String> defaultPermissions = PermissionUtils.getPermissionNames(activity, Arrays.asList(permissions));
        Log.i(TAG, "[动态权限requestPermission]权限" + Arrays.toString(defaultPermissions.toArray()) + "正在请求中。。。");
        XXPermissions.with(activity)
                .permission(permissions)
                .interceptor(new PermissionResultAdapter())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> successPermissions, boolean allGranted) {
                        // A partial grant is only logged; obsOnGranted fires only when allGranted
                        // is true, and then receives display names rather than raw strings.
                        if (allGranted) {
                            Log.i(getTag(), "[动态权限onGranted]【全部】权限" + Arrays.toString(successPermissions.toArray()) + "获取成功。");
                            List<String> list = getPermissionNames(activity, successPermissions);
                            if (obsOnGranted != null) {
                                // The Observable argument is null, so observers must take
                                // everything from the second argument.
                                obsOnGranted.update(null, list);
                            }
                        } else {
                            Log.i(getTag(), "[动态权限onGranted]【部分】权限" + Arrays.toString(successPermissions.toArray()) + "获取成功，不通知应用层的obsOnGranted！");
                        }
                    }

                    @Override
                    public void onDenied(List<String> deniedPermissions, boolean never) {
                        Log.e(getTag(), "[动态权限onDenied]权限" + Arrays.toString(deniedPermissions.toArray()) + "获取失败！");
                        // obsOnDenied gets display names, which the default toast handlers print;
                        // unknown permissions drop out of this list.
                        List<String> list = getPermissionNames(activity, deniedPermissions);

                        if (obsOnDenied != null) {
                            obsOnDenied.update(null, list);
                        }
                        // The settings dialog appears only when the denial is permanent and
                        // showSetting is true. It gets the raw denied strings, which
                        // getDeniedMessage maps again and goToSettings passes to XXPermissions.
                        if (never && showSetting) {
                            PermissionUtils.showSettingsDialog(activity, deniedPermissions);
                        }
                    }
                });
    }

    public static void requestCameraAndMicrophone(final Activity activity, final Observer obsOnGranted, Observer obsOnDenied) {
        String permissions[] = {"android.permission.CAMERA", "android.permission.RECORD_AUDIO"};
        // Camera and microphone are requested together. When obsOnDenied is null, a lambda that
        // shows the warning toast takes its place, and showSetting is always true.
        requestPermissions(activity, obsOnGranted, obsOnDenied == null ? (o, arg) -> {
            PermissionUtils.showCameraAndMicDenied(activity, o, arg);
        } : obsOnDenied, true, permissions);
    }

    public static void requestCamera(final Activity activity, final Observer obsOnGranted, Observer obsOnDenied) {
        String permissions[] = {"android.permission.CAMERA"};
        // Follows the same pattern with the camera alone.
        requestPermissions(activity, obsOnGranted, obsOnDenied == null ? (o, arg) -> {
            PermissionUtils.showCameraDenied(activity, o, arg);
        } : obsOnDenied, true, permissions);
    }

    public static void requestLocation(final Activity activity, final Observer obsOnGranted, Observer obsOnDenied) {
        // Coarse and fine location are requested together, and getPermissionNames maps both to one
        // foreground location label.
        String permissions[] = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
        requestPermissions(activity, obsOnGranted, obsOnDenied == null ? (o, arg) -> {
            PermissionUtils.showLocationDenied(activity, o, arg);
        } : obsOnDenied, true, permissions);
    }

    public static void requestMicrophone(final Activity activity, final Observer obsOnGranted, Observer obsOnDenied) {
        // Follows the same pattern with the microphone alone.
        String permissions[] = {"android.permission.RECORD_AUDIO"};
        requestPermissions(activity, obsOnGranted, obsOnDenied == null ? (o, arg) -> {
            PermissionUtils.showMicDenied(activity, o, arg);
        } : obsOnDenied, true, permissions);
    }

    /**
     * Display settings dialog
     */
    public static void showSettingsDialog(final Activity activity, List<String> deniedList) {
        // The message text comes from getDeniedMessage on the raw list. The positive button
        // dismisses the dialog and opens the permission page, and the cancel button has no
        // listener of its own.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.common_permission_alert)
                .setMessage(getDeniedMessage(activity, deniedList))
                .setPositiveButton(R.string.common_permission_goto, (dialog, which) -> {
                    goToSettings(activity, deniedList, dialog, which);
                })
                .setNegativeButton(R.string.general_cancel, null)
                .show();
    }
}
