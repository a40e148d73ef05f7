/*
 * Shows one schedule entry per list row: time range, professor, lesson name, group code, units,
 * weeks, location, exam and description. getView inflates the schedule row layout only when it
 * gets no recycled view. It keeps the row's nine text views in a ViewHolder tag and then copies
 * the Schedule2 fields at that position into them. The activity provides the inflater, and the
 * list is read by reference on each call.
 */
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
        public TextView txtViewTime;
        public TextView txtViewProfessor;
        public TextView txtViewLessonName;
        public TextView txtViewGroupCode;
        public TextView txtViewUnits;
        public TextView txtViewWeeks;
        public TextView txtViewLocation;
        public TextView txtViewExam;
        public TextView txtViewDescription;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflator = activity.getLayoutInflater();
        View view;
        final ViewHolder viewHolder;
        // Only a freshly inflated row needs its nine findViewById lookups; a recycled row returns
        // the same holder from its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = inflator.inflate(R.layout.listviewstuschedule2_row, null);
            viewHolder.txtViewTime = (TextView) view
                    .findViewById(R.id.textView0);
            viewHolder.txtViewProfessor = (TextView) view
                    .findViewById(R.id.textView3);
            viewHolder.txtViewLessonName = (TextView) view
                    .findViewById(R.id.textView5);
            viewHolder.txtViewGroupCode = (TextView) view
                    .findViewById(R.id.textView7);
            viewHolder.txtViewUnits = (TextView) view
                    .findViewById(R.id.textView9);
            viewHolder.txtViewWeeks = (TextView) view
                    .findViewById(R.id.textView11);
            viewHolder.txtViewLocation= (TextView) view
                    .findViewById(R.id.textView13);
            viewHolder.txtViewExam = (TextView) view
                    .findViewById(R.id.textView15);
            viewHolder.txtViewDescription = (TextView) view
                    .findViewById(R.id.textView19);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The item is read from the list on every bind, so edits to the list show up the next time
        // a row is drawn.
        Schedule2 PC= listItem.get(position);

        // The start and end times are joined inside fixed surrounding text to form one time-range
        // label.
        viewHolder.txtViewTime.setText("ساعت " + PC.TimeS + " تا " + PC.TimeE);
        viewHolder.txtViewProfessor.setText(PC.ProFullName);
        viewHolder.txtViewLessonName.setText(PC.PLesName);
        viewHolder.txtViewGroupCode.setText(PC.GrpCode);
        viewHolder.txtViewUnits.setText(PC.LesTotalUnit);
        // The weeks text comes from the field named s.
        viewHolder.txtViewWeeks.setText(PC.s);
        viewHolder.txtViewLocation.setText(PC.Location);
        viewHolder.txtViewExam.setText(PC.exam);
        viewHolder.txtViewDescription.setText(PC.LesDesc);

        // Every text view is overwritten on each call and nothing is conditional, so a recycled
        // row keeps no values from its previous position.
        return view;
    }
}
