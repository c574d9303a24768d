/*
 * Holds two strings read from the registration page, the form token and method, each with a getter
 * and setter; SignInSecondPojo extends it with counttime and tcId.
 */
package com.sytatra.pbccrc.manager.pojo;

/**
 * The registration page: its token and form method.
 */
public class SignInFirstPojo extends PojoIgnoreBase {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    private String method;

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }
}
