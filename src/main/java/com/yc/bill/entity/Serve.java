/*
 * Plain data holder for one entry with question, answer, tpid, answerId and gsmc as Strings;
 * setters store values unchecked, and getters return them as set, or null if never set.
 */
package com.yc.bill.entity;

public class Serve {
    private String question;
    private String answer;
    private String tpid;
    /**
     * answerId is independent of answer; nothing here keeps the two in step.
     */
    private String answerId;
    private String gsmc;

    public String getGsmc() {
        return gsmc;
    }

    public void setGsmc(String gsmc) {
        this.gsmc = gsmc;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getTpid() {
        return tpid;
    }

    public void setTpid(String tpid) {
        this.tpid = tpid;
    }

    public String getAnswerId() {
        return answerId;
    }

    public void setAnswerId(String answerId) {
        this.answerId = answerId;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
