/*
 * Fills an InformationDetailsAc's memberId, userId, isGroup, groupId and addType fields from the
 * extras of that activity's own Intent, through the router's ISyringe inject hook.
 */
package com.sk.addressbook.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import router.RouteNavigator;

public class InformationDetailsAc$$ARouter$$Autowired implements ISyringe {

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = RouteNavigator.getInstance().getService(SerializationService.class);
        InformationDetailsAc substitute = (InformationDetailsAc) target;
        // Each int or boolean read passes the field's current value as the default, so a missing
        // extra leaves it unchanged; userId instead becomes null when absent.
        substitute.memberId = substitute.getIntent().getIntExtra("memberId", substitute.memberId);
        substitute.userId = substitute.getIntent().getStringExtra("userId");
        substitute.isGroup = substitute.getIntent().getBooleanExtra("isGroup", substitute.isGroup);
        substitute.groupId = substitute.getIntent().getIntExtra("groupId", substitute.groupId);
        substitute.addType = substitute.getIntent().getIntExtra("addType", substitute.addType);
    }
}
