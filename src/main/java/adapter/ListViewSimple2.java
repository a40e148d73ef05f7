/*
 * Lists text entries, each with an icon, taken from two parallel lists that share the same
 * position index. getView inflates the row layout only when it gets no recycled view and caches
 * the title and icon views in a ViewHolder tag. It sets both from the lists and then starts a
 * slide on the title and a fade on the icon.
 */
package adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.TestSplash.R;

import java.util.ArrayList;

public class ListViewSimple2 extends BaseAdapter {

    private ArrayList<String> listItem;
    /**
     * Holds image resource ids. It needs at least as many entries as listItem, because getCount
     * uses listItem's size while getView reads this list at the same position.
     */
    private ArrayList<Integer> listFlag;
    private Activity activity;

    public ListViewSimple2( Activity activity,ArrayList<String> listItem,ArrayList<Integer> listFlag) {
        this.listItem = listItem;
        this.listFlag=listFlag;
        this.activity=activity;
    }

    public int getCount() {
        return listItem.size();
    }

    public String getItem(int position) {
        return listItem.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public static class ViewHolder {
        public TextView txtViewTitle;
        public ImageView imgViewFlag;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflator = activity.getLayoutInflater();
        View view;
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = inflator.inflate(R.layout.list_row, null);
            viewHolder.txtViewTitle = (TextView) view
                    .findViewById(R.id.LineText);
            viewHolder.imgViewFlag = (ImageView) view
                    .findViewById(R.id.icon);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.txtViewTitle.setText(listItem.get(position));
        // intValue unboxes the stored Integer into the resource id that setImageResource expects.
        viewHolder.imgViewFlag.setImageResource(listFlag.get(position).intValue());

        // later rows slide in more slowly
        Animation animationleft_right = AnimationUtils.loadAnimation(activity.getBaseContext(),R.anim.move_leftlistview);
        Animation animationfade = AnimationUtils.loadAnimation(activity.getBaseContext(),R.anim.fadeslistview);
        // The duration grows by 100 ms per row: position 0 takes 600 ms and position 4 takes 1000
        // ms.
        animationleft_right.setDuration(600 + 100*position);
        animationleft_right.setStartTime(200);
        viewHolder.txtViewTitle.startAnimation(animationleft_right);
        // Both animations are loaded and started on every bind, so recycled rows animate again as
        // they reappear.
        viewHolder.imgViewFlag.startAnimation(animationfade);
        return view;
    }

}
