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
 * Observer for one item. It takes the stage-one temp file, runs it through the Luban builder, and
 * passes the outcome to a listener tied to this index.
 */
class LubanCompressSubscriber implements Observer<File> {
    final Context context;
    final ArrayList medias;
    final int index;
    final ArrayList results;
    final OnCallbackListener callback;
    final ArrayList originalMedias;

    LubanCompressSubscriber(ImageCompressEngine engine, Context context, ArrayList mmedias, int index, ArrayList results, OnCallbackListener call, ArrayList medias) {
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
        Log.i("ImageCompressEngine", file.exists() + " " + file.getPath() + " " + file.length() + " ");
        Luban.with(context).load(file)
                .ignoreBy(512).filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String s) {
                        // Only local image paths (isUrlHasImage and not isHasHttp) go through compression.
                        return PictureMimeType.isUrlHasImage(s) && !PictureMimeType.isHasHttp(s);
                    }
                })
                .setRenameListener(new OnRenameListener() {
                    @Override
                    public String rename(String s) {
                        // The incoming name s is ignored; every output is named from DateUtils.getCreateFileName("CMP_")
                        // plus ".jpg".
                        return DateUtils.getCreateFileName("CMP_") + ".jpg";
                    }
                }).setCompressListener(new LubanCompressResultListener(this, file, file))
                .launch();
    }

    /**
     * A failed first stage ends the item as a failed compression that changes no media (index
     * -1), on the main thread where the second pass counts its items; completion is ignored.
     */
    @Override
    public void onError(Throwable e) {
        ThreadManager.getInstance().runOnUIThread(() -> new LubanCompressResultListener(this, null, null).onError(-1, e));
    }

    @Override
    public void onComplete() {
    }
}
