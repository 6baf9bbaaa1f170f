/*
 * Fills CollectTextDetails.description from the "des" string extra of the launching intent. The
 * target must be a CollectTextDetails or the cast fails.
 */
package com.sk.personalcenter.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import router.RouteNavigator;

public class CollectTextDetails$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = RouteNavigator.getInstance().getService(SerializationService.class);
    CollectTextDetails substitute = (CollectTextDetails)target;
    // getStringExtra gives null when the extra is absent.
    substitute.description = substitute.getIntent().getStringExtra("des");
  }
}
