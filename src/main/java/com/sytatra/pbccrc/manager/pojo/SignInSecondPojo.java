package com.sytatra.pbccrc.manager.pojo;

/**
 * The account form after the identity check: what signInThird sends back, besides its token and method.
 */
public class SignInSecondPojo extends SignInFirstPojo {

    private String counttime;

    public String getCounttime() {
        return counttime;
    }

    public void setCounttime(String counttime) {
        this.counttime = counttime;
    }

    private String tcId;

    public String getTcId() {
        return tcId;
    }

    public void setTcId(String tcId) {
        this.tcId = tcId;
    }
}
