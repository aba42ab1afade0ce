/*
 * Plain string holder for one ranking entry with a state row, state column and grade id. The
 * accessors do no parsing, so numeric-looking values stay text.
 */
package com.up72.sunwow.bean;

/**
 * 特邀排行（状元榜）中的一项
 */
public class ChampionEntity {

    private String stateRow;
    private String stateCol;
    private String gradeId;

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

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }
}
