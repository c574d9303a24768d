/*
 * Runs PbccrcService end to end against a CreditCentre server that each test starts on a free port
 * and stops afterwards. The tests check the ErrorType of each step of logging in, applying for and
 * reading the credit report, registering, changing the password or phone, retrieving the password
 * and deleting the account. Codes the centre would send out (captchas, SMS and report codes) are
 * read back from CreditCentre.SENT through sent(), so each read must come after the call that made
 * the centre produce that code. Every call passes USER, under which the service's cookie wrapper
 * keeps the centre's session, so the steps of a test must follow the order the centre's pages
 * expect. Helpers log in with a fresh captcha, fetch the identity questions and answer them from
 * BANK_BY_MONTH.
 */
package com.sytatra.pbccrc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sytatra.pbccrc.assist.PbccrcService;
import com.sytatra.pbccrc.cookie.CookieAndroid;
import com.sytatra.pbccrc.cookie.CookieServer;
import com.sytatra.pbccrc.example.PbccrcExample;
import com.sytatra.pbccrc.manager.pojo.ApplyForExistentPojo;
import com.sytatra.pbccrc.manager.pojo.ApplyForFirstPojo;
import com.sytatra.pbccrc.manager.pojo.ApplyForSecondPojo;
import com.sytatra.pbccrc.manager.pojo.PbccrcResult;
import com.sytatra.pbccrc.manager.pojo.RefreshVerificationCodePojo;
import com.sytatra.pbccrc.manager.pojo.SignInFirstPojo;
import com.sytatra.pbccrc.manager.pojo.SignInSecondPojo;

import creditcentre.CreditCentre;
import net.sf.json.JSONObject;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The library's calls against the stand-in credit centre, started for each test.
 */
public class PbccrcServiceTest {

    /**
     * The key under which the cookie wrapper keeps the centre's session; the centre ties the
     * login, the one-try captchas, the tokens and the questions to that session, so every step of
     * a test uses this key.
     */
    static final String USER = "u1";
    /** The bank of each own account in stubs/people.txt, by the month it was opened. */
    private static final Map<String, String> BANK_BY_MONTH = Map.of("2015-03", "招商银行", "2012-07", "中国银行",
            "2018-05", "中国建设银行", "2016-01", "中国工商银行", "2017-11", "中国农业银行");

    private CreditCentre centre;
    /**
     * JUnit makes a new instance for each test, so each test starts with an empty CookieAndroid
     * and no session; the last test replaces this field with a CookieServer.
     */
    PbccrcService service = new PbccrcService(new CookieAndroid());

    @Before
    public void startCentre() throws Exception {
        // SENT is static and outlives a centre, so it is emptied first; otherwise sent() could
        // return a code left by an earlier test.
        CreditCentre.SENT.clear();
        // Port 0 lets the system pick a free port, which port() then reports; the data is read
        // from the file again on each start, so a change made by one test, such as a new password,
        // is gone in the next.
        centre = CreditCentre.start(0, "stubs/people.txt");
        // The base address is handed to the library through the pbccrc.url property before any
        // call of the test.
        System.setProperty("pbccrc.url", "http://localhost:" + centre.port());
    }

    @After
    public void stopCentre() {
        centre.stop();
    }

    /**
     * Gives the newest code sent to a phone number, or the newest captcha under "captcha", and
     * null if nothing was sent there.
     */
    static String sent(String to) {
        return CreditCentre.SENT.get(to);
    }

    int login(String name, String password) {
        // A fresh captcha is fetched for every attempt because the centre accepts each captcha for
        // one check only, whether right or wrong; reading sent("captcha") after this call gives
        // its text.
        RefreshVerificationCodePojo captcha = service.refreshVerificationCodeImage(USER);
        return service.login(USER, captcha.getToken(), captcha.getDate(), name, password, sent("captcha")).getErrorType();
    }

