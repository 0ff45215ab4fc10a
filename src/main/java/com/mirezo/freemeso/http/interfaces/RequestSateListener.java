/*
 * Request callback whose onStart and onHandleMessage default to doing nothing (the latter
 * returning false), while subclasses must supply onSuccess and onFailure.
 */
package com.mirezo.freemeso.http.interfaces;

public abstract class RequestSateListener<T> {

    public void onStart() {
    }

    public boolean onHandleMessage(Throwable t, String msg) {
        return false;
    }

    public abstract void onSuccess(int responseCode, T t);

    public abstract void onFailure(Throwable throwable);
}
