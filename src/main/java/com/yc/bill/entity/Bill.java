/*
 * Reply shape for bill data. It has getters only, so its values are filled by field name when a
 * reply is parsed. Amounts such as je are kept as String, so any arithmetic needs parsing first.
 * Each bill may carry a detail list of DetailBean rows.
 */
package com.yc.bill.entity;

import java.util.List;

public class Bill {
    private String pjid;
    private String key;
    private String value;
    private String name;
    private String gsmc;
    private String wldw;
    /**
     * Held as text exactly as received.
     */
    private String je;
    private String yj;
    private String ej;
    private List<DetailBean> detail;

    public String getPjid() {
        return pjid;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public String getGsmc() {
        return gsmc;
    }

    public String getWldw() {
        return wldw;
    }

    public String getJe() {
        return je;
    }

    public String getYj() {
        return yj;
    }

    public String getEj() {
        return ej;
    }

    public List<DetailBean> getDetail() {
        return detail;
    }

    /**
     * One detail row holding kjqj, pz, je and pzid, all strings.
     */
    public static class DetailBean {
        private String kjqj;
        private String pz;
        private String je;
        private String pzid;

        public String getKjqj() {
            return kjqj;
        }

        public String getPz() {
            return pz;
        }

        public String getJe() {
            return je;
        }

        public String getPzid() {
            return pzid;
        }
    }
}
