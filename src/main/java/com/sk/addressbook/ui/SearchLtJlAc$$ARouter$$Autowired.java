/*
 * Copies the "targetId" and "contentType" string extras from the launching Intent into the
 * package-visible fields of a SearchLtJlAc when the router injects into it.
 */
package com.sk.addressbook.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import router.RouteNavigator;

public class SearchLtJlAc$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = RouteNavigator.getInstance().getService(SerializationService.class);
        // The target must be a SearchLtJlAc; any other object fails this cast.
        SearchLtJlAc substitute = (SearchLtJlAc)target;
        substitute.targetId = substitute.getIntent().getStringExtra("targetId");
        substitute.contentType = substitute.getIntent().getStringExtra("contentType");
    }
}
