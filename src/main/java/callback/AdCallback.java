package callback;

/**
 * The ad result callback passed through the ad provider, its loaders and wrappers. Senders call
 * one name of an event while receivers override another (a helper calls onError, a loader
 * overrides onFailure; the provider calls onAdClose, the splash screen overrides onAwardResult),
 * so each name below routes to a dispatcher that calls the other names of its group once. A
 * re-entry guard per group stops the defaults from calling each other in a loop, and lets an
 * override call super. Groups:
 * <ul>
 * <li>show: onShow, onAdShow, onAdShown</li>
 * <li>click: onClick, onAdClick</li>
 * <li>close / result: onClose, onAdClose, onReward(isAward, platform), onAdRewarded,
 *     onAwardResult, onAdReward</li>
 * <li>error: onError, onAdError, onFailure, onAdFailed, onAdFail; onNoAd (every ad of a chain
 *     failed) reaches all of them but is not called for a single error</li>
 * <li>dismiss: onDismiss, onAdDismissed</li>
 * </ul>
 * onAdFinished, onReward() (reward verified) and onLoaded stand alone.
 */
public abstract class AdCallback implements AdCallback2 {

    private static final int SHOW = 1;
    private static final int CLICK = 2;
    private static final int CLOSE = 4;
    private static final int ERROR = 8;
    private static final int DISMISS = 16;

    /** Bits of the groups being dispatched on this callback right now. */
    private int dispatching;

    /** Calls each name of a group once, except the one the event came in by ({@code from}; -1 for none). */
    private void dispatch(int group, int from, Runnable... names) {
        if ((dispatching & group) != 0) return;
        dispatching |= group;
        try {
            for (int i = 0; i < names.length; i++) if (i != from) names[i].run();
        } finally {
            dispatching &= ~group;
        }
    }

    // ---- show ----

    @Override
    public void onShow() {
        show(0);
    }

    @Override
    public void onAdShow() {
        show(1);
    }

    public void onAdShown() {
        show(2);
    }

    private void show(int from) {
        dispatch(SHOW, from, () -> onShow(), () -> onAdShow(), () -> onAdShown());
    }

    // ---- click ----

    @Override
    public void onClick() {
        click(0);
    }

    @Override
    public void onAdClick() {
        click(1);
    }

    private void click(int from) {
        dispatch(CLICK, from, () -> onClick(), () -> onAdClick());
    }

    // ---- close / result ----

    @Override
    public void onClose(boolean isAward, String adPlatform) {
        close(0, isAward, adPlatform);
    }

    @Override
    public void onAdClose(boolean isAward, String adPlatform) {
        close(1, isAward, adPlatform);
    }

    public void onReward(boolean isAward, String adPlatform) {
        close(2, isAward, adPlatform);
    }

    public void onAdRewarded(boolean isAward, String adPlatform) {
        close(3, isAward, adPlatform);
    }

    public void onAwardResult(boolean isAward, String adPlatform) {
        close(4, isAward, adPlatform);
    }

    public void onAdReward(boolean isAward, String adPlatform) {
        close(5, isAward, adPlatform);
    }

    private void close(int from, boolean isAward, String adPlatform) {
        dispatch(CLOSE, from,
                () -> onClose(isAward, adPlatform),
                () -> onAdClose(isAward, adPlatform),
                () -> onReward(isAward, adPlatform),
                () -> onAdRewarded(isAward, adPlatform),
                () -> onAwardResult(isAward, adPlatform),
                () -> onAdReward(isAward, adPlatform));
    }

    // ---- error ----

    @Override
    public void onError(String code, String errMsg) {
        error(0, code, errMsg);
    }

    @Override
    public void onAdError(String code, String errMsg) {
        error(1, code, errMsg);
    }

    public void onFailure(String code, String errMsg) {
        error(2, code, errMsg);
    }

    public void onAdFailed(String code, String errMsg) {
        error(3, code, errMsg);
    }

    public void onAdFail(String code, String errMsg) {
        error(4, code, errMsg);
    }

    /** Every ad of a chain failed: reported to the error group. */
    public void onNoAd(String code, String errMsg) {
        error(-1, code, errMsg);
    }

    private void error(int from, String code, String errMsg) {
        dispatch(ERROR, from,
                () -> onError(code, errMsg),
                () -> onAdError(code, errMsg),
                () -> onFailure(code, errMsg),
                () -> onAdFailed(code, errMsg),
                () -> onAdFail(code, errMsg));
    }

    // ---- dismiss ----

    public void onDismiss() {
        dismiss(0);
    }

    public void onAdDismissed() {
        dismiss(1);
    }

    private void dismiss(int from) {
        dispatch(DISMISS, from, () -> onDismiss(), () -> onAdDismissed());
    }

    // ---- single events ----

    public void onAdFinished() {
    }

    @Override
    public void onReward() {
    }

    @Override
    public void onLoaded() {
    }
}
