package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.TestSplash.R;
import com.example.TestSplash.Schedule2;

import java.util.ArrayList;

/**
 * Shows one Schedule2 entry per row in listviewstuschedule2_row; nothing is sorted or filtered
 * here, so rows appear in list order.
 */
public class ListViewSchedule2Adapter extends BaseAdapter {

    private ArrayList<Schedule2> listItem;
    private Activity activity;

    public ListViewSchedule2Adapter( Activity activity,ArrayList<Schedule2> listItem) {
        this.listItem = listItem;
        this.activity=activity;
    }

    public int getCount() {
        return listItem.size();
    }

    public Schedule2 getItem(int position) {
        return listItem.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public static class ViewHolder {
        public TextView txtViewTitle0;
        public TextView txtViewTitle3;
        public TextView txtViewTitle5;
        public TextView txtViewTitle7;
        public TextView txtViewTitle9;
        public TextView txtViewTitle11;
        public TextView txtViewTitle13;
        public TextView txtViewTitle15;
        public TextView txtViewTitle19;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflator = activity.getLayoutInflater();
        View view;
        final ViewHolder viewHolder;
        // A new row looks up all nine TextViews once and stores them in the tag; recycled rows
        // reuse those references instead of searching again.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = inflator.inflate(R.layout.listviewstuschedule2_row, null);
            viewHolder.txtViewTitle0 = (TextView) view
                    .findViewById(R.id.textView0);
            viewHolder.txtViewTitle3 = (TextView) view
                    .findViewById(R.id.textView3);
            viewHolder.txtViewTitle5 = (TextView) view
                    .findViewById(R.id.textView5);
            viewHolder.txtViewTitle7 = (TextView) view
                    .findViewById(R.id.textView7);
            viewHolder.txtViewTitle9 = (TextView) view
                    .findViewById(R.id.textView9);
            viewHolder.txtViewTitle11 = (TextView) view
                    .findViewById(R.id.textView11);
            viewHolder.txtViewTitle13= (TextView) view
                    .findViewById(R.id.textView13);
            viewHolder.txtViewTitle15 = (TextView) view
                    .findViewById(R.id.textView15);
            viewHolder.txtViewTitle19 = (TextView) view
                    .findViewById(R.id.textView19);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Every field is written on every bind, so a recycled row never keeps text from its
        // previous position.
        Schedule2 PC= listItem.get(position);

        // The first line joins TimeS and TimeE with fixed label text, so TimeS "08:00" and TimeE
        // "10:00" give one label holding both times in that order.
        viewHolder.txtViewTitle0.setText("ساعت " + PC.TimeS + " تا " + PC.TimeE);
        viewHolder.txtViewTitle3.setText(PC.ProFullName);
        viewHolder.txtViewTitle5.setText(PC.PLesName);
        viewHolder.txtViewTitle7.setText(PC.GrpCode);
        viewHolder.txtViewTitle9.setText(PC.LesTotalUnit);
        viewHolder.txtViewTitle11.setText(PC.s);
        viewHolder.txtViewTitle13.setText(PC.Location);
        viewHolder.txtViewTitle15.setText(PC.exam);
        viewHolder.txtViewTitle19.setText(PC.LesDesc);

        return view;
    }
}
