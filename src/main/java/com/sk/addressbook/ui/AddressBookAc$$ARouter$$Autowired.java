/*
 * Copies the launching intent's "nameTitle" string extra into AddressBookAc's title field whenever
 * the router calls inject on that activity.
 */
package com.sk.addressbook.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import router.RouteNavigator;

public class AddressBookAc$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = RouteNavigator.getInstance().getService(SerializationService.class);
        // The target must be an AddressBookAc; any other object makes this cast throw.
        AddressBookAc substitute = (AddressBookAc) target;
        substitute.title = substitute.getIntent().getStringExtra("nameTitle");
    }
}