    /** The right answer to each of the centre's questions. */
    static String[] rightAnswers(ApplyForSecondPojo q) {
        String[] answers = new String[q.getQuestion().length];
        for (int i = 0; i < answers.length; i++) {
            // Each question reads "您于" plus the opening month plus the rest, so characters 2 to 8
            // are the month: for "您于2015-03开立的…" substring(2, 9) is "2015-03", answered "招商银行"; a
            // month missing from the map gives a null answer.
            answers[i] = BANK_BY_MONTH.get(q.getQuestion()[i].substring(2, 9));
        }
        return answers;
    }

    private ApplyForSecondPojo questions() {
        // The three calls must run in this order, each passing on the token of the page before it,
        // since the centre rejects any post whose token is not the one on its newest form.
        ApplyForFirstPojo first = service.applyForCreditInfoFirst(USER);
        ApplyForExistentPojo existent = service.applyForCreditInfoExistent(USER, first.getToken(), "question", "21");
        return service.applyForCreditInfoSecondByQuestion(USER, existent.getToken(), "question", "21");
    }

    private int applyThird(ApplyForSecondPojo q, String[] answers) {
        // Sends back every field the questions came with, plus one answer per question; the centre
        // fails the whole set if any answer, code or count differs.
        return service.applyForCreditInfoThird(USER, q.getToken(), "question", new String[]{"21"}, q.getQuestion(),
                q.getOption(), q.getDerivativeCode(), q.getBusinessType(), q.getQuestionno(), q.getKbanum(), answers)
                .getErrorType();
    }

    private static boolean isPng(byte[] image) {
        // Bytes 1 to 3 of the PNG signature spell "PNG"; the length check also keeps these reads
        // inside the array.
        return image != null && image.length > 8 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G';
    }

    @Test
    public void logInChecksCaptchaNameAndPassword() {
        // Before any login the session has no user, so skip is expected to fail.
        assertEquals(ErrorType.LOGON_FAILURE, service.skip(USER).getErrorType());
        RefreshVerificationCodePojo captcha = service.refreshVerificationCodeImage(USER);
        assertTrue(isPng(captcha.getImageBuf()));
        assertTrue(isPng(service.getImg(USER)));
        // "????" can never match, as captchas are drawn from letters and digits only; the captcha
        // is checked before the name, so this fails on it even with a valid name and password.
        assertEquals(ErrorType.VERIFICATION_CODE_ERROR, service.login(USER, captcha.getToken(), captcha.getDate(),
                "zhangsan", "pass1234", "????").getErrorType());
        // The centre checks the name before the password, so an unknown name and a wrong password
        // give different errors.
        assertEquals(ErrorType.LOGIN_NAME_NONEXISTANCE_ERROR, login("nobody", "pass1234"));
        assertEquals(ErrorType.LOGIN_NAME_OR_PASSWORD_ERROR, login("zhangsan", "wrong"));
        assertEquals(ErrorType.SUCCESS, login("zhangsan", "pass1234"));
        // After the login the same session now has a user, so the call that failed at the start
        // succeeds.
        assertEquals(ErrorType.SUCCESS, service.skip(USER).getErrorType());
    }

    @Test
    public void applyingByQuestionsSendsTheReportCode() {
        login("zhangsan", "pass1234");
        // Status "无" means no report code has been made yet for this account.
        assertEquals("无", service.theStatusReport(USER).getReportStatus());
        ApplyForSecondPojo q = questions();
        // zhangsan's data gives three questions, each offering the right bank among four, the
        // other three drawn at random.
        assertEquals(3, q.getQuestion().length);
        assertEquals(4, q.optionsOf(0).length);
        // Empty answers fail, and the centre drops the questions after any try, right or wrong, so
        // new ones are fetched before answering right.
        assertEquals(ErrorType.APPLY_FOR_CREDIT_INFORMATION_ERROR, applyThird(q, new String[]{"", "", ""}));
        q = questions();
        assertEquals(ErrorType.SUCCESS, applyThird(q, rightAnswers(q)));
        // A right set of answers sends a six-character report code to the account's phone.
        assertEquals(6, sent("13800000001").length());
    }

