/*
 * Stand-in for NoHttp's OnResponseListener, written from this project's calls: what GeekHttp
 * hands a request's progress and answer to, on the main thread.
 */
package com.yanzhenjie.nohttp.rest;

public interface OnResponseListener<T> {

    void onStart(int what);

    void onSucceed(int what, Response<T> response);

    void onFailed(int what, Response<T> response);

    void onFinish(int what);
}
