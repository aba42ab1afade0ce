/*
 * Holds one account record as a single explanation string.
 */
package com.up72.sunwow.bean;

/**
 * 账户记录（积分明细）
 */
public class RecordEntity {

    private String explains;

    public String getExplains() {
        return explains;
    }

    public void setExplains(String explains) {
        this.explains = explains;
    }
}
