/*
 * Marks adapters for BannerViewPager.setAdapter, which accepts only this type, without adding
 * members to XQuickPagerAdapter.
 */
package cn.miritra.views.banner;

import cn.miritra.adapter.XQuickPagerAdapter;

public abstract class BannerPagerAdapter<T> extends XQuickPagerAdapter<T> {

}
