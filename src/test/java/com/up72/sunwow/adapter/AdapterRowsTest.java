/*
 * Each test builds an adapter directly from hand-made entities and calls getView with a detached
 * FrameLayout as parent, so rows are inflated from the real row layouts without any screen. img
 * reads back which drawable resource an ImageView holds, through Robolectric's drawable shadow,
 * and text reads a TextView, so the assertions compare resource ids and strings. Several tests
 * pass the previous row back as convertView to check that a recycled row is rebound fully rather
 * than keeping old content.
 */
package com.up72.sunwow.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.up72.sunwow.R;
import com.up72.sunwow.bean.ChampionEntity;
import com.up72.sunwow.bean.CourseEntity;
import com.up72.sunwow.bean.RankInfoEntity;
import com.up72.sunwow.bean.ScoreEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * 首次提交的各列表 adapter 用真实的行布局绑定数据
 */
@RunWith(RobolectricTestRunner.class)
public class AdapterRowsTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * The parent is only handed to getView for layout params and is never attached to a window.
     */
    private final FrameLayout parent = new FrameLayout(ctx);

    /**
     * Returns 0 when the ImageView holds no drawable, so an empty image never matches a real
     * resource id.
     */
    private static int img(View row, int id) {
        ImageView v = (ImageView) row.findViewById(id);
        return v.getDrawable() == null ? 0 : shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Every rank row carries 90 points and an image path. The sort test shuts down the ImageLoader
     * singleton at its end.
     */
    private static RankInfoEntity rank(String nickName) {
        RankInfoEntity e = new RankInfoEntity();
        e.setNickName(nickName);
        e.setEarnPoint("90");
        e.setImgPath("/h.png");
        return e;
    }

    @Test
    public void sortAdapterMarksMyRankAndMasksPhoneNumbers() {
        // A phone-like nickname keeps its first seven digits and masks the last four. setMyRank(2)
        // counts from 1, so the row at position 1 gets my_rank_bg and position 0 gets the normal
        // background.
        SortAdapter adapter = new SortAdapter(ctx, Arrays.asList(rank("13812345678"), rank("小明")));
        adapter.setMyRank(2);
        View first = adapter.getView(0, null, parent);
        assertEquals("1381234****", text(first, R.id.tv_name));
        assertEquals(R.drawable.ic_sort_item_bg, img(first, R.id.iv_rank_bg));
        // The first row is passed as convertView, so the same view is rebound for the second
        // entity.
        View mine = adapter.getView(1, first, parent);
        assertEquals("小明", text(mine, R.id.tv_name));
        assertEquals(R.drawable.my_rank_bg, img(mine, R.id.iv_rank_bg));
        ImageLoader.getInstance().destroy();
    }

    @Test
    public void scholarAdapterGreysOutAPupilWithNoStateAndShowsHonours() {
        // The first entity has no state, the second has row 8, column 3 and grade 5, and the third
        // has only row 8.
        ChampionEntity none = new ChampionEntity();
        ChampionEntity top = new ChampionEntity();
        top.setStateRow("8");
        top.setStateCol("3");
        top.setGradeId("5");
        ChampionEntity half = new ChampionEntity();
        half.setStateRow("8");
        ScholarAdapter adapter = new ScholarAdapter(ctx, Arrays.asList(none, top, half));
        View row = adapter.getView(0, null, parent);
        // With no state, the level honour is hidden and the medal, sun and grade icons take their
        // grey or not-started images.
        assertEquals(View.GONE, row.findViewById(R.id.iv_level_honor).getVisibility());
        assertEquals(R.drawable.zhuangyuan_grey, img(row, R.id.iv_medal_honor));
        assertEquals(R.drawable.sun_grey, img(row, R.id.iv_sun));
        assertEquals(R.drawable.ic_no_start, img(row, R.id.iv_grade));
        row = adapter.getView(1, row, parent);
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_level_honor).getVisibility());
        assertEquals(R.drawable.medal_zhuangyuan, img(row, R.id.iv_medal_honor));
        // Column 3 picks level_3, and grade 5 picks zyb_grade_5.
        assertEquals(R.drawable.level_3, img(row, R.id.iv_level_honor));
        assertEquals(R.drawable.zyb_grade_5, img(row, R.id.iv_grade));
        assertEquals(R.drawable.ic_zhuangyuan_sun, img(row, R.id.iv_sun));
        // a state with only its row is still grey
        row = adapter.getView(2, row, parent);
        assertEquals(R.drawable.zhuangyuan_grey, img(row, R.id.iv_medal_honor));
    }

    private static CourseEntity course(String name, String finished) {
        CourseEntity e = new CourseEntity();
        e.setName(name);
        e.setFinishedCount(finished);
        // Every course shares a total of 10, so only the finished count varies between rows.
        e.setTotalCount("10");
        return e;
    }

    @Test
    public void myCourseAdapterInItsTwoModes() {
        CourseEntity fresh = course("语文", "0");
        CourseEntity started = course("数学", "3");
        MyCourseAdapter underway = new MyCourseAdapter(ctx, Arrays.asList(fresh, started), MyCourseAdapter.CourseMethod.Underway);
        View row = underway.getView(0, null, parent);
        // In Underway mode, a finished count of "0" shows the not-started marker and leaves the
        // name blank.
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_no_start).getVisibility());
        assertEquals("", text(row, R.id.tv_course_name));
        assertEquals(R.drawable.course_underway_bg, img(row, R.id.iv_icon));
        row = underway.getView(1, null, parent);
        assertEquals(View.GONE, row.findViewById(R.id.iv_no_start).getVisibility());
        assertEquals("数学", text(row, R.id.tv_course_name));
        // "3" and "10" fill the numerator and denominator of the progress.
        assertEquals("3", text(row, R.id.tv_fenzi));
        assertEquals("10", text(row, R.id.tv_fenmu));
        // a recycled row keeps no name from the course it showed before
        row = underway.getView(0, row, parent);
        assertEquals("", text(row, R.id.tv_course_name));
        // In Finished mode, even a course with 0 finished shows its name and hides the marker.
        row = new MyCourseAdapter(ctx, Arrays.asList(fresh), MyCourseAdapter.CourseMethod.Finished).getView(0, null, parent);
        assertEquals(View.GONE, row.findViewById(R.id.iv_no_start).getVisibility());
        assertEquals("语文", text(row, R.id.tv_course_name));
        assertEquals(R.drawable.course_finished_bg, img(row, R.id.iv_icon));
    }

    private static ScoreEntity score(int episode, int right) {
        ScoreEntity e = new ScoreEntity();
        e.setEpisodeIndex(episode);
        e.setRightCount(right);
        return e;
    }

    @Test
    public void reChallengeAdapterHighlightsTheSelectedEpisode() {
        ReChallengeAdapter adapter = new ReChallengeAdapter(ctx, Arrays.asList(score(3, 5), score(7, 2)));
        // Index 1 is the selected row. In the assertions below it takes bg2 and the yellow set,
        // score and fen images, while the unselected row takes bg1 and green.
        adapter.setSelectedItem(1);
        View row = adapter.getView(0, null, parent);
        assertEquals(R.drawable.ic_my_course_bg1, img(row, R.id.iv_icon));
        assertEquals(R.drawable.ic_cx_set_green_3, img(row, R.id.iv_set));
        // A right count of 5 maps to ic_five and episode 3 to the green set 3 image. On the
        // selected row, 2 maps to ic_two_yellow and episode 7 to set_yellow_7.
        assertEquals(R.drawable.ic_five, img(row, R.id.iv_score));
        assertEquals(R.drawable.ic_fen_green, img(row, R.id.iv_fen));
        row = adapter.getView(1, row, parent);
        assertEquals(R.drawable.ic_my_course_bg2, img(row, R.id.iv_icon));
        assertEquals(R.drawable.ic_cx_set_yellow_7, img(row, R.id.iv_set));
        assertEquals(R.drawable.ic_two_yellow, img(row, R.id.iv_score));
        assertEquals(R.drawable.ic_fen_yellow, img(row, R.id.iv_fen));
    }
}
