/*
 * Holds one lazily created instance that looks up HTTP services by name in the registry it
 * inherits. The default service is created and registered on first request. Any other name that is
 * not registered yields null.
 */
package app.net;

import com.selsatec.android.HttpService;
import com.im.lib.im.R;
import com.renvovan.rainbowchat.MyApplication;

import app.util.ServiceFactory;

public class NetworkServiceManager extends ServiceFactory
{
	//单例
	private static NetworkServiceManager Instance = null;

	public NetworkServiceManager()
	{

	}


	public static NetworkServiceManager getInstance()
	{
		if(Instance == null)
		{
			// The shared network failure message is set from a string resource right before the
			// first instance is created, and only then.
			ServiceFactory.networkFailedMessage = MyApplication.getInstance().getString(R.string.general_network_faild);
			Instance = new NetworkServiceManager();
		}
		return Instance;
	}

	@Override
	public HttpService getService(String serviceName)
	{
		// This cast assumes every registered service is an HttpService.
		HttpService service = (HttpService) getServices().get(serviceName);

		if(service == null)
		{
			// 默认服务在首次获取时才创建并注册
			if("default_service".equals(serviceName))
			{
				// Once registered here, later calls with this name find it in the registry and
				// reuse the same object.
				service = new DefaultHttpService(serviceName, ChatApi.legacyUrl(""), "rest_post");

				addService(serviceName, service);
			}
		}

		return service;
	}
}
