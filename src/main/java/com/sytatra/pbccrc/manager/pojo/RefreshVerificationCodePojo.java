package com.sytatra.pbccrc.manager.pojo;

/**
 * makeJson serializes imageBuf, date and token, since only the error fields are filtered. The
 * token is the login form's, which login sends back.
 */
public class RefreshVerificationCodePojo extends PojoIgnoreBase  {

    private byte[] imageBuf;

    public byte[] getImageBuf() {
        return imageBuf;
    }

    public void setImageBuf(byte[] imageBuf) {
        this.imageBuf = imageBuf;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    private String date;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    private String token;
}
