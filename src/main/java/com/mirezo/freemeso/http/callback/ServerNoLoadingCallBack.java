/*
 * Reports request results like ServerCallBack but without the loading dialog: onStart, onSuccess
 * and onFailure only post calls to the optional listener through the inherited sHandler. onFailure
 * then classifies the Throwable on the calling thread: an expired login (gateway code "2" or HTTP
 * status 2, with an Activity) clears token, uid, name and phone and opens LoginActivity; a
 * cancelled call stays silent; other errors get a fixed or server-supplied text. showMessage lets
 * the listener handle that text before falling back to a toast.
 */
package com.mirezo.freemeso.http.callback;

import android.app.Activity;
import android.content.Intent;

import com.mirezo.freemeso.http.exception.GatewayException;
import com.mirezo.freemeso.http.exception.HttpException;
import com.mirezo.freemeso.http.exception.ServiceException;
import com.mirezo.freemeso.http.interfaces.RequestSateListener;
import com.mirezo.freemeso.http.parser.BaseParser;
import com.mirezo.freemeso.main.common.LoginActivity;
import com.mirezo.freemeso.util.SPLightweightDBUtil;
import com.mirezo.freemeso.util.ToastUtil;

import java.io.IOException;
import java.net.UnknownHostException;

/**
 * 服务端业务结果回调，与ServerCallBack唯一区别为进度条
 */
public class ServerNoLoadingCallBack<T> extends OkCallback<T> {

    /**
     * Null unless the deprecated constructor ran, so listener callbacks are skipped by default.
     */
    private RequestSateListener mListener;
    /**
     * Needed only to start LoginActivity on an expired login; if null, that case shows the
     * exception message.
     */
    private Activity mActivity;

    public ServerNoLoadingCallBack(Activity activity, BaseParser<T> parser) {
        super(parser);
        this.mActivity = activity;
    }

    /**
     * 废弃，使用不带RequestSateListener参数的构造方法
     */
    @Deprecated
    public ServerNoLoadingCallBack(Activity activity, RequestSateListener requestListener, BaseParser<T> parser) {
        super(parser);
        this.mListener = requestListener;
        this.mActivity = activity;
    }

    @Override
    public void onStart() {
        super.onStart();
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null)
                    mListener.onStart();
            }
        });
    }

    /**
     * There is no dialog to close, only the optional listener is told; subclasses override this to use the result.
     */
    @Override
    public void onSuccess(final int code, final T result) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null)
                    mListener.onSuccess(code, result);
            }
        });
    }

    @Override
    public void onFailure(final Throwable t) {
        sHandler.post(new Runnable() {
            @Override
            public void run() {
                // The listener hears the failure even when no message is shown, as for a cancelled
                // call.
                if (mListener != null)
                    mListener.onFailure(t);
            }
        });
        // Gateway and HTTP errors are checked first for the expired-login code; any other code
        // shows the exception's own message.
        if(t instanceof HttpException || t instanceof GatewayException) {
            if(t instanceof GatewayException && "2".equals(((GatewayException)t).getCode()) && mActivity != null){
                // Session keys are nulled before the message and the LoginActivity start.
                SPLightweightDBUtil.getInstance().saveStringData("token",null);
                SPLightweightDBUtil.getInstance().saveStringData("uid",null);
                SPLightweightDBUtil.getInstance().saveStringData("name",null);
                SPLightweightDBUtil.getInstance().saveStringData("phone",null);
                showMessage(t, "登录失效，请重新登录");
                Intent intent = new Intent(mActivity,LoginActivity.class);
                mActivity.startActivity(intent);
            }else if(t instanceof HttpException && 2 == ((HttpException)t).getStatusCode() && mActivity != null){
                // HTTP status 2 gets the same reset as gateway code "2".
                SPLightweightDBUtil.getInstance().saveStringData("token",null);
                SPLightweightDBUtil.getInstance().saveStringData("uid",null);
                SPLightweightDBUtil.getInstance().saveStringData("name",null);
                SPLightweightDBUtil.getInstance().saveStringData("phone",null);
                showMessage(t, "登录失效，请重新登录");
                Intent intent = new Intent(mActivity,LoginActivity.class);
                mActivity.startActivity(intent);
            }else{
                showMessage(t, t.getMessage());
            }
        }else if (t instanceof IOException && "Canceled".equals(t.getMessage())) {
            //请求被取消，不提示
        }else if (t instanceof ServiceException) {
            //服务端错误
            // The server's own message text is shown to the user.
            showMessage(t, t.getMessage());
        } else if (t instanceof UnknownHostException) {
            //网络错误
            showMessage(t, "网络请求失败，请检查网络连接");
        } else {
            //未知错误
            showMessage(t, "服务器请求异常！");
        }
    }

    /**
     * 消息提示，可在此处理异常的提示信息
     */
    protected void showMessage(Throwable t, String message) {
        // Returning true from onHandleMessage suppresses the toast; otherwise, or with no
        // listener, the toast is shown.
        if (mListener == null || !mListener.onHandleMessage(t, message)) {
            ToastUtil.showToast(message);
        }
    }

}
