/*
 * Compresses a batch of picked pictures in two stages and reports back once every picture has
 * ended. Glide first decodes each picture on an RxJava io thread, at a size that fits within 1080
 * by 1080, and the result is saved as a JPEG in a tempImage folder. LubanCompressSubscriber passes
 * that file to Luban, and LubanCompressResultListener records the outcome and counts it in a
 * results list shared by the batch. Pictures run concurrently and finish in any order.
 */
package com.sk.baselib.utils.putils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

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

public class ImageCompressEngine implements CompressEngine {

    /**
     * Start compress
     *
     * @param context
     * @param medias
     */
    @Override
    public void onStartCompress(Context context, ArrayList<LocalMedia> medias, OnCallbackListener<ArrayList<LocalMedia>> call) {
        List<Uri> compress = new ArrayList<>();
        List<String> originalPaths = new ArrayList<>();
        // mmedias holds the same LocalMedia objects as medias, so sizes and paths set through it
        // also show in the caller's list.
        ArrayList<LocalMedia> mmedias = new ArrayList<>();
        // Each finished item adds one entry here, and the listener calls back when the size equals
        // mmedias.size(), so one list must be shared by all items of this call.
        ArrayList<LocalMedia> results = new ArrayList<>();
        for (int i = 0; i < medias.size(); i++) {
            LocalMedia media = medias.get(i);
            String filePath = media.getAvailablePath();
            // Content and http strings are parsed as URIs as they stand; any other
            // string is treated as a plain file path.
            Uri uri = PictureMimeType.isContent(filePath) || PictureMimeType.isHasHttp(filePath)
                    ? Uri.parse(filePath)
                    : Uri.fromFile(new File(filePath));

            compress.add(uri);
            mmedias.add(media);


        }
        // With no pictures nothing would ever finish, so the callback is made at once with the
        // caller's list.
        if (compress.size() == 0 && originalPaths.size() == 0) {
            call.onCall(medias);
            return;
        }
        for (int i = 0; i < mmedias.size(); i++) {
            final int index = i;
            Log.i("ImageCompressEngine", mmedias.get(i).getRealPath() + "压缩前");
            Observable.create(new ObservableOnSubscribe<File>() {
                @Override
                public void subscribe(ObservableEmitter<File> emitter) {
                    try {
                        // The two steps keep the aspect ratio: 4000x3000 is divided by 3.70 to
                        // 1080x810 and the second step is skipped; 1000x3000 skips the first and
                        // is divided by 2.78 to 360x1080.
                        float wi = mmedias.get(index).getWidth();
                        float hi = mmedias.get(index).getHeight();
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
                        // A side of 0 stays 0 through both steps and falls back to 1080, so Glide
                        // is never given a zero target.
                        if (wi == 0) {
                            wi = 1080;
                        }
                        if (hi == 0) {
                            hi = 1080;
                        }
                        // get() blocks this io thread until the bitmap is ready; a failed load
                        // throws into the catch below and reaches the subscriber's onError.
                        Bitmap mbp = Glide.with(context).asBitmap().load(mmedias.get(index).getRealPath()).submit((int) wi, (int) hi).get();
                        Log.i("ImageCompressEngine", mmedias.get(index).getRealPath() + "  compressList.get(finalJ).getRealPath() ");
                        String appDir;
                        // From Android R the folder sits under the app's external Pictures
                        // directory; earlier releases put it under the root from getSDPath.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                            appDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "tempImage";
                        } else {
                            appDir = ImageCompressEngine.getSDPath(context) + File.separator + "tempImage";
                        }
                        // (Math.random() * 9 + 1) lies in [1, 10), so randomNum runs from 1000 to
                        // 9999, making names saved in the same millisecond unlikely to match.
                        int randomNum = (int) ((Math.random() * 9 + 1) * 1000);
                        //约定存放的文件夹地址
                        File file = new File(appDir);
                        String imageName = System.currentTimeMillis() + "_" + randomNum + ".jpg";
                        // If mkdirs fails (and no other picture's stream made the folder meanwhile),
                        // nothing is written, and the subscriber's exists check ends this item.
                        if (!file.exists()) {
                            boolean mkdirsSuc = file.mkdirs();
                            if (mkdirsSuc || file.isDirectory()) {
                                imageName = System.currentTimeMillis() + "_" + randomNum + ".jpg";
                                BitmapUtils.getInstance().saveImageToFile(context, appDir + File.separator + imageName, mbp);
                                Log.i("ImageCompressEngine", imageName + "  appDir.mkdirs()  " + mbp);
                            }
                        } else {
                            imageName = System.currentTimeMillis() + "_" + randomNum + ".jpg";
                            BitmapUtils.getInstance().saveImageToFile(context, appDir + File.separator + imageName, mbp);
                            Log.i("ImageCompressEngine", imageName + "  saveImageToFilesaveImageToFile  " + mbp);
                        }
                        File file1 = new File(appDir + File.separator + imageName);

                        Log.i("ImageCompressEngine", file1.getAbsolutePath() + "  file.getAbsolutePath()  " + file1.length() + " file.length() " + mbp);
                        mmedias.get(index).setWidth(mbp.getWidth());
                        mmedias.get(index).setHeight(mbp.getHeight());
                        emitter.onNext(file1);
                    } catch (Exception e) {
                        // The subscriber counts a failed item as finished without changing its
                        // media, so the batch callback still comes.
                        emitter.onError(e);
                    }
                    emitter.onComplete();
                }
            }).subscribeOn(Schedulers.io()).subscribe(new LubanCompressSubscriber(this, context, mmedias, i, results, call, medias));
        }
    }


    /**
     * Returns the storage root used for tempImage before Android R. From Q it climbs from the
     * app's external files directory until the path no longer contains "/Android", so a path
     * ending in /Android/data/<package>/files yields the part before /Android; before Q it uses
     * the external storage directory, and without mounted storage the system root directory. A
     * null external files directory makes requireNonNull throw NullPointerException.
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
