/*
 * Shows the signed-in member's QR card: avatar, nickname, sex icon and a QR code that encodes
 * qrUrl with the member id appended. The title bar's right icon opens a SelectWindow whose save
 * entry renders cardLayout into a bitmap with drawViewToBitmap and stores it. Above Android Q it
 * goes through MediaStore via saveToGallery; otherwise it is written as a JPEG file via
 * saveToFile. If my info is not loaded, the card has no QR code, avatar or name.
 */
package com.sk.personalcenter.ui;

import app.alarm.UserAvatarLoader;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.common.lib.mvp.IPresenter;
import com.im.lib.im.activity.BaseActivity;
import com.im.lib.im.manager.DataManager;
import com.sk.baselib.utils.ScreenUtil;
import com.sk.baselib.view.HeadView;
import com.sk.baselib.view.SelectWindow;
import com.sk.personalcenter.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import qrcode.QrCodeEncoder;

import loading.LoadingManager;

public class QCodeAc extends BaseActivity {


    private Bitmap qrBitmap;
    private HeadView avatarView;
    private TextView nameView;

    private LinearLayout cardLayout;
    private ImageView qrCodeView;
    /**
     * The base ends with an empty memberId parameter, so appending id 42 in onCreated makes it
     * memberId=42.
     */
    private String qrUrl = "http://www.app.example/?type=0&groupId=&memberId=";
    private int qrCodeSize;
    private SelectWindow selectWindow;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_im_code;
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {

        cardLayout = findViewById(R.id.rl_code);
        avatarView = findViewById(R.id.avatar_img);
        qrCodeView = findViewById(R.id.qrcode);
        nameView = (TextView) findViewById(R.id.tv_name);

        setViewVisible(R.id.iv_title_right);
        setImage(R.id.iv_title_right, R.mipmap.icon_more);
        setText(R.id.tv_title_center, getString(R.string.ewmmp));

        // Side length of the square QR bitmap: screen width minus 40 dp. For example, a 1080 px
        // screen where 40 dp is 120 px gives 960 px.
        qrCodeSize = ScreenUtil.getScreenWidth(getContext()) - ScreenUtil.dip2px(this, 40);
        if (DataManager.Companion.getInstance().getMyInfo() != null) {
            // Sex 1 picks the man icon; any other value, including 0, picks the women icon.
            if (DataManager.Companion.getInstance().getMyInfo().getSex() == 1) {
                setImage(R.id.ivSex, R.mipmap.icon_man);
            } else {
                setImage(R.id.ivSex, R.mipmap.icon_women);
            }
            qrUrl += DataManager.Companion.getInstance().getMyInfo().getMemberId();
            Log.e("TAG", "onCreated: " + qrUrl);
            UserAvatarLoader.refreshAvatarForContext(avatarView.getRc_conversation_portrait(), this, DataManager.Companion.getInstance().getMyInfo().getMemberId(), 8, false, false);
            nameView.setText(DataManager.Companion.getInstance().getMyInfo().getNickName());
            // The code is encoded only after the id has been appended to qrUrl above.
            qrBitmap = QrCodeEncoder.createQrBitmap(qrUrl, qrCodeSize, qrCodeSize);
            qrCodeView.setImageBitmap(qrBitmap);
        }
        setViewsOnClickListener(R.id.iv_title_left);
        setViewsOnClickListener(R.id.iv_title_right);

    }


    /**
     * Copies the view's drawing cache, fills the copy with white and draws the view over it, so
     * transparent parts of the card come out white. The cache is switched off again before
     * returning.
     */
    private Bitmap drawViewToBitmap(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
        if (bitmap != null) {
            Canvas canvas = new Canvas(bitmap);
            //布局文件背景如果是透明灰色的，则该属性可以让背景色为白色
            canvas.drawColor(Color.WHITE);
            view.draw(canvas);
        }
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(false);
        return bitmap;

    }

