package com.sk.weichat;

import com.alibaba.android.arouter.facade.service.SerializationService;

import o0.g_2;

import p0.a_2;

public class MessageDetails$$ARouter$$Autowired implements g_2 {
    private SerializationService serializationService;

    @Override
    public void inject(Object o) {
        serializationService = a_2.c().g(SerializationService.class);
        MessageDetails target = (MessageDetails) o;
        target.targetId = target.getIntent().getStringExtra("targetId");
        target.chatName = target.getIntent().getStringExtra("name");
        target.fromKf = target.getIntent().getBooleanExtra("kf", target.fromKf);
    }
}
