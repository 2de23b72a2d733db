/*
 * Message record of six string fields read through getters. Status is the only field with a
 * setter, so it alone can change after the object is filled.
 */
package com.yc.bill.entity;

public class Message {
    private String msgId;
    private String title;
    private String label;
    private String sj;
    private String detail;
    private String status;

    public String getMsgId() {
        return msgId;
    }

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return label;
    }

    public String getSj() {
        return sj;
    }

    public String getDetail() {
        return detail;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
