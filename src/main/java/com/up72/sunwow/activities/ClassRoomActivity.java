/*
 * Hosts a two-tab classroom screen: the course and homework fragments go to TabFragmentAdapter
 * together with the radio group and frame that switch between them. The guide views and the title
 * are stored in static fields during onCreate. This lets the static switchCourse and
 * switchCourseDetail retitle the screen from outside, so they depend on onCreate having run.
 */
package com.up72.sunwow.activities;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up72.sunwow.R;
import com.up72.sunwow.fragments.MyCourseFragment;
import com.up72.sunwow.fragments.MyHomeworkFragment;
import com.up72.ui.adapter.TabFragmentAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 课堂：我的课程和我的作业两页
 */
public class ClassRoomActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Static so MyCourseFragment can drive the classroom guide; they hold the views of the most
     * recently created page and are set before the fragments are shown.
     */
    public static RelativeLayout rlClassRoomGuide;
    public static ImageView ivGuideClassRoomBg;
    public static ImageView ivGuideClassRoomHand;
    public static RelativeLayout rlClassRoomGuide1;
    public static ImageView ivGuideClassRoomBg1;
    public static RelativeLayout rlClassRoomGuideContent;
    /**
     * Static so the static title switchers can reach it; it points at the title of the most
     * recently created screen.
     */
    private static TextView tvTitle;

    private TextView tvBack;
    private TabFragmentAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class_room);
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvTitle = (TextView) findViewById(R.id.tv_class_room_title);
        rlClassRoomGuide = (RelativeLayout) findViewById(R.id.rl_class_room_guide);
        ivGuideClassRoomBg = (ImageView) findViewById(R.id.iv_guide_class_room_bg);
        ivGuideClassRoomHand = (ImageView) findViewById(R.id.iv_guide_class_room_hand);
        rlClassRoomGuide1 = (RelativeLayout) findViewById(R.id.rl_class_room_guide1);
        ivGuideClassRoomBg1 = (ImageView) findViewById(R.id.iv_guide_class_room_bg1);
        rlClassRoomGuideContent = (RelativeLayout) findViewById(R.id.rl_class_room_guide_content);

        // The list order sets the tab indexes: 0 courses, 1 homework.
        List<Fragment> list = new ArrayList<Fragment>();
        list.add(new MyCourseFragment());
        list.add(new MyHomeworkFragment());
        adapter = new TabFragmentAdapter(this, list, (RadioGroup) findViewById(R.id.main_radio_group), R.id.main_frame);
        adapter.showFragment();
        tvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button registers this listener, so every other id falls to default.
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 标题显示课程列表
     */
    public static void switchCourse() {
        // tvTitle is null until an instance has run onCreate, so calling this earlier throws
        // NullPointerException.
        tvTitle.setText(R.string.classroom_course);
    }

    /**
     * 标题显示课程详情
     */
    public static void switchCourseDetail() {
        tvTitle.setText(R.string.classroom_course_detail);
    }
}
