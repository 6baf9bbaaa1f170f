package com.sk.baselib.engine;

import com.luck.picture.lib.entity.LocalMedia;

import dc.a_2;
import dc.c_2;
import dc.d_2;

import gc.f_2;
import gc.r_2;

/**
 * Factory for the selector's engines and listeners; each method returns a new instance of one
 * kind.
 */
public interface PictureSelectorEngine {

    /**
     * 创建Loader框架的引擎
     *
     * @return
     */
    d_2 createImageLoaderEngine();

    /**
     * 创建数据加载器
     *
     * @return
     */
    c_2 createLoaderDataEngine();

    /**
     * 创建压缩引擎
     *
     * @return
     */
    a_2 createCompressEngine();

    /**
     * 创建沙盒文件转换引擎
     *
     * @return
     */
    dc.f_2 createSandboxFileEngine();

    /**
     * 创建三方自定义相册UI内容
     *
     * @return
     */
    f_2 createLayoutResourceListener();

    /**
     * 创建结果回调
     *
     * @return
     */
    r_2<LocalMedia> getResultCallbackListener();

}
