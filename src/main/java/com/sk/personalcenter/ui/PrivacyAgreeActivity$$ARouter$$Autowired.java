/*
 * Injector for PrivacyAgreeActivity: it fetches a SerializationService from RouteNavigator, casts
 * the target, and copies the "url" string extra from the activity's launching intent into its url
 * field.
 */
package com.sk.personalcenter.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;

import injector.AutowiredInjector;

import router.RouteNavigator;

public class PrivacyAgreeActivity$$ARouter$$Autowired implements AutowiredInjector {
  private SerializationService serializationService;
  @Override
  public void inject(Object target) {
    serializationService = RouteNavigator.getInstance().getService(SerializationService.class);
    PrivacyAgreeActivity substitute = (PrivacyAgreeActivity)target;
    substitute.url = substitute.getIntent().getStringExtra("url");
  }
}
