/*
 * Read-only data holder of three strings and three lists. There are no setters or constructor, so
 * the private fields can only be filled by reflection.
 */
package com.yc.bill.entity;

import java.util.List;

public class Fund {
    private String yc;
    private String ym;
    private String zjjld;
    private List<KcxjBean> kcxj;
    private List<YhckBean> yhck;
    private List<QthbzjBean> qthbzj;

    public String getYc() {
        return yc;
    }

    public String getYm() {
        return ym;
    }

    public String getZjjld() {
        return zjjld;
    }

    public List<KcxjBean> getKcxj() {
        return kcxj;
    }

    public List<YhckBean> getYhck() {
        return yhck;
    }

    public List<QthbzjBean> getQthbzj() {
        return qthbzj;
    }

    /**
     * Adds nothing to Company.JycgBean, and YhckBean and QthbzjBean extend it in turn, so all
     * three lists share that class's shape.
     */
    public static class KcxjBean extends Company.JycgBean {
    }

    public static class YhckBean extends KcxjBean {
    }

    public static class QthbzjBean extends KcxjBean {
    }
}
