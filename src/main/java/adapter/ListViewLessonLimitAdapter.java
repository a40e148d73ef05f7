/*
 * Shows each lesson limit as one text row in a list, reading from an activity and a list that the
 * adapter holds by reference. getView inflates a row layout only when it gets no recycled view,
 * and keeps the row's two child views in a ViewHolder stored as the view's tag. It then fills in
 * the text and background for the requested position.
 */
package adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.TestSplash.LessonLimit;
import com.example.TestSplash.R;

import java.util.ArrayList;

public class ListViewLessonLimitAdapter extends BaseAdapter  {
    private Activity activity;
    private ArrayList<LessonLimit> listItem;
    public ListViewLessonLimitAdapter( Activity activity,ArrayList<LessonLimit> listItem) {
        this.listItem = listItem;
        this.activity=activity;
    }

    public int getCount() {
        return listItem.size();
    }

    public LessonLimit getItem(int position) {
        return listItem.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public static class ViewHolder {
        public TextView txtViewTitle;
        public LinearLayout linearLayout;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflator = activity.getLayoutInflater();
        View view;
        final ViewHolder viewHolder;
        // A recycled row already carries the ViewHolder tag set in this branch, so findViewById
        // runs once per row view, not once per bind.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = inflator.inflate(R.layout.listviewsimple_row, null);
            viewHolder.txtViewTitle = (TextView) view
                    .findViewById(R.id.textView6);
            viewHolder.linearLayout = (LinearLayout) view
                    .findViewById(R.id.linearlayout1);

            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Text and background are both set on every call because a recycled view still holds the
        // values of the row it showed before. Odd positions (1, 3, ...) get grey, and even
        // positions are set back to transparent.
        LessonLimit LL= listItem.get(position);
        // The row text is whatever LessonLimit's toString returns.
        viewHolder.txtViewTitle.setText(LL.toString());
        // alternate row shading
        if (position%2 ==1)
            viewHolder.linearLayout.setBackgroundColor(Color.rgb(215, 219, 221));
        else
            viewHolder.linearLayout.setBackgroundColor(Color.TRANSPARENT);
        return view;
    }

}
