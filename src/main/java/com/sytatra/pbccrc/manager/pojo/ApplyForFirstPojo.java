package com.sytatra.pbccrc.manager.pojo;

/**
 * The report application page: its token, and the state of the user's report (theStatusReport).
 */
public class ApplyForFirstPojo extends PojoIgnoreBase {

    private String token;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    private String reportStatus;

    public String getReportStatus() {
        return reportStatus;
    }

    public void setReportStatus(String reportStatus) {
        this.reportStatus = reportStatus;
    }
}
