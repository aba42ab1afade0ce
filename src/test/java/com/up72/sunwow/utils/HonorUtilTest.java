/*
 * Checks both HonorUtil lookups at each end of their range, at one middle value, and at the first
 * value past each end.
 */
package com.up72.sunwow.utils;

import static org.junit.Assert.assertEquals;

import com.up72.sunwow.R;

import org.junit.Test;

/**
 * 功名 1-8、等级 1-3 各有图片，范围外为 0
 */
public class HonorUtilTest {

    @Test
    public void rankingAndLevelHonoursCoverTheirRangesOnly() {
        assertEquals(R.drawable.medal_shutong, HonorUtil.getRankingHonor(1));
        assertEquals(R.drawable.medal_juren, HonorUtil.getRankingHonor(4));
        assertEquals(R.drawable.medal_zhuangyuan, HonorUtil.getRankingHonor(8));
        // 0 and 9 sit just outside 1..8 and must give no drawable.
        assertEquals(0, HonorUtil.getRankingHonor(0));
        assertEquals(0, HonorUtil.getRankingHonor(9));
        assertEquals(R.drawable.level_1, HonorUtil.getLevelHonor(1));
        assertEquals(R.drawable.level_3, HonorUtil.getLevelHonor(3));
        assertEquals(0, HonorUtil.getLevelHonor(0));
        assertEquals(0, HonorUtil.getLevelHonor(4));
    }
}