    @Test
    public void theReportIsBuiltFromTheRecordsAndNeedsItsCode() {
        login("zhangsan", "pass1234");
        // With no report code yet, the centre has no report to offer.
        assertEquals(ErrorType.QUERY_REPORT_UNAVAILABLE, service.queryReportFirst(USER).getErrorType());
        ApplyForSecondPojo q = questions();
        assertEquals(ErrorType.SUCCESS, applyThird(q, rightAnswers(q)));
        assertEquals("已生成", service.theStatusReport(USER).getReportStatus());
        assertEquals(ErrorType.SUCCESS, service.queryReportFirst(USER).getErrorType());
        // A wrong code leaves the report code in place, so the right one still works afterwards.
        assertEquals(ErrorType.QUERY_CODE_ERROR, service.queryReportSecond(USER, "wrong").getErrorType());
        // The report is fetched twice with the same code: the code is not used up, and each fetch
        // adds a 本人查询 entry, so the second report lists two.
        service.queryReportSecond(USER, sent("13800000001"));
        String html = service.queryReportSecond(USER, sent("13800000001")).getReportHtml();
        // The over-90-days row counts own accounts only, per kind, here one credit card and no
        // loan; the guarantee row counts the accounts held for others instead, here one loan.
        assertTrue(html.contains("<td>发生过90天以上逾期的账户数</td><td>1</td><td>0</td>"));
        assertTrue(html.contains("<td>为他人担保笔数</td><td>0</td><td>1</td>"));
        // split gives one piece more than there are matches when the text does not end in the
        // phrase, hence the minus one: two queries give three pieces.
        assertEquals(2, html.split("本人查询").length - 1);
    }

    @Test
    public void applyingByBankCardChecksTheCardAgainstThePersonsOwn() {
        login("zhangsan", "pass1234");
        ApplyForFirstPojo first = service.applyForCreditInfoFirst(USER);
        // The existent and second steps with "card" lead to the card page; its token is used for
        // both posts below.
        String token = service.applyForCreditInfoSecondByAccount(USER, service.applyForCreditInfoExistentByAccount(USER,
                first.getToken(), "card", "21").getToken(), "card", "21").getToken();
        // getUnionpay returns the captcha PNG as Base64 text.
        assertTrue(isPng(java.util.Base64.getDecoder().decode(service.getUnionpay(USER))));
        // A card number not among zhangsan's credit card accounts fails; the failure page issues
        // no new token, so the same token is posted again on the next try.
        assertEquals(ErrorType.APPLY_FOR_CREDIT_INFORMATION_ERROR, service.applyForCreditInfoThirdByAccount(USER, token,
                "21", "6222020055556666", sent("captcha")).getErrorType());
        // The failed check used up the previous captcha, so a new one is fetched before the next
        // try.
        service.getUnionpay(USER);
        assertEquals(ErrorType.SUCCESS, service.applyForCreditInfoThirdByAccount(USER, token, "21", "6225880011112222",
                sent("captcha")).getErrorType());
        assertEquals(6, sent("13800000001").length());
    }

    private SignInSecondPojo signInSecond(String name, String idNumber) {
        SignInFirstPojo first = service.signInFirst(USER);
        // getZcImg makes the centre draw the captcha that sent("captcha") reads just after; the
        // first step's token and method are posted with it.
        service.getZcImg(USER);
        return service.signInSecond(USER, first.getToken(), first.getMethod(), name, idNumber, sent("captcha"));
    }

