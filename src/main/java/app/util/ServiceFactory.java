/*
 * Abstract registry of HTTP services keyed by name; subclasses implement getService and can store
 * the services they create through addService.
 */
package app.util;

import com.selsatec.android.HttpService;

import java.util.concurrent.ConcurrentHashMap;

/**
 * HTTP服务的工厂：按服务名缓存已创建的服务对象，子类负责按名称创建服务。
 */
public abstract class ServiceFactory {

    /** 网络请求失败时展示给用户的提示文字。 */
    public static String networkFailedMessage = "网络连接失败，请稍后再试";

    private final ConcurrentHashMap<String, Object> services = new ConcurrentHashMap<String, Object>();

    /** 已注册的服务（key为服务名）。 */
    protected ConcurrentHashMap<String, Object> getServices() {
        return services;
    }

    /** 注册一个服务。 */
    protected void addService(String serviceName, HttpService service) {
        // Null names or services are skipped, since ConcurrentHashMap rejects nulls; a repeated
        // name replaces the earlier service.
        if (serviceName != null && service != null)
            services.put(serviceName, service);
    }

    /** 按服务名取得服务，不存在时由子类创建并注册。 */
    public abstract HttpService getService(String serviceName);
}
