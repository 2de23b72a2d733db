/*
 * Read-only, Serializable holder of four strings and a list of FbsBean pairs; with no setters, its
 * fields are filled by reflection.
 */
package com.yc.bill.entity;

import java.io.Serializable;
import java.util.List;

public class Us implements Serializable {
    private String swhzPhone;
    private String zcdz;
    private String kjzw;
    private String rjsy;
    private List<FbsBean> fbs;

    public String getSwhzPhone() {
        return swhzPhone;
    }

    public String getZcdz() {
        return zcdz;
    }

    public String getKjzw() {
        return kjzw;
    }

    public String getRjsy() {
        return rjsy;
    }

    public List<FbsBean> getFbs() {
        return fbs;
    }

    /**
     * Also Serializable, because Java serialization of Us writes each list element and fails on
     * any element that isn't serializable.
     */
    public static class FbsBean implements Serializable {
        private String fb;
        private String dz;

        public String getFb() {
            return fb;
        }

        public String getDz() {
            return dz;
        }
    }
}
