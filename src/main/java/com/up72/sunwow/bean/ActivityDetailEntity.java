/*
 * Plain holder for one activity's detail: four string fields with bare getters and setters. No
 * checks or conversions are done, so flag-like values such as isCharge stay text exactly as set.
 */
package com.up72.sunwow.bean;

/**
 * 活动详情
 */
public class ActivityDetailEntity {

    private String explainsType;
    private String isCharge;
    private String explains;
    private String jumpUrl;

    public String getExplainsType() {
        return explainsType;
    }

    public void setExplainsType(String explainsType) {
        this.explainsType = explainsType;
    }

    public String getIsCharge() {
        return isCharge;
    }

    public void setIsCharge(String isCharge) {
        this.isCharge = isCharge;
    }

    public String getExplains() {
        return explains;
    }

    public void setExplains(String explains) {
        this.explains = explains;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }
}
