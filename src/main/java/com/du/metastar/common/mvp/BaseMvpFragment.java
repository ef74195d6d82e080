/*
 * Base fragment that creates a presenter in onViewCreated, attaching it with this fragment as the
 * view and its host activity as the context, and detaches it in onDestroy. Each onViewCreated
 * first detaches any earlier presenter, so a recreated view always gets a fresh one.
 */
package com.du.metastar.common.mvp;

import android.os.Bundle;
import android.view.View;

import com.du.metastar.common.base.BaseFragment;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import mvp.BasePresenter;
import mvp.MvpView;

public abstract class BaseMvpFragment<P extends BasePresenter> extends BaseFragment implements MvpView {

    public P mPresenter;

    public abstract P createPresenter();


    private void attachView() {
        if (mPresenter != null) {
            mPresenter.attachView(this, getActivity());
        }
    }

    private void detachView() {
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }


    @Override
    public void onDestroy() {
        // Detaching happens here and before a new presenter is created, not when the view is destroyed.
        super.onDestroy();
        detachView();
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Releases the previous presenter when the view is rebuilt; on the first call mPresenter
        // is still null, so nothing happens.
        detachView();
        mPresenter=createPresenter();
        attachView();
        super.onViewCreated(view, savedInstanceState);
    }

}
