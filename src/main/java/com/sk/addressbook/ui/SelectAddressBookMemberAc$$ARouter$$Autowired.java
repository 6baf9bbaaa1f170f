/*
 * Fills the nameTitle field of the member-selection activity from the "nameTitle" string extra of
 * its launching intent, after fetching the serialization service from RouteNavigator; the target
 * passed in must be that activity, or the cast fails.
 */
package com.sk.addressbook.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import router.RouteNavigator;

public class SelectAddressBookMemberAc$$ARouter$$Autowired implements ISyringe {

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = RouteNavigator.getInstance().getService(SerializationService.class);
        SelectAddressBookMemberAc substitute = (SelectAddressBookMemberAc)target;
        substitute.nameTitle = substitute.getIntent().getStringExtra("nameTitle");
    }
}
