/*
 * Fills LocationListAc's package-private isConversation field from the intent's boolean extra of
 * the same name. When the extra is absent, the field keeps its current value. The target must be a
 * LocationListAc or the cast throws.
 */
package com.sk.personalcenter.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;

import com.alibaba.android.arouter.facade.template.ISyringe;

import router.RouteNavigator;

public class LocationListAc$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = RouteNavigator.getInstance().getService(SerializationService.class);
    LocationListAc substitute = (LocationListAc)target;
    substitute.isConversation = substitute.getIntent().getBooleanExtra("isConversation", substitute.isConversation);
  }
}
