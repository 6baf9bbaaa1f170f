/*
 * Fills HdInformationAc's fields from its intent. memberId comes from the "memberId" string extra,
 * friendBean from the "gW_bean" parcelable and systemBean from the "st_bean" parcelable. It also
 * fetches the router's SerializationService.
 */
package com.sk.addressbook.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.common.lib.bean.FriendVoListDTO;
import com.common.lib.bean.SystemVoListBean;

import injector.AutowiredInjector;

import router.RouteNavigator;

public class HdInformationAc$$ARouter$$Autowired implements AutowiredInjector {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = RouteNavigator.getInstance().getService(SerializationService.class);
    HdInformationAc substitute = (HdInformationAc)target;
    substitute.memberId = substitute.getIntent().getStringExtra("memberId");
    substitute.friendBean = (FriendVoListDTO) substitute.getIntent().getParcelableExtra("gW_bean");
    substitute.systemBean = (SystemVoListBean) substitute.getIntent().getParcelableExtra("st_bean");
  }
}
