/*
 * Sets up app-wide state when the process starts: the application records itself as the singleton,
 * initializes HttpUtil with the device ID and a token, and creates the shared PbccrcService.
 */
package com.braranex.creditapp.application;

import android.app.Application;

import com.braranex.creditapp.bean.ReportInfo;
import com.braranex.creditapp.http.HttpUtil;
import com.braranex.creditapp.util.Tools_credit;
import com.sytatra.pbccrc.assist.PbccrcService;
import com.sytatra.pbccrc.cookie.CookieAndroid;

import java.util.ArrayList;
import java.util.List;

public class CreditApplication extends Application {
    /**
     * Set only in onCreate, so getInstance returns null if it is called before the application is
     * created.
     */
    private static CreditApplication instance;
    public static PbccrcService pbccrcService;
    /**
     * The reports got from the centre, which the history adapters show and ReportInfoActivity reads.
     */
    public static final List<ReportInfo> reportList = new ArrayList<ReportInfo>();


    public static CreditApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;

        // 初始化 HttpUtil
        String device_id = Tools_credit.getDeviceID();    //获取设备ID
        String token = "";              //token
        HttpUtil.initialize(device_id,token);  //初始化网络请求基类

        // Created after HttpUtil is initialized; the public field and getPbccrcService both hand
        // out this one instance.
        pbccrcService = new PbccrcService(new CookieAndroid());
    }

    public static PbccrcService getPbccrcService() {
        return pbccrcService;
    }

}
