/*
 * Maps this module's ten layout resources to their binding classes for Android data binding. A
 * static SparseIntArray turns an R.layout id into a local constant from 1 to 10. getDataBinder
 * switches on that constant and checks the root view's tag against the one expected
 * "layout/<name>_0" string before it builds the binding. getLayoutId does the reverse, from tag to
 * R.layout id, through a HashMap. collectDependencies returns the library mappers so the data
 * binding framework can consult them too. convertBrIdToString turns binding variable ids into
 * their names.
 */
package com.ixririo.go_wet_mvvm;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixririo.go_wet_mvvm.databinding.ActivityForgetPwdBindingImpl;
import com.ixririo.go_wet_mvvm.databinding.ActivitySquareDetailBindingImpl;
import com.ixririo.go_wet_mvvm.databinding.ActivityVipBeautifulBindingImpl;
import com.ixririo.go_wet_mvvm.databinding.ActivityVipBeautifulDetailBindingImpl;
import com.ixririo.go_wet_mvvm.databinding.ActivityVipBeautifulFindBindingImpl;
import com.ixririo.go_wet_mvvm.databinding.ActivityVipBeautifulMyBindingImpl;
import com.ixririo.go_wet_mvvm.databinding.ActivityVipBeautifulTypeBindingImpl;
import com.ixririo.go_wet_mvvm.databinding.ActivityVipPayBindingImpl;
import com.ixririo.go_wet_mvvm.databinding.ActivityVipPrivilegeBindingImpl;
import com.ixririo.go_wet_mvvm.databinding.FragmentSquareNewListBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can only
   * mean "not one of this module's layouts" in getDataBinder.
   */
  private static final int LAYOUT_ACTIVITYFORGETPWD = 1;

  private static final int LAYOUT_ACTIVITYSQUAREDETAIL = 2;

  private static final int LAYOUT_ACTIVITYVIPBEAUTIFUL = 3;

  private static final int LAYOUT_ACTIVITYVIPBEAUTIFULDETAIL = 4;

  private static final int LAYOUT_ACTIVITYVIPBEAUTIFULFIND = 5;

  private static final int LAYOUT_ACTIVITYVIPBEAUTIFULMY = 6;

  private static final int LAYOUT_ACTIVITYVIPBEAUTIFULTYPE = 7;

  private static final int LAYOUT_ACTIVITYVIPPAY = 8;

  private static final int LAYOUT_ACTIVITYVIPPRIVILEGE = 9;

  private static final int LAYOUT_FRAGMENTSQUARENEWLIST = 10;

  /**
   * Keyed by R.layout id with a local LAYOUT_ constant as the value; the capacity of 10 matches
   * the ten puts below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_forget_pwd, LAYOUT_ACTIVITYFORGETPWD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_square_detail, LAYOUT_ACTIVITYSQUAREDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_vip_beautiful, LAYOUT_ACTIVITYVIPBEAUTIFUL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_vip_beautiful_detail, LAYOUT_ACTIVITYVIPBEAUTIFULDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_vip_beautiful_find, LAYOUT_ACTIVITYVIPBEAUTIFULFIND);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_vip_beautiful_my, LAYOUT_ACTIVITYVIPBEAUTIFULMY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_vip_beautiful_type, LAYOUT_ACTIVITYVIPBEAUTIFULTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_vip_pay, LAYOUT_ACTIVITYVIPPAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_vip_privilege, LAYOUT_ACTIVITYVIPPRIVILEGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_square_new_list, LAYOUT_FRAGMENTSQUARENEWLIST);
  }

  /**
   * Returns the mappers of the binding-enabled libraries, one new instance each; the capacity of 6
   * matches the six adds.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    result.add(new me.goldze.mvvmhabit.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.recyclerview.DataBinderMapperImpl());
    result.add(new me.tatarka.bindingcollectionadapter2.viewpager2.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unknown layoutId yields 0, skips the whole block and ends in return null, leaving the
    // layout to other mappers.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is checked only after the layout id is known to belong here, so foreign layouts
      // never need a tag.
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout whose root has no tag throws rather than returning null.
        throw new RuntimeException("view must have a tag");
      }
      // Each case accepts exactly one tag string; any other tag for a known layout throws. For
      // example, activity_vip_pay maps to 8 and only "layout/activity_vip_pay_0" builds an
      // ActivityVipPayBindingImpl.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYFORGETPWD: {
          if ("layout/activity_forget_pwd_0".equals(tag)) {
            return new ActivityForgetPwdBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_forget_pwd is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSQUAREDETAIL: {
          if ("layout/activity_square_detail_0".equals(tag)) {
            return new ActivitySquareDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_square_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIPBEAUTIFUL: {
          if ("layout/activity_vip_beautiful_0".equals(tag)) {
            return new ActivityVipBeautifulBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_vip_beautiful is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIPBEAUTIFULDETAIL: {
          if ("layout/activity_vip_beautiful_detail_0".equals(tag)) {
            return new ActivityVipBeautifulDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_vip_beautiful_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIPBEAUTIFULFIND: {
          if ("layout/activity_vip_beautiful_find_0".equals(tag)) {
            return new ActivityVipBeautifulFindBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_vip_beautiful_find is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIPBEAUTIFULMY: {
          if ("layout/activity_vip_beautiful_my_0".equals(tag)) {
            return new ActivityVipBeautifulMyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_vip_beautiful_my is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIPBEAUTIFULTYPE: {
          if ("layout/activity_vip_beautiful_type_0".equals(tag)) {
            return new ActivityVipBeautifulTypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_vip_beautiful_type is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIPPAY: {
          if ("layout/activity_vip_pay_0".equals(tag)) {
            return new ActivityVipPayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_vip_pay is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVIPPRIVILEGE: {
          if ("layout/activity_vip_privilege_0".equals(tag)) {
            return new ActivityVipPrivilegeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_vip_privilege is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSQUARENEWLIST: {
          if ("layout/fragment_square_new_list_0".equals(tag)) {
            return new FragmentSquareNewListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_square_new_list is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for layout ids missing from INTERNAL_LAYOUT_ID_LOOKUP, since every case above
    // either returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns before the lookup, so views[0] is read only when at least one
    // view exists.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Returns 0 for a null tag without touching the map. An unknown tag also returns 0, so the
    // caller cannot tell the two apart.
    if (tag == null) {
      return 0;
    }
    // The first access here initializes InnerLayoutIdLookup, so the HashMap is built on the first
    // getLayoutId call and not when the outer class loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Ids other than 0 and 1 are absent from the SparseArray, so they return null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Variable id 0 is "_all" and 1 is "viewModel"; the capacity of 2 matches the two entries.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "viewModel");
    }
  }

  /**
   * The keys are exactly the tags tested in getDataBinder. A new layout needs an entry here, a
   * constant and a put in INTERNAL_LAYOUT_ID_LOOKUP, and a switch case, or one direction of the
   * mapping will miss it.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      sKeys.put("layout/activity_forget_pwd_0", R.layout.activity_forget_pwd);
      sKeys.put("layout/activity_square_detail_0", R.layout.activity_square_detail);
      sKeys.put("layout/activity_vip_beautiful_0", R.layout.activity_vip_beautiful);
      sKeys.put("layout/activity_vip_beautiful_detail_0", R.layout.activity_vip_beautiful_detail);
      sKeys.put("layout/activity_vip_beautiful_find_0", R.layout.activity_vip_beautiful_find);
      sKeys.put("layout/activity_vip_beautiful_my_0", R.layout.activity_vip_beautiful_my);
      sKeys.put("layout/activity_vip_beautiful_type_0", R.layout.activity_vip_beautiful_type);
      sKeys.put("layout/activity_vip_pay_0", R.layout.activity_vip_pay);
      sKeys.put("layout/activity_vip_privilege_0", R.layout.activity_vip_privilege);
      sKeys.put("layout/fragment_square_new_list_0", R.layout.fragment_square_new_list);
    }
  }
}
