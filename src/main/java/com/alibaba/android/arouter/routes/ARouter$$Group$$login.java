/*
 * Adds the six routes of the "login" group to the router's path table: one PROVIDER entry for the
 * login service and five activities. All six use the same defaults as the other groups, with no
 * parameter types, priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.du.star.provider.ARoutLoginProvider;
import com.du.star.ui.activity.AssetPwdActivity;
import com.du.star.ui.activity.EditEmailActivity;
import com.du.star.ui.activity.EditPwdActivity;
import com.du.star.ui.activity.LoginActivity;
import com.du.star.ui.activity.RegisterActivity;

import java.util.Map;

public class ARouter$$Group$$login implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // This is a PROVIDER route, so the router resolves this path to an ARoutLoginProvider service
    // instance instead of starting an activity.
    atlas.put("/login/ARoutLoginProvider", RouteMeta.build(RouteType.PROVIDER, ARoutLoginProvider.class, "/login/aroutloginprovider", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/EditEmailActivity", RouteMeta.build(RouteType.ACTIVITY, EditEmailActivity.class, "/login/editemailactivity", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/EditPwdActivity", RouteMeta.build(RouteType.ACTIVITY, EditPwdActivity.class, "/login/editpwdactivity", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/LogInActivity", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/login/loginactivity", "login", null, -1, Integer.MIN_VALUE));
    // The key PayPwdActivity maps to AssetPwdActivity. Callers must therefore pass the key string,
    // not the class name, to reach this screen.
    atlas.put("/login/PayPwdActivity", RouteMeta.build(RouteType.ACTIVITY, AssetPwdActivity.class, "/login/paypwdactivity", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/RegisterActivity", RouteMeta.build(RouteType.ACTIVITY, RegisterActivity.class, "/login/registeractivity", "login", null, -1, Integer.MIN_VALUE));
  }
}
