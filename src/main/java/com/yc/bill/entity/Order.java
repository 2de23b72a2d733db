/*
 * Plain data holder for one order record. Every field is a String with a matching getter and
 * setter, and no logic, validation or derived value lives here. Fields stay null until set, and
 * setters accept any value, null and empty strings included, without checks.
 */
package com.yc.bill.entity;

/**
 * Has only the implicit no-argument constructor, so an instance starts with every field null.
 */
public class Order {
    private String gsdz;
    /**
     * Nothing here links orderId to ddhm or any other field; each is set on its own.
     */
    private String orderId;
    private String je;
    private String ddzt;
    private String gsmc;
    private String fwzq;
    private String ddlx;
    private String fwgs;
    private String fwdq;
    private String fwxz;
    private String dj;
    private String fwsc;
    private String hj;
    private String tcsm;
    private String bz;
    private String ddsj;
    private String ddhm;
    private String stage;
    private String zcdz;

    /**
     * Getters return the stored value as is, with no default for unset fields.
     */
    public String getGsdz() {
        return gsdz;
    }

    /**
     * Setters overwrite without checks, so the last call wins.
     */
    public void setGsdz(String gsdz) {
        this.gsdz = gsdz;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getJe() {
        return je;
    }

    public void setJe(String je) {
        this.je = je;
    }

    public String getDdzt() {
        return ddzt;
    }

    public void setDdzt(String ddzt) {
        this.ddzt = ddzt;
    }

    public String getGsmc() {
        return gsmc;
    }

    public void setGsmc(String gsmc) {
        this.gsmc = gsmc;
    }

    public String getFwzq() {
        return fwzq;
    }

    public void setFwzq(String fwzq) {
        this.fwzq = fwzq;
    }

    public String getDdlx() {
        return ddlx;
    }

    public void setDdlx(String ddlx) {
        this.ddlx = ddlx;
    }

    public String getFwgs() {
        return fwgs;
    }

    public void setFwgs(String fwgs) {
        this.fwgs = fwgs;
    }

    public String getFwdq() {
        return fwdq;
    }

    public void setFwdq(String fwdq) {
        this.fwdq = fwdq;
    }

    public String getFwxz() {
        return fwxz;
    }

    public void setFwxz(String fwxz) {
        this.fwxz = fwxz;
    }

    public String getDj() {
        return dj;
    }

    public void setDj(String dj) {
        this.dj = dj;
    }

    public String getFwsc() {
        return fwsc;
    }

    public void setFwsc(String fwsc) {
        this.fwsc = fwsc;
    }

    public String getHj() {
        return hj;
    }

    public void setHj(String hj) {
        this.hj = hj;
    }

    public String getTcsm() {
        return tcsm;
    }

    public void setTcsm(String tcsm) {
        this.tcsm = tcsm;
    }

    public String getBz() {
        return bz;
    }

    public void setBz(String bz) {
        this.bz = bz;
    }

    public String getDdsj() {
        return ddsj;
    }

    public void setDdsj(String ddsj) {
        this.ddsj = ddsj;
    }

    public String getDdhm() {
        return ddhm;
    }

    public void setDdhm(String ddhm) {
        this.ddhm = ddhm;
    }

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public String getZcdz() {
        return zcdz;
    }

    public void setZcdz(String zcdz) {
        this.zcdz = zcdz;
    }
}
