/*
 * Shows the user's courses as a ViewPager of three-column grids, with a radio group that switches
 * between in-progress (status 0) and finished (status 1) lists fetched through CourseEngine. Every
 * network result comes back through mHandler. List data rebuilds the pages, detail data fills the
 * detail panel, and a grade/course update saves position fields into SWApplication.USER_INFO and
 * then opens AnswerActivity. Clicking an in-progress course requests that update, while clicking a
 * finished one swaps the list for the detail panel and requests its details. While
 * SWApplication.isGuide is set, it also drives the guide overlay held in ClassRoomActivity's
 * static views and plays audio cues, clearing the flag when the detail cue finishes.
 */
package com.up72.sunwow.fragments;

import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.up72.sunwow.Constants;
import com.up72.sunwow.R;
import com.up72.sunwow.SWApplication;
import com.up72.sunwow.activities.AnswerActivity;
import com.up72.sunwow.activities.ClassRoomActivity;
import com.up72.sunwow.adapter.MyCourseAdapter;
import com.up72.sunwow.adapter.ViewPageAdapter;
import com.up72.sunwow.bean.CourseDetailEntity;
import com.up72.sunwow.bean.CourseEntity;
import com.up72.sunwow.bean.UserEntity;
import com.up72.sunwow.net.CourseDetailEngine;
import com.up72.sunwow.net.CourseEngine;
import com.up72.sunwow.net.UserEntityEngine;
import com.up72.sunwow.utils.AudioPlayer;
import com.up72.sunwow.utils.Calculater;
import com.up72.sunwow.utils.HonorUtil;
import com.up72.thread.Up72Handler;
import com.up72.ui.BaseFragment;
import com.up72.ui.widget.Toast;
import com.up72.utils.ActivityUtil;
import com.up72.utils.ImageUtil;
import com.up72.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程信息
 */

public class MyCourseFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener, AudioPlayer.myPlayCompletionListener {
    /**
     * Holds one GridView page per group of up to three courses; adapterData replaces its adapter
     * after every list response.
     */
    private ViewPager mPager;
    /**
     * viewpager数据源List
     */
    private List<View> mViews;
    /**
     * 查看课程RadioGroup
     */
    private RadioGroup radioGroup;
    /**
     * 课程列表实体
     */
    private List<CourseEntity> courseList = new ArrayList<>();
    /**
     * 课程方法
     */
    private MyCourseAdapter.CourseMethod method;
    /**
     * 课程详情课程说明TextView
     */
    private TextView tvCourseExplain;
    /**
     * 课程详情总目属TextView
     */
    private TextView tvTotalCount;
    /**
     * 课程详情正确数目TextView
     */
    private TextView tvRightCount;
    /**
     * 课程详情错误数目TextView
     */
    private TextView tvWrongCount;
    /**
     * 课程详情获得知识点TextView
     */
    private TextView tvKnowledge;
    /**
     * 课程详情勋章ImageView
     */
    private ImageView ivMedal;
    /**
     * 课程详情勋章等级ImageView
     */
    private ImageView ivLevel;
    /**
     * 课程详情实体
     */
    private CourseDetailEntity courseDetailEntity;
    /**
     * 课程viewpager左边箭头
     */
    private ImageView ivArrowLeft;
    /**
     * 课程viewpager右边箭头
     */
    private ImageView ivArrowRight;
    /**
     * 课程详情根布局
     */
    private RelativeLayout rootView;
    /**
     * 课程详情布局
     */
    private LinearLayout llCourseDetail;

