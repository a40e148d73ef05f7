package library;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.TestSplash.R;

import java.util.ArrayList;

/**
 * Adapter for reserve rows. It keeps a reference to the caller's list, so removals here also
 * change that list, and items are read only when a row is bound.
 */
public class ListViewReserveLibraryAdapter extends BaseAdapter {
    private ArrayList<ClassReserve> listItem;
    private Activity activity;

    public ListViewReserveLibraryAdapter(Activity ctx, ArrayList<ClassReserve> listItems){
        listItem = listItems;
        activity=ctx;
    }

    @Override
    public int getCount() {
        return listItem.size();
    }

    @Override
    public ClassReserve getItem(int location) {
        return listItem.get(location);
    }

    /**
     * Removes the entry at position from the shared list and redraws. An index outside 0..size-1
     * throws IndexOutOfBoundsException.
     */
    public void removeReserve(int position) {
        listItem.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Caches the row's view lookups so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        public TextView txtViewTitle0,txtViewTitle9,txtViewTitle11,txtViewTitle13,txtViewTitle15,txtViewTitle17,txtViewTitle19,txtViewTitle21,txtViewTitle23 ;
        public CardView cardview01;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final LayoutInflater layoutInflater =activity.getLayoutInflater();
        // A recycled row already carries its ViewHolder as its tag, so only a fresh inflate needs
        // the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.library_row_reserve, null);
            holder.txtViewTitle0 = (TextView) convertView
                    .findViewById(R.id.textView0);
            holder.txtViewTitle9 = (TextView) convertView
                    .findViewById(R.id.textView9);
            holder.txtViewTitle11 = (TextView) convertView
                    .findViewById(R.id.textView11);
            holder.txtViewTitle13 = (TextView) convertView
                    .findViewById(R.id.textView13);
            holder.txtViewTitle15 = (TextView) convertView
                    .findViewById(R.id.textView15);
            holder.txtViewTitle17 = (TextView) convertView
                    .findViewById(R.id.textView17);
            holder.txtViewTitle19 = (TextView) convertView
                    .findViewById(R.id.textView19);
            holder.txtViewTitle21 = (TextView) convertView
                    .findViewById(R.id.textView21);
            holder.txtViewTitle23 = (TextView) convertView
                    .findViewById(R.id.textView23);
            holder.cardview01 = (CardView) convertView
                    .findViewById(R.id.cardview01);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ClassReserve cr=listItem.get(position);
        holder.txtViewTitle0.setText(cr.getTitle());
        holder.txtViewTitle9.setText(cr.getRegisterNo());
        // The LC number may carry HTML markup, so it is rendered rather than shown raw.
        holder.txtViewTitle11.setText(Html.fromHtml(cr.getLCNO()));
        holder.txtViewTitle13.setText(cr.getRepository());
        holder.txtViewTitle15.setText(cr.getBarcode());
        holder.txtViewTitle17.setText(cr.getReserveDate());
        holder.txtViewTitle19.setText(cr.getReserveActivationDate());
        // Status is compared after trimming, so surrounding spaces still match. A matching status
        // is green and anything else is blue. Both branches set the colour, so a recycled row
        // never keeps the previous row's colour.
        if(cr.getStatus().trim().equals("فعال")) {
            holder.txtViewTitle21.setText(cr.getStatus());
            holder.txtViewTitle21.setTextColor(Color.GREEN);
        } else {
            holder.txtViewTitle21.setText(cr.getStatus());
            holder.txtViewTitle21.setTextColor(Color.BLUE);
        }
        holder.txtViewTitle23.setText(cr.getReserveTurn());
        return convertView;
    }

}
