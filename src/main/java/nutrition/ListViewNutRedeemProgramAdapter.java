/*
 * Fills list rows from a NutritionRedeemProgram list, showing a date label, the meal with its
 * place name, the food, a count and the desserts. Rows are reused through a ViewHolder stored in
 * the tag, and each bind restarts a sliding entrance animation on the card, alternating direction
 * from row to row. removeRedeemProgram edits the caller's list directly and then asks the list
 * view to redraw.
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

public class ListViewNutRedeemProgramAdapter extends BaseAdapter {

    /*********** Declare Used Variables *********/

    private ArrayList<NutritionRedeemProgram> listItem;
    private Activity activity;


    /*************  Adapter Constructor *****************/
    public ListViewNutRedeemProgramAdapter(Activity a, ArrayList<NutritionRedeemProgram> _listItem) {

        /********** Take passed values **********/
        this.listItem = _listItem;
        this.activity = a;

    }

    /********* What is the size of Passed Arraylist Size ************/
    public int getCount() {
        return listItem.size();
    }

    public NutritionRedeemProgram getItem(int position) {

        return listItem.get( position );
    }

    public void removeRedeemProgram(int index) {

        // Removes the item from the list the caller passed in, so later items shift down one
        // index; an index outside 0..size-1 makes ArrayList throw IndexOutOfBoundsException before
        // any redraw.
        listItem.remove(index);
        notifyDataSetChanged();
    }


    public long getItemId(int position) {

        return 0;
    }

    /********* Create a holder Class to contain inflated xml file elements *********/
    public static class ViewHolder {

        public TextView txtViewDate;
        public TextView txtViewMeal;
        public TextView txtViewCount;


        public TextView txtViewDesserts;
        public TextView txtViewFood;
        public CardView cardview01;

    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        final ViewHolder holder;
        LayoutInflater inflater = activity.getLayoutInflater();
        if (convertView == null) {

            /****** Inflate the row layout *******/

            vi = inflater.inflate(R.layout.listviewnutritionredeemreserve_row, null);

            holder = new ViewHolder();

            holder.txtViewDate = vi.findViewById(R.id.textView0);
            holder.txtViewMeal =  vi.findViewById(R.id.textView2);
            holder.txtViewCount =  vi.findViewById(R.id.textView9);

            holder.txtViewDesserts =  vi.findViewById(R.id.textView11);
            holder.txtViewFood =  vi.findViewById(R.id.textView13);
            holder.cardview01 =  vi.findViewById(R.id.cardview01);

            /************  Keep the holder in the view's tag ************/
            vi.setTag( holder );

        } else
            holder = (ViewHolder) vi.getTag();


        final NutritionRedeemProgram nutritionredeem = listItem.get( position );

        String datetxt = "امروز ";
        // Only a value that is exactly "today" after trimming gets the first label and the green
        // background; any other value, including an empty one, gets the second label and the brown
        // background. Both branches set a color because rows are recycled.
        if(!nutritionredeem.getWhen().trim().equals("today")){
            datetxt = "فردا ";
            holder.txtViewDate.setBackgroundColor(Color.parseColor("#a67a0d"));
        }else {
            holder.txtViewDate.setBackgroundColor(Color.parseColor("#006400"));
        }



        // The label already ends in a space, so label and date end up separated by two spaces.
        holder.txtViewDate.setText(datetxt + " " + nutritionredeem.getJProgramDate());
        holder.txtViewMeal.setText(nutritionredeem.getMealName() + " " + nutritionredeem.getSelfServicename());

        // Food and dessert text go through Html.fromHtml, so any markup in them is rendered rather
        // than shown as text.
        holder.txtViewFood.setText(Html.fromHtml(nutritionredeem.getFoodName()));


        // The count is converted to a string explicitly, so it is shown as a number.
        holder.txtViewCount.setText(String.valueOf(nutritionredeem.getCount()));
        holder.txtViewDesserts.setText(Html.fromHtml(nutritionredeem.getDessertsList()));

        // New animation objects are loaded on every bind, so each time scrolling binds a row, its
        // slide plays again.
        Animation animation_left = AnimationUtils.loadAnimation(this.activity.getBaseContext(),
                R.anim.move_leftlistview);
        Animation animation_right = AnimationUtils.loadAnimation(this.activity.getBaseContext(),
                R.anim.move_rightlistview);

        animation_left.setDuration(500);
        animation_right.setDuration(500);
        animation_left.setStartTime(100);
        animation_right.setStartTime(100);

        // Even positions use the left animation and odd ones the right, so neighbouring cards
        // enter from opposite sides.
        if( (position%2==0))
            holder.cardview01.startAnimation(animation_left);
        else
            holder.cardview01.startAnimation(animation_right);


        return vi;
    }


}
