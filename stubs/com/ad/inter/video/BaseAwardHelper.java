// Stand-in for com.ad.inter.video.BaseAwardHelper of the ad SDK adapter library (not served by any
// registry): the base of the ZJ ad helpers (com.tt.info.modulezj.*), an AdController holding the
// slot (award type, platform, position id) and the state the helpers and their SDK listeners share.
package com.ad.inter.video;

import android.app.Activity;

import app.ad.base.AdController;
import callback.AdCallback2;

public abstract class BaseAwardHelper implements AdController<AdCallback2> {

    public final String TAG = getClass().getSimpleName();

    /** The listener of the current show; the SDK listeners report to it. */
    public AdCallback2 mCallback;
    /** Whether the current ad earned its reward (passed on with the close). */
    public boolean mIsAward;
    /** "unload" until an ad is loaded, "loaded" after. */
    public String mLoadStatus = "unload";
    /** Whether a load should show the ad once it arrives. */
    public boolean mShowAfterLoad;

    private final Activity activity;
    private final String awardType;
    private final String adPlatform;
    private final String posId;
    private String custom;
    private boolean error;

    public BaseAwardHelper(Activity activity, String awardType, String adPlatform, String posId) {
        this.activity = activity;
        this.awardType = awardType;
        this.adPlatform = adPlatform;
        this.posId = posId;
    }

    /** Whether the current show already reported its result (set once a show or error went out). */
    public boolean isError() {
        return error;
    }

    public void setError(boolean error) {
        this.error = error;
    }

    @Override
    public String awardType() {
        return awardType;
    }

    @Override
    public String getAdPlatform() {
        return adPlatform;
    }

    @Override
    public String postId() {
        return posId;
    }

    @Override
    public boolean isLoadable() {
        return activity != null && !activity.isFinishing() && "unload".equals(mLoadStatus);
    }

    @Override
    public String loadStatus() {
        return mLoadStatus;
    }

    @Override
    public void setCustom(String data) {
        custom = data;
    }

    /** The custom data last set. */
    public String getCustom() {
        return custom;
    }

    @Override
    public abstract void load();

    @Override
    public abstract void show(AdCallback2 listener);
}
