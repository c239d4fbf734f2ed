// Stand-in for WheelView's BaseWheelAdapter, under the short names the app uses: a(...) binds a row, a_3 holds the rows.
package com.wx.wheelview.a;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class b<T> extends BaseAdapter {
    protected List<T> a_3;

    protected abstract View a(int position, View convertView, ViewGroup parent);

    public void setData(List<T> list) {
        a_3 = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return a_3 == null ? 0 : a_3.size();
    }

    @Override
    public T getItem(int position) {
        return a_3.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return a(position, convertView, parent);
    }
}
