/*
 * Builds the cells of a month grid from a list of DaysCalendar entries, seven to a row, and uses
 * NutritionCalendarClass for the shown month and for today's date. The first seven positions form
 * a header row of day names, and later positions show day numbers in framed cells. Recycled cells
 * are reused through a ViewHolder kept in the view's tag, so getView resets text color, text,
 * backgrounds and margins on every call. The cell that matches today's year, month and day is
 * highlighted, and its list entry gets its today flag set.
 */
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

public class GrideViewAdapter extends BaseAdapter {

    /*********** Declare Used Variables *********/

    private ArrayList<DaysCalendar> listDays;
    private Activity activity;
    private  NutritionCalendarClass calendar_date;

    /*************  Adapter Constructor *****************/

    public GrideViewAdapter(Activity a,ArrayList<DaysCalendar> _listDays, NutritionCalendarClass calendar_date_) {

        /********** Take passed values **********/
        listDays = _listDays;
        calendar_date = calendar_date_;
        activity = a;

    }

    /********* What is the size of Passed Arraylist Size ************/
    public int getCount() {
       return listDays.size();
    }

    public DaysCalendar getItem(int position) {

        return listDays.get(position);
    }

    public long getItemId(int position) {

        return 0;
    }

    /********* Create a holder Class to contain inflated xml file elements *********/
    public static class ViewHolder {

        public TextView txtViewDay    ;
        public ImageView imgViewFlag    ;
        public RelativeLayout cellLayout;
    }




    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        final ViewHolder holder;
        LayoutInflater inflater = activity.getLayoutInflater();
        // A cell is inflated only when no recycled view is passed in; otherwise the holder stored
        // in the tag gives the child views without another lookup.
        if (convertView == null) {
            {
                /****** Inflate the grid cell layout *******/

                vi = inflater.inflate(R.layout.grideview_row, null);


                holder = new ViewHolder();

                holder.txtViewDay = vi.findViewById(R.id.textname);
                holder.imgViewFlag =  vi.findViewById(R.id.imagegride);
                holder.cellLayout =  vi.findViewById(R.id.linearl);


                /************  Keep the holder in the view's tag ************/
                vi.setTag( holder );


            }
        }
        else
            holder = (ViewHolder)vi.getTag();
        final DaysCalendar daysCalendar = listDays.get( position );


        // Positions 6, 13, 20 and so on close each seven-cell row, so that last column gets the
        // other text color; in the header row this color is then replaced with white.
        if((position + 1)%7 == 0)
            holder.txtViewDay.setTextColor(Color.parseColor("#ff3d00"));
        else
            holder.txtViewDay.setTextColor(Color.parseColor("#303F9F"));

        holder.txtViewDay.setText(daysCalendar.getDayNumber());
        // A recycled cell may still carry the today mark, which is set again below only for today.
        holder.txtViewDay.setBackgroundResource(0);


        final float scale = activity.getResources().getDisplayMetrics().density;
        // Converts 1 dp to whole pixels with rounding: at density 2.0 this is (int)(2.0 + 0.5) = 2
        // px, and at density 1.5 it is (int)2.0 = 2 px.
        int padding_in_px = (int)(1 * scale + 0.5f);
        if (position < 7 ){
            // The first row holds the day names
            holder.cellLayout.setBackgroundColor(Color.parseColor("#607d8b"));
            holder.txtViewDay.setTextColor(Color.WHITE);
            holder.txtViewDay.setText(daysCalendar.getDayName());
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.cellLayout.getLayoutParams();
            // Header cells get only top and bottom margins, so the day names join into one band
            // across the row.
            params.setMargins(0,padding_in_px,0,padding_in_px); // left, top, right, bottom
            holder.cellLayout.setLayoutParams(params);

        }
        else{
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.cellLayout.getLayoutParams();
            // Margins and background are set in both branches because a recycled view may come
            // from the other kind of row.
            params.setMargins(padding_in_px,padding_in_px,padding_in_px,padding_in_px); // left, top, right, bottom
            holder.cellLayout.setLayoutParams(params);
            holder.cellLayout.setBackgroundResource(R.drawable.presschangecolor);
        }


        // Both values stay 0 when their call throws, for example when the day text is not a
        // number, and then the today check fails unless the compared value is also 0.
        int month = 0,day = 0;
        try{
            month = this.calendar_date.getMonth();
        }catch (Exception e) {}

        try{
            day = Integer.valueOf(daysCalendar.getDayNumber());
        }catch (Exception e) {}


        // getYear and getMonth must equal the current year and month, and the cell's day number
        // must equal the current day; while another month is shown, no cell is highlighted.
        if(this.calendar_date.getCurrentYear() == this.calendar_date.getYear()  && this.calendar_date.getCurrentMonth() == month  && this.calendar_date.getCurrentDay() == day){

            holder.txtViewDay.setBackgroundResource(R.drawable.shapetxt);
            holder.txtViewDay.setTextColor(Color.WHITE);
            // Writes into the list the caller passed in, so any other holder of that list sees the
            // mark.
            listDays.get( position ).today = true;


        }




        return vi;
    }

}
