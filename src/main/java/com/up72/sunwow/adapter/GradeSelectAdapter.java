/*
 * Backs a grade picker list in which each row shows a background, a grade icon picked from the
 * entity's numeric id and, on the one row matching the selected index, a scale animation plus a
 * visible rotating sun. The caller sets that index with setSelectedItem, and getView reads it on
 * each bind and clears animations on every other row. Rows reuse recycled views through a
 * ViewHolder stored in the view's tag.
 */
package com.up72.sunwow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.up72.sunwow.R;
import com.up72.sunwow.bean.GradeEntity;
import com.up72.ui.widget.NetworkImageView;

import java.util.List;

public class GradeSelectAdapter extends BaseAdapter {
    private Context mContext;
    private List<GradeEntity> list;
    private LayoutInflater mInflater;
    /**
     * -1 matches no position, so until setSelectedItem is called every row renders unselected.
     */
    private int selectedItem = -1;

    public GradeSelectAdapter(Context mContext, List<GradeEntity> list) {
        this.mContext = mContext;
        this.list = list;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mHolder;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.layout_grade_select_item, null);
            mHolder.ivIcon = (NetworkImageView) convertView.findViewById(R.id.iv_icon);
            mHolder.ivSun = (NetworkImageView) convertView.findViewById(R.id.iv_sun);
            mHolder.rlItem = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            mHolder.ivGrade = (ImageView) convertView.findViewById(R.id.iv_grade);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }
        // Both images are set on every bind, so a recycled row always starts from the local
        // drawables whatever it showed before.
        mHolder.ivIcon.setImageResource(R.drawable.grade_bg);
        mHolder.ivSun.setImageResource(R.drawable.ic_zhuangyuan_sun);

        if (position == selectedItem) {
            Animation scaleAnimation = AnimationUtils.loadAnimation(mContext, R.anim.scale_xy);
            mHolder.rlItem.startAnimation(scaleAnimation);
            mHolder.ivSun.setVisibility(View.VISIBLE);
            Animation rotateAnimation = AnimationUtils.loadAnimation(mContext, R.anim.rotate);
            mHolder.ivSun.startAnimation(rotateAnimation);
        } else {
            // A recycled view may come from the selected row, so unselected rows must stop its
            // animations and hide the sun, otherwise the effect would appear on the wrong row.
            mHolder.rlItem.clearAnimation();
            mHolder.ivSun.clearAnimation();
            mHolder.ivSun.setVisibility(View.GONE);
        }

        // The entity id must be a decimal string because parseInt throws on anything else; ids 1
        // to 12 pick the matching yellow grade icon, e.g. id "3" gives ic_grade_yellow_3, and any
        // other number leaves resId at 0.
        int resId = 0;
        switch (Integer.parseInt(list.get(position).getId())) {
            case 1:
                resId = R.drawable.ic_grade_yellow_1;
                break;
            case 2:
                resId = R.drawable.ic_grade_yellow_2;
                break;
            case 3:
                resId = R.drawable.ic_grade_yellow_3;
                break;
            case 4:
                resId = R.drawable.ic_grade_yellow_4;
                break;
            case 5:
                resId = R.drawable.ic_grade_yellow_5;
                break;
            case 6:
                resId = R.drawable.ic_grade_yellow_6;
                break;
            case 7:
                resId = R.drawable.ic_grade_yellow_7;
                break;
            case 8:
                resId = R.drawable.ic_grade_yellow_8;
                break;
            case 9:
                resId = R.drawable.ic_grade_yellow_9;
                break;
            case 10:
                resId = R.drawable.ic_grade_yellow_10;
                break;
            case 11:
                resId = R.drawable.ic_grade_yellow_11;
                break;
            case 12:
                resId = R.drawable.ic_grade_yellow_12;
                break;
        }
        mHolder.ivGrade.setImageResource(resId);

        return convertView;
    }

    /**
     * Only stores the index; rows change only when getView runs again, e.g. after the caller
     * notifies the adapter of a data change.
     */
    public void setSelectedItem(int selectItem) {
        this.selectedItem = selectItem;
    }

    static class ViewHolder {
        public NetworkImageView ivIcon;
        public NetworkImageView ivSun;
        public RelativeLayout rlItem;
        public ImageView ivGrade;  //学年图标
    }
}
