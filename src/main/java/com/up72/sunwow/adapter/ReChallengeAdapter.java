/*
 * Fills each row of a list with the result of one ScoreEntity, drawn only from drawable images: a
 * background, an episode image chosen from episodeIndex, a fixed ivFen image and a score digit
 * chosen from rightCount. The row whose position equals selectedItem is drawn in the yellow
 * variants of these images, and every other row uses the green or normal variants. getView picks
 * the style and then calls one of four switch-based lookup methods for each image kind and style.
 * The selection is set from outside through setSelectedItem and shows only on the next getView
 * pass for each row.
 */
package com.up72.sunwow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.up72.sunwow.R;
import com.up72.sunwow.bean.ScoreEntity;

import java.util.List;

public class ReChallengeAdapter extends BaseAdapter {
    private Context context;
    private List<ScoreEntity> list;
    /**
     * Position of the highlighted row; the default of -1 matches no real position, so every row is
     * drawn in the normal style until a selection is set.
     */
    private int selectedItem = -1;

    public ReChallengeAdapter(Context context, List<ScoreEntity> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list is treated as empty, so the list shows no rows; getItem and getView read the
        // list directly and depend on the list view keeping positions below this count.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position also serves as the id, so an id belongs to a row slot and not to a
        // particular ScoreEntity once the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // View-holder pattern: a new row is inflated once, and its four ImageViews are looked up
        // and stored in the row's tag, so a recycled convertView skips inflation and findViewById.
        if (convertView == null) {
            holder = new ViewHolder();
            // With a null root, the layout_ attributes on the root element of the row layout are
            // not used to build layout parameters for the row.
            convertView = LayoutInflater.from(context).inflate(R.layout.layout_rechallenge_item, null);
            holder.ivBg = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.ivSet = (ImageView) convertView.findViewById(R.id.iv_set);
            holder.ivScore = (ImageView) convertView.findViewById(R.id.iv_score);
            holder.ivFen = (ImageView) convertView.findViewById(R.id.iv_fen);
            // 将 holder 与 convertView 进行绑定；
            convertView.setTag(holder);
        } else {
            // 读取出 holder;
            holder = (ViewHolder) convertView.getTag();
        }

        // Both branches below set all four images because a recycled row may still show the other
        // style from the position it last displayed.
        ScoreEntity entity = list.get(position);
        // Example: after setSelectedItem(2), the row at position 2 with rightCount 5 shows
        // ic_five_yellow on ic_my_course_bg2, while position 3 with the same count shows ic_five
        // on ic_my_course_bg1.
        if (position == selectedItem) {
            holder.ivBg.setImageResource(R.drawable.ic_my_course_bg2);
            holder.ivSet.setImageResource(getSetResourceSelected(entity.getEpisodeIndex()));
            holder.ivFen.setImageResource(R.drawable.ic_fen_yellow);
            holder.ivScore.setImageResource(getScoreResourceSelected(entity.getRightCount()));
        } else {
            holder.ivBg.setImageResource(R.drawable.ic_my_course_bg1);
            holder.ivSet.setImageResource(getSetResourceNormal(entity.getEpisodeIndex()));
            holder.ivFen.setImageResource(R.drawable.ic_fen_green);
            holder.ivScore.setImageResource(getScoreResourceNormal(entity.getRightCount()));
        }
        return convertView;
    }

