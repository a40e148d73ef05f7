package library;

import android.app.Activity;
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
 * Adapter for book copy rows. It works on the caller's list directly, so changes made to that list
 * by the caller show up after notifyDataSetChanged.
 */
public class ListViewBookInfoAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<ClassBookInfo> listItem;

    public ListViewBookInfoAdapter(Activity c, ArrayList<ClassBookInfo> li) {
        this.listItem = li;
        this.activity = c;
    }

    @Override
    public int getCount() {
        return listItem.size();
    }

    @Override
    public ClassBookInfo getItem(int p) {
        return listItem.get(p);
    }

    @Override
    public long getItemId(int p) {
        // Every row reports id 0, so rows can only be told apart by position.
        return 0;
    }

    public static class ViewHolder {
        public TextView txtViewTitle9;
        public TextView txtViewTitle11;
        public TextView txtViewTitle13;
        public TextView txtViewTitle15;
        public TextView txtViewTitle17;
        public TextView txtViewTitle19;
        public TextView txtViewTitle21;
        public CardView cardview01;
    }

    /**
     * Removal shifts later positions down by one. The index must be in 0..size-1, otherwise
     * ArrayList throws.
     */
    public void removeBookInfo(int river) {
        listItem.remove(river);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View cView, ViewGroup parent) {

        View vi = cView;
        ViewHolder holder;
        LayoutInflater mInflater = activity.getLayoutInflater();
        // A row is inflated only when no recycled view is passed in. The ViewHolder kept in the
        // tag avoids repeating findViewById.
        if (cView == null) {
            vi = mInflater.inflate(R.layout.library_row_bookinfo, null);
            holder = new ViewHolder();
            holder.txtViewTitle9 = (TextView) vi.findViewById(R.id.textView9);
            holder.txtViewTitle11 = (TextView) vi.findViewById(R.id.textView11);
            holder.txtViewTitle13 = (TextView) vi.findViewById(R.id.textView13);
            holder.txtViewTitle15 = (TextView) vi.findViewById(R.id.textView15);
            holder.txtViewTitle17 = (TextView) vi.findViewById(R.id.textView17);
            holder.txtViewTitle19 = (TextView) vi.findViewById(R.id.textView19);
            holder.txtViewTitle21 = (TextView) vi.findViewById(R.id.textView21);
            holder.cardview01 = (CardView) vi.findViewById(R.id.cardview01);

            vi.setTag(holder);
        } else {
            holder = (ViewHolder) vi.getTag();
        }
        ClassBookInfo item = listItem.get(position);
        holder.txtViewTitle9.setText(item.getVersion());
        holder.txtViewTitle11.setText(item.getVolume());
        holder.txtViewTitle13.setText(item.getLocation());
        holder.txtViewTitle15.setText(item.getBarcode());
        holder.txtViewTitle17.setText(item.getRegisterNo());
        // Status text is rendered as HTML markup.
        holder.txtViewTitle19.setText(Html.fromHtml(item.getStatus()));
        holder.txtViewTitle21.setText(item.getReservabilityName());
        // Reservability 0 marks the card orange. Any other value sets white explicitly, because a
        // recycled card keeps its previous color.
        if (item.getReservability() == 0) {
            holder.cardview01.setCardBackgroundColor(activity.getApplicationContext().getResources().getColor(R.color.orange));
        } else {
            holder.cardview01.setCardBackgroundColor(activity.getApplicationContext().getResources().getColor(R.color.white));
        }
        return vi;
    }
}
