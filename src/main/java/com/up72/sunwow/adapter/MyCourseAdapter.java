/*
 * Lists courses as cards whose look depends on a mode fixed at construction. Underway cards use
 * the underway background and may show a not-started badge, while Finished cards use the finished
 * background and always show the name. Every card then shows the finished count over the total
 * count. Recycled views reuse their widgets through a ViewHolder kept in the tag.
 */
package com.up72.sunwow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.up72.sunwow.R;
import com.up72.sunwow.bean.CourseEntity;

import java.util.List;

public class MyCourseAdapter extends BaseAdapter {
    private Context context;
    private List<CourseEntity> list;
    /**
     * Applies to every row, and there is no setter, so changing the mode needs a new adapter.
     */
    private CourseMethod method;

    public MyCourseAdapter(Context context, List<CourseEntity> list, CourseMethod method) {
        this.context = context;
        this.list = list;
        this.method = method;
    }

    @Override
    public int getCount() {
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
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_my_course_item, null);
            holder.ivBg = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.ivNoStart = (ImageView) convertView.findViewById(R.id.iv_no_start);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_course_name);
            holder.tvFenzhi = (TextView) convertView.findViewById(R.id.tv_fenzi);
            holder.tvFenmu = (TextView) convertView.findViewById(R.id.tv_fenmu);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CourseEntity entity = list.get(position);

        // Badge visibility and name are set in every branch because a recycled view may still
        // carry the state of another course.
        switch (method) {
            case Underway:
                holder.ivBg.setImageResource(R.drawable.course_underway_bg);
                // In Underway mode, a finished count of exactly "0" shows the not-started badge
                // and no name. Any other count hides the badge and sets the name.
                if (entity.getFinishedCount().equals("0")) {
                    holder.ivNoStart.setVisibility(View.VISIBLE);
                    holder.tvName.setText("");
                } else {
                    holder.ivNoStart.setVisibility(View.GONE);
                    holder.tvName.setText(entity.getName());
                }
                break;
            case Finished:
                holder.ivBg.setImageResource(R.drawable.course_finished_bg);
                // 课程名称
                holder.ivNoStart.setVisibility(View.GONE);
                holder.tvName.setText(entity.getName());
                break;
        }

        // The counts are shown as a fraction, e.g. finished "3" and total "10" put 3 in tvFenzhi
        // and 10 in tvFenmu; they are set after the switch so both modes show them.
        holder.tvFenmu.setText(entity.getTotalCount());
        holder.tvFenzhi.setText(entity.getFinishedCount());

        return convertView;
    }

    public enum CourseMethod {
        Underway, Finished
    }

    class ViewHolder {
        ImageView ivBg;
        ImageView ivNoStart;
        TextView tvName;
        TextView tvFenzhi;  //分子
        TextView tvFenmu;   //分母
    }
}
