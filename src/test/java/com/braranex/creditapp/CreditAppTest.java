/*
 * Drives the Android app under Robolectric against a local CreditCentre that is started before
 * each test and stopped after it. The app reaches the centre through the pbccrc.url property, and
 * the centre's SENT map exposes the captcha and the codes it issues. Network replies land on the
 * main looper, so the tests poll with await, and they rebuild list rows with row to read the
 * current adapter state. The tests cover the launcher, the full login, question and report flow,
 * both history adapters, the answer ticks and an activity with no layout.
 */
package com.braranex.creditapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.braranex.creditapp.activity.CreditActivity;
import com.braranex.creditapp.activity.ReportInfoActivity;
import com.braranex.creditapp.adapter.AnswerAdapter;
import com.braranex.creditapp.adapter.CreaditHistoryAdapter;
import com.braranex.creditapp.adapter.HistoryAdapter;
import com.braranex.creditapp.application.CreditApplication;
import com.braranex.creditapp.bean.ReportInfo;
import com.obmerex.xianjindaxia50228.activity.MainActivity;
import com.obmerex.xianjindaxia50228.base.BaseToolsActivity;
import com.obmerex.xianjindaxia50228.util.ParamUtils;

import creditcentre.CreditCentre;

import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app under Robolectric, against the stand-in credit centre started for each test.
 */
@RunWith(RobolectricTestRunner.class)
public class CreditAppTest {

    /**
     * Maps a year-month found in a question's text to the bank option the test picks for that
     * question.
     */
    private static final Map<String, String> BANK_BY_MONTH = Map.of("2015-03", "招商银行", "2012-07", "中国银行",
            "2018-05", "中国建设银行");
    private CreditCentre centre;

    @Before
    public void startCentre() throws Exception {
        // SENT and reportList are static, so they are cleared here; otherwise a code left from an
        // earlier test could satisfy the wait for the phone key, and the history count would not
        // start at zero.
        CreditCentre.SENT.clear();
        CreditApplication.reportList.clear();
        // Port 0 lets the centre choose its port, which is then read back through port() to build
        // the URL.
        centre = CreditCentre.start(0, "stubs/people.txt");
        System.setProperty("pbccrc.url", "http://localhost:" + centre.port());
    }

    @After
    public void stopCentre() {
        centre.stop();
    }

    /**
     * Each round sleeps 10 ms and then runs the tasks queued on the main looper, so UI updates
     * posted from background work take effect; the assertion fails the test after 1000 rounds,
     * about ten seconds of sleeping.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            assertTrue(i < 1000);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Asks the adapter for a fresh view without a recycled one, so the row always reflects the
     * adapter's state at the moment of the call.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void launcherShowsTheCardPageAndLeadsToTheCreditScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.getApplication() instanceof CreditApplication);
        assertTrue(CreditApplication.getPbccrcService() != null);
        assertEquals("信用卡", ((TextView) main.findViewById(R.id.tv_web_title)).getText().toString());
        assertEquals(ParamUtils.getCardURL(), shadowOf((WebView) main.findViewById(R.id.wv_web)).getLastLoadedUrl());
        main.findViewById(R.id.btn_credit).performClick();
        assertEquals(CreditActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void creditScreenLogsInAppliesByQuestionsAndListsTheReport() throws Exception {
        CreditActivity credit = Robolectric.buildActivity(CreditActivity.class).setup().get();
        TextView message = credit.findViewById(R.id.tv_message);
        ImageView captcha = credit.findViewById(R.id.iv_captcha);
        // The captcha image loads in the background after setup, so the test waits for it before
        // typing.
        await(() -> captcha.getDrawable() != null);
        ((EditText) credit.findViewById(R.id.et_login_name)).setText("zhangsan");
        ((EditText) credit.findViewById(R.id.et_password)).setText("pass1234");
        ((EditText) credit.findViewById(R.id.et_captcha)).setText("????");
        // The first login deliberately uses a wrong captcha and waits for the wrong-captcha
        // message.
        credit.findViewById(R.id.btn_login).performClick();
        await(() -> message.getText().toString().equals("验证码输入错误"));
        // Clearing the image first makes the next wait depend on a newly loaded captcha instead of
        // passing at once on the old one.
        captcha.setImageDrawable(null);
        captcha.performClick();
        await(() -> captcha.getDrawable() != null);
        ((EditText) credit.findViewById(R.id.et_captcha)).setText(CreditCentre.SENT.get("captcha"));
        credit.findViewById(R.id.btn_login).performClick();
        await(() -> message.getText().toString().equals("登录成功"));

        credit.findViewById(R.id.btn_apply).performClick();
        ListView answers = credit.findViewById(R.id.lv_answers);
        await(() -> answers.getAdapter().getCount() == 3);
        for (int i = 0; i < 3; i++) {
            View question = row(answers, i);
            String text = ((TextView) question.findViewById(R.id.item_answer_problem)).getText().toString();
            assertTrue(text.startsWith((i + 1) + "."));
            ListView options = question.findViewById(R.id.item_answer_list);
            for (int j = 0; j < options.getAdapter().getCount(); j++) {
                // Characters 4 to 10 of the question text hold the month; for a question whose
                // month is 2015-03, only the option equal to that month's bank is clicked, and
                // options that match nothing are left alone.
                if (options.getAdapter().getItem(j).equals(BANK_BY_MONTH.get(text.substring(4, 11)))) {
                    options.performItemClick(row(options, j), j, j);
                }
            }
        }
        credit.findViewById(R.id.btn_submit_answers).performClick();
        // The centre files the report code under the user's phone number, so its arrival marks the
        // end of the answer step.
        await(() -> CreditCentre.SENT.containsKey("13800000001"));

        ((EditText) credit.findViewById(R.id.et_report_code)).setText(CreditCentre.SENT.get("13800000001"));
        credit.findViewById(R.id.btn_get_report).performClick();
        ListView history = credit.findViewById(R.id.lv_history);
        await(() -> history.getAdapter().getCount() == 1);
        TextView overdue = row(history, 0).findViewById(R.id.tv_historyitem_overdue);
        // The single report in the list carries one severe overdue, shown in the row's overdue
        // text.
        assertEquals("新增1次严重逾期", overdue.getText().toString());
        row(history, 0).findViewById(R.id.ll_history_item).performClick();
        Intent opened = shadowOf(credit).getNextStartedActivity();
        // The activity is built from the recorded intent, so it opens with the extras the history
        // row put in.
        ReportInfoActivity report = Robolectric.buildActivity(ReportInfoActivity.class, opened).setup().get();
        assertTrue(shadowOf((WebView) report.findViewById(R.id.wv_web)).getLastLoadDataWithBaseURL().data.contains("个人信用报告"));
    }

    /**
     * The id doubles as the day digit of createTime, so id "2" gives day 02, which row 1 later
     * shows as its time without the clock part.
     */
    private static ReportInfo report(String id, int cardSevere, int loanSevere) {
        ReportInfo info = new ReportInfo();
        info.setReportId(id);
        info.setCreateTime("2026-12-0" + id + " 10:00:00");
        info.setCreditCardRecords(new ReportInfo.CreditCardRecordsBean());
        info.getCreditCardRecords().setSeverityOverdues(cardSevere);
        info.setLoanRecords(new ReportInfo.LoanRecordsBean());
        info.getLoanRecords().setSeverityOverdues(loanSevere);
        return info;
    }

