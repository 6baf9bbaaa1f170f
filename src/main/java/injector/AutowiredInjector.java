package injector;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * What each generated "$$ARouter$$Autowired" class implements: inject(target) copies the target's intent
 * extras into its @Autowired fields. It is ARouter's ISyringe, so router.RouteNavigator.inject(Object)
 * (and ARouter's own AutowiredService) can call every injector through one type.
 */
public interface AutowiredInjector extends ISyringe {
}
