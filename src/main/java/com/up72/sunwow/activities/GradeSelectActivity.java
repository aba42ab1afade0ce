/*
 * Lets the user pick a grade: init requests the grade list, the handler fills the grid with it, a
 * tap records and highlights the choice, and confirm sends the chosen grade and its course. When
 * the update succeeds, the returned grade, course and progress indexes are copied into USER_INFO.
 * The guide flag is cleared if the screen was opened with isGuideFinish, and then the main screen
 * opens.
 */
package com.up72.sunwow.activities;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.up72.sunwow.Constants;
import com.up72.sunwow.R;
import com.up72.sunwow.SWApplication;
import com.up72.sunwow.adapter.GradeSelectAdapter;
import com.up72.sunwow.bean.GradeEntity;
import com.up72.sunwow.bean.UserEntity;
import com.up72.sunwow.net.GradeEngine;
import com.up72.sunwow.net.UserEntityEngine;
import com.up72.thread.Up72Handler;
import com.up72.ui.widget.Toast;
import com.up72.utils.ActivityUtil;

import java.util.List;

/**
 * 选择年级
 * <p/>
 * Started with "isNewUser" (the guide goes on in MainActivity), "isGuideFinish" (the guide ends
 * here) or no extra.
 */
public class GradeSelectActivity extends SWBaseActicity implements AdapterView.OnItemClickListener {
    private GridView mGvGrade;
    private Button mBtnConfirm;
    private GradeSelectAdapter adapter;
    private List<GradeEntity> gradeList;
    private GradeEntity selectedGrade;

    private Up72Handler mHandler = new Up72Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case Constants.Key.GRADE_AND_COURSE_SUCCESS:
                    // This is an unchecked cast, so the grade engine's reply must carry a List of
                    // GradeEntity; gradeList and adapter stay null until it arrives.
                    gradeList = (List<GradeEntity>) msg.obj;
                    adapter = new GradeSelectAdapter(GradeSelectActivity.this, gradeList);
                    mGvGrade.setAdapter(adapter);
                    break;
                case Constants.Key.UPDATE_GRADE_COURSE_SUCCESS:
                    UserEntity entity = (UserEntity) msg.obj;
                    // All five values come from the server reply rather than the local selection,
                    // so the progress indexes match what the reply gives for the new grade.
                    SWApplication.USER_INFO.setGradeId(entity.getGradeId());
                    SWApplication.USER_INFO.setCourseId(entity.getCourseId());
                    SWApplication.USER_INFO.setEpisodeIndex(entity.getEpisodeIndex());
                    SWApplication.USER_INFO.setSuitIndex(entity.getSuitIndex());
                    SWApplication.USER_INFO.setQuestionIndex(entity.getQuestionIndex());
                    Bundle extras = getIntent().getExtras();
                    // Only isGuideFinish ends the guide here; with isNewUser or no extra,
                    // SWApplication.isGuide is left as it is.
                    if (extras != null && extras.getBoolean("isGuideFinish", false)) {
                        SWApplication.isGuide = false;
                    }
                    ActivityUtil.startActivity(GradeSelectActivity.this, MainActivity.class);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_grade_select;
    }

    @Override
    protected void findViewById() {
        mGvGrade = (GridView) findViewById(R.id.gv_grade);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
    }

    @Override
    protected void init() {
        new GradeEngine(this, mHandler).sendRequest();
    }

    @Override
    protected void setListeners() {
        mGvGrade.setOnItemClickListener(this);
        mBtnConfirm.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps come only after the adapter is set, so gradeList is filled by then, and position
        // indexes the same list the adapter shows.
        selectedGrade = gradeList.get(position);
        adapter.setSelectedItem(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // Confirming with no tapped grade stops here with a prompt instead of sending a
                // request.
                if (selectedGrade == null) {
                    Toast.show(this, getString(R.string.grade_select_none));
                    return;
                }
                UserEntityEngine engine = new UserEntityEngine(this, mHandler, UserEntityEngine.RequestMethod.UpdateGradeCourse);
                engine.setUpdateGradeAndCourseParams(selectedGrade.getId(), selectedGrade.getCourseId());
                engine.sendRequest();
                break;
            default:
                break;
        }
    }
}
