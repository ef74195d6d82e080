/*
 * Registers the three routes of the "ad" group in the router's path table: one provider service
 * and two activities. Each is keyed by a mixed-case path, while the path stored in its RouteMeta
 * is the lowercase form.
 */
package com.alibaba.android.arouter.routes;

import com.teldenia.ad.ARoutTaskAdProvider;
import com.teldenia.ad.ui.activity.ImageTextAdActivity;
import com.teldenia.ad.ui.activity.RewardAdActivity;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;

import java.util.Map;

public class ARouter$$Group$$ad implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/ad/ARoutTaskAdProvider", RouteMeta.build(RouteType.PROVIDER, ARoutTaskAdProvider.class, "/ad/arouttaskadprovider", "ad", null, -1, Integer.MIN_VALUE));
    // The key names a different class than the one it maps to, so ImageTextAdActivity is reached
    // only through this exact key string.
    atlas.put("/ad/EventPageActivity", RouteMeta.build(RouteType.ACTIVITY, ImageTextAdActivity.class, "/ad/eventpageactivity", "ad", null, -1, Integer.MIN_VALUE));
    atlas.put("/ad/RewardAdActivity", RouteMeta.build(RouteType.ACTIVITY, RewardAdActivity.class, "/ad/rewardadactivity", "ad", null, -1, Integer.MIN_VALUE));
  }
}
