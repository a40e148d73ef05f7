/*
 * Binds a list of ClassReserve records to card rows of the library_row_reserve layout for a
 * ListView. The adapter keeps the list reference it is given, so removeReserve and any outside
 * change to that list act on the same data. After an outside change, notifyDataSetChanged must
 * still be called. getView inflates a row only when no recycled view is offered and caches that
 * row's views in a ViewHolder stored as the view's tag. It then fills every field from the record
 * at that position.
 */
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
     * Removes the record from the shared list and tells the ListView to redraw. position must be
     * within 0..getCount()-1 or ArrayList.remove throws.
     */
    public void removeReserve(int position) {
        listItem.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public static class ViewHolder {
        public TextView txtViewTitle,txtViewRegisterNo,txtViewLCNO,txtViewRepository,txtViewBarcode,txtViewReserveDate,txtViewReserveActivationDate,txtViewStatus,txtViewReserveTurn ;
        public CardView cardview01;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final LayoutInflater layoutInflater =activity.getLayoutInflater();
        // Lookups run only for a new row. A recycled row gets its holder back from the tag set
        // below, which is why the tag must be set before returning.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.library_row_reserve, null);
            holder.txtViewTitle = (TextView) convertView
                    .findViewById(R.id.textView0);
            holder.txtViewRegisterNo = (TextView) convertView
                    .findViewById(R.id.textView9);
            holder.txtViewLCNO = (TextView) convertView
                    .findViewById(R.id.textView11);
            holder.txtViewRepository = (TextView) convertView
                    .findViewById(R.id.textView13);
            holder.txtViewBarcode = (TextView) convertView
                    .findViewById(R.id.textView15);
            holder.txtViewReserveDate = (TextView) convertView
                    .findViewById(R.id.textView17);
            holder.txtViewReserveActivationDate = (TextView) convertView
                    .findViewById(R.id.textView19);
            holder.txtViewStatus = (TextView) convertView
                    .findViewById(R.id.textView21);
            holder.txtViewReserveTurn = (TextView) convertView
                    .findViewById(R.id.textView23);
            holder.cardview01 = (CardView) convertView
                    .findViewById(R.id.cardview01);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ClassReserve cr=listItem.get(position);
        holder.txtViewTitle.setText(cr.getTitle());
        holder.txtViewRegisterNo.setText(cr.getRegisterNo());
        // The LC number is parsed as HTML, so markup in it is rendered rather than shown as text.
        holder.txtViewLCNO.setText(Html.fromHtml(cr.getLCNO()));
        holder.txtViewRepository.setText(cr.getRepository());
        holder.txtViewBarcode.setText(cr.getBarcode());
        holder.txtViewReserveDate.setText(cr.getReserveDate());
        holder.txtViewReserveActivationDate.setText(cr.getReserveActivationDate());
        // The status is trimmed before it is compared with the fixed status literal. A match shows
        // it in green and anything else in blue. Both branches set the colour because a recycled
        // row would otherwise keep the colour of the record it showed before.
        if(cr.getStatus().trim().equals("فعال")) {
            holder.txtViewStatus.setText(cr.getStatus());
            holder.txtViewStatus.setTextColor(Color.GREEN);
        } else {
            holder.txtViewStatus.setText(cr.getStatus());
            holder.txtViewStatus.setTextColor(Color.BLUE);
        }
        holder.txtViewReserveTurn.setText(cr.getReserveTurn());
        return convertView;
    }

}
