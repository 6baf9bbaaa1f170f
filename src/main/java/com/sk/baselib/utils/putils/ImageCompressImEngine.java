/*
 * Runs the same two-stage batch compression as ImageCompressEngine, but through
 * ImLubanCompressSubscriber and ImLubanCompressResultListener and without logging. Glide decodes
 * each picture on an RxJava io thread within 1080 by 1080, the JPEG is saved in a tempImage
 * folder, Luban compresses it, and the listener records the outcome. A results list shared by the
 * batch counts finished pictures, and the callback gets the working list when the count reaches
 * the batch size.
 */
package com.sk.baselib.utils.putils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.common.lib.utils.BitmapUtils;
import com.luck.picture.lib.entity.LocalMedia;

import com.luck.picture.lib.engine.CompressEngine;

import com.luck.picture.lib.interfaces.OnCallbackListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;
import com.luck.picture.lib.config.PictureMimeType;

public class ImageCompressImEngine implements CompressEngine {

    /**
     * Start compress
     *
     * @param context 上下文
     * @param medias 获取到的所有图片
     * @param call 回调
     */
    @Override
    public void onStartCompress(Context context, ArrayList<LocalMedia> medias, OnCallbackListener<ArrayList<LocalMedia>> call) {
        List<Uri> compress = new ArrayList<>();
        List<String> originalPaths = new ArrayList<>();
        // The working list keeps the caller's LocalMedia objects, so every change made through it
        // reaches the caller's list as well.
        ArrayList<LocalMedia> mmedias = new ArrayList<>();
        // Shared by all items of this call: it gets one entry per finished picture, and the
        // callback fires when its size matches mmedias.
        ArrayList<LocalMedia> results = new ArrayList<>();
        for (int i = 0; i < medias.size(); i++) {
            LocalMedia media = medias.get(i);
            String filePath = media.getAvailablePath();
            // Content and http strings are parsed as URIs; any other string
            // becomes a file URI.
            Uri uri = PictureMimeType.isContent(filePath) || PictureMimeType.isHasHttp(filePath)
                    ? Uri.parse(filePath)
                    : Uri.fromFile(new File(filePath));

            compress.add(uri);
            mmedias.add(media);


        }
        // An empty selection calls back at once with the caller's list, since no item would ever
        // finish.
        if (compress.size() == 0 && originalPaths.size() == 0) {
            call.onCall(medias);
            return;
        }
        for (int i = 0; i < mmedias.size(); i++) {
            final int index = i;

            Observable.create(new ObservableOnSubscribe<File>() {
                @Override
                public void subscribe(ObservableEmitter<File> emitter) {
                    try {
                        float wi = mmedias.get(index).getWidth();
                        float hi = mmedias.get(index).getHeight();

                        // Fits within s by s with the aspect ratio kept: 2000x1500 becomes
                        // 1080x810, and 1500x3000 becomes 1080x2160 after the first step and
                        // 540x1080 after the second.
                        int s = 1080;
                        if (wi > s) {
                            float ratio = wi / s;
                            wi = wi / ratio;
                            hi = hi / ratio;
                        }
                        if (hi > s) {
                            float ratio = hi / s;
                            wi = wi / ratio;
                            hi = hi / ratio;
                        }
                        // A side still at 0 becomes 1080, so Glide is given a positive size.
                        if (wi == 0) {
                            wi = 1080;
                        }
                        if (hi == 0) {
                            hi = 1080;
                        }
                        // The blocking get() keeps this io thread waiting for Glide; any failure
                        // up to the emit goes to the catch and ends the item through the
                        // subscriber's onError.
                        Bitmap mbp = Glide.with(context).asBitmap().load(mmedias.get(index).getRealPath()).submit((int) wi, (int) hi).get();
                        String appDir;
                        // The folder is under the external Pictures directory from Android R on,
                        // and under the getSDPath root before it.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            appDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "tempImage";
                        } else {
                            appDir = ImageCompressImEngine.getSDPath(context) + File.separator + "tempImage";
                        }
                        //约定存放的文件夹地址
                        File file = new File(appDir);
                        // The name is the millisecond timestamp plus the item's index, without the
                        // random suffix that ImageCompressEngine adds.
                        String imageName = System.currentTimeMillis() + "_" + index + ".jpg";
                        // When mkdirs fails (and no other picture's stream made the folder meanwhile),
                        // no file is written, and the subscriber ends the item on its exists check.
                        if (!file.exists()) {
                            boolean mkdirsSuc = file.mkdirs();
                            if (mkdirsSuc || file.isDirectory()) {
                                imageName = System.currentTimeMillis() + "_" + index + ".jpg";
                                BitmapUtils.getInstance().saveImageToFile(context, appDir + File.separator + imageName, mbp);

                            }
                        } else {
                            imageName = System.currentTimeMillis() + "_" + index + ".jpg";
                            BitmapUtils.getInstance().saveImageToFile(context, appDir + File.separator + imageName, mbp);

                        }
                        File file1 = new File(appDir + File.separator + imageName);

                        // The LocalMedia's width and height become the decoded bitmap's.
                        mmedias.get(index).setWidth(mbp.getWidth());
                        mmedias.get(index).setHeight(mbp.getHeight());
                        emitter.onNext(file1);
                    } catch (Exception e) {
                        emitter.onError(e);
                    }
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.io()).subscribe(new ImLubanCompressSubscriber(this, context, mmedias, i, results, call, medias));
        }
    }


    /**
     * Gives the root used before Android R: from Q the parent of the external files directory is
     * taken until the path drops "/Android"; before Q it is the external storage directory, and
     * without mounted storage the system root. A null external files directory makes
     * requireNonNull throw.
     */
    public static String getSDPath(Context context) {
        File sdDir = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                sdDir = context.getExternalFilesDir("");
                do {
                    sdDir = Objects.requireNonNull(sdDir).getParentFile();
                } while (Objects.requireNonNull(sdDir).getAbsolutePath().contains("/Android"));
            } else {
                sdDir = Environment.getExternalStorageDirectory();// 获取根目录
            }

            return sdDir.getAbsolutePath();

        } else {
            return Environment.getRootDirectory().toString();
        }
    }

}
