/*
 * Fills SearchFriendsAc's localSearch from the launch intent's boolean extra "isLocth", keeping
 * the field's current value when the extra is absent.
 */
package com.sk.addressbook.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;

import injector.AutowiredInjector;

import router.RouteNavigator;

public class SearchFriendsAc$$ARouter$$Autowired implements AutowiredInjector {

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = RouteNavigator.getInstance().getService(SerializationService.class);
        SearchFriendsAc substitute = (SearchFriendsAc) target;
        // localSearch is package-private, so this same-package class can write it. The fallback is
        // the field's current value, which is false unless set earlier, and onCreated reads the
        // field to pick its label.
        substitute.localSearch = substitute.getIntent().getBooleanExtra("isLocth", substitute.localSearch);
    }
}
