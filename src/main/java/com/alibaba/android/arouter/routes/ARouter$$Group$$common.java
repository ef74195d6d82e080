/*
 * Registers the two web-view activities of the "common" group in the router's path table.
 * ARouter$$Root$$LibCommon maps the group name "common" to this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.du.metastar.common.base.DialogWebViewActivity;
import com.du.metastar.common.base.WebViewActivity;

import java.util.Map;

public class ARouter$$Group$$common implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Both routes are ACTIVITY type, so navigating to either one starts a screen.
    atlas.put("/common/DialogWebViewActivity", RouteMeta.build(RouteType.ACTIVITY, DialogWebViewActivity.class, "/common/dialogwebviewactivity", "common", null, -1, Integer.MIN_VALUE));
    atlas.put("/common/WebViewActivity", RouteMeta.build(RouteType.ACTIVITY, WebViewActivity.class, "/common/webviewactivity", "common", null, -1, Integer.MIN_VALUE));
  }
}
