/*
 * Fills list rows from a NutritionProgramsClass list, showing meal name, place and food. The
 * background of the meal cell shows whether the meal was eaten, reserved or neither. Rows are
 * reused through a ViewHolder in the view's tag, and removeProgram edits the list the caller
 * passed in before asking the view to redraw.
 */
package nutrition;

import android.app.Activity;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.TestSplash.R;

import java.util.ArrayList;

public class ListViewNutriotionProgramsAdapter extends BaseAdapter {

    /*********** Declare Used Variables *********/

    private ArrayList<NutritionProgramsClass> listItem;
    private Activity activity;


    /*************  Adapter Constructor *****************/
    public ListViewNutriotionProgramsAdapter(Activity a, ArrayList<NutritionProgramsClass> _listItem) {

        /********** Take passed values **********/
        this.listItem = _listItem;
        this.activity = a;

    }

    /********* What is the size of Passed Arraylist Size ************/
    public int getCount() {
        return listItem.size();
    }

    public NutritionProgramsClass getItem(int position) {

        return listItem.get( position );
    }

    public void removeProgram(int index) {

        // Items after the index move down by one; an index outside the list throws before the
        // redraw.
        listItem.remove(index);
        notifyDataSetChanged();
    }


    public long getItemId(int position) {

        // All rows report id 0.
        return 0;
    }

    /********* Create a holder Class to contain inflated xml file elements *********/
    public static class ViewHolder {

        public TextView txtViewMeal;
        public TextView txtViewSelfService;
        public TextView txtViewFood;


    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        final ViewHolder holder;
        LayoutInflater inflater = activity.getLayoutInflater();
        if (convertView == null) {

            /****** Inflate the row layout *******/

            vi = inflater.inflate(R.layout.listviewnutritioncalander, null);

            holder = new ViewHolder();

            holder.txtViewMeal = vi.findViewById(R.id.textView1);
            holder.txtViewSelfService =  vi.findViewById(R.id.textView2);
            holder.txtViewFood =  vi.findViewById(R.id.textView4);

            /************  Keep the holder in the view's tag ************/
            vi.setTag( holder );


        } else
            holder = (ViewHolder) vi.getTag();


        final NutritionProgramsClass nutritionProgramsClass = listItem.get( position );


        holder.txtViewMeal.setText(nutritionProgramsClass.getMealName());
        holder.txtViewSelfService.setText(nutritionProgramsClass.getSelfServicename());
        // Parsed as HTML, so markup in the food name is rendered.
        holder.txtViewFood.setText(Html.fromHtml(nutritionProgramsClass.getFoodName()));

        // Eaten meals are marked first, then reserved ones
        if(nutritionProgramsClass.getEaten().trim().equals("1")) {
            // A row whose eaten value is "1" gets this color even when it is also reserved; the
            // check uses the trimmed value, so " 1 " counts but "true" does not.
            holder.txtViewMeal.setBackgroundColor(Color.parseColor("#FFC0CB"));
        } else if(nutritionProgramsClass.getReserved().trim().equals("1")){
            holder.txtViewMeal.setBackgroundColor(Color.parseColor("#90EE90"));
        } else {
            // The neutral color is set explicitly so a recycled row loses an earlier row's
            // highlight.
            holder.txtViewMeal.setBackgroundColor(Color.parseColor("#eceff1"));
        }

        return vi;
    }


}
