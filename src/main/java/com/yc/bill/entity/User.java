/*
 * Mutable account holder with a device id, a user id and the ztid/ztmc pair. The tests build one
 * through its setters and store it with UserCache.putUser; BillScreensTest swaps ztid to load
 * another account's data.
 */
package com.yc.bill.entity;

public class User {
    private String deviceID;
    private String userId;
    private String ztid;
    private String ztmc;

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getZtid() {
        return ztid;
    }

    public void setZtid(String ztid) {
        this.ztid = ztid;
    }

    public String getZtmc() {
        return ztmc;
    }

    public void setZtmc(String ztmc) {
        this.ztmc = ztmc;
    }
}
