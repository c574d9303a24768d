/*
 * Wraps each step of the centre's web flow in one method that returns a result object. request()
 * performs one GET or form POST, adding the user's stored cookies. read() turns the page into an
 * error code and message, or into a map of hidden form fields. The public methods pick the fields
 * a later step needs, mostly a token and sometimes method, counttime, tcId or question arrays.
 * Callers pass those values back into the next call, so the steps must run in the site's order and
 * for the same userId. A CookieWrapper must be set before the first call.
 */
package com.sytatra.pbccrc.manager;

import com.sytatra.pbccrc.ErrorType;
import com.sytatra.pbccrc.cookie.CookieWrapper;
import com.sytatra.pbccrc.http.HttpResult;
import com.sytatra.pbccrc.manager.pojo.ApplyForExistentByAccountPojo;
import com.sytatra.pbccrc.manager.pojo.ApplyForExistentPojo;
import com.sytatra.pbccrc.manager.pojo.ApplyForFirstPojo;
import com.sytatra.pbccrc.manager.pojo.ApplyForSecondByAccountPojo;
import com.sytatra.pbccrc.manager.pojo.ApplyForSecondPojo;
import com.sytatra.pbccrc.manager.pojo.ApplyForThirdPojo;
import com.sytatra.pbccrc.manager.pojo.GetActivateCodePojo;
import com.sytatra.pbccrc.manager.pojo.LoginPojo;
import com.sytatra.pbccrc.manager.pojo.PojoIgnoreBase;
import com.sytatra.pbccrc.manager.pojo.QueryReportFirstPojo;
import com.sytatra.pbccrc.manager.pojo.QueryReportSecondPojo;
import com.sytatra.pbccrc.manager.pojo.RefreshVerificationCodePojo;
import com.sytatra.pbccrc.manager.pojo.SignInFirstPojo;
import com.sytatra.pbccrc.manager.pojo.SignInSecondPojo;
import com.sytatra.pbccrc.manager.pojo.SignInThirdPojo;
import com.sytatra.pbccrc.utils.TextUtils;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Talks to the credit reference centre's website: each call is one exchange (or the few its step
 * needs) carrying the user's cookies, and the page that comes back is read into the call's result.
 * The centre's address is the system property pbccrc.url.
 */
public class PbccrcServiceImplBase {

    /**
     * The centre's messages, each with the ErrorType code it names. A message that is not here
     * gives the failure code of the call that got it.
     */
    private static final String[] MESSAGES = {"登录名或密码错误", "验证码输入错误", "系统中没有您的个人信息",
            "您已注册过", "登录名不存在", "身份验证码错误", "没有可查询的信用报告", "动态码错误", "登录名已被使用",
            "请先登录", "没有足够的信息"};
    /**
     * Parallel to MESSAGES: CODES[i] belongs to MESSAGES[i], so both arrays must keep the same
     * order and length.
     */
    private static final int[] CODES = {ErrorType.LOGIN_NAME_OR_PASSWORD_ERROR, ErrorType.VERIFICATION_CODE_ERROR,
            ErrorType.SYSTEM_HAS_NOT_BEEN_INCLUDED_YOUR_PERSONAL_INFO, ErrorType.HAS_BEEN_REGISTERED,
            ErrorType.LOGIN_NAME_NONEXISTANCE_ERROR, ErrorType.QUERY_CODE_ERROR, ErrorType.QUERY_REPORT_UNAVAILABLE,
            ErrorType.AUTHENTICATION_CODE_ERROR, ErrorType.LOGIN_NAME_EXISTANCE_ERROR, ErrorType.LOGON_FAILURE,
            ErrorType.SYSTEM_NOT_ENOUGH_YOUR_INFO_TO_VARIFY};
    /**
     * Non-greedy and without DOTALL, so it takes only the first error div, and only if its text
     * has no line break.
     */
    private static final Pattern ERROR = Pattern.compile("<div class=\"error\">(.*?)</div>");
    /**
     * Matches hidden inputs only in exactly this attribute order and with a self-closing "/>";
     * other spellings of the tag are not read as fields.
     */
    private static final Pattern INPUT = Pattern.compile("<input type=\"hidden\" name=\"(.*?)\" value=\"(.*?)\"/>");

