/*
 * Shows one entry of CreditApplication.reportList. start() puts the entry's index in the intent,
 * init() looks the entry up, and initView() shows its fetch time as the title and its HTML in the
 * WebView.
 */
package com.braranex.creditapp.activity;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.braranex.creditapp.R;
import com.braranex.creditapp.application.CreditApplication;
import com.braranex.creditapp.bean.ReportInfo;
import com.obmerex.xianjindaxia50228.base.BaseToolsActivity;

/**
 * Shows one report of CreditApplication.reportList: its page under the time it was got.
 */
public class ReportInfoActivity extends BaseToolsActivity {

    private static final String POSITION = "position";
    private ReportInfo report;

    public static void start(Context context, int position) {
        // position is an index into CreditApplication.reportList, read back in init().
        context.startActivity(new Intent(context, ReportInfoActivity.class).putExtra(POSITION, position));
    }

    @Override
    protected int provideContentViewId() {
        return R.layout.fragment_web;
    }

    @Override
    public void init() {
        // A missing extra falls back to index 0. An index outside the list throws here, before any
        // view is set up.
        report = CreditApplication.reportList.get(getIntent().getIntExtra(POSITION, 0));
    }

    @Override
    public void initView() {
        ((TextView) findViewById(R.id.tv_web_title)).setText(report.getCreateTime());
        ((WebView) findViewById(R.id.wv_web)).loadDataWithBaseURL(null, report.getReportHtml(), "text/html", "UTF-8", null);
    }
}
