/*
 * Maps a small integer to a drawable resource id: ranking rows 1 to 8 give eight medal images, and
 * level columns 1 to 3 give three level images.
 */
package com.up72.sunwow.utils;

import com.up72.sunwow.R;

/**
 * 各个等级对应的图片id
 *
 */
public class HonorUtil {
    /**
     * 功名封衔
     *
     * @param row
     * @return
     */
    public static int getRankingHonor(int row) {
        // Any row outside 1 to 8 matches no case and returns 0, which is not a drawable id; for
        // example, row 0 or 9 gives 0.
        int resHonor = 0;
        switch (row) {
            case 1:
                resHonor = R.drawable.medal_shutong;
                break;
            case 2:
                resHonor = R.drawable.medal_tongsheng;
                break;
            case 3:
                resHonor = R.drawable.medal_xiucai;
                break;
            case 4:
                resHonor = R.drawable.medal_juren;
                break;
            case 5:
                resHonor = R.drawable.medal_jinshi;
                break;
            case 6:
                resHonor = R.drawable.medal_tanhua;
                break;
            case 7:
                resHonor = R.drawable.medal_bangyan;
                break;
            case 8:
                resHonor = R.drawable.medal_zhuangyuan;
                break;
        }
        return resHonor;
    }

    /**
     * 我的等级
     * @param col
     * @return
     */
    public static int getLevelHonor(int col) {
        // Levels follow the same rule: col 3 gives level_3, while col 0 or 4 leaves the result at
        // 0.
        int resHonor = 0;
        switch (col) {
            case 1:
                resHonor = R.drawable.level_1;
                break;
            case 2:
                resHonor = R.drawable.level_2;
                break;
            case 3:
                resHonor = R.drawable.level_3;
                break;
        }
        return resHonor;
    }
}
