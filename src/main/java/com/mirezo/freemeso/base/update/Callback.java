/*
 * Single-method listener through which an asynchronous operation delivers its result.
 */
package com.mirezo.freemeso.base.update;

public interface Callback<ResultType> {
    void callback(ResultType result);
}
