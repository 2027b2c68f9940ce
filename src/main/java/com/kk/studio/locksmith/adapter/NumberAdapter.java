package com.kk.studio.locksmith.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kk.studio.locksmith.R;

import java.util.List;

/**
 * The list of address suggestions under the map's search field: one line of text per entry.
 */
public class NumberAdapter extends BaseAdapter {

    private final LayoutInflater mInflater;
    private final List<String> mList;

    public NumberAdapter(Context context, List<String> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.number_adapter_item, parent, false);
        }
        TextView tvText = (TextView) convertView.findViewById(R.id.number_adapter_text);
        tvText.setText(mList.get(position));
        return convertView;
    }
}
