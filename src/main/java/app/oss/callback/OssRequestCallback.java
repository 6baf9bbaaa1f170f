/*
 * Declares the success and failure callbacks of an OSS request, typed by request class and by an
 * OssUploadResult subtype on success.
 */
package app.oss.callback;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.model.OSSRequest;

import ossresult.OssUploadResult;

public interface OssRequestCallback<T1 extends OSSRequest, T2 extends OssUploadResult> {
    public void onSuccess(T1 request, T2 result);
    public void onFailure(T1 request, ClientException clientException, ServiceException serviceException);
}
