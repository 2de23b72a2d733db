/*
 * Stand-in for NoHttp's Response, written from this project's calls: the answer's body, or the
 * exception that ended the request.
 */
package com.yanzhenjie.nohttp.rest;

public interface Response<T> {

    T get();

    Exception getException();
}
