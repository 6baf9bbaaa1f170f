/*
 * Sets CollectVideoDetails.fromConversation from the "isConversation" boolean extra, passing the
 * field's current value as the default, so a missing extra leaves it unchanged.
 */
package com.sk.personalcenter.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import router.RouteNavigator;

public class CollectVideoDetails$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = RouteNavigator.getInstance().getService(SerializationService.class);
    CollectVideoDetails substitute = (CollectVideoDetails)target;
    substitute.fromConversation = substitute.getIntent().getBooleanExtra("isConversation", substitute.fromConversation);
  }
}
