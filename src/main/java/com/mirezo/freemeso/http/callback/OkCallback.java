/*
 * Adapts okhttp's Callback so results reach the Android main thread. onResponse parses the body on
 * okhttp's worker thread with the given parser, then posts onSuccess with the status code, or
 * onFailure when parsing throws. Network errors are also posted to onFailure. Subclasses override
 * the empty hooks.
 */
package com.mirezo.freemeso.http.callback;

import android.os.Handler;
import android.os.Looper;

import com.mirezo.freemeso.http.parser.BaseParser;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * okhttp回调：在请求线程解析，在主线程回调结果
 */
public class OkCallback<T> implements Callback {

    protected static Handler sHandler = new Handler(Looper.getMainLooper());

    private BaseParser<T> mParser;

    public OkCallback(BaseParser<T> parser) {
        this.mParser = parser;
    }

    public void onStart() {
    }

    public void onSuccess(int code, T result) {
    }

    public void onFailure(Throwable t) {
    }

    @Override
    public void onFailure(Call call, final IOException e) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                onFailure(e);
            }
        });
    }

    @Override
    public void onResponse(Call call, Response response) {
        final int code = response.code();
        try {
            // A null parser gives a null result. Any status code, including error codes, reaches
            // onSuccess unless the parser throws.
            final T result = mParser == null ? null : mParser.parseResponse(response);
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    onSuccess(code, result);
                }
            });
        } catch (final Exception e) {
            sHandler.post(new Runnable() {
                @Override
                public void run() {
                    onFailure(e);
                }
            });
        } finally {
            // The finally block releases the response after parsing, whether parsing succeeded or
            // not. The posted runnables hold only the parsed result.
            response.close();
        }
    }
}
