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
 * Observer for one item. It takes the stage-one temp file, runs it through the Luban builder, and
 * passes the outcome to a listener tied to this index.
 */
class LubanCompressSubscriber implements j_2<File> {
    final Context context;
    final ArrayList medias;
    final int index;
    final ArrayList results;
    final c_2 callback;
    final ArrayList originalMedias;

    LubanCompressSubscriber(ImageCompressEngine engine, Context context, ArrayList mmedias, int index, ArrayList results, c_2 call, ArrayList medias) {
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
        // A file that wasn't written ends here and is never added to results.
        if (!file.exists()) {
            return;
        }
        Log.i("ImageCompressEngine", file.exists() + " " + file.getPath() + " " + file.length() + " ");
        e_2.k(context).o(file)
                .l(512).k(new a_2() {
                    @Override
                    public boolean a(String s) {
                        // Only paths that pass bc.c_2.m and fail bc.c_2.f go through compression.
                        return bc.c_2.m(s) && !bc.c_2.f(s);
                    }
                })
                .t(new h_2() {
                    @Override
                    public String a(String s) {
                        // The incoming name s is ignored; every output is named from d_2.c("CMP_")
                        // plus ".jpg".
                        return d_2.c("CMP_") + ".jpg";
                    }
                }).s(new LubanCompressResultListener(this, file, file)).m();
    }

    /**
     * Errors and completion are ignored here and do not reach the callback.
     */
    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
