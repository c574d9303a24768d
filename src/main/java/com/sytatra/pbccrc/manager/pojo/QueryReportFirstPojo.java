package com.sytatra.pbccrc.manager.pojo;

/**
 * The report query page: only the error fields (QUERY_REPORT_UNAVAILABLE when no report waits).
 */
public class QueryReportFirstPojo extends PojoIgnoreBase {
}
