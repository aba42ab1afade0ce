/*
 * Ranking reply holding the shown rows as RankInfoEntity, the user's own rank as an int, and two
 * flag strings. The accessors do no conversion. A missing list stays null, so callers check it
 * before iterating.
 */
package com.up72.sunwow.bean;

import java.util.List;

/**
 * 排行信息
 */
public class RankEntity {

    private List<RankInfoEntity> rankingInfoList;
    private int myRank;
    private String isShowGuidePoint;
    private String isShowCourse;

    public List<RankInfoEntity> getRankingInfoList() {
        return rankingInfoList;
    }

    public void setRankingInfoList(List<RankInfoEntity> rankingInfoList) {
        this.rankingInfoList = rankingInfoList;
    }

    public int getMyRank() {
        return myRank;
    }

    public void setMyRank(int myRank) {
        this.myRank = myRank;
    }

    public String getIsShowGuidePoint() {
        return isShowGuidePoint;
    }

    public void setIsShowGuidePoint(String isShowGuidePoint) {
        this.isShowGuidePoint = isShowGuidePoint;
    }

    public String getIsShowCourse() {
        return isShowCourse;
    }

    public void setIsShowCourse(String isShowCourse) {
        this.isShowCourse = isShowCourse;
    }
}
