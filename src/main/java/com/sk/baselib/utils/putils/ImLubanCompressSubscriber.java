package com.sk.baselib.utils.putils;

import android.content.Context;
import android.util.Log;

import gc.c_2;

import io.reactivex.disposables.b_2;

import java.io.File;
import java.util.ArrayList;

import oc.d_2;

import qi.j_2;

import top.zibin.luban.a_2;
import top.zibin.luban.e_2;
import top.zibin.luban.h_2;

/**
 * Per-item observer: runs the stage-one temp file through the Luban builder with a listener bound
 * to this index.
 */
class ImLubanCompressSubscriber implements j_2<File> {
    final Context context;
    final ArrayList medias;
    final int index;
    final ArrayList results;
    final c_2 callback;
    final ArrayList originalMedias;

    ImLubanCompressSubscriber(ImageCompressImEngine engine, Context context, ArrayList mmedias, int index, ArrayList results, c_2 call, ArrayList medias) {
        this.context = context;
        this.medias = mmedias;
        this.index = index;
        this.results = results;
        this.callback = call;
        this.originalMedias = medias;
    }

    @Override
    public void onSubscribe(b_2 d) {
    }

    @Override
    public void onNext(File file) {
        // Unwritten temp files stop here and never reach results.
        if (!file.exists()) {
            return;
        }
        Log.i("file", file.exists() + " " + file.getPath() + " " + file.length() + " ");
        e_2.k(context).o(file)
                .l(512).k(new a_2() {
                    @Override
                    public boolean a(String s) {
                        // Only paths that pass bc.c_2.m and fail bc.c_2.f are compressed.
                        return bc.c_2.m(s) && !bc.c_2.f(s);
                    }
                })
                .t(new h_2() {
                    @Override
                    public String a(String s) {
                        // The input name s is ignored; output names come from d_2.c("CMP_") plus
                        // ".jpg".
                        return d_2.c("CMP_") + ".jpg";
                    }
                }).s(new ImLubanCompressResultListener(this, file)).m();
    }

    /**
     * Errors and completion are ignored and never reach the callback.
     */
    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
