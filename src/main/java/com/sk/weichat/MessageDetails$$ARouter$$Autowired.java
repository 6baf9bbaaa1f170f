/*
 * Runs when the router injects a MessageDetails screen, copying the intent extras "targetId" and
 * "name" into its string fields and "kf" into fromKf.
 */
package com.sk.weichat;

import com.alibaba.android.arouter.facade.service.SerializationService;

import com.alibaba.android.arouter.facade.template.ISyringe;

import router.RouteNavigator;

public class MessageDetails$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object o) {
        serializationService = RouteNavigator.getInstance().getService(SerializationService.class);
        MessageDetails target = (MessageDetails) o;
        target.targetId = target.getIntent().getStringExtra("targetId");
        target.chatName = target.getIntent().getStringExtra("name");
        // When the "kf" extra is absent, the field's own value is passed as the default, so it
        // keeps its initial false.
        target.fromKf = target.getIntent().getBooleanExtra("kf", target.fromKf);
    }
}
