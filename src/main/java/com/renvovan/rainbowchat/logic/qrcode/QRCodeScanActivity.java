/*
 * Camera QR scanner built on the zxing CaptureActivity, plus static helpers that other activities
 * use to launch a scan and act on its text. startScan requests camera permission and, from the
 * permission callback, opens the scan screen with request code 1016. The caller's onActivityResult
 * then passes the text to handleScanResult, which opens a user profile or a join-group screen
 * depending on the scheme. Inside the scanner, the toolbar's right icon opens a popup for picking
 * a photo. The picked image returns under request code 1017 and is decoded on a background task;
 * on success the text goes back as "SCAN_RESULT" with RESULT_OK.
 */
package com.renvovan.rainbowchat.logic.qrcode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import util.ActivityStack;
import picker.ImagePicker;

import com.selsatec.android.widget.WidgetUtils;
import com.im.lib.im.R;
import com.king.zxing.CaptureActivity;
import com.king.zxing.DecodeConfig;
import com.king.zxing.DecodeFormatManager;
import com.renvovan.rainbowchat.utils.ActivityIntents;

import java.io.IOException;
import java.util.Observable;

import com.king.zxing.analyze.MultiFormatAnalyzer;

import helper.QrCodeHelper;
import helper.ToolbarHelper;

import codec.QrCodeBitmapUtils;

import profile.UserProfileHelper;

import popup.BaseActionPopup;
import task.FileCopyTask;

import permission.util.PermissionUtils;

import text.StringUtils;

public class QRCodeScanActivity extends CaptureActivity {
    private static final String logTag = QRCodeScanActivity.class.getSimpleName();
    // 标题栏右上角图标按钮
    private ImageView rightImage = null;
    // 标题栏右上角图标按钮被点击时要弹出的popup菜单
    private SelectPhotoPopup menuPopup = null;

    //--------------------------------------------------------------------------------------- 事件监听 start
    private void onRightIconClick(View v) {
        showPopupMenu();
    }

    /**
     * The popup is dismissed first, and only the select-from-photo id leads anywhere. onFromPhoto
     * gets null because it ignores its view argument.
     */
    private void onPopupItemClick(View v) {
        QRCodeScanActivity.this.menuPopup.dismiss();

        if (R.id.qrcode_scan_activity_popmenu_dialog_btn_selectFromPhoto == v.getId()) {
            onFromPhoto(null);
        }
    }
    //--------------------------------------------------------------------------------------- 事件监听 end

    private void decodeQrFromBitmap(Bitmap qrBmp) {
        // Decoding runs in doInBackground of the task, which is shown with a scanning message. A
        // null result raises an alert and keeps the scanner open. A decoded string is returned to
        // the caller with RESULT_OK, and the activity finishes.
        if(qrBmp == null) {
            Log.w(logTag, "无效的参数：bitmap=null!");
            return;
        }

        new FileCopyTask<Object, Integer, String>(this, this.getString(R.string.qrcode_scan_activity_scaning)) {
            //--------------------------------------------------------------------------------------- 异步线程回调实现
            @Override
            protected String doInBackground(Object ... objects) {
                return QrCodeBitmapUtils.decodeBitmap(qrBmp);
            }

            @Override
            protected void onPostExecuteImpl(Object result) {
                String ret = (String)result;
                if(ret == null) {
                    Log.w(getLogTag(), "二维码识别失败，识别从相册中选择的图片后result=null!");

                    WidgetUtils.showAlert(QRCodeScanActivity.this
                        , QRCodeScanActivity.this.getString(R.string.general_error)
                        , QRCodeScanActivity.this.getString(R.string.qrcode_scan_activity_distinguish_fail)
                    );
                }
                // 解码二维码扫描成功
                else {
                    Intent intent = new Intent();
                    intent.putExtra("SCAN_RESULT", ret);
                    QRCodeScanActivity.this.setResult(RESULT_OK, intent);
                    QRCodeScanActivity.this.finish();
                }
            }
        }.execute();
    }

    public static void handleScanResult(Activity context, String scanResult) {
        if (scanResult != null) {
            try {
                // 解析二维码内容
                QrCodeHelper.ParsedQrCode parsedQrCode = QrCodeHelper.parseQrCode(scanResult);
                String scheme = parsedQrCode.getScheme();
                String targetId = parsedQrCode.getTargetId();

                // Scheme格式无效？
                String invalidErr = null;
                if(StringUtils.isEmpty(scheme, true)
                        || StringUtils.isEmpty(targetId, true)
                ) {
                    invalidErr = context.getString(R.string.qrcode_scan_activity_not_invalid_qrcode);
                }
                else {
                    // 需要打开相应用户的名片页？
                    if ("52im_rainbowchat://add_user/".equals(scheme)) {
                        UserProfileHelper.openUserProfile(context, targetId, null);
                    }
                    // 需要打开加入群聊对话框？
                    else if ("52im_rainbowchat://join_group/".equals(scheme)) {
                        Intent newIntent = ActivityIntents.newJoinGroupIntent(context, targetId);
                        context.startActivity(newIntent);
                    }
                    // 不能识别的有效二维码scheme
                    else {
                        invalidErr = context.getString(R.string.qrcode_scan_activity_not_surpport_qrcontent);
                    }
                }

                if (invalidErr != null) {
                    WidgetUtils.showToast(context, invalidErr, WidgetUtils.ToastType.INFO);
                }
            } catch (Exception e) {
                Log.w(logTag, e);
            }
        } else {
            WidgetUtils.showToast(context, context.getString(R.string.qrcode_scan_activity_not_invalid_qrcode), WidgetUtils.ToastType.INFO);
        }
    }

