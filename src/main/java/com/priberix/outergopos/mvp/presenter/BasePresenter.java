/*
 * Holds the attached view; detachView sets it to null, so code that runs after detach must check
 * view before using it.
 */
package com.priberix.outergopos.mvp.presenter;

/** A presenter with the view it serves, while attached. */
public class BasePresenter<V> {
    protected V view;

    public void attachView(V view) {
        this.view = view;
    }

    public void detachView() {
        view = null;
    }
}
