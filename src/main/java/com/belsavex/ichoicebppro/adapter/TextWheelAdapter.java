/*
 * Supplies plain text rows to a wheel picker by inflating item_list for each String in the base
 * class's mList.
 */
package com.belsavex.ichoicebppro.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belsavex.ichoicebppro.R;
import com.wx.wheelview.adapter.BaseWheelAdapter;

public class TextWheelAdapter extends BaseWheelAdapter<String> {

    private Context context;
    static class ItemViewHolder{
        TextView nameView;
    }

    public TextWheelAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected View bindView(int position, View convertView, ViewGroup container) {
        ItemViewHolder holder = null;
        // A new row view stores its holder in the view's tag. A recycled view returns that holder,
        // so findViewById runs only once per view.
        if(convertView == null){
            holder = new ItemViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list,null);
            holder.nameView = (TextView)convertView.findViewById(R.id.item_name);
            convertView.setTag(holder);
        }else {
            holder = (ItemViewHolder)convertView.getTag();
        }
        holder.nameView.setText(mList.get(position));
        return convertView;
    }
}
