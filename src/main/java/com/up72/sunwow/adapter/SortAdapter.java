/*
 * Fills each row of a leaderboard from one RankInfoEntity, and chooses the row decorations from
 * the row's position rather than from any rank field of the entity. Positions 0 to 9 get a
 * rank-number image, and positions 0 to 2 also get an honor image. The avatar loads from a URL
 * made of a fixed host prefix and the entity's image path, with headimage_default passed as the
 * fallback. Nicknames accepted by StringUtil.checkPhone have their last four characters masked.
 * The current user's row, given as a 1-based rank through setMyRank, gets its own background.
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
import com.up72.sunwow.bean.RankInfoEntity;
import com.up72.ui.widget.HeadImageView;
import com.up72.ui.widget.NetworkImageView;
import com.up72.utils.StringUtil;

import java.util.List;

/**
 * @annotation 刷榜排名adapter
 */
public class SortAdapter extends BaseAdapter {

    private Context context;
    private List<RankInfoEntity> list;
    /**
     * The current user's rank counted from 1; the default of -1 never matches, because it would
     * need position -2.
     */
    private int myRank = -1;

    public SortAdapter(Context context, List<RankInfoEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the leaderboard shows no rows.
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
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_sort_item, null);
            holder.ivRankBg = (NetworkImageView) convertView.findViewById(R.id.iv_rank_bg);
            holder.ivNumber = (ImageView) convertView.findViewById(R.id.iv_sort_item_number);
            holder.ivHeadImage = (HeadImageView) convertView.findViewById(R.id.iv_heandimage);
            holder.ivHonor = (NetworkImageView) convertView.findViewById(R.id.iv_honor);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvScore = (TextView) convertView.findViewById(R.id.tv_score);
            // 将 holder 与 convertView 进行绑定；
            convertView.setTag(holder);
        } else {
            // 读取出 holder;
            holder = (ViewHolder) convertView.getTag();
        }
        RankInfoEntity entity = list.get(position);
        // getNumber returns 0 for positions past 9, so only the first ten rows have a matching
        // rank image.
        holder.ivNumber.setImageResource(getNumber(position));
        // Load and display methods are set on every bind before setImageUrl, so a recycled head
        // view is always set up the same way.
        holder.ivHeadImage.setLoadMethod(NetworkImageView.LoadMethod.Universal);
        holder.ivHeadImage.setDisplayMethod(NetworkImageView.DisplayMethod.Rectangle);
        // The entity's image path is appended to the host prefix exactly as it is, with no
        // separator added.
        holder.ivHeadImage.setImageUrl("http://www.app-host.example" + entity.getImgPath(), R.drawable.headimage_default);
        // getHonor is evaluated twice here; for positions 3 and up it returns -1, and INVISIBLE
        // hides the image but keeps its space in the row.
        if (getHonor(position) != -1) {
            holder.ivHonor.setVisibility(View.VISIBLE);
            holder.ivHonor.setImageResource(getHonor(position));
        } else {
            holder.ivHonor.setVisibility(View.INVISIBLE);
        }
        String nickName = entity.getNickName();
        // Example: an 11-character nickname accepted by checkPhone keeps its first 7 characters
        // and ends with ****, so the total length stays the same.
        if (StringUtil.checkPhone(nickName)) {
            // 只遮住手机号的后四位
            nickName = nickName.substring(0, nickName.length() - 4) + "****";
        }
        holder.tvName.setText(nickName);
        // String concatenation turns the earn point into text such as :120.
        holder.tvScore.setText(":" + entity.getEarnPoint());
        // 用户的排名配置
        if (myRank - 1 == position) {
            holder.ivRankBg.setImageResource(R.drawable.my_rank_bg);
        } else {
            holder.ivRankBg.setImageResource(R.drawable.ic_sort_item_bg);
        }

        return convertView;
    }

    class ViewHolder {
        HeadImageView ivHeadImage; // 头像
        NetworkImageView ivHonor; // 荣誉勋章礼包
        TextView tvName; // 昵称
        TextView tvScore; // 得分
        ImageView ivNumber; // 第几名(前3名或10名)
        NetworkImageView ivRankBg; // 用户自己的排名背景配置
    }


    /**
     * 前3名或10名的标志：金银铜奖牌
     */
    private int getNumber(int position) {
        // Positions 0 to 2 map to ic_sort1 to ic_sort3 and positions 3 to 9 to numbered images;
        // any later position has no case and returns 0.
        int resource = 0;
        switch (position) {
            case 0:
                resource = R.drawable.ic_sort1;
                break;
            case 1:
                resource = R.drawable.ic_sort2;
                break;
            case 2:
                resource = R.drawable.ic_sort3;
                break;
            case 3:
                resource = R.drawable.ic_number_4;
                break;
            case 4:
                resource = R.drawable.ic_number_5;
                break;
            case 5:
                resource = R.drawable.ic_number_6;
                break;
            case 6:
                resource = R.drawable.ic_number_7;
                break;
            case 7:
                resource = R.drawable.ic_number_8;
                break;
            case 8:
                resource = R.drawable.ic_number_9;
                break;
            case 9:
                resource = R.drawable.ic_number_10;
                break;
        }
        return resource;
    }

    /**
     * 荣誉勋章礼包
     */
    private int getHonor(int position) {
        // -1 marks "no honor" for getView's visibility check, and only positions 0, 1 and 2 get an
        // honor image.
        int resource = -1;
        switch (position) {
            case 0:
                resource = R.drawable.ic_zhuangyuan1;
                break;
            case 1:
                resource = R.drawable.ic_bangyan1;
                break;
            case 2:
                resource = R.drawable.ic_tanhua1;
                break;
        }
        return resource;
    }

    /**
     * Only stores the rank; rows show the new highlight once the list redraws them, for example
     * after notifyDataSetChanged.
     */
    public void setMyRank(int myRank) {
        this.myRank = myRank;
    }
}
