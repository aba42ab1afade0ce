/*
 * Plain holder for a course's detail: an explanation text, question counts, earned points, and a
 * state row and column. All seven are strings with bare accessors, so any arithmetic on them needs
 * parsing first. Nothing here ties rightCount plus wrongCount to totalCount.
 */
package com.up72.sunwow.bean;

/**
 * 课程详情
 */
public class CourseDetailEntity {

    private String explains;
    /**
     * Counts are kept as text, so "10" must be parsed before it can be compared with rightCount.
     */
    private String totalCount;
    private String rightCount;
    private String wrongCount;
    private String earnPoint;
    private String stateRow;
    private String stateCol;

    public String getExplains() {
        return explains;
    }

    public void setExplains(String explains) {
        this.explains = explains;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public String getRightCount() {
        return rightCount;
    }

    public void setRightCount(String rightCount) {
        this.rightCount = rightCount;
    }

    public String getWrongCount() {
        return wrongCount;
    }

    public void setWrongCount(String wrongCount) {
        this.wrongCount = wrongCount;
    }

    public String getEarnPoint() {
        return earnPoint;
    }

    public void setEarnPoint(String earnPoint) {
        this.earnPoint = earnPoint;
    }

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
}
