/*
 * Shows a group's QR card with its avatar, its name and a square code that encodes the group id
 * and the viewer's own member id, and lets the user save the card as an image. onCreated reads the
 * intent extras and computes qrContent and qrSize. updateUIText then loads the group on a worker
 * thread and fills the views on the UI thread. Saving renders the whole card layout to a bitmap
 * and writes it through MediaStore on API 30 and above, or to a file under external storage on
 * older versions.
 */
package com.sk.addressbook.ui;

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
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;

import com.common.lib.bean.CreateGroupBean;
import com.common.lib.db.BCDBManager;
import com.common.lib.db.ThreadManager;
import com.common.lib.mvp.IPresenter;
import com.im.lib.im.activity.BaseActivity;
import com.im.lib.im.manager.DataManager;
import com.sk.addressbook.R;
import com.sk.baselib.utils.ScreenUtil;
import com.sk.baselib.view.HeadView;
import com.sk.baselib.view.SelectWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import util.ToastUtil;
import qrcode.QrCodeEncoder;

public class GroupQCodeAc extends BaseActivity {
    private HeadView avatarView;
    private TextView nameView;
    private ImageView qrCodeView;
    /**
     * onCreated replaces this value with one carrying the group id and the current user's member
     * id, and that replaced value is the one encoded.
     */
    private String qrContent = "http://www.mingle.example/?type=2&groupId=&memberId=";
    private int groupId;
    private String groupName;
    private LinearLayout codeLayout;
    private Bitmap qrBitmap;
    private SelectWindow moreWindow;

