package com.sytatra.pbccrc.manager.pojo;

/**
 * makeJson serializes imageBuf and date, since only the error fields are filtered.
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
}
