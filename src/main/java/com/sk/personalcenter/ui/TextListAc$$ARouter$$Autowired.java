/*
 * Fills TextListAc's isConversation field from the launching intent's boolean extra of that same
 * name. When the extra is missing, the field keeps the value it already holds, so that value acts
 * as the default.
 */
package com.sk.personalcenter.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;

import injector.AutowiredInjector;

import router.RouteNavigator;

public class TextListAc$$ARouter$$Autowired implements AutowiredInjector {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = RouteNavigator.getInstance().getService(SerializationService.class);
        TextListAc substitute = (TextListAc) target;
        substitute.isConversation = substitute.getIntent().getBooleanExtra("isConversation", substitute.isConversation);
    }
}
