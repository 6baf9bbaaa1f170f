/*
 * Factory for the picture selector's pluggable parts: image loading, extended data loading,
 * compression, sandbox file conversion, layout injection and the callback for chosen LocalMedia.
 */
package com.sk.baselib.engine;

import com.luck.picture.lib.entity.LocalMedia;

import com.luck.picture.lib.engine.CompressEngine;
import com.luck.picture.lib.engine.ExtendLoaderEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.engine.SandboxFileEngine;

import com.luck.picture.lib.interfaces.OnInjectLayoutResourceListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

/**
 * The returned CompressEngine and SandboxFileEngine are the library's engine types, not the
 * same-named interfaces in this package, so implementations of the local ones do not fit.
 */
public interface PictureSelectorEngine {

    /**
     * 创建Loader框架的引擎
     *
     * @return
     */
    ImageEngine createImageLoaderEngine();

    /**
     * 创建数据加载器
     *
     * @return
     */
    ExtendLoaderEngine createLoaderDataEngine();

    /**
     * 创建压缩引擎
     *
     * @return
     */
    CompressEngine createCompressEngine();

    /**
     * 创建沙盒文件转换引擎
     *
     * @return
     */
    SandboxFileEngine createSandboxFileEngine();

    /**
     * 创建三方自定义相册UI内容
     *
     * @return
     */
    OnInjectLayoutResourceListener createLayoutResourceListener();

    /**
     * 创建结果回调
     *
     * @return
     */
    OnResultCallbackListener<LocalMedia> getResultCallbackListener();

}
