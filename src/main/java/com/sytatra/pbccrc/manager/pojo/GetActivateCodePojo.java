/*
 * Holds the result of an activation code request: the code data as a string, plus the inherited
 * error fields, which makeJson leaves out.
 */
package com.sytatra.pbccrc.manager.pojo;

public class GetActivateCodePojo extends PojoIgnoreBase {

    private String activeCodeData;

    public String getActiveCodeData() {
        return activeCodeData;
    }

    public void setActiveCodeData(String data) {
        activeCodeData = data;
    }
}
