package com.sytatra.pbccrc.manager.pojo;

/**
 * The token for choosing how to verify the identity.
 */
public class ApplyForExistentPojo extends PojoIgnoreBase {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