    /**
     * Package-level accessor so the anonymous decode task can log under this class's tag.
     */
    static String getLogTag() {
        return logTag;
    }

    /**
     * Offers only select-from-photo and cancel. Select uses the listener from the constructor, and
     * cancel uses the base popup's cancel listener.
     */
    private class SelectPhotoPopup extends BaseActionPopup {
        private Button cancelButton;
        private Button selectFromPhotoButton;

        public SelectPhotoPopup(Activity mapActivity, View.OnClickListener listener) {
            super(mapActivity, listener, R.layout.qrcode_scan_activity_popmenu_dialog, R.id.qrcode_scan_activity_popmenu_dialog_pop_layout);
        }

        @Override
        protected void initPopupView(View menuView) {
            this.selectFromPhotoButton = (Button) menuView.findViewById(R.id.qrcode_scan_activity_popmenu_dialog_btn_selectFromPhoto);
            this.cancelButton = (Button) menuView.findViewById(R.id.qrcode_scan_activity_popmenu_dialog_btn_cancel);
            this.cancelButton.setOnClickListener(getCancelListener());
            this.selectFromPhotoButton.setOnClickListener(clickListener);
        }
    }


    public static void startScan(Activity callbackActivity) {
        // The scan screen is opened only from inside the permission callback; that callback's two
        // arguments are passed through but never read.
        PermissionUtils.requestCamera(callbackActivity, (o, arg) -> startCameraScan(callbackActivity, o, arg), null);
    }

    private static void startCameraScan(Activity ctx, Observable _arg, Object arg) {
        try {
            // 跳到摄像头扫描二维码界面
            Intent newIntent = ActivityIntents.newScanQRCodeIntent(ctx);
            // Launches on behalf of the given activity, so its own onActivityResult receives
            // request code 1016.
            ActivityCompat.startActivityForResult(ctx, newIntent, 1016, null);
        }
        catch (Exception e) {
            Log.w(QRCodeScanActivity.logTag, e);
            // The alert is wrapped in its own try, so a failure to show it is only logged and
            // never escapes startScan.
            try {
                WidgetUtils.showAlert(ctx
                        , ctx.getString(R.string.general_error)
                        , ctx.getString(R.string.qrcode_scan_activity_not_surpport_camera)
                );
            } catch (Exception eeee) {
                Log.w(QRCodeScanActivity.logTag, eeee);
            }
        }

    }

    private void initToolbar(){
        Toolbar toolbar = findViewById(R.id.toolbar);
        ToolbarHelper.applyToolbarStyle(this,toolbar,0.2f);
        TextView title = findViewById(R.id.tvTitle);
        title.setText(R.string.qrcode_scan_activity_title);
        this.rightImage = this.findViewById(R.id.ivRight);
        this.rightImage.setOnClickListener(this::onRightIconClick);
    }

    public void showPopupMenu() {
        // A new popup replaces menuPopup on every call. onPopupItemClick dismisses whichever popup
        // is current.
        menuPopup = new SelectPhotoPopup(this, QRCodeScanActivity.this::onPopupItemClick);

        // 显示窗口
        // 设置Popup显示的位置
        menuPopup.showAtLocation((View) findViewById(R.id.qrcode_scan_activity_MainLL)
                , Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL
                , 0
                , 0
        );
    }

    //--------------------------------------------------------------------------------------- 父类方法实现
    @Override
    public int getLayoutId() {
        return R.layout.qrcode_scan_activity;
    }

    @Override
    public void initCameraScan() {
        super.initCameraScan();

        // Limits decoding to QR-code hints. The scanner vibrates, beeps and auto-zooms, and the
        // analyzer uses this config.
        DecodeConfig config = new DecodeConfig();
        config.setHints(DecodeFormatManager.QR_CODE_HINTS)
                .setFullAreaScan(true)
                .setAreaRectRatio(0.8f)
                .setAreaRectVerticalOffset(0)
                .setAreaRectHorizontalOffset(0);
        getCameraScan().setVibrate(true)
                .setPlayBeep(true)
                .setNeedAutoZoom(true)
                .setAnalyzer(new MultiFormatAnalyzer(config));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 1017, the photo picker started by onFromPhoto, is handled here. An
        // IOException while loading the picked image is logged with no alert shown to the user.
        if (resultCode == Activity.RESULT_OK && data != null && requestCode == 1017) {
            try {
                // 本地相册选择结果数据
                Bitmap localBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), data.getData());

                // 本地相册选择的图片获取失败？
                if(localBitmap == null) {
                    Log.w(logTag, "二维码识别失败，从相册中选择的图片bitmap=null!");

                    WidgetUtils.showAlert(this
                            , this.getString(R.string.general_error)
                            , this.getString(R.string.qrcode_scan_activity_distinguish_fail)
                    );
                }
                // 解码二维码
                else {
                    decodeQrFromBitmap(localBitmap);
                }
            }
            catch (IOException e) {
                Log.w(logTag, e);
            }
        }
    }

    public void onBackClick(View v) {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and removed in onDestroy, so ActivityStack holds this activity only
        // while it exists.
        ActivityStack.getInstance().add(this);
        initToolbar();
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().remove(this);
        super.onDestroy();
    }

    public void onFromPhoto(View cameraButton) {
        ImagePicker.pickImage(this, 1017);
    }

    public void onShowMyCard(View cameraButton) {
        // 打开当前用户的个人名片页面
        Intent newIntent = ActivityIntents.newAddUserIntent(this);
        // When no intent can be built, the tap does nothing.
        if(newIntent != null)
            startActivity(newIntent);
    }
}
