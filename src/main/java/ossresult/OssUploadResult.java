/*
 * Extends the OSS SDK's upload result with the key the object was written to; the copying
 * constructor carries every SDK field over, including the callback body and both CRC values.
 */
package ossresult;

import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * 一次OSS上传（PutObject）的结果：状态码、请求id、响应头、ETag，以及上传后的对象路径。
 */
public class OssUploadResult extends PutObjectResult {

    private String objectKey;

    public OssUploadResult() {
    }

    public OssUploadResult(PutObjectResult result, String objectKey) {
        this.objectKey = objectKey;
        // A null result leaves the inherited fields at their defaults and sets only the key.
        if (result != null) {
            setStatusCode(result.getStatusCode());
            setRequestId(result.getRequestId());
            setResponseHeader(result.getResponseHeader());
            setETag(result.getETag());
            setServerCallbackReturnBody(result.getServerCallbackReturnBody());
            setClientCRC(result.getClientCRC());
            setServerCRC(result.getServerCRC());
        }
    }

    /** 上传到的对象路径（bucket内的key）。 */
    public String getObjectKey() {
        return objectKey;
    }
}
