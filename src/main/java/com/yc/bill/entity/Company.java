/*
 * One reply shape used by many company-related replies: it holds the union of their fields, and it
 * has getters only, so values arrive by field name when a reply is parsed. Fields a reply does not
 * set stay null, except qsnf and zznf, which stay 0. Three nested lists hold name/value or name/je
 * pairs.
 */
package com.yc.bill.entity;

import java.util.List;

public class Company {
    private String ztid;
    private String ztmc;
    private String gsmc;
    private String name;
    private String value;
    private String kmdm;
    private String gsxz;
    private String tyshxydm;
    private String fr;
    private String szdq;
    private String fwsj;
    private String qymc;
    private String sh;
    private String gsdz;
    private String kpdh;
    private String khh;
    private String khzh;
    private String introduction;
    private String zj;
    private String sj;
    private String wx;
    private String qq;
    private String email;
    private String orderId;
    private String outTradeNo;
    private String tclx;
    private String nsxz;
    private String je;
    private String xfsc;
    /**
     * qsnf and zznf are the only int fields, so a missing value reads as 0 rather than null.
     */
    private int qsnf;
    private int zznf;
    private List<JycgBean> jycg;
    private List<ZjqkBean> zjqk;
    private List<NsqkBean> nsqk;

    public String getZtid() {
        return ztid;
    }

    public String getZtmc() {
        return ztmc;
    }

    public String getGsmc() {
        return gsmc;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getKmdm() {
        return kmdm;
    }

    public String getGsxz() {
        return gsxz;
    }

    public String getTyshxydm() {
        return tyshxydm;
    }

    public String getFr() {
        return fr;
    }

    public String getSzdq() {
        return szdq;
    }

    public String getFwsj() {
        return fwsj;
    }

    public String getQymc() {
        return qymc;
    }

    public String getSh() {
        return sh;
    }

    public String getGsdz() {
        return gsdz;
    }

    public String getKpdh() {
        return kpdh;
    }

    public String getKhh() {
        return khh;
    }

    public String getKhzh() {
        return khzh;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getZj() {
        return zj;
    }

    public String getSj() {
        return sj;
    }

    public String getWx() {
        return wx;
    }

    public String getQq() {
        return qq;
    }

    public String getEmail() {
        return email;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOutTradeNo() {
        return outTradeNo;
    }

    public String getTclx() {
        return tclx;
    }

    public String getNsxz() {
        return nsxz;
    }

    public String getJe() {
        return je;
    }

    public String getXfsc() {
        return xfsc;
    }

    public int getQsnf() {
        return qsnf;
    }

    public int getZznf() {
        return zznf;
    }

    public List<JycgBean> getJycg() {
        return jycg;
    }

    public List<ZjqkBean> getZjqk() {
        return zjqk;
    }

    public List<NsqkBean> getNsqk() {
        return nsqk;
    }

    /**
     * A name/value pair; both are strings.
     */
    public static class JycgBean {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }

    /**
     * Adds nothing to JycgBean, so zjqk elements have exactly the name/value shape of jycg
     * elements while their List type stays distinct.
     */
    public static class ZjqkBean extends JycgBean {
    }

    /**
     * Pairs name with je instead of value, so it cannot reuse JycgBean.
     */
    public static class NsqkBean {
        private String name;
        private String je;

        public String getName() {
            return name;
        }

        public String getJe() {
            return je;
        }
    }
}
