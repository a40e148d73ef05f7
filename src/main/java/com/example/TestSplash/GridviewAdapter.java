/*
 * Adapter that fills the menu grid from two parallel lists, one title and one drawable resource
 * per cell. Cell views are recycled through a ViewHolder stored as each view's tag.
 */
package com.example.TestSplash;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class GridviewAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<String> listSystem;
    private ArrayList<Integer> listFlag;

    public GridviewAdapter(Activity activity, ArrayList<String> listSystem,ArrayList<Integer> listFlag) {
        super();
        this.listSystem = listSystem;
        this.listFlag = listFlag;
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // The count comes from the titles alone, so listFlag must hold at least as many entries,
        // or getView throws for the extra positions.
        return listSystem.size();
    }

    @Override
    public String getItem(int position) {
        return listSystem.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every cell reports id 0, so callers tell cells apart by position.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater inflater = activity.getLayoutInflater();

        // A view is inflated only when none is recycled. Otherwise the holder saved in its tag
        // supplies both child views without another findViewById.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.gridview_row, null);
            holder = new ViewHolder();
            holder.txtViewTitle = (TextView) convertView.findViewById(R.id.textView6);
            holder.imgViewFlag = (ImageView)convertView.findViewById(R.id.imageView6);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.txtViewTitle.setText(listSystem.get(position));
        holder.imgViewFlag.setImageResource(listFlag.get(position));
        return convertView;
    }
    public static class ViewHolder {
        public TextView txtViewTitle;
        public ImageView imgViewFlag;

    }
}
