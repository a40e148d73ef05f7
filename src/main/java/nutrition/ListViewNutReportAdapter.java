/*
 * Fills list rows from a ReportNutritionClass list, showing date, meal, food, place, reservation
 * time, count, and a label for whether the meal was eaten. Rows are reused through a ViewHolder
 * kept in the view's tag, and each bind restarts an entrance animation on the card, alternating
 * direction from row to row. removeReportNutrition edits the list the caller passed in and then
 * asks the view to redraw.
 */
package nutrition;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.TestSplash.R;

import java.util.ArrayList;

public class ListViewNutReportAdapter extends BaseAdapter {

    /*********** Declare Used Variables *********/

    private ArrayList<ReportNutritionClass> listItem;
    private Activity activity;


    /*************  Adapter Constructor *****************/
    public ListViewNutReportAdapter(Activity a, ArrayList<ReportNutritionClass> _listItem) {

        /********** Take passed values **********/
        this.listItem = _listItem;
        this.activity = a;

    }

    /********* What is the size of Passed Arraylist Size ************/
    public int getCount() {
        return listItem.size();
    }

    public ReportNutritionClass getItem(int position) {

        return listItem.get( position );
    }

    public void removeReportNutrition(int index) {

        // Later items shift down one index, and notifyDataSetChanged then rebuilds the visible
        // rows from the changed list; an index outside the list throws before the redraw.
        listItem.remove(index);
        notifyDataSetChanged();
    }


    public long getItemId(int position) {

        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    /********* Create a holder Class to contain inflated xml file elements *********/
    public static class ViewHolder {

        public TextView txtViewDate;
        public TextView txtViewMeal;
        public TextView txtViewFood;
        public TextView txtViewSelfService;
        public TextView txtViewReserveTime;
        public TextView txtViewEaten;
        public TextView txtViewCount;
        public CardView cardview01;

    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        final ViewHolder holder;
        LayoutInflater inflater = activity.getLayoutInflater();
        if (convertView == null) {

            /****** Inflate the row layout *******/

            vi = inflater.inflate(R.layout.listviewnutritionreport_row, null);

            holder = new ViewHolder();

            holder.txtViewDate = vi.findViewById(R.id.textView0);
            holder.txtViewMeal =  vi.findViewById(R.id.textView2);
            holder.txtViewFood =  vi.findViewById(R.id.textView5);
            holder.txtViewSelfService =  vi.findViewById(R.id.textView7);
            holder.txtViewReserveTime =  vi.findViewById(R.id.textView9);
            holder.txtViewEaten =  vi.findViewById(R.id.textView11);
            holder.txtViewCount =  vi.findViewById(R.id.textView13);
            holder.cardview01 =  vi.findViewById(R.id.cardview01);

            /************  Keep the holder in the view's tag ************/
            vi.setTag( holder );

        } else
            holder = (ViewHolder) vi.getTag();


        final ReportNutritionClass report = listItem.get( position );


        holder.txtViewDate.setText(report.getJProgramDate());
        holder.txtViewMeal.setText(report.getMealName());

        // The food name is parsed as HTML, so tags in it are rendered.
        holder.txtViewFood.setText(Html.fromHtml(report.getFoodName()));
        holder.txtViewSelfService.setText(report.getSelfServicename());
        holder.txtViewCount.setText(report.getCount());
        holder.txtViewReserveTime.setText(report.getJReserveTime());

        // Only "1" after trimming marks the meal as eaten, shown in blue; any other value, such as
        // "0" or an empty string, gets the other label in red. Text and color are both set in each
        // branch, so a recycled row never keeps the previous row's state.
        if(report.getEaten().trim().equals("1")) {
            holder.txtViewEaten.setText("صرف شده");
            holder.txtViewEaten.setTextColor(Color.BLUE);
        }else {
            holder.txtViewEaten.setText("صرف نشده");
            holder.txtViewEaten.setTextColor(Color.RED);
        }

        // Animations are loaded afresh on every bind, so the slide plays whenever a row is bound,
        // including while scrolling back.
        Animation animation_left = AnimationUtils.loadAnimation(this.activity.getBaseContext(),
                R.anim.move_leftlistview);
        Animation animation_right = AnimationUtils.loadAnimation(this.activity.getBaseContext(),
                R.anim.move_rightlistview);

        animation_left.setDuration(500);
        animation_right.setDuration(500);
        animation_left.setStartTime(100);
        animation_right.setStartTime(100);

        // Even rows use the left animation and odd rows the right; for example, positions 0 and 2
        // slide left, and 1 and 3 slide right.
        if( (position%2==0))
            holder.cardview01.startAnimation(animation_left);
        else
            holder.cardview01.startAnimation(animation_right);


        return vi;
    }


}
