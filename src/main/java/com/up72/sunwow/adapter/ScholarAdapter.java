/*
 * Fills each row of a ranking list from one ChampionEntity: a fixed row background, a rotating sun
 * image, and medal, level and grade images. When stateRow or stateCol is empty, the row gets grey
 * placeholders and the level image is hidden. Otherwise the two fields are parsed as integers and
 * passed to HonorUtil to pick the medal and level images, and gradeId picks the grade image
 * through getGradeResource. Every bind resets all of these views because rows are recycled.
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

import com.up72.sunwow.R;
import com.up72.sunwow.bean.ChampionEntity;
import com.up72.sunwow.utils.HonorUtil;
import com.up72.ui.widget.NetworkImageView;
import com.up72.utils.StringUtil;

import java.util.List;

/**
 * 状元榜adapter
 */
public class ScholarAdapter extends BaseAdapter {
    private Context context;
    private List<ChampionEntity> list;

    public ScholarAdapter(Context context, List<ChampionEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty so no rows are requested.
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
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Runs only for a new row; recycled rows reuse the views cached in the tag below.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_scholar_list_item, null);
            holder.ivSun = (ImageView) convertView.findViewById(R.id.iv_sun);
            holder.ivMedalHonor = (ImageView) convertView.findViewById(R.id.iv_medal_honor);
            holder.ivLevelHonor = (ImageView) convertView.findViewById(R.id.iv_level_honor);
            holder.ivGrade = (ImageView) convertView.findViewById(R.id.iv_grade);
            holder.image1 = (NetworkImageView) convertView.findViewById(R.id.image1);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChampionEntity entity = list.get(position);
        // The background is set again on every bind, so a recycled row always ends up with the
        // same image.
        holder.image1.setImageResource(R.drawable.zyb_item_bg);

        // The animation is loaded and started on each bind, so binding a recycled row that is
        // already rotating restarts its rotation.
        Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.rotate);
        holder.ivSun.startAnimation(operatingAnim);

        // Grey placeholders are used when stateRow or stateCol is empty. If either is not a
        // number, Integer.parseInt below throws NumberFormatException.
        if (StringUtil.isEmpty(entity.getStateRow()) || StringUtil.isEmpty(entity.getStateCol())) {
            // GONE removes the level image from the layout, unlike INVISIBLE, and the else branch
            // must set it back to VISIBLE because a recycled row may have been hidden here.
            holder.ivLevelHonor.setVisibility(View.GONE);
            holder.ivMedalHonor.setImageResource(R.drawable.zhuangyuan_grey);
            holder.ivSun.setImageResource(R.drawable.sun_grey);
            holder.ivGrade.setImageResource(R.drawable.ic_no_start);
        } else {
            holder.ivLevelHonor.setVisibility(View.VISIBLE);
            // 加载 勋章、等级、阶段星、太阳
            holder.ivMedalHonor.setImageResource(HonorUtil.getRankingHonor(Integer.parseInt(entity.getStateRow())));
            holder.ivLevelHonor.setImageResource(HonorUtil.getLevelHonor(Integer.parseInt(entity.getStateCol())));
            holder.ivGrade.setImageResource(getGradeResource(entity.getGradeId()));
            holder.ivSun.setImageResource(R.drawable.ic_zhuangyuan_sun);
        }
        return convertView;
    }

    /**
     * Parses gradeId and maps 1 to 12 to the matching grade image. Integer.parseInt throws
     * NumberFormatException for a null, empty or non-numeric gradeId, and any other number, such
     * as 0 or 13, returns 0 because there is no default case.
     */
    private int getGradeResource(String gradeId) {
        int resource = 0;
        switch (Integer.parseInt(gradeId)) {
            case 1:
                resource = R.drawable.zyb_grade_1;
                break;
            case 2:
                resource = R.drawable.zyb_grade_2;
                break;
            case 3:
                resource = R.drawable.zyb_grade_3;
                break;
            case 4:
                resource = R.drawable.zyb_grade_4;
                break;
            case 5:
                resource = R.drawable.zyb_grade_5;
                break;
            case 6:
                resource = R.drawable.zyb_grade_6;
                break;
            case 7:
                resource = R.drawable.zyb_grade_7;
                break;
            case 8:
                resource = R.drawable.zyb_grade_8;
                break;
            case 9:
                resource = R.drawable.zyb_grade_9;
                break;
            case 10:
                resource = R.drawable.zyb_grade_10;
                break;
            case 11:
                resource = R.drawable.zyb_grade_11;
                break;
            case 12:
                resource = R.drawable.zyb_grade_12;
                break;
        }
        return resource;
    }

    /**
     * Stored in the row's tag on first inflation and read back whenever that row view is reused.
     */
    class ViewHolder {
        NetworkImageView image1; // 条目背景
        ImageView ivSun; // 动画背景、太阳或灰色
        ImageView ivMedalHonor; // 勋章
        ImageView ivLevelHonor; // 等级
        ImageView ivGrade; // 阶 星次：小星星
    }
}
