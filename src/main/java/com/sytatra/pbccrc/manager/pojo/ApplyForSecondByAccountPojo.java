package com.sytatra.pbccrc.manager.pojo;

/**
 * The bank card form: its token.
 */
public class ApplyForSecondByAccountPojo extends PojoIgnoreBase {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
