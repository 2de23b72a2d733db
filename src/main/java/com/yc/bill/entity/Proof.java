/*
 * Data holder for one record: String header fields plus a list of detail lines, mx, each held as a
 * Proof.MxBean with zy, km, jf and df. No logic or validation lives here; values stay null until
 * set and are stored exactly as given. Nothing in the class checks that the detail lines agree
 * with the header totals.
 */
package com.yc.bill.entity;

import java.util.List;

public class Proof {
    private String sj;
    private String pzh;
    /**
     * pzhid and pzid are separate fields from pzh; nothing here keeps them consistent with each
     * other.
     */
    private String pzhid;
    private String gsmc;
    private String hj;
    private String jb;
    private String pzid;
    private String jfje;
    private String dfje;
    private String cn;
    private String sh;
    private String zd;
    private String rq;
    private String fjs;
    /**
     * Null until setMx is called; an empty list and a missing one are different states to callers.
     */
    private List<MxBean> mx;

    public String getFjs() {
        return fjs;
    }

    public void setFjs(String fjs) {
        this.fjs = fjs;
    }

    public String getPzid() {
        return pzid;
    }

    public void setPzid(String pzid) {
        this.pzid = pzid;
    }

    public String getPzhid() {
        return pzhid;
    }

    public void setPzhid(String pzhid) {
        this.pzhid = pzhid;
    }

    public String getGsmc() {
        return gsmc;
    }

    public void setGsmc(String gsmc) {
        this.gsmc = gsmc;
    }

    public String getRq() {
        return rq;
    }

    public void setRq(String rq) {
        this.rq = rq;
    }

    public String getSj() {
        return sj;
    }

    public void setSj(String sj) {
        this.sj = sj;
    }

    public String getPzh() {
        return pzh;
    }

    public void setPzh(String pzh) {
        this.pzh = pzh;
    }

    public String getHj() {
        return hj;
    }

    public void setHj(String hj) {
        this.hj = hj;
    }

    public String getJfje() {
        return jfje;
    }

    public void setJfje(String jfje) {
        this.jfje = jfje;
    }

    public String getDfje() {
        return dfje;
    }

    public void setDfje(String dfje) {
        this.dfje = dfje;
    }

    public String getJb() {
        return jb;
    }

    public void setJb(String jb) {
        this.jb = jb;
    }

    public String getSh() {
        return sh;
    }

    public void setSh(String sh) {
        this.sh = sh;
    }

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public String getZd() {
        return zd;
    }

    public void setZd(String zd) {
        this.zd = zd;
    }

    /**
     * Returns the stored list itself, not a copy, so edits through it change this record.
     */
    public List<MxBean> getMx() {
        return mx;
    }

    /**
     * Keeps the caller's list reference; later edits to that list show up in this record.
     */
    public void setMx(List<MxBean> mx) {
        this.mx = mx;
    }

    /**
     * Static, so an instance needs no enclosing Proof and can be built on its own.
     */
    public static class MxBean {
        private String zy;
        private String km;
        private String jf;
        private String df;

        public String getZy() {
            return zy;
        }

        public void setZy(String zy) {
            this.zy = zy;
        }

        public String getKm() {
            return km;
        }

        public void setKm(String km) {
            this.km = km;
        }

        public String getJf() {
            return jf;
        }

        public void setJf(String jf) {
            this.jf = jf;
        }

        public String getDf() {
            return df;
        }

        public void setDf(String df) {
            this.df = df;
        }
    }
}
