/*
 * Base activity that gets its presenter from the subclass's createPresenter and attaches itself as
 * both view and context before the superclass onCreate runs. It detaches the presenter after the
 * superclass onDestroy; a null presenter skips both steps.
 */
package com.du.metastar.common.mvp;

import android.os.Bundle;

import com.du.metastar.common.base.BaseActivity;

import androidx.annotation.Nullable;

import mvp.BasePresenter;
import mvp.MvpView;

public abstract class BaseMvpActivity<P extends BasePresenter> extends BaseActivity implements MvpView {

    public P mPresenter;

    public abstract P createPresenter();


    private void attachView() {
        if (mPresenter != null) {
            mPresenter.attachView(this, this);
        }
    }

    private void detachView() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The presenter is built and attached before super.onCreate, so it is already attached
        // while the base class's onCreate runs.
        mPresenter=createPresenter();
        attachView();
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        detachView();
    }

}