    /**
     * Only stores the index; visible rows change style only after the list redraws, for example
     * after notifyDataSetChanged. Passing -1 clears the highlight.
     */
    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
    }

    /**
     * Caches the four ImageViews of one row; as a non-static inner class, each instance also keeps
     * a reference to its adapter.
     */
    class ViewHolder {
        ImageView ivBg; // 背景
        ImageView ivScore; // 分数
        ImageView ivSet; // 集数
        ImageView ivFen;
    }

    /**
     * 正常的情况下。
     */
    private int getScoreResourceNormal(int rightCount) {
        // Maps rightCount 1 to 8 to the matching digit image, and 0, negative counts and counts
        // above 8 all take the default, so a count of 9 shows the same image as 0. The initial
        // value is overwritten on every path.
        int resource = R.drawable.ic_zero;
        switch (rightCount) {
            case 1:
                resource = R.drawable.ic_one;
                break;
            case 2:
                resource = R.drawable.ic_two;
                break;
            case 3:
                resource = R.drawable.ic_three;
                break;
            case 4:
                resource = R.drawable.ic_four;
                break;
            case 5:
                resource = R.drawable.ic_five;
                break;
            case 6:
                resource = R.drawable.ic_six;
                break;
            case 7:
                resource = R.drawable.ic_seven;
                break;
            case 8:
                resource = R.drawable.ic_eight;
                break;
            default:
                resource = R.drawable.ic_zero;
                break;
        }
        return resource;
    }


    /**
     * Same mapping as getScoreResourceNormal, but it uses the yellow images for the selected row;
     * for example, rightCount 4 gives ic_four_yellow and 12 gives ic_zero_yellow.
     */
    private int getScoreResourceSelected(int rightCount) {
        int resource = R.drawable.ic_zero_yellow;
        switch (rightCount) {
            case 1:
                resource = R.drawable.ic_one_yellow;
                break;
            case 2:
                resource = R.drawable.ic_two_yellow;
                break;
            case 3:
                resource = R.drawable.ic_three_yellow;
                break;
            case 4:
                resource = R.drawable.ic_four_yellow;
                break;
            case 5:
                resource = R.drawable.ic_five_yellow;
                break;
            case 6:
                resource = R.drawable.ic_six_yellow;
                break;
            case 7:
                resource = R.drawable.ic_seven_yellow;
                break;
            case 8:
                resource = R.drawable.ic_eight_yellow;
                break;
            default:
                resource = R.drawable.ic_zero_yellow;
                break;
        }
        return resource;
    }

    /**
     * Maps episodeIndex 1 to 30 directly to the green set image with the same number.
     */
    private int getSetResourceNormal(int episodeIndex) {
        // There is no default case, so any episodeIndex outside 1 to 30, such as 0 or 31, returns
        // this 0 instead of a drawable id, and getView passes it straight to setImageResource.
        int resource = 0;
        switch (episodeIndex) {
            case 1:
                resource = R.drawable.ic_cx_set_green_1;
                break;
            case 2:
                resource = R.drawable.ic_cx_set_green_2;
                break;
            case 3:
                resource = R.drawable.ic_cx_set_green_3;
                break;
            case 4:
                resource = R.drawable.ic_cx_set_green_4;
                break;
            case 5:
                resource = R.drawable.ic_cx_set_green_5;
                break;
            case 6:
                resource = R.drawable.ic_cx_set_green_6;
                break;
            case 7:
                resource = R.drawable.ic_cx_set_green_7;
                break;
            case 8:
                resource = R.drawable.ic_cx_set_green_8;
                break;
            case 9:
                resource = R.drawable.ic_cx_set_green_9;
                break;
            case 10:
                resource = R.drawable.ic_cx_set_green_10;
                break;
            case 11:
                resource = R.drawable.ic_cx_set_green_11;
                break;
            case 12:
                resource = R.drawable.ic_cx_set_green_12;
                break;
            case 13:
                resource = R.drawable.ic_cx_set_green_13;
                break;
            case 14:
                resource = R.drawable.ic_cx_set_green_14;
                break;
            case 15:
                resource = R.drawable.ic_cx_set_green_15;
                break;
            case 16:
                resource = R.drawable.ic_cx_set_green_16;
                break;
            case 17:
                resource = R.drawable.ic_cx_set_green_17;
                break;
            case 18:
                resource = R.drawable.ic_cx_set_green_18;
                break;
            case 19:
                resource = R.drawable.ic_cx_set_green_19;
                break;
            case 20:
                resource = R.drawable.ic_cx_set_green_20;
                break;
            case 21:
                resource = R.drawable.ic_cx_set_green_21;
                break;
            case 22:
                resource = R.drawable.ic_cx_set_green_22;
                break;
            case 23:
                resource = R.drawable.ic_cx_set_green_23;
                break;
            case 24:
                resource = R.drawable.ic_cx_set_green_24;
                break;
            case 25:
                resource = R.drawable.ic_cx_set_green_25;
                break;
            case 26:
                resource = R.drawable.ic_cx_set_green_26;
                break;
            case 27:
                resource = R.drawable.ic_cx_set_green_27;
                break;
            case 28:
                resource = R.drawable.ic_cx_set_green_28;
                break;
            case 29:
                resource = R.drawable.ic_cx_set_green_29;
                break;
            case 30:
                resource = R.drawable.ic_cx_set_green_30;
                break;
        }
        return resource;
    }

    /**
     * Yellow counterpart of getSetResourceNormal for the selected row, with the same range of 1 to
     * 30 and the same result of 0 for any other index.
     */
    private int getSetResourceSelected(int episodeIndex) {
        int resource = 0;
        switch (episodeIndex) {
            case 1:
                resource = R.drawable.ic_cx_set_yellow_1;
                break;
            case 2:
                resource = R.drawable.ic_cx_set_yellow_2;
                break;
            case 3:
                resource = R.drawable.ic_cx_set_yellow_3;
                break;
            case 4:
                resource = R.drawable.ic_cx_set_yellow_4;
                break;
            case 5:
                resource = R.drawable.ic_cx_set_yellow_5;
                break;
            case 6:
                resource = R.drawable.ic_cx_set_yellow_6;
                break;
            case 7:
                resource = R.drawable.ic_cx_set_yellow_7;
                break;
            case 8:
                resource = R.drawable.ic_cx_set_yellow_8;
                break;
            case 9:
                resource = R.drawable.ic_cx_set_yellow_9;
                break;
            case 10:
                resource = R.drawable.ic_cx_set_yellow_10;
                break;
            case 11:
                resource = R.drawable.ic_cx_set_yellow_11;
                break;
            case 12:
                resource = R.drawable.ic_cx_set_yellow_12;
                break;
            case 13:
                resource = R.drawable.ic_cx_set_yellow_13;
                break;
            case 14:
                resource = R.drawable.ic_cx_set_yellow_14;
                break;
            case 15:
                resource = R.drawable.ic_cx_set_yellow_15;
                break;
            case 16:
                resource = R.drawable.ic_cx_set_yellow_16;
                break;
            case 17:
                resource = R.drawable.ic_cx_set_yellow_17;
                break;
            case 18:
                resource = R.drawable.ic_cx_set_yellow_18;
                break;
            case 19:
                resource = R.drawable.ic_cx_set_yellow_19;
                break;
            case 20:
                resource = R.drawable.ic_cx_set_yellow_20;
                break;
            case 21:
                resource = R.drawable.ic_cx_set_yellow_21;
                break;
            case 22:
                resource = R.drawable.ic_cx_set_yellow_22;
                break;
            case 23:
                resource = R.drawable.ic_cx_set_yellow_23;
                break;
            case 24:
                resource = R.drawable.ic_cx_set_yellow_24;
                break;
            case 25:
                resource = R.drawable.ic_cx_set_yellow_25;
                break;
            case 26:
                resource = R.drawable.ic_cx_set_yellow_26;
                break;
            case 27:
                resource = R.drawable.ic_cx_set_yellow_27;
                break;
            case 28:
                resource = R.drawable.ic_cx_set_yellow_28;
                break;
            case 29:
                resource = R.drawable.ic_cx_set_yellow_29;
                break;
            case 30:
                resource = R.drawable.ic_cx_set_yellow_30;
                break;
        }
        return resource;
    }
}
