package nutrition;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.TestSplash.R;

import java.util.ArrayList;

/**
 * Month grid adapter with seven columns. The first seven positions form a header row of day names,
 * and the later positions are day cells.
 */
public class GrideViewAdapter extends BaseAdapter {

    /*********** Declare Used Variables *********/

    private ArrayList<DaysCalendar> listSystem;
    private Activity activity;
    private  NutritionCalendarClass calendar_date;

    /*************  Adapter Constructor *****************/

    public GrideViewAdapter(Activity a,ArrayList<DaysCalendar> _listSystem, NutritionCalendarClass calendar_date_) {

        /********** Take passed values **********/
        listSystem = _listSystem;
        calendar_date = calendar_date_;
        activity = a;

    }

    /********* What is the size of Passed Arraylist Size ************/
    public int getCount() {
       return listSystem.size();
    }

    public DaysCalendar getItem(int position) {

        return listSystem.get(position);
    }

    public long getItemId(int position) {

        return 0;
    }

    /********* Create a holder Class to contain inflated xml file elements *********/
    public static class ViewHolder {

        public TextView txtViewTitle    ;
        public ImageView imgViewFlag    ;
        public RelativeLayout linearLayout;
    }




    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        final ViewHolder holder;
        LayoutInflater inflater = activity.getLayoutInflater();
        if (convertView == null) {
            {
                /****** Inflate the grid cell layout *******/

                vi = inflater.inflate(R.layout.grideview_row, null);


                holder = new ViewHolder();

                holder.txtViewTitle = vi.findViewById(R.id.textname);
                holder.imgViewFlag =  vi.findViewById(R.id.imagegride);
                holder.linearLayout =  vi.findViewById(R.id.linearl);


                /************  Keep the holder in the view's tag ************/
                vi.setTag( holder );


            }
        }
        else
            holder = (ViewHolder)vi.getTag();
        final DaysCalendar daysCalendar = listSystem.get( position );


        // (position + 1) % 7 == 0 marks the last column of each row, so positions 6, 13 and 20 get
        // the orange text.
        if((position + 1)%7 == 0)
            holder.txtViewTitle.setTextColor(Color.parseColor("#ff3d00"));
        else
            holder.txtViewTitle.setTextColor(Color.parseColor("#303F9F"));

        // Header cells replace this text below with the day name.
        holder.txtViewTitle.setText(daysCalendar.getDayNumber());
        // A recycled cell may still carry the today mark, which is set again below only for today.
        holder.txtViewTitle.setBackgroundResource(0);


        final float scale = activity.getResources().getDisplayMetrics().density;
        // Converts 1 dp to pixels with rounding. A density of 2.0 gives (int)(2.5) = 2 px, and 1.5
        // gives 2 px.
        int padding_in_dp = (int)(1 * scale + 0.5f);
        // Cells are recycled, so both branches set margins and background again. The cast needs
        // the cell's layout params to be LinearLayout params.
        if (position < 7 ){
            // The first row holds the day names
            holder.linearLayout.setBackgroundColor(Color.parseColor("#607d8b"));
            holder.txtViewTitle.setTextColor(Color.WHITE);
            holder.txtViewTitle.setText(daysCalendar.getDayName());
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.linearLayout.getLayoutParams();
            params.setMargins(0,padding_in_dp,0,padding_in_dp); // left, top, right, bottom
            holder.linearLayout.setLayoutParams(params);

        }
        else{
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.linearLayout.getLayoutParams();
            params.setMargins(padding_in_dp,padding_in_dp,padding_in_dp,padding_in_dp); // left, top, right, bottom
            holder.linearLayout.setLayoutParams(params);
            holder.linearLayout.setBackgroundResource(R.drawable.presschangecolor);
        }


        // Each value stays 0 if its read fails. A day number that is not an integer leaves day at
        // 0.
        int month = 0,day = 0;
        try{
            month = this.calendar_date.getMonth();
        }catch (Exception e) {}

        try{
            day = Integer.valueOf(daysCalendar.getDayNumber());
        }catch (Exception e) {}


        // Today is marked only when the shown year and month equal the current ones. The item is
        // also flagged as today.
        if(this.calendar_date.getCurrentYear() == this.calendar_date.getYear()  && this.calendar_date.getCurrentMonth() == month  && this.calendar_date.getCurrentDay() == day){

            holder.txtViewTitle.setBackgroundResource(R.drawable.shapetxt);
            holder.txtViewTitle.setTextColor(Color.WHITE);
            listSystem.get( position ).today = true;


        }




        return vi;
    }

}
