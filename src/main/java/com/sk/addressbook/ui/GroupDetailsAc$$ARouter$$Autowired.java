/*
 * Copies the launching Intent's extras into GroupDetailsAc's package-private fields under
 * ARouter's ISyringe contract: targetId, nameTitle into groupTitle, createGroupBean as a
 * Parcelable into groupBean, and groupId. groupId keeps its current value when that extra is
 * absent. GroupDetailsAc loads group data and members only when groupBean ends up non-null.
 */
package com.sk.addressbook.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import router.RouteNavigator;

public class GroupDetailsAc$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = RouteNavigator.getInstance().getService(SerializationService.class);
        GroupDetailsAc substitute = (GroupDetailsAc)target;
        substitute.targetId = substitute.getIntent().getStringExtra("targetId");
        substitute.groupId = substitute.getIntent().getIntExtra("groupId", substitute.groupId);
        substitute.groupTitle = substitute.getIntent().getStringExtra("nameTitle");
        substitute.groupBean = substitute.getIntent().getParcelableExtra("createGroupBean");
    }
}
