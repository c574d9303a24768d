/*
 * Runs the credit screen's flow against the centre through the shared service. It refreshes a
 * captcha, logs in, fetches the identity questions, submits the chosen answers, and fetches a
 * report with the phone code. Every call goes through call(), which runs it on one worker thread
 * and hands only successful results to a UI-thread callback; failures become a message in
 * tvMessage. Fields set by one callback feed a later step. loginToken and loginDate from the
 * captcha refresh go into login. questions from apply goes into submitAnswers. Fetched reports are
 * added to CreditApplication.reportList, which both history adapters display.
 */
package com.braranex.creditapp.activity;

import android.graphics.BitmapFactory;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.braranex.creditapp.R;
import com.braranex.creditapp.adapter.AnswerAdapter;
import com.braranex.creditapp.adapter.CreaditHistoryAdapter;
import com.braranex.creditapp.adapter.HistoryAdapter;
import com.braranex.creditapp.application.CreditApplication;
import com.braranex.creditapp.bean.ReportInfo;
import com.braranex.creditapp.component.YYListView;
import com.obmerex.xianjindaxia50228.base.BaseToolsActivity;
import com.sytatra.pbccrc.ErrorType;
import com.sytatra.pbccrc.assist.PbccrcService;
import com.sytatra.pbccrc.manager.pojo.ApplyForExistentPojo;
import com.sytatra.pbccrc.manager.pojo.ApplyForFirstPojo;
import com.sytatra.pbccrc.manager.pojo.ApplyForSecondPojo;
import com.sytatra.pbccrc.manager.pojo.PojoIgnoreBase;
import com.sytatra.pbccrc.manager.pojo.QueryReportFirstPojo;
import com.sytatra.pbccrc.manager.pojo.QueryReportSecondPojo;
import com.sytatra.pbccrc.manager.pojo.RefreshVerificationCodePojo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The credit screen: log in to the centre, apply for the credit report by answering the centre's
 * identity questions, get the report with the code sent to the phone, and list the reports got.
 */
public class CreditActivity extends BaseToolsActivity {

    /**
     * The app keeps one session: CookieAndroid does not tell users apart.
     */
    private static final String USER_ID = "app";
    /**
     * Sent as the applicationOption of every apply call; the answer form sends it as a one-element
     * array.
     */
    private static final String PERSONAL_REPORT = "21";
    private static final String BY_QUESTION = "question";
    /**
     * Java's \w without the Unicode flag matches only ASCII letters, digits and underscore, so the
     * captured number stops at the first other character.
     */
    private static final Pattern REPORT_ID = Pattern.compile("报告编号：(\\w+)");
    /**
     * Matches one table row with two counts. toReportInfo gives group 1 to credit cards and group
     * 2 to loans, so the two cells must come in that order.
     */
    private static final Pattern SEVERITY = Pattern.compile("<td>发生过90天以上逾期的账户数</td><td>(\\d+)</td><td>(\\d+)</td>");

