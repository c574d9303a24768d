/*
 * Drives the app under Robolectric from console commands, as a user would tap it. It opens the
 * launcher, clicks through to the credit screen, and then loops. Each round reads a command line,
 * performs the matching clicks or text entry on the credit screen, waits, and runs what is queued
 * on the main looper. It then prints the screen's message, each question with its numbered
 * options, and each listed report. All work goes through the activities' own views and adapters,
 * so the printed state is whatever those adapters hold after the round.
 */
package com.braranex.creditapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.braranex.creditapp.activity.CreditActivity;
import com.braranex.creditapp.activity.ReportInfoActivity;
import com.obmerex.xianjindaxia50228.activity.MainActivity;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Runs the app in Robolectric, its host here, against a running credit centre, driven from the
 * console as a user would tap it: the launcher opens, then the credit screen, whose state is
 * printed after each command. Commands: login NAME PASSWORD CAPTCHA, captcha (a new one), apply,
 * answer N... (the option chosen for each question), report CODE, open ROW, quit.
 */
@RunWith(RobolectricTestRunner.class)
public class AppConsole {

    /**
     * Reads the text shown in a view that must be a TextView; any other view type makes the cast
     * throw.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void run() throws Exception {
        // setup() takes the activity through create, start and resume, so the layout and click
        // listeners are in place before any click.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        System.out.println("launcher: " + text(main, R.id.tv_web_title));
        main.findViewById(R.id.btn_credit).performClick();
        // The click on the launcher's credit button only records an intent; that intent is taken
        // here and used to build the credit screen itself.
        CreditActivity credit = Robolectric.buildActivity(CreditActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        ListView answers = credit.findViewById(R.id.lv_answers);
        ListView history = credit.findViewById(R.id.lv_history);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // The loop starts with an empty line, so the first round runs no command and just prints
        // the starting state. The loop ends on "quit" or at end of input, when readLine gives
        // null.
        for (String line = ""; line != null && !line.equals("quit"); line = in.readLine()) {
            // Splitting the trimmed line on runs of whitespace gives [""] for an empty line, which
            // falls to the default case. Words missing after a command, such as "login bob pw",
            // make w[3] throw and end the run.
            String[] w = line.trim().split("\\s+");
            switch (w[0]) {
                case "login":
                    ((TextView) credit.findViewById(R.id.et_login_name)).setText(w[1]);
                    ((TextView) credit.findViewById(R.id.et_password)).setText(w[2]);
                    ((TextView) credit.findViewById(R.id.et_captcha)).setText(w[3]);
                    credit.findViewById(R.id.btn_login).performClick();
                    break;
                case "captcha":
                    credit.findViewById(R.id.iv_captcha).performClick();
                    break;
                case "apply":
                    credit.findViewById(R.id.btn_apply).performClick();
                    break;
                case "answer":
                    // Each number after "answer" is a 1-based option for the question of the same
                    // place. For example, "answer 2 1" clicks option index 1 in question 1's
                    // option list and option index 0 in question 2's. Answers are clicked first
                    // and then submitted in one go.
                    for (int i = 1; i < w.length; i++) {
                        ListView options = answers.getAdapter().getView(i - 1, null, answers).findViewById(R.id.item_answer_list);
                        int j = Integer.parseInt(w[i]) - 1;
                        options.performItemClick(options.getAdapter().getView(j, null, options), j, j);
                    }
                    credit.findViewById(R.id.btn_submit_answers).performClick();
                    break;
                case "report":
                    ((TextView) credit.findViewById(R.id.et_report_code)).setText(w[1]);
                    credit.findViewById(R.id.btn_get_report).performClick();
                    break;
                case "open":
                    // ROW is 1-based, so "open 1" clicks history row 0. The click starts
                    // ReportInfoActivity, which is then built from the intent it recorded, and the
                    // HTML its WebView was given is printed.
                    history.getAdapter().getView(Integer.parseInt(w[1]) - 1, null, history).findViewById(R.id.ll_history_item).performClick();
                    ReportInfoActivity report = Robolectric.buildActivity(ReportInfoActivity.class,
                            shadowOf(credit).getNextStartedActivity()).setup().get();
                    System.out.println("report of " + text(report, R.id.tv_web_title) + ":\n"
                            + shadowOf((android.webkit.WebView) report.findViewById(R.id.wv_web)).getLastLoadDataWithBaseURL().data);
                    break;
                default:
            }
            // Credit-screen calls run on a worker thread and post their results to the main
            // looper. The pause gives the call time to finish, and idle() then runs what it posted
            // so the print below reflects it. A call slower than a second shows only after a later
            // command.
            Thread.sleep(1000);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("message: " + text(credit, R.id.tv_message));
            // The question rows are built fresh from the answers adapter. Each row's inner option
            // list supplies the option texts, which are numbered from 1 to match what "answer"
            // expects.
            for (int i = 0; i < answers.getAdapter().getCount(); i++) {
                ListView options = answers.getAdapter().getView(i, null, answers).findViewById(R.id.item_answer_list);
                StringBuilder row = new StringBuilder(answers.getAdapter().getItem(i).toString());
                for (int j = 0; j < options.getAdapter().getCount(); j++) {
                    row.append("  ").append(j + 1).append(") ").append(options.getAdapter().getItem(j));
                }
                System.out.println("question " + (i + 1) + ": " + row);
            }
            // History rows print the time and overdue text of each report in the shared report
            // list, numbered from 1 as "open" expects.
            for (int i = 0; i < history.getAdapter().getCount(); i++) {
                android.view.View row = history.getAdapter().getView(i, null, history);
                System.out.println("report " + (i + 1) + ": " + ((TextView) row.findViewById(R.id.tv_historyitem_time)).getText()
                        + " " + ((TextView) row.findViewById(R.id.tv_historyitem_overdue)).getText());
            }
            System.out.print("> ");
        }
    }
}
