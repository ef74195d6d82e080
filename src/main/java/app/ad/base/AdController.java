package app.ad.base;

/**
 * One ad slot of one platform, shown through a listener of type T. A Java interface so that
 * Kotlin code can both override getAdPlatform() and read it as the property adPlatform, and
 * override show(T) with a nullable parameter.
 */
public interface AdController<T> {

    String awardType();

    String getAdPlatform();

    String postId();

    boolean isLoadable();

    void load();

    String loadStatus();

    void setCustom(String data);

    /** Loads if needed and shows the ad, reporting its events to listener. */
    void show(T listener);
}