    /**
     * Side length in pixels of the generated QR bitmap, set once in onCreated.
     */
    private int qrSize;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_code_image;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_title_left) {
            finish();
        }
        if (v.getId() == R.id.iv_title_right) {
            // A new popup is built on every tap; only its save entry is made visible and handled.
            moreWindow = new SelectWindow(GroupQCodeAc.this, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (view.getId() == R.id.open_all) {
                        Bitmap loadBitmapFromView = renderViewToBitmap(codeLayout);
                        // Greater than 29 means API 30 (R) or later, which matches the
                        // @RequiresApi on saveBitmapToGallery.
                        if (Build.VERSION.SDK_INT > 29) {
                            saveBitmapToGallery(GroupQCodeAc.this, loadBitmapFromView);
                        } else {
                            saveBitmap(loadBitmapFromView, true);
                        }
                        moreWindow.dismiss();

                    }
                }
            });
            moreWindow.show();
            moreWindow.setOpenAllVisibility(true);
            moreWindow.setOpenXCVisibility(false);
            moreWindow.setOpenZXVisibility(false);
            moreWindow.setOpenAll(getString(R.string.bcewm));

        }

    }

    /**
     * Captures what the view and all its children currently show by copying the drawing cache. The
     * cache is then destroyed and caching switched off again, so the view goes back to drawing
     * normally.
     */
    private Bitmap renderViewToBitmap(View view) {
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache();
        Bitmap loadBitmapFromView = Bitmap.createBitmap(view.getDrawingCache());
        if (null != loadBitmapFromView) {
            Canvas c = new Canvas(loadBitmapFromView);
            // Before drawing the entire content from scratch, paint the bitmap surface white
            c.drawColor(Color.WHITE);
            // Draw views internal content
            view.draw(c);
        }
        view.destroyDrawingCache();
        view.setDrawingCacheEnabled(false);
        return loadBitmapFromView;
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    public static void saveBitmapToGallery(Context context, Bitmap bitmapImage) {
        // One timestamp drives both the file name and the MediaStore times. The time columns take
        // seconds, so for a date of 5,000 ms DATE_ADDED is 5 and DATE_EXPIRES is (5,000 +
        // 86,400,000) / 1000 = 86,405.
        Long date = System.currentTimeMillis();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd-HHmmss");
        String filename = String.format("mingle_%s.png", formatter.format(new Date(date)));
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
        values.put(MediaStore.MediaColumns.MIME_TYPE, "image/png");
        values.put(MediaStore.MediaColumns.DATE_ADDED, date / 1000);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, date / 1000);
        values.put(MediaStore.MediaColumns.DATE_EXPIRES, (date + DateUtils.DAY_IN_MILLIS) / 1000);
        // IS_PENDING keeps the entry hidden from other apps while bytes are written. Together with
        // the one-day DATE_EXPIRES, it lets the system remove an entry that is left pending.
        values.put(MediaStore.MediaColumns.IS_PENDING, 1);
        int memberId = DataManager.Companion.getInstance().getMyInfo().getMemberId();
        // Saved images land in a Pictures subfolder named after the current user's member id.
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment
                .DIRECTORY_PICTURES + "/Mingle/"+memberId);
        final ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try {
            try (OutputStream stream = resolver.openOutputStream(uri)) {
                // PNG ignores the quality argument of 70. A false return is turned into an
                // IOException so that the entry is deleted below.
                if (!bitmapImage.compress(Bitmap.CompressFormat.PNG, 70, stream)) throw new IOException("Failed to compress");
            }
            values.clear();
            // Clearing IS_PENDING and the expiry publishes the image and stops the system from
            // removing it.
            values.put(MediaStore.MediaColumns.IS_PENDING, 0);
            values.putNull(MediaStore.MediaColumns.DATE_EXPIRES);
            resolver.update(uri, values, null, null);
            Toast.makeText(context, R.string.tip_saved_qr_code, Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            // Don't leave an orphan entry in the MediaStore
            resolver.delete(uri, null);
        }
    }


    @Override
    protected IPresenter onCreatePresenter() {
        return null;
    }

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        codeLayout = findViewById(R.id.rl_code);
        avatarView = findViewById(R.id.avatar_imgs);
        ImageView remark = findViewById(R.id.iv_remarks);
        qrCodeView = findViewById(R.id.qrcode);
        nameView = findViewById(R.id.tv_name);
        setViewVisible(R.id.iv_title_right);
        setImage(R.id.iv_title_right, R.mipmap.icon_more);
        setText(R.id.tv_title_center, getString(R.string.group_ewmmp));
        // The QR side is the screen width minus what dip2px returns for 80. It is computed before
        // updateUIText draws the code.
        qrSize = ScreenUtil.getScreenWidth(getContext()) - ScreenUtil.dip2px(GroupQCodeAc.this, 80);
        groupId = getIntent().getIntExtra("groupId", 0);
        groupName = getIntent().getStringExtra("nameTitle");
        // The encoded text combines the group id from the intent (0 when the extra is absent) with
        // the logged-in user's member id.
        qrContent = "http://www.mingle.example/?type=1&groupId=" + groupId + "&memberId=" + DataManager.Companion.getInstance().getMyInfo().getMemberId();
        setViewsOnClickListener(R.id.iv_title_left);
        setViewsOnClickListener(R.id.iv_title_right);
    }

    @Override
    protected void updateUIText() {
        // The group row is read off the UI thread, and views are touched only in the posted
        // runnable. Nothing is drawn when no group with this id is stored.
        ThreadManager.getInstance().runOnWorkThread(new Runnable() {
            @Override
            public void run() {
                CreateGroupBean a = BCDBManager.getInstance(getContext()).getGroupDao().getGroup(groupId);
                ThreadManager.getInstance().runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        if (a != null) {
                            if (avatarView != null) {
                                UserAvatarLoader.refreshAvatarForContext(avatarView.getRc_conversation_portrait(), GroupQCodeAc.this, a.getGroupId(), 8, false, true);
                            }
                            nameView.setText(groupName);
                            // The bitmap is kept in qrBitmap as well as shown.
                            qrBitmap = QrCodeEncoder.createQrBitmap(qrContent, qrSize, qrSize);
                            qrCodeView.setImageBitmap(qrBitmap);
                        }
                    }
                });
            }
        });
    }

    /**
     * Save path for API 29 and below. It writes a JPEG at quality 70 into an image folder at the
     * root of external storage, named by the current time in milliseconds.
     */
    public String saveBitmap(Bitmap bitmap, boolean showToast) {
        if (bitmap == null) ToastUtil.show(getContext(), getString(R.string.creating_qr_code));
        File appDir = new File(Environment.getExternalStorageDirectory(), "image");
        // mkdir creates only this one folder level.
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        boolean saved = false;
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos);
            fos.flush();
            fos.close();
            saved = true;
        } catch (Exception e) {
            // Write failures are only printed and leave saved false.
            e.printStackTrace();
        }
        // 通知图库更新
        if (showToast && saved) {
            // The media scan broadcast and the toast happen only when showToast is set and the
            // file was written. The path is returned either way.
            getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
            Toast.makeText(getContext(), R.string.tip_saved_qr_code, Toast.LENGTH_SHORT).show();
        }
        return file.getAbsolutePath();

    }


}
