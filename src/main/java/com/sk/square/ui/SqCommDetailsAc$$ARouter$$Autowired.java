/*
 * Copies the comment-detail screen's launch parameters from the target activity's intent into its
 * package-private fields. Each field keeps its current value when its extra is absent. The keys
 * "sqCommDataId" and "sqCommType" differ from the field names dataId and commType, so a caller
 * must use these keys.
 */
package com.sk.square.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;

import com.alibaba.android.arouter.facade.template.ISyringe;

import router.RouteNavigator;

public class SqCommDetailsAc$$ARouter$$Autowired implements ISyringe {

    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = RouteNavigator.getInstance().getService(SerializationService.class);
        SqCommDetailsAc substitute = (SqCommDetailsAc)target;
        substitute.dataId = substitute.getIntent().getIntExtra("sqCommDataId", substitute.dataId);
        substitute.wide = substitute.getIntent().getIntExtra("wide", substitute.wide);
        substitute.high = substitute.getIntent().getIntExtra("high", substitute.high);
        substitute.commType = substitute.getIntent().getIntExtra("sqCommType", substitute.commType);
        substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
    }
}
