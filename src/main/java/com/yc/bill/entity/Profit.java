/*
 * Data holder for one row of a tree. Besides its String fields, each Profit can carry child rows
 * of the same type in subItem, so nesting can go to any depth. No sums or links between parent and
 * child values are computed here.
 */
package com.yc.bill.entity;

import java.util.List;

public class Profit {
    private String ncye;
    private String qmye;
    private String lr;
    private String kjqj;
    private String sr;
    private String zc;
    private String xm;
    private String hc;
    private String byljje;
    private String byje;
    private String kmdm;
    /**
     * A row without children can have subItem null rather than empty, so code that walks the tree
     * needs to check for both.
     */
    private List<Profit> subItem;

    public String getNcye() {
        return ncye;
    }

    public void setNcye(String ncye) {
        this.ncye = ncye;
    }

    public String getQmye() {
        return qmye;
    }

    public void setQmye(String qmye) {
        this.qmye = qmye;
    }

    public String getLr() {
        return lr;
    }

    public void setLr(String lr) {
        this.lr = lr;
    }

    public String getKjqj() {
        return kjqj;
    }

    public void setKjqj(String kjqj) {
        this.kjqj = kjqj;
    }

    public String getSr() {
        return sr;
    }

    public void setSr(String sr) {
        this.sr = sr;
    }

    public String getZc() {
        return zc;
    }

    public void setZc(String zc) {
        this.zc = zc;
    }

    public String getXm() {
        return xm;
    }

    public void setXm(String xm) {
        this.xm = xm;
    }

    public String getHc() {
        return hc;
    }

    public void setHc(String hc) {
        this.hc = hc;
    }

    public String getByljje() {
        return byljje;
    }

    public void setByljje(String byljje) {
        this.byljje = byljje;
    }

    public String getByje() {
        return byje;
    }

    public void setByje(String byje) {
        this.byje = byje;
    }

    public String getKmdm() {
        return kmdm;
    }

    public void setKmdm(String kmdm) {
        this.kmdm = kmdm;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this row's children.
     */
    public List<Profit> getSubItem() {
        return subItem;
    }

    /**
     * Keeps the caller's list reference without copying; a later change to that list alters this
     * row's children.
     */
    public void setSubItem(List<Profit> subItem) {
        this.subItem = subItem;
    }
}
