/*
 * Shows one account record row as a single line of text taken from the entity's explains value,
 * inflating its layout only on the first bind of each item view and reusing the cached holder
 * afterwards.
 */
package com.up72.sunwow.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.up72.adapter.refresh.BaseAdapterView;
import com.up72.sunwow.R;
import com.up72.sunwow.bean.RecordEntity;

public class AccountRecordItemView extends BaseAdapterView<RecordEntity> {
    private ViewHolder holder;

    public AccountRecordItemView(Context context) {
        super(context);
    }

    @Override
    public void bindData(final RecordEntity entity, int position, boolean isLoadImage) {
        // A holder already stored in the tag means this item view was inflated by an earlier bind,
        // so only the text is updated.
        holder = (ViewHolder) getTag();
        if (holder == null) {
            holder = new ViewHolder();
            View convertView = LayoutInflater.from(context).inflate(R.layout.layout_account_record_item, null);
            holder.tvContent = (TextView) convertView.findViewById(R.id.tv_content);
            setTag(holder);
            setView(convertView);

        }
        holder.tvContent.setText(entity.getExplains());
    }

    class ViewHolder {
        TextView tvContent;
    }


}
