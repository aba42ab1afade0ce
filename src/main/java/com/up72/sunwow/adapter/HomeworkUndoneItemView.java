/*
 * Binds an unfinished homework row showing the title, deadline, demand text and a write button,
 * and reports taps on that button through IHomeworkCallback together with the row's entity. The
 * callback comes in through the constructor, which HomeworkAdapter calls by reflection, and it may
 * be null. The layout is inflated once per item view and the holder is reused afterwards.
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
import com.up72.ui.widget.NetworkImageView;

public class HomeworkUndoneItemView extends BaseAdapterView<HomeworkEntity> {
    private ViewHolder holder;
    private IHomeworkCallback callback;
	public HomeworkUndoneItemView(Context context, IHomeworkCallback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public void bindData(final HomeworkEntity entity, final int position, final boolean isLoadImage) {
        holder = (ViewHolder) getTag();
        if (holder == null) {
            holder = new ViewHolder();
            View convertView = LayoutInflater.from(context).inflate(R.layout.layout_homework_undone_item, null);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tvDeadlineDate = (TextView) convertView.findViewById(R.id.tv_deadline_date);
            holder.tvDemand = (TextView) convertView.findViewById(R.id.tv_demand);
            holder.ivWrite = (ImageView) convertView.findViewById(R.id.iv_write);
            holder.iv_bg = (NetworkImageView) convertView.findViewById(R.id.iv_bg);
            setTag(holder);
            setView(convertView);
        }
        // Set on every bind so a reused view shows the local background drawable.
        holder.iv_bg.setImageResource(R.drawable.homework_undone_bg);
        holder.tvTitle.setText(entity.getTitle());
        holder.tvDeadlineDate.setText("时间:" + entity.getDeadlineDate());
        holder.tvDemand.setText(entity.getDemand());
        // A new listener is attached on every bind so the click captures the entity shown now;
        // otherwise a reused view would report the entity of its earlier row.
        holder.ivWrite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing when no callback was supplied.
                if(callback != null){
                    callback.onWriteHomework(entity);
                }
            }
        });
    }

    private static class ViewHolder {
        TextView tvTitle;
        TextView tvDeadlineDate;
        TextView tvDemand;
        ImageView ivWrite;
        NetworkImageView iv_bg;
    }

    public interface IHomeworkCallback {
        void onWriteHomework(HomeworkEntity entity);
    }


}
