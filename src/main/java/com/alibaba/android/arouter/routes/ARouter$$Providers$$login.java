/*
 * Registers the login module's provider with ARouter, so a lookup by the IARoutLoginProvider
 * interface name resolves to ARoutLoginProvider.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.du.star.provider.ARoutLoginProvider;

import java.util.Map;

public class ARouter$$Providers$$login implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The path /login/ARoutLoginProvider is in group "login", the same group that
    // ARouter$$Root$$login registers.
    providers.put("com.du.metastar.common.arout.IARoutLoginProvider", RouteMeta.build(RouteType.PROVIDER, ARoutLoginProvider.class, "/login/ARoutLoginProvider", "login", null, -1, Integer.MIN_VALUE));
  }
}
