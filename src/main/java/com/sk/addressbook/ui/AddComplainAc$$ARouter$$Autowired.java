package com.sk.addressbook.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;

import o0.g_2;

import p0.a_2;

public class AddComplainAc$$ARouter$$Autowired implements g_2 {

  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // Copies intent extras into the activity's package-visible fields.
    serializationService = a_2.c().g(SerializationService.class);
    AddComplainAc substitute = (AddComplainAc)target;
    substitute.userId = substitute.getIntent().getStringExtra("userId");
    substitute.groupId = substitute.getIntent().getStringExtra("groupId");
    // If "toType" is absent, the field keeps its current value.
    substitute.toType = substitute.getIntent().getIntExtra("toType", substitute.toType);
  }
}