    /**
     * Stores the bitmap as a PNG through MediaStore. The row is inserted as pending with an expiry
     * one day ahead, the stream is filled, and then pending is cleared and the expiry removed so
     * the image becomes visible and permanent. An IOException deletes the row instead, and the
     * toast shows only on success.
     */
    public static void saveToGallery(Context context, Bitmap bitmap) {
        // 时间戳
        Long timestamp = System.currentTimeMillis();
        final String dateFormat = "yyyyMMdd-HHmmss";
        final String pathDir = "小咚";

        // filename
        final String formatString = String.format("xiaong_dong_%s.png",
                new SimpleDateFormat(dateFormat).format(new Date(timestamp)));

        // MediaStore date columns take seconds, hence timestamp / 1000. The display name wraps the
        // time formatted as yyyyMMdd-HHmmss.
        ContentValues contentValues = new ContentValues();
        contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, formatString);
        contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        contentValues.put(MediaStore.MediaColumns.DATE_ADDED, timestamp / 1000);
        contentValues.put(MediaStore.MediaColumns.DATE_MODIFIED, timestamp / 1000);
        // If writing never finishes, the pending item carries an expiry that lets the system
        // remove it.
        contentValues.put(MediaStore.MediaColumns.DATE_EXPIRES, (timestamp + DateUtils.DAY_IN_MILLIS) / 1000);
        contentValues.put(MediaStore.MediaColumns.IS_PENDING, 1);


        // Images go under Pictures, then pathDir, then the member id when my info is loaded.
        String relativePath = Environment.DIRECTORY_PICTURES + File.separator + pathDir;
        // Example: member id 42 gives Pictures, pathDir and 42 joined by File.separator. With no
        // info loaded, the id level is left out.
        if (DataManager.Companion.getInstance().getMyInfo() != null) {
            int accountId = DataManager.Companion.getInstance().getMyInfo().getMemberId();
            relativePath += File.separator + accountId;
        }
        contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath);

        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

        // let's work with stream
        try {
            try (OutputStream stream = resolver.openOutputStream(uri)) {
                // PNG is lossless, so the quality of 70 is ignored. A false return is turned into
                // an IOException so that it reaches the delete path.
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, /*quality*/ 70, stream)) {
                    throw new IOException("Failed to compress");
                }
            }
            contentValues.clear();
            contentValues.put(MediaStore.MediaColumns.IS_PENDING, 0);
            contentValues.putNull(MediaStore.MediaColumns.DATE_EXPIRES);
            resolver.update(uri, contentValues, null, null);
            Toast.makeText(context, R.string.tip_saved_qr_code, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            resolver.delete(uri, null);
        }
    }

    /**
     * Writes bmp as a JPEG at quality 70 to a file named by the current milliseconds in the
     * "image" folder of external storage. It returns that absolute path whether or not the write
     * worked.
     */
    public String saveToFile(Bitmap bmp, boolean showToast) {
        // With a null bmp the loading indicator is shown; compress then throws inside the try, so
        // saved ends false and nothing is announced.
        if (bmp == null) {
            LoadingManager.getInstance().show(getContext(), getString(R.string.creating_qr_code));
        }
        File direct = new File(Environment.getExternalStorageDirectory(), "image");
        if (!direct.exists()) {
            direct.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File fileHere = new File(direct, fileName);
        boolean saved = false;
        try (FileOutputStream outputStream = new FileOutputStream(fileHere)) {
            saved = bmp.compress(Bitmap.CompressFormat.JPEG, 70, outputStream);
            outputStream.flush();
        } catch (Exception e) {
            saved = false;
            e.printStackTrace();
        }
        if (showToast && saved) {
            // The media scan broadcast makes the file appear in the gallery; it is sent only when
            // showToast is true and the file was written.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + fileHere.getAbsolutePath()));
            getContext().sendBroadcast(intent);
            Toast.makeText(getContext(), R.string.tip_saved_qr_code, Toast.LENGTH_SHORT).show();
        }
        return fileHere.getAbsolutePath();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_left) {
            finish();
        }

        if (v.getId() == R.id.iv_title_right) {
            // A new SelectWindow is built on each tap. Its listener saves only for open_all, and
            // any item dismisses the window.
            selectWindow = new SelectWindow(this, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (v.getId() == R.id.open_all) {
                        Bitmap bitmap = drawViewToBitmap(cardLayout);
                        // The MediaStore path needs an SDK above Q, so API 29 itself still writes
                        // a plain file.
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                            saveToGallery(QCodeAc.this, bitmap);
                        } else {
                            saveToFile(bitmap, true);
                        }
                    }
                    selectWindow.dismiss();
                }
            });
            selectWindow.show();
            // These calls run after show(); they leave only the open_all entry visible and label
            // it as the save action.
            selectWindow.setOpenAllVisibility(true);
            selectWindow.setOpenXCVisibility(false);
            selectWindow.setOpenZXVisibility(false);
            selectWindow.setOpenAll(getString(R.string.bcewm));
        }
    }

    @Override
    protected void updateUIText() {

    }

    @Override
    protected IPresenter onCreatePresenter() {
        return null;
    }
}
