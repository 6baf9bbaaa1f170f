package com.sk.personalcenter.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;

import o0.g_2;

import p0.a_2;

public class LocationListAc$$ARouter$$Autowired implements g_2 {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = a_2.c().g(SerializationService.class);
    LocationListAc substitute = (LocationListAc)target;
    // Reads the "isConversation" extra, falling back to the field's current value when it is
    // missing.
    substitute.isConversation = substitute.getIntent().getBooleanExtra("isConversation", substitute.isConversation);
  }
}
