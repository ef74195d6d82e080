package callback;

/**
 * The listener an ad controller ({@code AdController<AdCallback2>}) reports to. Two vocabularies
 * are in use: the ad helpers of the interstitial and banner paths call the {@code onAd*} names,
 * the splash and rewarded helpers the short names. Every method is an empty default, so a
 * listener overrides only what it needs; {@link AdCallback} routes each name to its synonyms.
 */
public interface AdCallback2 {

    default void onAdShow() {
    }

    default void onShow() {
    }

    default void onAdClick() {
    }

    default void onClick() {
    }

    /** The ad was closed; isAward tells whether it earned the reward. */
    default void onAdClose(boolean isAward, String adPlatform) {
    }

    default void onClose(boolean isAward, String adPlatform) {
    }

    default void onAdError(String code, String errMsg) {
    }

    default void onError(String code, String errMsg) {
    }

    /** The SDK verified the reward (rewarded video), before the close. */
    default void onReward() {
    }

    /** The SDK delivered the ad, before it is shown. */
    default void onLoaded() {
    }
}
