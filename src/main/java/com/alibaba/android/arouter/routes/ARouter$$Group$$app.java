/*
 * Fills the router's path table with the routes of the "app" group, pairing each path string with
 * the activity or fragment class it opens. The router passes in a map it owns, and loadInto only
 * adds entries to it; a repeated key would replace the earlier value. The RouteType stored with
 * each entry decides what navigation does: ACTIVITY routes start a screen, and FRAGMENT routes
 * produce a fragment instance for the caller. Every entry uses the same defaults: no parameter
 * type map (null), priority -1 and extra flags Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.du.metastar.ui.activity.AdLogActivity;
import com.du.metastar.ui.activity.AdLogListActivity;
import com.du.metastar.ui.activity.EnvironmentActivity;
import com.du.metastar.ui.activity.FaceVerifyActivity;
import com.du.metastar.ui.activity.FeedbackActivity;
import com.du.metastar.ui.activity.InvitePosterActivity;
import com.du.metastar.ui.activity.KLineActivity;
import com.du.metastar.ui.activity.MainActivity;
import com.du.metastar.ui.activity.MyAssetsActivity;
import com.du.metastar.ui.activity.OfficialWebsiteActivity;
import com.du.metastar.ui.activity.PlacardListActivity;
import com.du.metastar.ui.activity.RealNameActivity;
import com.du.metastar.ui.activity.RecruitActivity;
import com.du.metastar.ui.activity.SearchActivity;
import com.du.metastar.ui.activity.SettingActivity;
import com.du.metastar.ui.activity.SplashActivity;
import com.du.metastar.ui.activity.WhitePaperActivity;
import com.du.metastar.ui.fragment.DiscoverFragment;
import com.du.metastar.ui.fragment.KLineFragment;
import com.du.metastar.ui.fragment.MineFragment;
import com.du.metastar.ui.fragment.MiningFragment;
import com.du.metastar.ui.fragment.QuoteCoinsFragment;
import com.du.metastar.ui.fragment.QuoteFragment;
import com.du.metastar.ui.fragment.QuoteOptionalFragment;
import com.du.metastar.ui.fragment.TeamChildFragment;
import com.du.metastar.ui.fragment.TeamFragment;

import java.util.Map;

public class ARouter$$Group$$app implements IRouteGroup {
  /**
   * The order of the puts does not affect lookup. Entries are sorted by key, which is why
   * "/app/main" comes last: uppercase letters sort before lowercase in ASCII, so "m" follows "W".
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key keeps its mixed case, while the third argument records the lowercase form as the
    // route's path. Lookup in the map is by exact key, so "/app/adlogactivity" would not match
    // this entry.
    atlas.put("/app/AdLogActivity", RouteMeta.build(RouteType.ACTIVITY, AdLogActivity.class, "/app/adlogactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/AdLogListActivity", RouteMeta.build(RouteType.ACTIVITY, AdLogListActivity.class, "/app/adloglistactivity", "app", null, -1, Integer.MIN_VALUE));
    // This is a FRAGMENT route, so navigating to it yields a DiscoverFragment for the caller to
    // attach rather than opening a new screen.
    atlas.put("/app/DiscoverFragment", RouteMeta.build(RouteType.FRAGMENT, DiscoverFragment.class, "/app/discoverfragment", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/EnvironmentActivity", RouteMeta.build(RouteType.ACTIVITY, EnvironmentActivity.class, "/app/environmentactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/FaceVerifyActivity", RouteMeta.build(RouteType.ACTIVITY, FaceVerifyActivity.class, "/app/faceverifyactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/FeedbackActivity", RouteMeta.build(RouteType.ACTIVITY, FeedbackActivity.class, "/app/feedbackactivity", "app", null, -1, Integer.MIN_VALUE));
    // The key says InviteActivity but the class is InvitePosterActivity, so callers must pass this
    // key. Renaming the class leaves the route intact, but changing the key changes the string
    // callers must use.
    atlas.put("/app/InviteActivity", RouteMeta.build(RouteType.ACTIVITY, InvitePosterActivity.class, "/app/inviteactivity", "app", null, -1, Integer.MIN_VALUE));
    // KLineActivity and KLineFragment are separate routes of different types, so the chosen path
    // decides whether a screen opens or a fragment is returned.
    atlas.put("/app/KLineActivity", RouteMeta.build(RouteType.ACTIVITY, KLineActivity.class, "/app/klineactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/KLineFragment", RouteMeta.build(RouteType.FRAGMENT, KLineFragment.class, "/app/klinefragment", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/MineFragment", RouteMeta.build(RouteType.FRAGMENT, MineFragment.class, "/app/minefragment", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/MiningFragment", RouteMeta.build(RouteType.FRAGMENT, MiningFragment.class, "/app/miningfragment", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/MyAssetsActivity", RouteMeta.build(RouteType.ACTIVITY, MyAssetsActivity.class, "/app/myassetsactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/OfficialWebsiteActivity", RouteMeta.build(RouteType.ACTIVITY, OfficialWebsiteActivity.class, "/app/officialwebsiteactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/PlacardListActivity", RouteMeta.build(RouteType.ACTIVITY, PlacardListActivity.class, "/app/placardlistactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/QuoteCoinsFragment", RouteMeta.build(RouteType.FRAGMENT, QuoteCoinsFragment.class, "/app/quotecoinsfragment", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/QuoteFragment", RouteMeta.build(RouteType.FRAGMENT, QuoteFragment.class, "/app/quotefragment", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/QuoteOptionalFragment", RouteMeta.build(RouteType.FRAGMENT, QuoteOptionalFragment.class, "/app/quoteoptionalfragment", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/RealNameActivity", RouteMeta.build(RouteType.ACTIVITY, RealNameActivity.class, "/app/realnameactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/RecruitActivity", RouteMeta.build(RouteType.ACTIVITY, RecruitActivity.class, "/app/recruitactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/SearchActivity", RouteMeta.build(RouteType.ACTIVITY, SearchActivity.class, "/app/searchactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/SettingActivity", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/app/settingactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/SplashActivity", RouteMeta.build(RouteType.ACTIVITY, SplashActivity.class, "/app/splashactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/TeamChildFragment", RouteMeta.build(RouteType.FRAGMENT, TeamChildFragment.class, "/app/teamchildfragment", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/TeamFragment", RouteMeta.build(RouteType.FRAGMENT, TeamFragment.class, "/app/teamfragment", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/WhitePaperActivity", RouteMeta.build(RouteType.ACTIVITY, WhitePaperActivity.class, "/app/whitepaperactivity", "app", null, -1, Integer.MIN_VALUE));
    // This is the only key not built from its class name. Because it is already lowercase, the
    // stored path equals the key.
    atlas.put("/app/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/app/main", "app", null, -1, Integer.MIN_VALUE));
  }
}
