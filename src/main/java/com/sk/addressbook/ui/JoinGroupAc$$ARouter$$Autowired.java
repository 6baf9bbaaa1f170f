/*
 * Copies the "groupId" and "memberId" int extras into JoinGroupAc's fields. If an extra is
 * missing, the field's current value is kept, which is 0 for an unset int.
 */
package com.sk.addressbook.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;

import injector.AutowiredInjector;

import router.RouteNavigator;

public class JoinGroupAc$$ARouter$$Autowired implements AutowiredInjector {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = RouteNavigator.getInstance().getService(SerializationService.class);
    JoinGroupAc substitute = (JoinGroupAc)target;
    substitute.groupId = substitute.getIntent().getIntExtra("groupId", substitute.groupId);
    substitute.memberId = substitute.getIntent().getIntExtra("memberId", substitute.memberId);
  }
}
