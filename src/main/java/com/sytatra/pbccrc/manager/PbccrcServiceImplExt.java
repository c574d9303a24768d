/*
 * Wraps each step of the centre's account-upkeep flows in one public method that sends a request
 * for the user to a fixed path and turns the reply into a result object. Almost every method
 * passes the reply to result, which reads it with the failure code chosen for that step and, when
 * fields come back, packs them into a JSON string. The two question-fetching steps go through
 * questions instead and return the parsed question set. Steps of one flow share the userId,
 * submitting steps carry a token argument, and the answer steps take the same arrays an
 * ApplyForSecondPojo holds.
 */
package com.sytatra.pbccrc.manager;

import com.sytatra.pbccrc.ErrorType;
import com.sytatra.pbccrc.http.HttpResult;
import com.sytatra.pbccrc.manager.pojo.ApplyForSecondPojo;
import com.sytatra.pbccrc.manager.pojo.PbccrcResult;

import net.sf.json.JSONObject;

import java.util.List;
import java.util.Map;

/**
 * Account upkeep on the centre's website: change password or phone, retrieve a forgotten password,
 * delete the account. Requests and pages go through PbccrcServiceImplBase.
 */
public class PbccrcServiceImplExt extends PbccrcServiceImplBase {

    /**
     * Reads a page into a PbccrcResult whose data holds the page's fields as a JSON object.
     */
    private PbccrcResult result(HttpResult httpResult, int failCode) {
        // The result is passed into read together with failCode, and the same object is returned
        // whether or not read yields fields; data is set only when the field map is non-null, so a
        // null map leaves data null.
        PbccrcResult result = new PbccrcResult();
        Map<String, List<String>> fields = read(httpResult, result, failCode);
        if (fields != null) {
            JSONObject data = new JSONObject();
            // Each field name becomes one JSON key whose value is what field picks from that
            // name's list, so a map with the keys token and code yields an object with exactly
            // those two keys.
            for (String name : fields.keySet()) {
                data.put(name, field(fields, name));
            }
            // data keeps the serialized text rather than the JSONObject, matching the String field
            // in PbccrcResult.
            result.setData(data.toString());
        }
        return result;
    }

    public PbccrcResult creditUpdatePwdInit(String userId) {
        return result(request(userId, "/pwd"), ErrorType.CREDIT_UPTATE_PWD_ERROR);
    }

    public PbccrcResult creditUpdatePwd(String userId, String token, String oldPwd, String newPwd) {
        // Same path as the init call, now followed by name and value pairs: the token, then the
        // old and new passwords.
        return result(request(userId, "/pwd", "token", token, "oldPassword", oldPwd, "password", newPwd),
                ErrorType.CREDIT_UPTATE_PWD_ERROR);
    }

    public PbccrcResult creditUpdateTelTheGetVerCodeInit(String userId) {
        return result(request(userId, "/tel"), ErrorType.CREDIT_UPDATE_TEL_ERROR);
    }

    public PbccrcResult creditUpdateTelTheGetVerCode(String userId, String newTel) {
        // Sending the SMS code is a step of its own with the SMS failure code, so a failed send is
        // reported apart from a failed tel change.
        return result(request(userId, "/tel/code", "tel", newTel), ErrorType.CREDIT_SEND_SMS_ERROR);
    }

    public PbccrcResult creditUpdateTelSubmit(String userId, String tel, String code) {
        return result(request(userId, "/tel", "tel", tel, "code", code), ErrorType.CREDIT_UPDATE_TEL_ERROR);
    }

    public PbccrcResult resetPasswordInit(String userId) {
        return result(request(userId, "/reset"), ErrorType.CREDIT_RESET_PWD_ERROR);
    }

    public PbccrcResult creditRetrievePwdTheFirstStep(String userId, String idNumber, String token, String loginName,
                                                      String realName, String code) {
        // The parameter order differs from the pair order: idNumber is the second parameter but is
        // sent just before code.
        return result(request(userId, "/reset", "token", token, "loginname", loginName, "name", realName,
                "idNumber", idNumber, "code", code), ErrorType.CREDIT_RESET_PWD_ERROR);
    }

    public PbccrcResult creditRetrievePwdGetAcvitaveCode(String userId) {
        return result(request(userId, "/reset/code"), ErrorType.CREDIT_SEND_SMS_ERROR);
    }

    public PbccrcResult creditRetrievePwdTheSecondStep(String userId, String pwd, String code) {
        return result(request(userId, "/reset/pwd", "password", pwd, "code", code), ErrorType.CREDIT_RESET_PWD_ERROR);
    }

    public ApplyForSecondPojo creditRetrievePwdTheThirdStep(String userId, String token) {
        // Returns the question set rather than a PbccrcResult; its token and arrays are what
        // creditRetrievePwdTheFourthStep takes back.
        return questions(request(userId, "/reset/question", "token", token), ErrorType.CREDIT_RESET_PWD_ERROR);
    }

    public PbccrcResult creditRetrievePwdTheFourthStep(String userId, String token, String method,
                                                       String[] applicationOption, String[] question, String[] option,
                                                       String[] derivativeCode, String[] businessType,
                                                       String[] questionno, String[] kbanum, String[] answerResult) {
        // answers builds the form from the token, the method and the parallel arrays, one entry
        // per question; failures here use FIND_PASSWORD_ANSWER_ERROR, while the delete flow's
        // answer step uses its own delete error.
        return result(request(userId, "/reset/answer", answers(token, method, applicationOption, question, option,
                derivativeCode, businessType, questionno, kbanum, answerResult)), ErrorType.FIND_PASSWORD_ANSWER_ERROR);
    }

    public PbccrcResult creditDeleteUserInit(String userId) {
        return result(request(userId, "/del"), ErrorType.CREDIT_DELETE_USER_ERROR);
    }

    public PbccrcResult creditDeleteUserByCheckUser(String userId, String token, String realName, String idNumber,
                                                    String code) {
        return result(request(userId, "/del", "token", token, "name", realName, "idNumber", idNumber, "code", code),
                ErrorType.CREDIT_DELETE_USER_ERROR);
    }

    public ApplyForSecondPojo creditDeleteUserByGetQuestion(String userId, String token) {
        return questions(request(userId, "/del/question", "token", token), ErrorType.CREDIT_DELETE_USER_ERROR);
    }

    public PbccrcResult creditDeleteUserBySubmitQuestion(String userId, String token, String method,
                                                         String[] applicationOption, String[] question, String[] option,
                                                         String[] derivativeCode, String[] businessType,
                                                         String[] questionno, String[] kbanum, String[] answerResult) {
        return result(request(userId, "/del/answer", answers(token, method, applicationOption, question, option,
                derivativeCode, businessType, questionno, kbanum, answerResult)), ErrorType.CREDIT_DELETE_USER_ERROR);
    }

    public PbccrcResult creditDeleteUserByGetAcvitaveCode(String userId, String tel) {
        // The tel given here is the one creditDeleteUserBySubmitTel later sends back together with
        // the token and the received code.
        return result(request(userId, "/del/code", "tel", tel), ErrorType.CREDIT_SEND_SMS_ERROR);
    }

    public PbccrcResult creditDeleteUserBySubmitTel(String userId, String tel, String token, String code) {
        return result(request(userId, "/del/submit", "tel", tel, "token", token, "code", code),
                ErrorType.CREDIT_DELETE_USER_ERROR);
    }
}
