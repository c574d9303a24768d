package com.sytatra.pbccrc.manager.pojo;

/**
 * The centre's identity questions, one entry per question in each array, and the token of the
 * answer form. option[i] holds the options of question i joined by '|'.
 */
public class ApplyForSecondPojo extends PojoIgnoreBase {

    private String token;
    private String[] question;
    private String[] option;
    private String[] derivativeCode;
    private String[] businessType;
    private String[] questionno;
    private String[] kbanum;

    /**
     * The options of question i, one entry each.
     */
    public String[] optionsOf(int i) {
        return option[i].split("\\|");
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String[] getQuestion() {
        return question;
    }

    public void setQuestion(String[] question) {
        this.question = question;
    }

    public String[] getOption() {
        return option;
    }

    public void setOption(String[] option) {
        this.option = option;
    }

    public String[] getDerivativeCode() {
        return derivativeCode;
    }

    public void setDerivativeCode(String[] derivativeCode) {
        this.derivativeCode = derivativeCode;
    }

    public String[] getBusinessType() {
        return businessType;
    }

    public void setBusinessType(String[] businessType) {
        this.businessType = businessType;
    }

    public String[] getQuestionno() {
        return questionno;
    }

    public void setQuestionno(String[] questionno) {
        this.questionno = questionno;
    }

    public String[] getKbanum() {
        return kbanum;
    }

    public void setKbanum(String[] kbanum) {
        this.kbanum = kbanum;
    }
}