    @Test
    public void historyRowsShowTheirOverduesAndOpenTheirOwnReport() {
        CreditActivity credit = Robolectric.buildActivity(CreditActivity.class).setup().get();
        CreditApplication.reportList.add(report("1", 0, 0));
        CreditApplication.reportList.add(report("2", 2, 1));
        ListView list = new ListView(credit);
        for (ListAdapter adapter : new ListAdapter[]{new CreaditHistoryAdapter(credit, CreditApplication.reportList),
                new HistoryAdapter(credit, CreditApplication.reportList)}) {
            list.setAdapter(adapter);
            TextView grey = row(list, 0).findViewById(R.id.tv_historyitem_overdue);
            TextView red = row(list, 1).findViewById(R.id.tv_historyitem_overdue);
            assertEquals("无严重逾期", grey.getText().toString());
            assertEquals(Color.GRAY, grey.getCurrentTextColor());
            assertEquals("新增3次严重逾期", red.getText().toString());
            assertEquals(Color.RED, red.getCurrentTextColor());
            assertEquals("2026-12-02", ((TextView) row(list, 1).findViewById(R.id.tv_historyitem_time)).getText().toString());
            // HistoryAdapter opens a report from the whole row, while CreaditHistoryAdapter opens
            // it from the query button; either way the intent carries the row's position, 1.
            View open = row(list, 1).findViewById(adapter instanceof HistoryAdapter ? R.id.ll_history_item : R.id.btn_historyitem_query);
            open.performClick();
            assertEquals(1, shadowOf(credit).getNextStartedActivity().getIntExtra("position", -1));
        }
    }

    @Test
    public void eachQuestionKeepsOneTick() {
        CreditActivity credit = Robolectric.buildActivity(CreditActivity.class).setup().get();
        AnswerAdapter adapter = new AnswerAdapter(credit);
        adapter.addQuestion(Map.of(0, new String[]{"A", "B", "C"}, 1, new String[]{"D", "E"}));
        adapter.addItems(new String[]{"Q1", "Q2"});
        ListView list = new ListView(credit);
        list.setAdapter(adapter);
        ListView first = row(list, 0).findViewById(R.id.item_answer_list);
        first.performItemClick(row(first, 0), 0, 0);
        first.performItemClick(row(first, 2), 2, 2);
        ListView second = row(list, 1).findViewById(R.id.item_answer_list);
        second.performItemClick(row(second, 1), 1, 1);
        assertEquals(Map.of(0, 2, 1, 1), adapter.getSele());
        // The row is rebuilt after the clicks so the tick visibility read below is the current
        // one.
        first = row(list, 0).findViewById(R.id.item_answer_list);
        assertEquals(View.GONE, row(first, 0).findViewById(R.id.item_answer_selected).getVisibility());
        assertEquals(View.VISIBLE, row(first, 2).findViewById(R.id.item_answer_selected).getVisibility());
    }

    @Test
    public void baseToolsActivityShowsNoLayout() {
        BaseToolsActivity tools = Robolectric.buildActivity(BaseToolsActivity.class).setup().get();
        assertEquals(0, ((ViewGroup) tools.findViewById(android.R.id.content)).getChildCount());
    }
}