    /**
     * CourseEngine, CourseDetailEngine and UserEntityEngine are all created with this handler, so
     * each msg.what must arrive with the matching msg.obj type cast below.
     */
    private Up72Handler mHandler = new Up72Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constants.Key.COURSE_LIST_DATA_SUCCESS:
                    // Replaces the list wholesale; adapterData reads this field, so the assignment
                    // has to come before the rebuild.
                    courseList = (List<CourseEntity>) msg.obj;
                    adapterData();
                    break;
                case Constants.Key.COURSE_DETAIL_SUCCESS:
                    // Stored in a field because bindCourseDetailUI reads it rather than taking a
                    // parameter.
                    courseDetailEntity = (CourseDetailEntity) msg.obj;
                    bindCourseDetailUI();
                    break;
                case Constants.Key.UPDATE_GRADE_COURSE_SUCCESS:
                    Toast.show(getActivity(), "修改课程成功！");
                    UserEntity userEntity = (UserEntity) msg.obj;
                    //　保存用户信息
                    SWApplication.USER_INFO.setGradeId(userEntity.getGradeId());
                    SWApplication.USER_INFO.setCourseId(userEntity.getCourseId());
                    SWApplication.USER_INFO.setEpisodeIndex(userEntity.getEpisodeIndex());
                    SWApplication.USER_INFO.setSuitIndex(userEntity.getSuitIndex());
                    SWApplication.USER_INFO.setQuestionIndex(userEntity.getQuestionIndex());
                    // Reached only from an in-progress course click outside guide mode, since that
                    // is the only place the update request is sent.
                    ActivityUtil.startActivity(getActivity(), AnswerActivity.class);
                    break;
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_my_course;
    }

    @Override
    protected void findViewById(View view) {
        radioGroup = (RadioGroup) view.findViewById(R.id.radio_group);
        mPager = (ViewPager) view.findViewById(R.id.ViewPager);
        ivArrowLeft = (ImageView) view.findViewById(R.id.iv_arrow_left);
        ivArrowRight = (ImageView) view.findViewById(R.id.iv_arrow_right);
        llCourseDetail = (LinearLayout) view.findViewById(R.id.ll_course_detail);
        tvCourseExplain = (TextView) view.findViewById(R.id.tv_course_explain);
        tvTotalCount = (TextView) view.findViewById(R.id.tv_answer_total_count);
        tvRightCount = (TextView) view.findViewById(R.id.tv_answer_right_count);
        tvWrongCount = (TextView) view.findViewById(R.id.tv_answer_wrong_count);
        tvKnowledge = (TextView) view.findViewById(R.id.tv_gain_knowledge_point);
        ivMedal = (ImageView) view.findViewById(R.id.iv_medal);
        ivLevel = (ImageView) view.findViewById(R.id.iv_level);
        rootView = (RelativeLayout) view.findViewById(R.id.rootview);
        // Both backgrounds are decoded at runtime through ImageUtil rather than taken from the
        // layout.
        rootView.setBackground(ImageUtil.decodeResourceToDrawable(getActivity(), R.drawable.ic_classroom_bg));
        tvCourseExplain.setBackground(ImageUtil.decodeResourceToDrawable(getActivity(), R.drawable.course_detail_bg));
    }

    @Override
    protected void init() {
        // In guide mode the overlay is shown, the hand animation starts, and the course audio
        // plays; onPlayCompletion for R.raw.course then advances the guide.
        if (SWApplication.isGuide) {
            ClassRoomActivity.rlClassRoomGuide.setVisibility(View.VISIBLE);
            ClassRoomActivity.ivGuideClassRoomBg.setImageResource(R.drawable.z_013);
            Animation rightUp = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_hand_right_up);
            ClassRoomActivity.ivGuideClassRoomHand.startAnimation(rightUp);
            AudioPlayer.play(getActivity(), R.raw.course, this);
        }
        // Starts in list mode with the detail panel hidden, matching the first radio button being
        // checked.
        showCourse();
        ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
        // method must be set before the request, because adapterData later passes it to every page
        // adapter and the click handler reads it.
        method = MyCourseAdapter.CourseMethod.Underway;
        // Status 0 asks for in-progress courses.
        initData(0);
    }

    /**
     * 初始化课程数据
     *
     * @param status 0：进行中，１：已完成
     */
    public void initData(int status) {
        // A fresh engine is built for each request; its result reaches mHandler as
        // COURSE_LIST_DATA_SUCCESS.
        CourseEngine courseEngine = new CourseEngine(getActivity(), mHandler);
        courseEngine.setCourseParams(status);
        courseEngine.sendRequest();
    }

    @Override
    protected void setListeners() {
        radioGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any tab change returns to the list view, so a detail panel opened from the finished tab
        // is hidden again.
        ClassRoomActivity.switchCourse();
        showCourse();
        // method is updated before each request so the grids built from the response use the mode
        // of the tab now checked.
        if (checkedId == R.id.rb_under_way) {
            method = MyCourseAdapter.CourseMethod.Underway;
            initData(0);
        } else if (checkedId == R.id.rb_finished) {
            method = MyCourseAdapter.CourseMethod.Finished;
            initData(1);
            // During the guide, the hand is moved to 260dp left and 170dp top and its animation
            // restarts.
            if (SWApplication.isGuide) {
                ClassRoomActivity.ivGuideClassRoomBg.setImageResource(R.drawable.z_013);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(Calculater.dip2px(getActivity(), 260), Calculater.dip2px(getActivity(), 170), 0, 0);
                ClassRoomActivity.ivGuideClassRoomHand.setLayoutParams(params);
                ClassRoomActivity.ivGuideClassRoomHand.setImageResource(R.drawable.hand_right_up);
                Animation rightUp = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_hand_right_up);
                ClassRoomActivity.ivGuideClassRoomHand.startAnimation(rightUp);
            }
        }
    }

    /**
     * viewpager填充数据
     */
    private void adapterData() {
        // Old pages are removed before new ones are built, so a reload does not stack grids from
        // the previous status.
        mPager.removeAllViews();
        mPager.removeAllViewsInLayout();
        mViews = new ArrayList<>();
        // An empty list leaves mViews empty, so the pager is given an adapter with no pages.
        if (courseList.size() > 0) {
            List<CourseEntity> beans = courseList;
            int pageSize = 3;
            // Rounds up so a partial last page still gets a grid, e.g. 7 courses give ceil(7/3.0)
            // = 3 pages.
            int pageCount = (int) Math.ceil(beans.size() / 3.0);
            for (int i = 0; i < pageCount; i++) {
                List<CourseEntity> datas = new ArrayList<>();
                // End index is (i+1)*3 unless (i+1)*3+1 passes the list size, in which case it is
                // the size. With 7 courses the pages are [0,3), [3,6), [6,7); with 6 courses page
                // 1 ends at 6. subList returns a view backed by courseList.
                datas = beans.subList(i * pageSize, (i + 1) * pageSize + 1 <= beans.size() ? (i + 1) * pageSize : beans.size());
                GridView gridView = (GridView) LayoutInflater.from(getActivity())
                        .inflate(R.layout.layout_gridview, null);
                gridView.setNumColumns(3);
                gridView.setVerticalSpacing(10);
                // Each page gets its own adapter holding only its slice and the current method.
                final MyCourseAdapter mAdapter = new MyCourseAdapter(getActivity(), datas, method);
                gridView.setAdapter(mAdapter);
                mAdapter.notifyDataSetChanged();
                mViews.add(gridView);
                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        CourseEntity entity = (CourseEntity) gridView.getItemAtPosition(position);
                        // Reads the method field at click time, not the value it had when the page
                        // was built.
                        switch (method) {
                            case Underway:
                                // In guide mode a click on an in-progress course sends nothing.
                                if (!SWApplication.isGuide) {
                                    // Keeps the user's current grade and sends the clicked course
                                    // id; success returns as UPDATE_GRADE_COURSE_SUCCESS.
                                    UserEntityEngine userEngine = new UserEntityEngine(getActivity(), mHandler, UserEntityEngine.RequestMethod.UpdateGradeCourse);
                                    userEngine.setUpdateGradeAndCourseParams(SWApplication.USER_INFO.getGradeId(), entity.getId());
                                    userEngine.sendRequest();
                                }
                                break;
                            case Finished:
                                // Finished courses open the detail panel at once; its fields are
                                // filled later when COURSE_DETAIL_SUCCESS arrives.
                                ClassRoomActivity.switchCourseDetail();
                                showDetail();
                                initCourseDetail(entity.getId());
                                break;
                        }
                    }
                });
            }
        }
        // The adapter is set even when the list is empty so the pager drops any previous pages.
        ViewPageAdapter pagerAdapter = new ViewPageAdapter(mViews);
        mPager.setAdapter(pagerAdapter);
        pagerAdapter.notifyDataSetChanged();

    }


    /**
     * 课程已完成状态时，点击某课程，课程列表隐藏，显示课程详情
     */
    private void showDetail() {
        // Hides the pager and both arrows; in guide mode it also swaps to the second overlay and
        // plays the detail audio, whose completion ends the guide.
        llCourseDetail.setVisibility(View.VISIBLE);
        mPager.setVisibility(View.GONE);
        ivArrowLeft.setVisibility(View.GONE);
        ivArrowRight.setVisibility(View.GONE);
        if (SWApplication.isGuide) {
            ClassRoomActivity.rlClassRoomGuide.setVisibility(View.GONE);
            ClassRoomActivity.rlClassRoomGuide1.setVisibility(View.VISIBLE);
            ClassRoomActivity.ivGuideClassRoomBg1.setImageResource(R.drawable.z_010);
            AudioPlayer.play(getActivity(), R.raw.course_detail, this);
        }
    }

    /**
     * 课程列表显示，课程详情隐藏
     */
    private void showCourse() {
        mPager.setVisibility(View.VISIBLE);
        ivArrowLeft.setVisibility(View.VISIBLE);
        ivArrowRight.setVisibility(View.VISIBLE);
        llCourseDetail.setVisibility(View.GONE);
    }

    /**
     * 初始化课程详情数据
     */
    private void initCourseDetail(String courseId) {
        // The response reaches mHandler as COURSE_DETAIL_SUCCESS, which calls bindCourseDetailUI.
        CourseDetailEngine courseDetailEngine = new CourseDetailEngine(getActivity(), mHandler);
        courseDetailEngine.setCourseDetailParams(courseId);
        courseDetailEngine.sendRequest();
    }

    /**
     * 绑定课程详情数据
     */
    private void bindCourseDetailUI() {
        // Two full-width spaces prefix the explanation as a paragraph indent.
        tvCourseExplain.setText("　　" + courseDetailEntity.getExplains());
        tvTotalCount.setText(courseDetailEntity.getTotalCount());
        tvRightCount.setText(courseDetailEntity.getRightCount());
        tvWrongCount.setText(courseDetailEntity.getWrongCount());
        tvKnowledge.setText(courseDetailEntity.getEarnPoint());
        // Medal and level images change only when both row and column are non-empty; otherwise the
        // images from the last shown detail stay. Integer.parseInt throws NumberFormatException on
        // non-numeric text.
        if (!StringUtil.isEmpty(courseDetailEntity.getStateRow()) && !StringUtil.isEmpty(courseDetailEntity.getStateCol())) {
            ivMedal.setImageResource(HonorUtil.getRankingHonor(Integer.parseInt(courseDetailEntity.getStateRow())));
            ivLevel.setImageResource(HonorUtil.getLevelHonor(Integer.parseInt(courseDetailEntity.getStateCol())));
        }
    }

    @Override
    public void onPlayCompletion(int resMusicId) {
        // Course audio ending moves the hand to 410dp left and 190dp top with a new animation;
        // detail audio ending hides the second overlay and sets isGuide false, which stops the
        // guide branches elsewhere in this class.
        switch (resMusicId) {
            case R.raw.course:
                ClassRoomActivity.ivGuideClassRoomBg.setImageResource(R.drawable.z_014);
                ClassRoomActivity.rlClassRoomGuideContent.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(Calculater.dip2px(getActivity(), 410), Calculater.dip2px(getActivity(), 190), 0, 0);
                ClassRoomActivity.ivGuideClassRoomHand.setLayoutParams(params);
                ClassRoomActivity.ivGuideClassRoomHand.setImageResource(R.drawable.hand_left_down);
                Animation rightDown = AnimationUtils.loadAnimation(getActivity(), R.anim.anim_hand_right_down);
                ClassRoomActivity.ivGuideClassRoomHand.startAnimation(rightDown);
                break;
            case R.raw.course_detail:
                ClassRoomActivity.rlClassRoomGuide1.setVisibility(View.GONE);
                SWApplication.isGuide = false;
                break;
        }
    }
}
