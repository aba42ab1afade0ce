/*
 * Holds the details of a grade upgrade: state row and column, an alert flag, points earned, and
 * the points needed for the next state. All five are strings with plain accessors, so readers must
 * compare or parse the flag and the point values themselves.
 */
package com.up72.sunwow.bean;

/**
 * 升年级的升级信息
 */
public class UpgradeEntity {

    private String stateRow;
    private String stateCol;
    private String isAlert;
    private String earnPoint;
    private String nextStatePoint;

    public String getStateRow() {
        return stateRow;
    }

    public void setStateRow(String stateRow) {
        this.stateRow = stateRow;
    }

    public String getStateCol() {
        return stateCol;
    }

    public void setStateCol(String stateCol) {
        this.stateCol = stateCol;
    }

    public String getIsAlert() {
        return isAlert;
    }

    public void setIsAlert(String isAlert) {
        this.isAlert = isAlert;
    }

    public String getEarnPoint() {
        return earnPoint;
    }

    public void setEarnPoint(String earnPoint) {
        this.earnPoint = earnPoint;
    }

    public String getNextStatePoint() {
        return nextStatePoint;
    }

    public void setNextStatePoint(String nextStatePoint) {
        this.nextStatePoint = nextStatePoint;
    }
}
