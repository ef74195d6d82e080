package mvp;

/**
 * What a presenter's view is: BaseMvpActivity and BaseMvpFragment implement it, and every
 * interface of the package contract extends it.
 */
public interface MvpView {
}
