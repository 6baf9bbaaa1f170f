/*
 * Takes Luban's outcome for one picture of an ImageCompressEngine batch, writes it onto that
 * picture's LocalMedia and counts the item as finished. Through its subscriber it reaches the item
 * index, the working list, the caller's list, the shared results list and the callback. The
 * callback gets the working list once the count reaches the batch size.
 */
package com.sk.baselib.utils.putils;

import android.text.TextUtils;
import android.util.Log;

import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;

import com.luck.picture.lib.utils.SdkVersionUtils;

import top.zibin.luban.OnCompressListener;

class LubanCompressResultListener implements OnCompressListener {
    final LubanCompressSubscriber subscriber;
    final File sourceFile;
    /**
     * Read only by the onSuccess log line; the subscriber passes the stage-one file for both this
     * field and sourceFile, and null for both on a first-stage failure.
     */
    final File targetFile;

    LubanCompressResultListener(LubanCompressSubscriber subscriber, File sourceFile, File targetFile) {
        this.subscriber = subscriber;
        this.sourceFile = sourceFile;
        this.targetFile = targetFile;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onError(int index, Throwable e) {
        // A failed item counts as finished too, keeping its stage-one path, so the callback still
        // fires once every item has ended. An index of -1 changes no media.
        if (index != -1) {
            // Both lists hold the same LocalMedia objects, so the compress path set just below
            // replaces the null, and the picture keeps its stage-one file.
            LocalMedia media = (LocalMedia) this.subscriber.originalMedias.get(subscriber.index);
            media.setCompressed(false);
            media.setCompressPath((String) null);
            media.setSandboxPath((String) null);
            ((LocalMedia) this.subscriber.medias.get(subscriber.index)).setCompressPath(this.sourceFile.getAbsolutePath());
        }
        countFinished();

    }

    /**
     * Counts one finished item. The callback fires once, when results has one entry per item of
     * this onStartCompress call.
     */
    private void countFinished() {
        subscriber.results.add(new LocalMedia());
        if (subscriber.results.size() == this.subscriber.medias.size()) {
            this.subscriber.callback.onCall(this.subscriber.medias);
        }
    }

    @Override
    public void onSuccess(int index, File compressFile) {
        Log.i("ImageCompressEngine", compressFile.exists() + " " + compressFile.getPath());
        // A result file is used only if it exists; the sandbox path follows it when
        // SdkVersionUtils.isQ() holds and is null otherwise.
        if (compressFile.exists() && !TextUtils.isEmpty(compressFile.getAbsolutePath())) {
            Log.i("ImageCompressEngine", compressFile.length() + "  length ");
            ((LocalMedia) this.subscriber.medias.get(subscriber.index)).setCompressPath(compressFile.getAbsolutePath());
            ((LocalMedia) subscriber.medias.get(subscriber.index)).setSandboxPath(SdkVersionUtils.isQ() ? compressFile.getAbsolutePath() : null);
        } else {
            ((LocalMedia) this.subscriber.medias.get(subscriber.index)).setCompressPath(this.sourceFile.getAbsolutePath());
        }
        Log.i("ImageCompressEngine", ((LocalMedia) subscriber.medias.get(subscriber.index)).getCompressPath() + "   path   " + ((LocalMedia) subscriber.medias.get(subscriber.index)).getRealPath() + " file1 " + targetFile.getAbsolutePath() + " finalJ " + subscriber.index);
        countFinished();

    }
}
