/*
 * Read-only tax line: a name, an amount held as text and a double share.
 */
package com.yc.bill.entity;

public class Taxes {
    private String name;
    private String je;
    private double zb;

    public String getName() {
        return name;
    }

    public String getJe() {
        return je;
    }

    public double getZb() {
        return zb;
    }
}
