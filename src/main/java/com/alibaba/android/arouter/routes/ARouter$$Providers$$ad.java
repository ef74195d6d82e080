/*
 * Registers the ad module's provider with ARouter, so a lookup by the IARoutTaskAdProvider
 * interface name resolves to ARoutTaskAdProvider.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.teldenia.ad.ARoutTaskAdProvider;

import java.util.Map;

public class ARouter$$Providers$$ad implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The path /ad/ARoutTaskAdProvider is in group "ad", the same group that ARouter$$Root$$ad
    // registers.
    providers.put("com.du.metastar.common.arout.IARoutTaskAdProvider", RouteMeta.build(RouteType.PROVIDER, ARoutTaskAdProvider.class, "/ad/ARoutTaskAdProvider", "ad", null, -1, Integer.MIN_VALUE));
  }
}
