package com.sytatra.pbccrc.manager.pojo;

/**
 * Result of an account-upkeep call; data is a JSON object string of the page's fields.
 */
public class PbccrcResult extends PojoIgnoreBase {

    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
