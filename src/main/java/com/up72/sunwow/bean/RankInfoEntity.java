/*
 * One ranking row with an avatar image path, a nickname and earned points, all kept as strings
 * with bare accessors.
 */
package com.up72.sunwow.bean;

/**
 * 排行榜中的一行
 */
public class RankInfoEntity {

    private String imgPath;
    private String nickName;
    private String earnPoint;

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getEarnPoint() {
        return earnPoint;
    }

    public void setEarnPoint(String earnPoint) {
        this.earnPoint = earnPoint;
    }
}
