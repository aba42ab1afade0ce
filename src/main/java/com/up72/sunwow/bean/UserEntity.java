/*
 * User record returned by the server, Serializable so it can travel in intents or bundles.
 * LoginActivity stores it in SWApplication.USER_INFO and routes on three fields: guideStatus, an
 * empty gradeId, and isReceiveRewardToday. The progress indexes, point and guideStatus are ints
 * that default to 0 when unset. The other values, including the point-like ones, are strings.
 */
package com.up72.sunwow.bean;

import java.io.Serializable;

/**
 * 用户信息（登录、注册、更新年级课程时返回）
 */
public class UserEntity implements Serializable {

    /**
     * Fixed version id for the serialized form that is passed through intents.
     */
    private static final long serialVersionUID = 1L;

    private String sessionId;
    private String loginName;
    private String password;
    private String nickName;
    private String imgPath;
    /**
     * An empty or null gradeId sends a logged-in user to grade selection.
     */
    private String gradeId;
    private String courseId;
    private int episodeIndex;
    private int suitIndex;
    private int questionIndex;
    /**
     * Only "1" means today's reward was taken. Any other value, null included, leads to the reward
     * screen after login.
     */
    private String isReceiveRewardToday;
    private String isShowActivity;
    private String stateRow;
    private String stateCol;
    private String earnPoint;
    private String nextStatePoint;
    /**
     * point is an int, but earnPoint, nextStatePoint and leftEarnPoint are strings, so combining
     * them needs parsing.
     */
    private int point;
    private String leftEarnPoint;
    /**
     * Compared with Constants.Key.STEP_GUIDE_NON_COMPLETE at login. An unset value is 0, which
     * starts the guide only if that constant is also 0.
     */
    private int guideStatus;

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public int getEpisodeIndex() {
        return episodeIndex;
    }

    public void setEpisodeIndex(int episodeIndex) {
        this.episodeIndex = episodeIndex;
    }

    public int getSuitIndex() {
        return suitIndex;
    }

    public void setSuitIndex(int suitIndex) {
        this.suitIndex = suitIndex;
    }

    public int getQuestionIndex() {
        return questionIndex;
    }

    public void setQuestionIndex(int questionIndex) {
        this.questionIndex = questionIndex;
    }

    public String getIsReceiveRewardToday() {
        return isReceiveRewardToday;
    }

    public void setIsReceiveRewardToday(String isReceiveRewardToday) {
        this.isReceiveRewardToday = isReceiveRewardToday;
    }

    public String getIsShowActivity() {
        return isShowActivity;
    }

    public void setIsShowActivity(String isShowActivity) {
        this.isShowActivity = isShowActivity;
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

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public String getLeftEarnPoint() {
        return leftEarnPoint;
    }

    public void setLeftEarnPoint(String leftEarnPoint) {
        this.leftEarnPoint = leftEarnPoint;
    }

    public int getGuideStatus() {
        return guideStatus;
    }

    public void setGuideStatus(int guideStatus) {
        this.guideStatus = guideStatus;
    }
}
