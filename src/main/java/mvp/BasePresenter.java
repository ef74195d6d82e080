package mvp;

import android.app.Activity;

import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;

/**
 * M is the api (model) the presenter calls, V the view it reports to. The view and the activity
 * are held weakly and let go by detachView, so a result that arrives after the screen is gone finds
 * no view. getModel() and getApi() are the same object. A subclass supplies it by overriding one of
 * createModel, createApi or createPresenter; the model is created on the first attachView.
 */
public abstract class BasePresenter<M, V extends MvpView> {

    private M model;
    private WeakReference<V> viewRef;
    private WeakReference<Activity> activityRef;

    public void attachView(V view, Activity activity) {
        viewRef = new WeakReference<>(view);
        activityRef = new WeakReference<>(activity);
        if (model == null) {
            model = createModel();
        }
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
        }
        if (activityRef != null) {
            activityRef.clear();
        }
    }

    @Nullable
    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    @Nullable
    public Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }

    @Nullable
    public M getModel() {
        return model;
    }

    @Nullable
    public M getApi() {
        return model;
    }

    protected M createModel() {
        return createApi();
    }

    protected M createApi() {
        return createPresenter();
    }

    protected M createPresenter() {
        return null;
    }
}
