/*
 * Holds one level result as two ints, the episode index and the count of right answers. Unset
 * values default to 0.
 */
package com.up72.sunwow.bean;

/**
 * 闯关成绩
 */
public class ScoreEntity {

    private int episodeIndex;
    private int rightCount;

    public int getEpisodeIndex() {
        return episodeIndex;
    }

    public void setEpisodeIndex(int episodeIndex) {
        this.episodeIndex = episodeIndex;
    }

    public int getRightCount() {
        return rightCount;
    }

    public void setRightCount(int rightCount) {
        this.rightCount = rightCount;
    }
}
