/*
 * Binds a graded homework row showing the title, the submission time and the score with fixed
 * Chinese label prefixes, plus a status icon chosen from the status text. The layout is inflated
 * on the first bind of each item view, and later binds only reset the fields through the holder
 * kept in the tag.
 */
package com.up72.sunwow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.up72.adapter.refresh.BaseAdapterView;
import com.up72.sunwow.R;
import com.up72.sunwow.bean.HomeworkEntity;

public class HomeworkDoneItemView extends BaseAdapterView<HomeworkEntity> {
    private ViewHolder holder;
    public HomeworkDoneItemView(Context context) {
        super(context);
    }

    @Override
    public void bindData(final HomeworkEntity entity, final int position, final boolean isLoadImage) {
        holder = (ViewHolder) getTag();
        if (holder == null) {
            holder = new ViewHolder();
            View convertView = LayoutInflater.from(context).inflate(R.layout.layout_homework_done_item, null);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvSubmitTime = (TextView) convertView.findViewById(R.id.tv_submit_time);
            holder.tvScore = (TextView) convertView.findViewById(R.id.tv_score);
            holder.ivStatus = (ImageView) convertView.findViewById(R.id.iv_status);
            setTag(holder);
            setView(convertView);
        }
        holder.tvTitle.setText(entity.getTitle());
        holder.tvSubmitTime.setText("提交时间：" + entity.getCreateDate());
        holder.tvScore.setText("得分：" + entity.getScoreGrade());
        holder.ivStatus.setImageResource(getStatusResource(entity.getStatus()));
    }

    /**
     * Maps the exact status text to an icon: "未批改" gives ic_not_check, "已批改" gives
     * ic_already_check, and any other text returns 0; status must be non-null since equals is
     * called on it.
     */
    private int getStatusResource(String status) {
        if (status.equals("未批改")) {
            return R.drawable.ic_not_check;
        } else if (status.equals("已批改")) {
            return R.drawable.ic_already_check;
        }
        return 0;
    }

    private static class ViewHolder {
        TextView tvTitle;
        TextView tvSubmitTime;
        TextView tvScore;
        ImageView ivStatus;
    }
}
