/*
 * Validates account and password input before handing login and registration to HttpUtils, and
 * also exposes the config request. Each call returns the LiveData that HttpUtils builds, so the
 * caller observes that LiveData for the result. Empty input is reported by a toast and yields null
 * instead of a LiveData, so callers must null-check before observing.
 */
package com.calratra.oldphoto.viewmodel;

import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;

import com.calratra.network.data.DataResponse;
import com.calratra.network.res.ConfigRes;
import com.calratra.network.res.LoginRes;
import com.calratra.network.res.RegisterRes;
import com.calratra.network.utils.HttpUtils;
import com.calratra.oldphoto.base.BaseViewModel;
import com.calratra.oldphoto.base.SingleLiveEvent;
import com.calratra.oldphoto.utils.ToastUtils;

public class AccountViewModel extends BaseViewModel {
    private SingleLiveEvent<DataResponse<RegisterRes>> registerLD = new SingleLiveEvent<>();
    private SingleLiveEvent<DataResponse<LoginRes>> loginLD = new SingleLiveEvent<>();

    public AccountViewModel(Application application) {
        super(application);
    }

    public SingleLiveEvent<DataResponse<RegisterRes>> getRegisterLD() {
        return registerLD;
    }

    public SingleLiveEvent<DataResponse<LoginRes>> getLoginLD() {
        return loginLD;
    }

    /**
     * 注册
     *
     * @param account  账号
     * @param password 密码
     */
    public LiveData<DataResponse<RegisterRes>> register(String account, String password) {
        // Account is checked before password, so when both are empty only the account toast is
        // shown and null is returned.
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showToast("请输入账号");
            return null;
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast("请输入密码");
            return null;
        }

        // Only reached when both fields are non-empty; the returned LiveData comes straight from
        // HttpUtils.
        return HttpUtils.registerLD(account, password);
    }

    /**
     * 登录
     *
     * @param account  账号
     * @param password 密码
     */
    public LiveData<DataResponse<LoginRes>> login(String account, String password) {
        if (TextUtils.isEmpty(account)) {
            ToastUtils.showToast("请输入账号");
            return null;
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.showToast("请输入密码");
            return null;
        }

        // Same validation order as register; the login request starts only once both checks pass.
        return HttpUtils.loginLD(account, password);

    }

    /**
     * 获取配置文件
     */
    public LiveData<DataResponse<ConfigRes>> getConfig() {
        return HttpUtils.findConfigLD();
    }
}
