/*
 * Hands each request to the rest of the chain unchanged and returns its response as is.
 */
package com.mirezo.freemeso.http.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class LogPrintInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
