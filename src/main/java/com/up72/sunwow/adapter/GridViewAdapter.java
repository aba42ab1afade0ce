/*
 * Fills a grid with one image pair per amount string, a currency note icon and a matching gold
 * coin icon, both chosen by exact string match. Recycled cells keep their ImageViews in a
 * ViewHolder stored in the view's tag.
 */
package com.up72.sunwow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.up72.sunwow.R;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> list;
    private LayoutInflater mInflater;

    public GridViewAdapter(Context mContext, List<String> list) {
        this.mContext = mContext;
        this.list = list;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells.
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
            convertView = mInflater.inflate(R.layout.layout_gridview_item, null);
            mHolder.ivRmb = (ImageView) convertView.findViewById(R.id.iv_ebank_rmb);
            mHolder.ivGold = (ImageView) convertView.findViewById(R.id.iv_ebank_gold);
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

        // Both ids start at 0 and stay 0 for any amount not listed below, so such a cell passes 0
        // to setImageResource.
        int imgRmb = 0;  //人民币图标
        int imgGold = 0; //黄金币图标

        // Entries must be non-null because equals is called on them, and matching is by exact
        // text, so "50" matches but "50.0" or " 50" falls through to the zero ids.
        String money = list.get(position);

        // Each amount picks a fixed pair, e.g. "200" selects ic_rmb_200 and ic_ebank_gold_20000.
        if (money.equals("50")) {
            imgRmb = R.drawable.ic_rmb_50;
            imgGold = R.drawable.ic_ebank_gold_5000;
        } else if (money.equals("200")) {
            imgRmb = R.drawable.ic_rmb_200;
            imgGold = R.drawable.ic_ebank_gold_20000;
        } else if (money.equals("500")) {
            imgRmb = R.drawable.ic_rmb_500;
            imgGold = R.drawable.ic_ebank_gold_50000;
        } else if (money.equals("1000")) {
            imgRmb = R.drawable.ic_rmb_1000;
            imgGold = R.drawable.ic_ebank_gold_100000;
        } else if (money.equals("2000")) {
            imgRmb = R.drawable.ic_rmb_2000;
            imgGold = R.drawable.ic_ebank_gold_200000;
        }

        mHolder.ivRmb.setImageResource(imgRmb);
        mHolder.ivGold.setImageResource(imgGold);
        return convertView;
    }

    static class ViewHolder {
        public ImageView ivRmb;  //人民币
        public ImageView ivGold;  //黄金币
    }
}
