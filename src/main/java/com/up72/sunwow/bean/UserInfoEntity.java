/*
 * Plain data holder for a user's profile. Points and left earn points are kept as text, real name,
 * birthday and email as strings, and gender as an integer. RoleInfoFragment reads the name,
 * birthday, email and gender from it to fill its form.
 */
package com.up72.sunwow.bean;

/**
 * 用户详细资料
 */
public class UserInfoEntity {

    private String point;
    private String leftEarnPoint;
    private String realName;
    private String birthday;
    private String email;
    /**
     * RoleInfoFragment checks the male button for 1 and the female button for 2; any other value
     * leaves neither button checked.
     */
    private int gender;

    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getLeftEarnPoint() {
        return leftEarnPoint;
    }

    public void setLeftEarnPoint(String leftEarnPoint) {
        this.leftEarnPoint = leftEarnPoint;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }
}
