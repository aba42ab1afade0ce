/*
 * List adapter for the activity center. Each row inflates an item layout holding a network image
 * and a name, and keeps those two views in a ViewHolder stored as the row's tag. Each row is then
 * filled from the ActivityEntity at its position. Image paths are joined to the server host before
 * loading.
 */
package com.up72.sunwow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.up72.sunwow.Constants;
import com.up72.sunwow.R;
import com.up72.sunwow.bean.ActivityEntity;
import com.up72.ui.widget.NetworkImageView;
import com.up72.utils.StringUtil;

import java.util.List;

/**
 * 活动中心列表adapter：每行显示活动图片和名称
 */
public class ActionCenterAdapter extends BaseAdapter {
    private Context context;
    private List<ActivityEntity> list;

    public ActionCenterAdapter(Context context, List<ActivityEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list shows no rows.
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
        // A row is inflated only when no recycled view is offered. Recycled rows reuse the holder
        // kept in their tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_action_center_item, null);
            holder.ivImage = (NetworkImageView) convertView.findViewById(R.id.iv_icon);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ActivityEntity entity = list.get(position);
        holder.tvName.setText(entity.getName());
        // Load and display modes are set on every bind, because recycled views also pass through
        // here.
        holder.ivImage.setLoadMethod(NetworkImageView.LoadMethod.Universal);
        holder.ivImage.setDisplayMethod(NetworkImageView.DisplayMethod.Rectangle);
        // An empty or null path skips loading. Otherwise the URL is hostUrl followed by the path
        // as given.
        if (!StringUtil.isEmpty(entity.getImgPath())) {
            holder.ivImage.setImageUrl(Constants.Url.hostUrl + entity.getImgPath());
        }
        return convertView;
    }

    /**
     * Keeps one row's two child views so they are not looked up again when the row is reused.
     */
    class ViewHolder {
        NetworkImageView ivImage; // 活动图片
        TextView tvName; // 活动名称
    }
}
