/*
 * Copies the userId, groupId and toType extras from the starting Intent into the AddComplainAc
 * passed in as target; toType keeps its current field value when the Intent carries no such extra.
 */
package com.sk.addressbook.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;

import com.alibaba.android.arouter.facade.template.ISyringe;

import router.RouteNavigator;

public class AddComplainAc$$ARouter$$Autowired implements ISyringe {

  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = RouteNavigator.getInstance().getService(SerializationService.class);
    AddComplainAc substitute = (AddComplainAc)target;
    substitute.userId = substitute.getIntent().getStringExtra("userId");
    substitute.groupId = substitute.getIntent().getStringExtra("groupId");
    substitute.toType = substitute.getIntent().getIntExtra("toType", substitute.toType);
  }
}
