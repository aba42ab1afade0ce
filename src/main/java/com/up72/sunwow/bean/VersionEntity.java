/*
 * Holds a single integer version code with a getter and setter.
 */
package com.up72.sunwow.bean;

/**
 * 版本信息
 */
public class VersionEntity {

    private int versionCode;

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

}
