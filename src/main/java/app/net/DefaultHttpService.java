/*
 * Thin subclass of HttpService that passes its service name, root URL and servlet name straight to
 * the parent constructor.
 */
package app.net;

import com.selsatec.android.HttpService;

/**
 * 默认的HTTP服务：按服务名注册到{@link NetworkServiceManager}，请求发往根地址下的servlet。
 */
public class DefaultHttpService extends HttpService {

    public DefaultHttpService(String serviceName, String rootUrl, String servletName) {
        super(serviceName, rootUrl, servletName);
    }
}
