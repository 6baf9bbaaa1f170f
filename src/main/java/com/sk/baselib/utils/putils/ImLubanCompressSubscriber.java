package com.sk.baselib.utils.putils;

import android.content.Context;
import android.util.Log;

import com.common.lib.db.ThreadManager;
import com.luck.picture.lib.interfaces.OnCallbackListener;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.utils.DateUtils;

import io.reactivex.Observer;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnRenameListener;

/**
 * Per-item observer: runs the stage-one temp file through the Luban builder with a listener bound
 * to this index.
 */
class ImLubanCompressSubscriber implements Observer<File> {
    final Context context;
    final ArrayList medias;
    final int index;
    final ArrayList results;
    final OnCallbackListener callback;
    final ArrayList originalMedias;

    ImLubanCompressSubscriber(ImageCompressImEngine engine, Context context, ArrayList mmedias, int index, ArrayList results, OnCallbackListener call, ArrayList medias) {
        this.context = context;
        this.medias = mmedias;
        this.index = index;
        this.results = results;
        this.callback = call;
        this.originalMedias = medias;
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(File file) {
        // A file that wasn't written ends its item as a failed first stage.
        if (!file.exists()) {
            onError(new FileNotFoundException(file.getPath()));
            return;
        }
        Log.i("file", file.exists() + " " + file.getPath() + " " + file.length() + " ");
        Luban.with(context).load(file)
                .ignoreBy(512).filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String s) {
                        // Only local image paths (isUrlHasImage and not isHasHttp) are compressed.
                        return PictureMimeType.isUrlHasImage(s) && !PictureMimeType.isHasHttp(s);
                    }
                })
                .setRenameListener(new OnRenameListener() {
                    @Override
                    public String rename(String s) {
                        // The input name s is ignored; output names come from DateUtils.getCreateFileName("CMP_") plus
                        // ".jpg".
                        return DateUtils.getCreateFileName("CMP_") + ".jpg";
                    }
                }).setCompressListener(new ImLubanCompressResultListener(this, file))
                .launch();
    }

    /**
     * A failed first stage ends the item as a failed compression that changes no media (index
     * -1), on the main thread where the second pass counts its items; completion is ignored.
     */
    @Override
    public void onError(Throwable e) {
        ThreadManager.getInstance().runOnUIThread(() -> new ImLubanCompressResultListener(this, null).onError(-1, e));
    }

    @Override
    public void onComplete() {
    }
}
