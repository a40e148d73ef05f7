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

/**
 * Adapter for reserved meal rows. Each card shows a day label, meal, service, food, count and
 * desserts, and slides in on bind.
 */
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

    /**
     * Removes from the list passed to the constructor and refreshes the view. The index must be
     * 0..size-1, or ArrayList throws IndexOutOfBoundsException.
     */
    public void removeReportNutrition(int index) {

        listItem.remove(index);
        notifyDataSetChanged();
    }


    public long getItemId(int position) {

        return 0;
    }

    /********* Create a holder Class to contain inflated xml file elements *********/
    public static class ViewHolder {

        public TextView txtViewTitle0;
        public TextView txtViewTitle2;
        public TextView txtViewTitle9;


        public TextView txtViewTitle11;
        public TextView txtViewTitle13;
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

            holder.txtViewTitle0 = vi.findViewById(R.id.textView0);
            holder.txtViewTitle2 =  vi.findViewById(R.id.textView2);
            holder.txtViewTitle9 =  vi.findViewById(R.id.textView9);

            holder.txtViewTitle11 =  vi.findViewById(R.id.textView11);
            holder.txtViewTitle13 =  vi.findViewById(R.id.textView13);
            holder.cardview01 =  vi.findViewById(R.id.cardview01);

            /************  Keep the holder in the view's tag ************/
            vi.setTag( holder );

        } else
            holder = (ViewHolder) vi.getTag();


        final NutritionRedeemProgram nutritionredeem = listItem.get( position );

        String datetxt = "امروز ";
        // Only "today" after trimming keeps the first label and the green background. Any other
        // value, including a case variant, gets the second label and the brown background.
        if(!nutritionredeem.getWhen().trim().equals("today")){
            datetxt = "فردا ";
            holder.txtViewTitle0.setBackgroundColor(Color.parseColor("#a67a0d"));
        }else {
            holder.txtViewTitle0.setBackgroundColor(Color.parseColor("#006400"));
        }



        holder.txtViewTitle0.setText(datetxt + " " + nutritionredeem.getJProgramDate());
        holder.txtViewTitle2.setText(nutritionredeem.getMealName() + " " + nutritionredeem.getSelfServicename());

        // Food and dessert text are parsed as HTML, so markup in them shows as styled text.
        holder.txtViewTitle13.setText(Html.fromHtml(nutritionredeem.getFoodName()));


        // The count is turned into text first, because setText with an int looks up a string
        // resource.
        holder.txtViewTitle9.setText(String.valueOf(nutritionredeem.getCount()));
        holder.txtViewTitle11.setText(Html.fromHtml(nutritionredeem.getDessertsList()));

        // The animations are loaded on every bind, so a reused card replays its slide-in.
        Animation animation_left = AnimationUtils.loadAnimation(this.activity.getBaseContext(),
                R.anim.move_leftlistview);
        Animation animation_right = AnimationUtils.loadAnimation(this.activity.getBaseContext(),
                R.anim.move_rightlistview);

        // Each slide lasts 500 ms.
        animation_left.setDuration(500);
        animation_right.setDuration(500);
        animation_left.setStartTime(100);
        animation_right.setStartTime(100);

        // Even positions slide from the left and odd ones from the right: 0, 2, 4 left and 1, 3, 5
        // right.
        if( (position%2==0))
            holder.cardview01.startAnimation(animation_left);
        else
            holder.cardview01.startAnimation(animation_right);


        return vi;
    }


}
