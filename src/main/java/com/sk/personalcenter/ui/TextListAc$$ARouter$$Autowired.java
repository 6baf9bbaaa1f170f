package com.sk.personalcenter.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;

import routertemplate.AutowiredInjector;

import routerlauncher.RouteNavigator;

public class TextListAc$$ARouter$$Autowired implements AutowiredInjector {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = RouteNavigator.getInstance().navigation(SerializationService.class);
        TextListAc substitute = (TextListAc) target;
        // A missing extra keeps the field's current value, false unless something set it earlier.
        substitute.isConversation = substitute.getIntent().getBooleanExtra("isConversation", substitute.isConversation);
    }
}
