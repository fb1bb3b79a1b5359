/*
 * Runs account, configuration and logout requests on the network executor and posts each response
 * to its own public LiveData for the screen to observe. Login also saves the credentials, the
 * serialized login data and the token through SPUtils when the server reports success. Responses
 * are posted whether they succeed or fail, so observers must check isSuccess themselves.
 */
package com.calratra.oldphoto.viewmodel;

import android.app.Application;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.calratra.network.data.DataResponse;
import com.calratra.network.res.ConfigRes;
import com.calratra.network.res.LoginRes;
import com.calratra.network.res.RegisterRes;
import com.calratra.network.res.VerificationRes;
import com.calratra.network.utils.HttpUtils;
import com.calratra.oldphoto.AppExecutors;
import com.calratra.oldphoto.base.BaseViewModel;
import com.calratra.oldphoto.utils.SPUtils;

public class LoginViewModel extends BaseViewModel{

    public final MutableLiveData<DataResponse<LoginRes>> loginLiveData = new MutableLiveData<>();
    /**
     * Shared by both registration paths, so an observer cannot tell from this LiveData alone which
     * call produced a result.
     */
    public final MutableLiveData<DataResponse<RegisterRes>> registeredLiveData = new MutableLiveData<>();
    public final MutableLiveData<DataResponse<VerificationRes>> verificationLiveData = new MutableLiveData<>();
    public final MutableLiveData<DataResponse<ConfigRes>> configLiveData = new MutableLiveData<>();
    public final MutableLiveData<DataResponse<Object>> logoutLD = new MutableLiveData<>();

    public LoginViewModel(Application application) {
        super(application);
    }

    public void login(String mobile, String password) {
        AppExecutors.runNetworkIO(() -> {
            DataResponse<LoginRes> loginRes = HttpUtils.login(mobile, password);
            // Storage happens before posting, so an observer reacting to a successful result can
            // already read the saved token.
            if (loginRes.isSuccess()) {
                LoginRes data = loginRes.getData();
                Gson gson = new Gson();
                String loginInfo = gson.toJson(data);
                SPUtils.setParam("username", mobile);
                SPUtils.setParam("userpassword", password);
                SPUtils.setParam("logininfo", loginInfo);
                // The token comes from the user object inside the response data, while logininfo
                // holds the whole response data as JSON.
                SPUtils.setParam("token", data.getUserVo().getToken());
            }
            loginLiveData.postValue(loginRes);
        });
    }

    public void registered(String mobile, String password) {
        AppExecutors.runNetworkIO(() -> {
            DataResponse<RegisterRes> result = HttpUtils.register(mobile, password);
            registeredLiveData.postValue(result);
        });
    }

    public void findConfig() {
        AppExecutors.runNetworkIO(() -> {
            DataResponse<ConfigRes> result = HttpUtils.findConfig();
            configLiveData.postValue(result);
        });
    }

    public void getVerification(String mobile) {
        AppExecutors.runNetworkIO(() -> {
            DataResponse<VerificationRes> result = HttpUtils.getVerification(mobile);
            verificationLiveData.postValue(result);
        });
    }

    public void registeredByVerification(String mobile, String verificationCode, String password) {
        AppExecutors.runNetworkIO(() -> {
            // HttpUtils takes the password before the verification code, the reverse of this
            // method's own parameter order.
            DataResponse<RegisterRes> result = HttpUtils.register(mobile, password, verificationCode);
            registeredLiveData.postValue(result);
        });
    }

    public void logout() {
        // Loading is switched on from the calling thread and off on the worker just before the
        // result is posted.
        setLoading(true);
        AppExecutors.runNetworkIO(() -> {
            DataResponse<Object> logoutRes = HttpUtils.logout();
            setLoading(false);
            logoutLD.postValue(logoutRes);
        });
    }
}
