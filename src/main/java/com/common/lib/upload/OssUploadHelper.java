/*
 * Uploads a local file to object storage using temporary credentials, a bucket and an endpoint
 * issued by the server. Both public methods lead into upload. It checks the parameters and builds
 * a new client for each call. It adds the login token as a header and an optional progress relay,
 * then starts an asynchronous put. The outcome reaches the OssRequestCallback asynchronously, and
 * the returned task can be used to cancel the upload.
 */
package com.common.lib.upload;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.common.lib.bean.UploadParamBean;
import com.im.lib.im.manager.DataManager;

import app.oss.callback.OssRequestCallback;
import app.oss.callback.ProgressCallback;
import ossresult.OssUploadResult;

/**
 * 阿里云OSS上传工具：用服务端下发的上传参数（临时凭证、bucket、endpoint）把本地文件上传到
 * 指定的对象路径，结果通过{@link OssRequestCallback}回调（在OSS的工作线程中）。
 */
public class OssUploadHelper {
    private static final String TAG = "OssUploadHelper";

    /**
     * 上传头像、图片、语音、视频等文件。
     *
     * @param context   上下文
     * @param param     服务端返回的上传参数
     * @param objectKey 上传后在bucket中的对象路径
     * @param localPath 本地文件路径
     * @param callback  结果回调
     * @return 上传任务（可取消），参数不全时返回null并回调失败
     */
    @SuppressWarnings("rawtypes")
    public static OSSAsyncTask<PutObjectResult> uploadPortrait(Context context, UploadParamBean param, String objectKey,
                                                               String localPath, final OssRequestCallback callback) {
        // Follows the same path as uploadPhoto, with no progress relay.
        return upload(context, param, objectKey, localPath, callback, null);
    }

    /**
     * 上传照片（个人头像等），与{@link #uploadPortrait}相同，另外通过progressCallback报告上传进度。
     */
    @SuppressWarnings("rawtypes")
    public static OSSAsyncTask<PutObjectResult> uploadPhoto(Context context, UploadParamBean param, String objectKey,
                                                            String localPath, OssRequestCallback callback,
                                                            ProgressCallback progressCallback) {
        return upload(context, param, objectKey, localPath, callback, progressCallback);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static OSSAsyncTask<PutObjectResult> upload(Context context, UploadParamBean param, String objectKey,
                                                        String localPath, final OssRequestCallback callback,
                                                        final ProgressCallback progressCallback) {
        // Only the endpoint, bucket, object key and local path are required here; the three
        // credential values are passed on unchecked.
        if (param == null || TextUtils.isEmpty(param.getEndpoint()) || TextUtils.isEmpty(param.getBucketname())
                || TextUtils.isEmpty(objectKey) || TextUtils.isEmpty(localPath)) {
            Log.w(TAG, "上传参数不完整，objectKey=" + objectKey + ", localPath=" + localPath);
            if (callback != null)
                callback.onFailure(null, new ClientException("upload parameters incomplete"), null);
            return null;
        }
        // Strips a single leading slash: "/avatar/a.jpg" becomes "avatar/a.jpg", while "//x" keeps
        // one slash.
        final String key = objectKey.startsWith("/") ? objectKey.substring(1) : objectKey;

        // STS provider: the temporary key id, secret and security token from the server sign each
        // request.
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                param.getAccessKeyId(), param.getAccessKeySecret(), param.getSecurityToken());
        ClientConfiguration conf = new ClientConfiguration();
        // This client uses 15 s connect and socket timeouts, allows up to 5 concurrent requests
        // and retries an error up to 2 times.
        conf.setConnectionTimeout(15 * 1000);
        conf.setSocketTimeout(15 * 1000);
        conf.setMaxConcurrentRequest(5);
        conf.setMaxErrorRetry(2);
        conf.setHttpDnsEnable(false);
        // 文件服务以 <endpoint>/<bucket>/<key> 的路径形式接收上传
        conf.setPathStyleAccessEnable(true);
        // A new client is built for each upload, so each call uses the credentials from its own
        // param.
        OSSClient oss = new OSSClient(context.getApplicationContext() != null ? context.getApplicationContext() : context,
                endpointOf(param.getEndpoint()), credentialProvider, conf);

        // The bucket and the stripped key name the object; the SDK reads the file from localPath.
        PutObjectRequest put = new PutObjectRequest(param.getBucketname(), key, localPath);
        ObjectMetadata metadata = new ObjectMetadata();
        String loginToken = DataManager.Companion.getInstance().getTokenStr();
        // The header is added only when a login token exists; otherwise the metadata goes out
        // without it.
        if (!TextUtils.isEmpty(loginToken))
            // 本应用的文件服务同时接受登录token作为上传凭证
            metadata.setHeader("token", loginToken);
        put.setMetadata(metadata);
        // Progress is relayed unchanged; for example, 512000 of 1024000 bytes means half done.
        if (progressCallback != null)
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    progressCallback.onProgress(request, currentSize, totalSize);
                }
            });

        // Returns the task at once without waiting; results arrive later through the callback
        // below.
        return oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                Log.d(TAG, "上传成功：" + key + ", status=" + result.getStatusCode());
                // The result pairs the SDK result with the stripped key, so callers see the key
                // that was actually used.
                if (callback != null)
                    callback.onSuccess(request, new OssUploadResult(result, key));
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Logs whichever exception is present, preferring the client-side one.
                Log.w(TAG, "上传失败：" + key, clientException != null ? clientException : serviceException);
                // Both exceptions pass through as received; either may be null.
                if (callback != null)
                    callback.onFailure(request, clientException, serviceException);
            }
        });
    }

    /** endpoint去掉末尾的“/”，OSS客户端按此拼接请求地址。 */
    private static String endpointOf(String endpoint) {
        // Trims spaces, then removes every trailing slash, so " host// " becomes "host".
        String e = endpoint.trim();
        while (e.endsWith("/"))
            e = e.substring(0, e.length() - 1);
        return e;
    }
}