    @Test
    public void registeringOnlyAKnownNewPersonWithItsCode() {
        // 赵六 is not among the people the centre knows.
        assertEquals(ErrorType.SYSTEM_HAS_NOT_BEEN_INCLUDED_YOUR_PERSONAL_INFO,
                signInSecond("赵六", "110101199909090099").getErrorType());
        // 张三 already has an account in the data file, so registering again is refused.
        assertEquals(ErrorType.HAS_BEEN_REGISTERED, signInSecond("张三", "110101198001010011").getErrorType());
        // 李四 is known and has no account, so this returns the token, method, counttime and tcId
        // that the last step needs.
        SignInSecondPojo second = signInSecond("李四", "110101199002020022");
        assertEquals(ErrorType.LOGIN_NAME_EXISTANCE_ERROR, (int) service.checkLoginName(USER, "zhangsan"));
        assertEquals(ErrorType.SUCCESS, (int) service.checkLoginName(USER, "lisi"));
        // The code goes to the number given, and the reply masks it by keeping the first three and
        // last four digits.
        assertEquals("验证码已发送至139****0022", service.getActivateCode(USER, second.getMethod(), "13900000022").getActiveCodeData());
        // A wrong code fails without using up the sent code or the pending registration, so the
        // same fields succeed on the next call with the right code.
        assertEquals(ErrorType.AUTHENTICATION_CODE_ERROR, service.signInThird(USER, second.getToken(), second.getMethod(),
                second.getCounttime(), second.getTcId(), "lisi", "pw123456", "pw123456", "li@example.com", "13900000022",
                "000000x").getErrorType());
        assertEquals(ErrorType.SUCCESS, service.signInThird(USER, second.getToken(), second.getMethod(),
                second.getCounttime(), second.getTcId(), "lisi", "pw123456", "pw123456", "li@example.com", "13900000022",
                sent("13900000022")).getErrorType());
        // The new login name and password now work.
        assertEquals(ErrorType.SUCCESS, login("lisi", "pw123456"));
    }

    @Test
    public void changingThePasswordChecksTheOldOne() {
        login("zhangsan", "pass1234");
        // A wrong old password leaves the password unchanged.
        assertEquals(ErrorType.CREDIT_UPTATE_PWD_ERROR, service.creditUpdatePwd(USER, "wrong", "new12345").getErrorType());
        assertEquals(ErrorType.SUCCESS, service.creditUpdatePwd(USER, "pass1234", "new12345").getErrorType());
        assertEquals(ErrorType.SUCCESS, login("zhangsan", "new12345"));
    }

    @Test
    public void changingThePhoneNeedsTheCodeSentToIt() {
        login("zhangsan", "pass1234");
        PbccrcResult init = service.creditUpdateTelInit(USER);
        // The init data is JSON whose tel field holds the current phone, masked.
        assertEquals("138****0001", JSONObject.fromObject(init.getData()).get("tel"));
        assertEquals(ErrorType.SUCCESS, service.creditUpdateTelTheGetVerCode(USER, "13611112222").getErrorType());
        // A wrong code keeps the sent one valid; the right one changes the phone, which init then
        // shows masked.
        assertEquals(ErrorType.AUTHENTICATION_CODE_ERROR, service.creditUpdateTelSubmit(USER, "13611112222", "x").getErrorType());
        assertEquals(ErrorType.SUCCESS, service.creditUpdateTelSubmit(USER, "13611112222", sent("13611112222")).getErrorType());
        assertEquals("136****2222", JSONObject.fromObject(service.creditUpdateTelInit(USER).getData()).get("tel"));
    }

