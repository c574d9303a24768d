/*
 * Walks one person through the service's whole sequence from the console: register, log in, apply
 * for the report by answering identity questions, then fetch it. Each step feeds the tokens and
 * method values from the previous result into the next call. A failed check stops the run with an
 * exception. Cookies for the single user id "example" live in an in-memory CookiesIO, which is the
 * only state carried between steps. Each captcha picture is written to captcha.png before its
 * prompt, and the report ends up in report.html.
 */
package com.sytatra.pbccrc.example;

import com.sytatra.pbccrc.ErrorType;
import com.sytatra.pbccrc.assist.PbccrcService;
import com.sytatra.pbccrc.cookie.CookieEntity;
import com.sytatra.pbccrc.cookie.CookieServer;
import com.sytatra.pbccrc.cookie.CookiesIO;
import com.sytatra.pbccrc.manager.pojo.ApplyForFirstPojo;
import com.sytatra.pbccrc.manager.pojo.ApplyForSecondPojo;
import com.sytatra.pbccrc.manager.pojo.PojoIgnoreBase;
import com.sytatra.pbccrc.manager.pojo.QueryReportSecondPojo;
import com.sytatra.pbccrc.manager.pojo.RefreshVerificationCodePojo;
import com.sytatra.pbccrc.manager.pojo.SignInFirstPojo;
import com.sytatra.pbccrc.manager.pojo.SignInSecondPojo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An example caller of the library: registers a person the centre knows, logs in, applies for the
 * credit report by answering the identity questions, and gets the report with the code sent to the
 * phone. Each captcha is written to captcha.png, the report to report.html.
 */
public class PbccrcExample {

    /**
     * Keeps each user's cookies in memory, one value per cookie name.
     */
    public static class MapCookiesIO implements CookiesIO {
        /**
         * Cookies are keyed first by user id and then by cookie name, so a later value for the
         * same name replaces the earlier one.
         */
        private final Map<String, Map<String, CookieEntity>> cookies = new HashMap<>();

        @Override
        public void addCookie(String userId, String key, String value) {
            // LinkedHashMap keeps names in first-seen order; replacing a value keeps the name's
            // original position.
            cookies.computeIfAbsent(userId, k -> new LinkedHashMap<>()).put(key, new CookieEntity(value));
        }

        @Override
        public List<CookieEntity> queryList(String userId) {
            // Gives a fresh list on each call, or null for a user id that never received a cookie.
            return cookies.containsKey(userId) ? new ArrayList<>(cookies.get(userId).values()) : null;
        }
    }

    private static final BufferedReader IN = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));

    private static String ask(String prompt) throws IOException {
        System.out.print(prompt + ": ");
        // Needs a line on standard input; at end of input readLine gives null and trim() throws.
        return IN.readLine().trim();
    }

    /**
     * The picture goes to the file first, so it can be opened before the typed answer is read.
     */
    private static String captcha(byte[] image) throws IOException {
        Files.write(Paths.get("captcha.png"), image);
        return ask("验证码 (captcha.png)");
    }

    /**
     * Any result other than SUCCESS ends main with the step name, the code and the centre's
     * message; on success only a confirmation is printed.
     */
    private static void check(PojoIgnoreBase result, String step) {
        if (result.getErrorType() != ErrorType.SUCCESS) {
            throw new IllegalStateException(step + ": " + result.getErrorType() + " " + result.getErrorMsg());
        }
        System.out.println(step + ": OK");
    }

    public static void main(String[] args) throws IOException {
        PbccrcService service = new PbccrcService(new CookieServer(new MapCookiesIO()));
        String user = "example";
        SignInFirstPojo first = service.signInFirst(user);
        check(first, "signInFirst");
        String name = ask("姓名"), idNumber = ask("证件号码");
        // The registration captcha comes as Base64 text and is decoded to bytes before being
        // written out. The token and method from the first step are passed straight back.
        SignInSecondPojo second = service.signInSecond(user, first.getToken(), first.getMethod(), name, idNumber,
                captcha(Base64.getDecoder().decode(service.getZcImg(user))));
        check(second, "signInSecond");
        String loginName = ask("登录名");
        // The name check is only printed, not checked, so the run continues whatever code it
        // gives.
        System.out.println("checkLoginName: " + service.checkLoginName(user, loginName));
        String password = ask("密码"), tel = ask("手机号码");
        check(service.getActivateCode(user, second.getMethod(), tel), "getActivateCode");
        // The password is sent twice, as password and as confirmation. The prompts for e-mail and
        // SMS code are evaluated in argument order, after the activation code has been requested.
        check(service.signInThird(user, second.getToken(), second.getMethod(), second.getCounttime(), second.getTcId(),
                loginName, password, password, ask("电子邮箱"), tel, ask("短信验证码")), "signInThird");

        // Login needs the token and date that came with the same captcha picture, so both are
        // taken from one refresh.
        RefreshVerificationCodePojo image = service.refreshVerificationCodeImage(user);
        check(service.login(user, image.getToken(), image.getDate(), loginName, password, captcha(image.getImageBuf())), "login");

        ApplyForFirstPojo apply = service.applyForCreditInfoFirst(user);
        // The existent step's result is not checked. Only its token is passed on, and a failure
        // there shows up in the check of the question step.
        ApplyForSecondPojo q = service.applyForCreditInfoSecondByQuestion(user,
                service.applyForCreditInfoExistent(user, apply.getToken(), "question", "21").getToken(), "question", "21");
        check(q, "applyForCreditInfoSecondByQuestion");
        String[] answers = new String[q.getQuestion().length];
        for (int i = 0; i < answers.length; i++) {
            System.out.println((i + 1) + ". " + q.getQuestion()[i]);
            String[] options = q.optionsOf(i);
            for (int j = 0; j < options.length; j++) {
                System.out.println("   " + (j + 1) + ") " + options[j]);
            }
            // The typed number is 1-based: "2" picks options[1]. A number outside the list throws
            // and ends the run.
            answers[i] = options[Integer.parseInt(ask("选择")) - 1];
        }
        check(service.applyForCreditInfoThird(user, q.getToken(), "question", new String[]{"21"}, q.getQuestion(),
                q.getOption(), q.getDerivativeCode(), q.getBusinessType(), q.getQuestionno(), q.getKbanum(), answers),
                "applyForCreditInfoThird");

        check(service.queryReportFirst(user), "queryReportFirst");
        QueryReportSecondPojo report = service.queryReportSecond(user, ask("身份验证码"));
        check(report, "queryReportSecond");
        // The report HTML is written as GBK bytes.
        Files.write(Paths.get("report.html"), report.getReportHtml().getBytes("GBK"));
        System.out.println("report.html");
    }
}
