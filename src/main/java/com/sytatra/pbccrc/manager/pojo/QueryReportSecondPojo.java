/*
 * Carries the report page as one HTML string, alongside the fields it inherits.
 */
package com.sytatra.pbccrc.manager.pojo;

/**
 * The report page.
 */
public class QueryReportSecondPojo extends PojoIgnoreBase {

    private String reportHtml;

    public String getReportHtml() {
        return reportHtml;
    }

    public void setReportHtml(String reportHtml) {
        this.reportHtml = reportHtml;
    }
}