    @Test
    public void retrievingThePasswordAfterIdentityAndQuestions() {
        // Needs no login: the flow starts from the reset page's token and checks the login name
        // against the person's name and identity number.
        String token = (String) JSONObject.fromObject(service.resetPasswordInit(USER).getData()).get("token");
        service.getImg(USER);
        PbccrcResult first = service.creditRetrievePwdTheFirstStep(USER, "110101198001010011", token, "zhangsan", "张三", sent("captcha"));
        // The token for the questions comes from the first step's data.
        ApplyForSecondPojo q = service.creditRetrievePwdTheThirdStep(USER, (String) JSONObject.fromObject(first.getData()).get("token"));
        assertEquals(ErrorType.FIND_PASSWORD_ANSWER_ERROR, service.creditRetrievePwdTheFourthStep(USER, q.getToken(), "question",
                null, q.getQuestion(), q.getOption(), q.getDerivativeCode(), q.getBusinessType(), q.getQuestionno(),
                q.getKbanum(), new String[]{"", "", ""}).getErrorType());
        // A wrong set of answers uses the questions up, so they are fetched again with the token
        // of the last question page.
        q = service.creditRetrievePwdTheThirdStep(USER, q.getToken());
        assertEquals(ErrorType.SUCCESS, service.creditRetrievePwdTheFourthStep(USER, q.getToken(), "question", null,
                q.getQuestion(), q.getOption(), q.getDerivativeCode(), q.getBusinessType(), q.getQuestionno(),
                q.getKbanum(), rightAnswers(q)).getErrorType());
        // Right answers already made the centre send a code to zhangsan's phone; if this call
        // sends another, SENT and the session both keep only the newest, so sent() still gives the
        // one to use.
        service.creditRetrievePwdGetAcvitaveCode(USER);
        assertEquals(ErrorType.AUTHENTICATION_CODE_ERROR, service.creditRetrievePwdTheSecondStep(USER, "new12345", "x").getErrorType());
        assertEquals(ErrorType.SUCCESS, service.creditRetrievePwdTheSecondStep(USER, "new12345", sent("13800000001")).getErrorType());
        assertEquals(ErrorType.SUCCESS, login("zhangsan", "new12345"));
    }

    @Test
    public void deletingTheAccountEndsItsLogins() {
        login("zhangsan", "pass1234");
        // Deleting runs the same identity, captcha and question steps, each passing on the token
        // from the data of the step before.
        String token = (String) JSONObject.fromObject(service.creditDeleteUserInit(USER).getData()).get("token");
        service.getImg(USER);
        PbccrcResult checked = service.creditDeleteUserByCheckUser(USER, token, "张三", "110101198001010011", sent("captcha"));
        ApplyForSecondPojo q = service.creditDeleteUserByGetQuestion(USER, (String) JSONObject.fromObject(checked.getData()).get("token"));
        assertEquals(ErrorType.CREDIT_DELETE_USER_ERROR, service.creditDeleteUserBySubmitQuestion(USER, q.getToken(), "question",
                null, q.getQuestion(), q.getOption(), q.getDerivativeCode(), q.getBusinessType(), q.getQuestionno(),
                q.getKbanum(), new String[]{"", "", ""}).getErrorType());
        q = service.creditDeleteUserByGetQuestion(USER, q.getToken());
        PbccrcResult answered = service.creditDeleteUserBySubmitQuestion(USER, q.getToken(), "question", null,
                q.getQuestion(), q.getOption(), q.getDerivativeCode(), q.getBusinessType(), q.getQuestionno(),
                q.getKbanum(), rightAnswers(q));
        // The centre sends the code only when the number given is the account's registered phone
        // and the questions were answered right.
        service.creditDeleteUserByGetAcvitaveCode(USER, "13800000001");
        assertEquals(ErrorType.SUCCESS, service.creditDeleteUserBySubmitTel(USER, "13800000001",
                (String) JSONObject.fromObject(answered.getData()).get("token"), sent("13800000001")).getErrorType());
        // The account and its login name are gone, so logging in again reports an unknown name.
        assertEquals(ErrorType.LOGIN_NAME_NONEXISTANCE_ERROR, login("zhangsan", "pass1234"));
    }

    @Test
    public void cookieServerKeepsEachUsersSessionThroughItsCookiesIO() {
        // CookieServer keeps the cookies through the example's map-based store; the new service
        // replaces the field for this test only.
        service = new PbccrcService(new CookieServer(new PbccrcExample.MapCookiesIO()));
        assertEquals(ErrorType.SUCCESS, login("zhangsan", "pass1234"));
        assertEquals(ErrorType.SUCCESS, service.skip(USER).getErrorType());
        // u2 has no stored cookie, so its request opens a new session that has no user.
        assertEquals(ErrorType.LOGON_FAILURE, service.skip("u2").getErrorType());
    }
}
