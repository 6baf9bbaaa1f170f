/*
 * Fills the friend field of a ChangeReMarkNameAc from the "friendVoListDTO" parcelable extra of
 * its launching intent. inject has to run before that activity's onCreated, which dereferences
 * friend straight away.
 */
package com.sk.addressbook.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.common.lib.bean.FriendVoListDTO;

import injector.AutowiredInjector;

import router.RouteNavigator;

public class ChangeReMarkNameAc$$ARouter$$Autowired implements AutowiredInjector {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = RouteNavigator.getInstance().getService(SerializationService.class);
        ChangeReMarkNameAc substitute = (ChangeReMarkNameAc) target;
        substitute.friend = (FriendVoListDTO) substitute.getIntent().getParcelableExtra("friendVoListDTO");
    }
}
