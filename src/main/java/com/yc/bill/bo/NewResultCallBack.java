/*
 * Turns each string response into a Result and hands it, with the request's what, to the
 * subclass's onResultSuccess. A null parse or a failed request only shows a toast, so the subclass
 * never hears of either.
 */
package com.yc.bill.bo;

import com.manggeek.android.geek.http.Result;
import com.manggeek.android.geek.utils.JSONUtil;
import com.manggeek.android.geek.utils.PrintUtil;
import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

public abstract class NewResultCallBack implements OnResponseListener<String> {

    public abstract void onResultSuccess(int what, Result result);

    @Override
    public void onStart(int what) {
    }

    @Override
    public void onSucceed(int what, Response<String> response) {
        Result result = JSONUtil.getObj(response.get(), Result.class);
        // Returning here keeps onResultSuccess from ever receiving a null Result.
        if (result == null) {
            PrintUtil.toastMakeText("服务器返回数据有误");
            return;
        }
        onResultSuccess(what, result);
    }

    @Override
    public void onFailed(int what, Response<String> response) {
        PrintUtil.toastMakeText("网络连接失败，请稍后重试");
    }

    @Override
    public void onFinish(int what) {
    }
}
