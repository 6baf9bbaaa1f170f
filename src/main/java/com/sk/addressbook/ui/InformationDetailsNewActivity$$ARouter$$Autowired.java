/*
 * Copies four integer intent extras (memberId, groupId, addType, pageType) into the matching
 * fields of the given InformationDetailsNewActivity through the injector's inject call. Each field
 * keeps its current value when its extra is absent.
 */
package com.sk.addressbook.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;

import injector.AutowiredInjector;

import router.RouteNavigator;

public class InformationDetailsNewActivity$$ARouter$$Autowired implements AutowiredInjector {
    private SerializationService serializationService;
    @Override
    public void inject(Object target) {
        // The serialization service is looked up on every inject call, but the four int fields
        // below do not use it.
        serializationService = RouteNavigator.getInstance().getService(SerializationService.class);
        InformationDetailsNewActivity substitute = (InformationDetailsNewActivity)target;
        // getIntExtra's second argument is the field's own value, so a missing extra leaves the
        // field unchanged instead of resetting it to 0.
        substitute.memberId = substitute.getIntent().getIntExtra("memberId", substitute.memberId);
        substitute.groupId = substitute.getIntent().getIntExtra("groupId", substitute.groupId);
        substitute.addType = substitute.getIntent().getIntExtra("addType", substitute.addType);
        substitute.pageType = substitute.getIntent().getIntExtra("pageType", substitute.pageType);
    }
}