    /**
     * One thread runs every call in the order the clicks were made, never two at once.
     */
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private PbccrcService service;
    private AnswerAdapter answerAdapter;
    private CreaditHistoryAdapter creaditHistoryAdapter;
    private HistoryAdapter historyAdapter;
    private TextView tvMessage;
    private ImageView ivCaptcha;
    private EditText etLoginName, etPassword, etCaptcha, etReportCode;
    /**
     * Filled by each successful captcha refresh and read when a login call runs; they must come
     * from the same refresh as the captcha the user typed.
     */
    private String loginToken, loginDate;
    private ApplyForSecondPojo questions;

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_credit;
    }

    @Override
    public void init() {
        service = CreditApplication.getPbccrcService();
        answerAdapter = new AnswerAdapter(this);
        creaditHistoryAdapter = new CreaditHistoryAdapter(this, CreditApplication.reportList);
        historyAdapter = new HistoryAdapter(this, CreditApplication.reportList);
    }

    @Override
    public void initView() {
        tvMessage = findViewById(R.id.tv_message);
        ivCaptcha = findViewById(R.id.iv_captcha);
        etLoginName = findViewById(R.id.et_login_name);
        etPassword = findViewById(R.id.et_password);
        etCaptcha = findViewById(R.id.et_captcha);
        etReportCode = findViewById(R.id.et_report_code);
        ((YYListView) findViewById(R.id.lv_answers)).setAdapter(answerAdapter);
        ((YYListView) findViewById(R.id.lv_credit_history)).setAdapter(creaditHistoryAdapter);
        ((YYListView) findViewById(R.id.lv_history)).setAdapter(historyAdapter);
        // A captcha is requested as soon as the views exist, so one is on screen before the first
        // login.
        refreshCaptcha();
    }

    @Override
    public void initListener() {
        ivCaptcha.setOnClickListener(v -> refreshCaptcha());
        findViewById(R.id.btn_login).setOnClickListener(v -> login());
        findViewById(R.id.btn_apply).setOnClickListener(v -> apply());
        findViewById(R.id.btn_submit_answers).setOnClickListener(v -> submitAnswers());
        findViewById(R.id.btn_get_report).setOnClickListener(v -> getReport());
    }

    /**
     * Runs a call to the centre off the main thread, then on it shows the result, or the centre's
     * message when the call failed.
     */
    private <T extends PojoIgnoreBase> void call(Callable<T> call, Consumer<T> show) {
        // Runs the network call off the main thread. Any exception is turned into a null result,
        // so the UI side sees a failure rather than a crash.
        worker.execute(() -> {
            T result;
            try {
                result = call.call();
            } catch (Exception e) {
                result = null;
            }
            // result is assigned in two branches and so cannot be captured by the lambda; done is
            // the final copy it captures.
            T done = result;
            runOnUiThread(() -> {
                if (done != null && done.getErrorType() == ErrorType.SUCCESS) {
                    show.accept(done);
                } else {
                    // Shows the centre's own message when there is one. Otherwise the failed
                    // string is filled with the error code, and REQUEST_ERROR is used when the
                    // call threw.
                    tvMessage.setText(done != null && done.getErrorMsg() != null ? done.getErrorMsg()
                            : getString(R.string.failed, done == null ? ErrorType.REQUEST_ERROR : done.getErrorType()));
                }
            });
        });
    }

    private void refreshCaptcha() {
        // Only on success are the token and date replaced and the new picture shown; a failed
        // refresh leaves the previous values in place.
        call(() -> service.refreshVerificationCodeImage(USER_ID), r -> {
            loginToken = r.getToken();
            loginDate = r.getDate();
            ivCaptcha.setImageBitmap(BitmapFactory.decodeByteArray(r.getImageBuf(), 0, r.getImageBuf().length));
        });
    }

    private void login() {
        String name = etLoginName.getText().toString();
        String password = etPassword.getText().toString();
        String captcha = etCaptcha.getText().toString();
        // The field texts are read on the main thread at click time, but loginToken and loginDate
        // are read when the worker runs the call.
        call(() -> service.login(USER_ID, loginToken, loginDate, name, password, captcha),
                r -> tvMessage.setText(R.string.logged_in));
    }

    private void apply() {
        // Each of the three steps passes its token to the next. The first failure is returned as
        // it is, so call() shows that step's message.
        call(() -> {
            ApplyForFirstPojo first = service.applyForCreditInfoFirst(USER_ID);
            if (first.getErrorType() != ErrorType.SUCCESS) {
                return first;
            }
            ApplyForExistentPojo existent = service.applyForCreditInfoExistent(USER_ID, first.getToken(), BY_QUESTION,
                    PERSONAL_REPORT);
            if (existent.getErrorType() != ErrorType.SUCCESS) {
                return existent;
            }
            return service.applyForCreditInfoSecondByQuestion(USER_ID, existent.getToken(), BY_QUESTION, PERSONAL_REPORT);
        }, r -> {
            // The cast holds: a step's result is returned early only when it failed, so the only
            // successful result that reaches here is the question step's.
            questions = (ApplyForSecondPojo) r;
            Map<Integer, String[]> options = new HashMap<Integer, String[]>();
            for (int i = 0; i < questions.getQuestion().length; i++) {
                options.put(i, questions.optionsOf(i));
            }
            // Old selections are cleared before the new questions go in, so no choice from an
            // earlier set carries over by index.
            answerAdapter.getSele().clear();
            answerAdapter.addQuestion(options);
            answerAdapter.addItems(questions.getQuestion());
        });
    }

    private void submitAnswers() {
        ApplyForSecondPojo q = questions;
        if (q == null) {
            return;
        }
        // Builds one answer per question. Each is the option text at the chosen index, or an empty
        // string when nothing was chosen, so the array always has one entry per question. Nothing
        // is sent until apply has succeeded once.
        String[] answers = new String[q.getQuestion().length];
        for (int i = 0; i < answers.length; i++) {
            Integer chosen = answerAdapter.getSele().get(i);
            answers[i] = chosen == null ? "" : q.optionsOf(i)[chosen];
        }
        call(() -> service.applyForCreditInfoThird(USER_ID, q.getToken(), BY_QUESTION, new String[]{PERSONAL_REPORT},
                q.getQuestion(), q.getOption(), q.getDerivativeCode(), q.getBusinessType(), q.getQuestionno(),
                q.getKbanum(), answers), r -> tvMessage.setText(R.string.applied));
    }

    private void getReport() {
        String code = etReportCode.getText().toString();
        call(() -> {
            QueryReportFirstPojo first = service.queryReportFirst(USER_ID);
            // The report is requested with the code only when the first report page came back
            // without error; otherwise that first failure is what gets shown.
            return first.getErrorType() != ErrorType.SUCCESS ? first : service.queryReportSecond(USER_ID, code);
        }, r -> {
            // The cast holds because a failed first step never reaches this callback. Both
            // adapters were built over this same list, so both are told to redraw.
            CreditApplication.reportList.add(toReportInfo(((QueryReportSecondPojo) r).getReportHtml()));
            creaditHistoryAdapter.notifyDataSetChanged();
            historyAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Makes a ReportInfo of a report page: got now, its number, the page, and the numbers of
     * credit card and loan accounts that were 90 days overdue.
     */
    static ReportInfo toReportInfo(String html) {
        ReportInfo info = new ReportInfo();
        // The time stamp is when the report was parsed, not a value read from the page.
        info.setCreateTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        info.setReportHtml(html);
        Matcher id = REPORT_ID.matcher(html);
        // With no report number in the page, reportId is left unset.
        if (id.find()) {
            info.setReportId(id.group(1));
        }
        ReportInfo.CreditCardRecordsBean cards = new ReportInfo.CreditCardRecordsBean();
        ReportInfo.LoanRecordsBean loans = new ReportInfo.LoanRecordsBean();
        Matcher severity = SEVERITY.matcher(html);
        // Only the first matching row is read. Without one, both beans keep their default counts.
        if (severity.find()) {
            cards.setSeverityOverdues(Integer.parseInt(severity.group(1)));
            loans.setSeverityOverdues(Integer.parseInt(severity.group(2)));
        }
        info.setCreditCardRecords(cards);
        info.setLoanRecords(loans);
        return info;
    }
}