    /**
     * Stays null until setCookieWrapper is called, and request() uses it without a check, so it
     * must be set first.
     */
    protected CookieWrapper cookieWrapper = null;

    public void setCookieWrapper(CookieWrapper cookieWrapper) {
        this.cookieWrapper = cookieWrapper;
    }

    /**
     * One exchange with the centre: a GET when no form is given, else a POST of the form's
     * name/value pairs in GBK (a String[] value sends one pair per element, a null value none).
     * Null when the centre can't be reached.
     */
    protected HttpResult request(String userId, String path, Object... form) {
        String url = System.getProperty("pbccrc.url", "http://localhost:8089") + path;
        DefaultHttpClient client = new DefaultHttpClient();
        try {
            // A GET is the default. It is replaced by a POST whenever at least one form argument
            // is given, even if every value turns out null.
            HttpRequestBase request = new HttpGet(url);
            if (form.length > 0) {
                List<NameValuePair> pairs = new ArrayList<NameValuePair>();
                // Form arguments go in name/value pairs, so an odd count reads past the end and
                // throws. For example, {"token","t1","kbanum",new String[]{"a","b"},"email",null}
                // sends token=t1, kbanum=a and kbanum=b, and nothing for email.
                for (int i = 0; i < form.length; i += 2) {
                    Object value = form[i + 1];
                    String[] values = value instanceof String[] ? (String[]) value : new String[]{(String) value};
                    for (String v : values) {
                        if (v != null) {
                            pairs.add(new BasicNameValuePair((String) form[i], v));
                        }
                    }
                }
                HttpPost post = new HttpPost(url);
                post.setEntity(new UrlEncodedFormEntity(pairs, "GBK"));
                request = post;
            }
            // The Cookie header is added only when the wrapper has a non-empty value for this
            // user.
            String cookie = cookieWrapper.getCookie(userId);
            if (!TextUtils.isEmpty(cookie)) {
                request.setHeader("Cookie", cookie);
            }
            HttpContext context = new BasicHttpContext();
            HttpResponse response = client.execute(request, context);
            // The result gets the wrapper and the context along with the response, which keeps
            // this user's cookies tied to the reply.
            return new HttpResult(cookieWrapper, context, response, userId);
        } catch (IOException e) {
            // Only I/O failures become null; read() maps that null to REQUEST_ERROR. Other runtime
            // exceptions reach the caller.
            return null;
        } finally {
            // A new client is made and shut down for every exchange, so no connection is kept
            // between calls.
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * Reads a page of the centre into pojo: SUCCESS and the page's hidden form fields (each name
     * with its values in page order), or null with the failure's code, message and page.
     */
    protected Map<String, List<String>> read(HttpResult result, PojoIgnoreBase pojo, int failCode) {
        // An unreachable centre or any status other than 200 gives REQUEST_ERROR with no message
        // or page stored.
        if (result == null || result.getStatuCode() != 200) {
            pojo.setErrorType(ErrorType.REQUEST_ERROR);
            return null;
        }
        String html = result.getHtml();
        Matcher matcher = ERROR.matcher(html);
        // Any error div makes the page a failure. Each listed message contained in its text sets
        // the code, and the last one found in the list order wins. Text matching none keeps
        // failCode, which differs per call, such as LOGON_FAILURE for login.
        if (matcher.find()) {
            int code = failCode;
            for (int i = 0; i < MESSAGES.length; i++) {
                if (matcher.group(1).contains(MESSAGES[i])) {
                    code = CODES[i];
                }
            }
            pojo.setErrorType(code);
            pojo.setErrorMsg(matcher.group(1));
            pojo.setErrorHtml(html);
            return null;
        }
        pojo.setErrorType(ErrorType.SUCCESS);
        // Names keep the order of their first appearance. A repeated name collects its values in
        // page order, so two "question" inputs give a two-element list.
        Map<String, List<String>> fields = new LinkedHashMap<String, List<String>>();
        matcher = INPUT.matcher(html);
        while (matcher.find()) {
            // The first occurrence of a name creates its list, and every occurrence, that first
            // one included, appends its value.
            if (!fields.containsKey(matcher.group(1))) {
                fields.put(matcher.group(1), new ArrayList<String>());
            }
            fields.get(matcher.group(1)).add(matcher.group(2));
        }
        return fields;
    }

    /**
     * The first value of a field; null when the page failed or lacks it.
     */
    protected static String field(Map<String, List<String>> fields, String name) {
        // A null map stands for a failed page, so callers can pass read()'s result straight in
        // without checking it.
        return fields == null || !fields.containsKey(name) ? null : fields.get(name).get(0);
    }

    private static String[] fields(Map<String, List<String>> fields, String name) {
        // Unlike field(), this expects a non-null map and gives an empty array for an absent name;
        // questions() calls it only after read() succeeded.
        return fields.containsKey(name) ? fields.get(name).toArray(new String[0]) : new String[0];
    }

    /**
     * Reads a page of identity questions.
     */
    protected ApplyForSecondPojo questions(HttpResult result, int failCode) {
        ApplyForSecondPojo pojo = new ApplyForSecondPojo();
        Map<String, List<String>> f = read(result, pojo, failCode);
        // On failure the arrays and token stay unset, and only the error code, message and page
        // are filled in.
        if (f != null) {
            pojo.setToken(field(f, "token"));
            pojo.setQuestion(fields(f, "question"));
            pojo.setOption(fields(f, "option"));
            pojo.setDerivativeCode(fields(f, "derivativeCode"));
            pojo.setBusinessType(fields(f, "businessType"));
            pojo.setQuestionno(fields(f, "questionno"));
            pojo.setKbanum(fields(f, "kbanum"));
        }
        return pojo;
    }

    /**
     * The form that answers identity questions: answerResult[i] is the option chosen for question i.
     */
    protected static Object[] answers(String token, String method, String[] applicationOption, String[] question,
                                      String[] option, String[] derivativeCode, String[] businessType,
                                      String[] questionno, String[] kbanum, String[] answerResult) {
        // Built for request(): the array values each expand into one pair per element, and any
        // null value is left out.
        return new Object[]{"token", token, "method", method, "applicationOption", applicationOption,
                "question", question, "option", option, "derivativeCode", derivativeCode,
                "businessType", businessType, "questionno", questionno, "kbanum", kbanum,
                "answerResult", answerResult};
    }

    /**
     * Draws a new captcha for the session: the picture's bytes, or null. The date, when given,
     * keeps the picture from being cached.
     */
    public byte[] refreshVerifyCode(String userId, String date) {
        // Without a date the bare path is requested; with one it is sent as the "a" parameter.
        HttpResult result = request(userId, date == null ? "/imgrc" : "/imgrc?a=" + date);
        return result == null || result.getStatuCode() != 200 ? null : result.getResponse();
    }

    public RefreshVerificationCodePojo refreshVerificationCodeImage(String userId) {
        RefreshVerificationCodePojo pojo = new RefreshVerificationCodePojo();
        // The login page is fetched first, and only its token is kept. A failure there skips the
        // picture and leaves date and imageBuf unset.
        pojo.setToken(field(read(request(userId, "/login"), pojo, ErrorType.REFRESH_VERIFICATION_CODE_IMAGE_ERROR), "token"));
        if (pojo.getErrorType() == ErrorType.SUCCESS) {
            // The current time in milliseconds is both the picture's parameter and the date that
            // login() must send back with this captcha.
            pojo.setDate(String.valueOf(System.currentTimeMillis()));
            pojo.setImageBuf(refreshVerifyCode(userId, pojo.getDate()));
            if (pojo.getImageBuf() == null) {
                pojo.setErrorType(ErrorType.REFRESH_VERIFICATION_CODE_IMAGE_ERROR);
            }
        }
        return pojo;
    }

    /**
     * The registration captcha, as Base64 of the picture.
     */
    public String registeredImg(String userId) {
        // Uses the same picture path as the login captcha, with a fresh millisecond value, and
        // encodes the bytes as Base64. Null when no picture came back.
        byte[] image = refreshVerifyCode(userId, String.valueOf(System.currentTimeMillis()));
        return image == null ? null : Base64.getEncoder().encodeToString(image);
    }

    /**
     * The bank card form's captcha, as Base64 of the picture.
     */
    public String getUnionpay(String userId) {
        return registeredImg(userId);
    }

    public LoginPojo login(String userId, String token, String date, String loginName, String password,
                           String verificationCode) {
        LoginPojo pojo = new LoginPojo();
        read(request(userId, "/login", "token", token, "date", date, "loginname", loginName,
                "password", password, "code", verificationCode), pojo, ErrorType.LOGON_FAILURE);
        return pojo;
    }

    /**
     * Goes on from the page shown after login to the centre's main page.
     */
    public PojoIgnoreBase skip(String userId) {
        PojoIgnoreBase pojo = new PojoIgnoreBase();
        read(request(userId, "/welcome"), pojo, ErrorType.LOGON_FAILURE);
        return pojo;
    }

    public ApplyForFirstPojo applyForCreditInfoFirst(String userId) {
        ApplyForFirstPojo pojo = new ApplyForFirstPojo();
        // Only the token is read. The result is SUCCESS or the page's error, with a null token on
        // failure.
        pojo.setToken(field(read(request(userId, "/apply"), pojo, ErrorType.APPLY_FOR_CREDIT_INFORMATION_ERROR), "token"));
        return pojo;
    }

    public ApplyForFirstPojo theStatusReport(String userId) {
        ApplyForFirstPojo pojo = new ApplyForFirstPojo();
        // Reads the "status" hidden field of the status page into reportStatus; it is null when
        // the field is absent or the page failed.
        pojo.setReportStatus(field(read(request(userId, "/apply/status"), pojo, ErrorType.QUERY_ERROR), "status"));
        return pojo;
    }

    /**
     * Shared by both existent variants: the same POST and the same token read, filled into
     * whichever result subtype the caller passes in.
     */
    private <T extends ApplyForExistentPojo> T existent(T pojo, String userId, String token, String authType,
                                                        String applicationOption) {
        pojo.setToken(field(read(request(userId, "/apply/existent", "token", token, "authType", authType,
                "applicationOption", applicationOption), pojo, ErrorType.APPLY_FOR_CREDIT_INFORMATION_ERROR), "token"));
        return pojo;
    }

    public ApplyForExistentPojo applyForCreditInfoExistent(String userId, String token, String authType,
                                                           String applicationOption) {
        return existent(new ApplyForExistentPojo(), userId, token, authType, applicationOption);
    }

    public ApplyForExistentByAccountPojo applyForCreditInfoExistentByAccount(String userId, String token,
                                                                             String authType, String applicationOption) {
        return existent(new ApplyForExistentByAccountPojo(), userId, token, authType, applicationOption);
    }

    public ApplyForSecondPojo applyForCreditInfoSecond(String userId, String token, String method,
                                                       String applicationOption) {
        return questions(request(userId, "/apply/question", "token", token, "method", method,
                "applicationOption", applicationOption), ErrorType.APPLY_FOR_CREDIT_INFORMATION_ERROR);
    }

    public ApplyForSecondByAccountPojo applyForCreditInfoSecondByAccount(String userId, String token, String method,
                                                                         String applicationOption) {
        ApplyForSecondByAccountPojo pojo = new ApplyForSecondByAccountPojo();
        // Unlike the question path, this reads only the next token from the card form page.
        pojo.setToken(field(read(request(userId, "/apply/card", "token", token, "method", method,
                "applicationOption", applicationOption), pojo, ErrorType.APPLY_FOR_CREDIT_INFORMATION_ERROR), "token"));
        return pojo;
    }

    public ApplyForThirdPojo applyForCreditInfoThird(String userId, String token, String method,
                                                     String[] applicationOption, String[] question, String[] option,
                                                     String[] derivativeCode, String[] businessType,
                                                     String[] questionno, String[] kbanum, String[] answerResult) {
        ApplyForThirdPojo pojo = new ApplyForThirdPojo();
        read(request(userId, "/apply/third", answers(token, method, applicationOption, question, option,
                derivativeCode, businessType, questionno, kbanum, answerResult)), pojo,
                ErrorType.APPLY_FOR_CREDIT_INFORMATION_ERROR);
        return pojo;
    }

    /**
     * accountCode is the bank card's number, code the captcha of getUnionpay.
     */
    public ApplyForThirdPojo applyForCreditInfoThirdByAccount(String userId, String token, String applicationOption,
                                                              String accountCode, String code) {
        ApplyForThirdPojo pojo = new ApplyForThirdPojo();
        read(request(userId, "/apply/cardcheck", "token", token, "applicationOption", applicationOption,
                "accountCode", accountCode, "code", code), pojo, ErrorType.APPLY_FOR_CREDIT_INFORMATION_ERROR);
        return pojo;
    }

    public QueryReportFirstPojo queryReportFirst(String userId) {
        QueryReportFirstPojo pojo = new QueryReportFirstPojo();
        read(request(userId, "/report"), pojo, ErrorType.QUERY_ERROR);
        return pojo;
    }

    public QueryReportSecondPojo queryReportSecond(String userId, String code) {
        QueryReportSecondPojo pojo = new QueryReportSecondPojo();
        HttpResult result = request(userId, "/report", "code", code);
        // On success the whole page, not a field, is kept as the report; on failure reportHtml
        // stays unset.
        if (read(result, pojo, ErrorType.OBTAIN_CREDIT_INFORMATION_ERROR) != null) {
            pojo.setReportHtml(result.getHtml());
        }
        return pojo;
    }

    public SignInFirstPojo signInFirst(String userId) {
        SignInFirstPojo pojo = new SignInFirstPojo();
        // f is null on failure; field() then gives null for both values, so no separate check is
        // needed.
        Map<String, List<String>> f = read(request(userId, "/reg"), pojo, ErrorType.SIGN_IN_ERROR);
        pojo.setToken(field(f, "token"));
        pojo.setMethod(field(f, "method"));
        return pojo;
    }

    public SignInSecondPojo signInSecond(String userId, String token, String method, String name, String idNumber,
                                         String verifyCode) {
        SignInSecondPojo pojo = new SignInSecondPojo();
        Map<String, List<String>> f = read(request(userId, "/reg", "token", token, "method", method, "name", name,
                "idNumber", idNumber, "code", verifyCode), pojo, ErrorType.SIGN_IN_ERROR);
        pojo.setToken(field(f, "token"));
        pojo.setMethod(field(f, "method"));
        pojo.setCounttime(field(f, "counttime"));
        pojo.setTcId(field(f, "tcId"));
        return pojo;
    }

    /**
     * SUCCESS when the login name is free, else the centre's code for it.
     */
    public Integer checkLoginName(String userId, String loginName) {
        // The error code is the whole answer here. SUCCESS means the page had no error div, and an
        // unmatched message gives SIGN_IN_ERROR.
        PojoIgnoreBase pojo = new PojoIgnoreBase();
        read(request(userId, "/reg/check", "loginname", loginName), pojo, ErrorType.SIGN_IN_ERROR);
        return pojo.getErrorType();
    }

    /**
     * Has the centre send an activation code to mobileTel; activeCodeData is the centre's word on
     * where it went.
     */
    public GetActivateCodePojo getActivateCode(String method, String mobileTel, String userId) {
        GetActivateCodePojo pojo = new GetActivateCodePojo();
        // Keeps the "data" hidden field of the reply as activeCodeData; it is null when the call
        // failed.
        pojo.setActiveCodeData(field(read(request(userId, "/reg/code", "method", method, "mobileTel", mobileTel),
                pojo, ErrorType.GET_ACTIVATE_CODE_ERROR), "data"));
        return pojo;
    }

    public SignInThirdPojo signInThird(String userId, String token, String method, String counttime, String tcId,
                                       String loginName, String password, String confirmPassword, String email,
                                       String mobileTel, String smsCode) {
        SignInThirdPojo pojo = new SignInThirdPojo();
        // Sends counttime and tcId from signInSecond with the new account's details; only the
        // error state is read back.
        read(request(userId, "/reg/save", "token", token, "method", method, "counttime", counttime, "tcId", tcId,
                "loginname", loginName, "password", password, "confirmpassword", confirmPassword, "email", email,
                "mobileTel", mobileTel, "smsCode", smsCode), pojo, ErrorType.SIGN_IN_ERROR);
        return pojo;
    }
}
