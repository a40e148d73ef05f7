/*
 * Adapter that feeds a ListView one card per copy of a book, from a list of ClassBookInfo that the
 * caller owns. getView inflates library_row_bookinfo only when it gets no row to recycle, keeps
 * the row's views in a ViewHolder stored in the row's tag, and then fills them from the item at
 * that position. removeBookInfo deletes from the same list and refreshes the view.
 */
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

public class ListViewBookInfoAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<ClassBookInfo> listItem;

    public ListViewBookInfoAdapter(Activity c, ArrayList<ClassBookInfo> li) {
        // The list is kept by reference, so changes the caller makes to it appear after
        // notifyDataSetChanged.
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
        // Every row reports id 0, so row ids cannot tell items apart.
        return 0;
    }

    public static class ViewHolder {
        public TextView txtViewVersion;
        public TextView txtViewVolume;
        public TextView txtViewLocation;
        public TextView txtViewBarcode;
        public TextView txtViewRegisterNo;
        public TextView txtViewStatus;
        public TextView txtViewReservability;
        public CardView cardview01;
    }

    /**
     * position must be within the list, or ArrayList.remove throws IndexOutOfBoundsException; the
     * refresh redraws the remaining rows.
     */
    public void removeBookInfo(int position) {
        listItem.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View cView, ViewGroup parent) {

        View vi = cView;
        ViewHolder holder;
        LayoutInflater mInflater = activity.getLayoutInflater();
        if (cView == null) {
            // A new row is inflated only when there is none to recycle; its views are looked up
            // once and cached in the holder.
            vi = mInflater.inflate(R.layout.library_row_bookinfo, null);
            holder = new ViewHolder();
            holder.txtViewVersion = (TextView) vi.findViewById(R.id.textView9);
            holder.txtViewVolume = (TextView) vi.findViewById(R.id.textView11);
            holder.txtViewLocation = (TextView) vi.findViewById(R.id.textView13);
            holder.txtViewBarcode = (TextView) vi.findViewById(R.id.textView15);
            holder.txtViewRegisterNo = (TextView) vi.findViewById(R.id.textView17);
            holder.txtViewStatus = (TextView) vi.findViewById(R.id.textView19);
            holder.txtViewReservability = (TextView) vi.findViewById(R.id.textView21);
            holder.cardview01 = (CardView) vi.findViewById(R.id.cardview01);

            vi.setTag(holder);
        } else {
            // A recycled row already carries its holder, so no lookup is repeated.
            holder = (ViewHolder) vi.getTag();
        }
        ClassBookInfo item = listItem.get(position);
        holder.txtViewVersion.setText(item.getVersion());
        holder.txtViewVolume.setText(item.getVolume());
        holder.txtViewLocation.setText(item.getLocation());
        holder.txtViewBarcode.setText(item.getBarcode());
        holder.txtViewRegisterNo.setText(item.getRegisterNo());
        // The status text is parsed as HTML, so any markup in it is rendered rather than shown
        // literally.
        holder.txtViewStatus.setText(Html.fromHtml(item.getStatus()));
        holder.txtViewReservability.setText(item.getReservabilityName());
        // Reservability 0 colours the card orange and any other value white; both branches set a
        // colour because a recycled card keeps its previous colour.
        if (item.getReservability() == 0) {
            holder.cardview01.setCardBackgroundColor(activity.getApplicationContext().getResources().getColor(R.color.orange));
        } else {
            holder.cardview01.setCardBackgroundColor(activity.getApplicationContext().getResources().getColor(R.color.white));
        }
        return vi;
    }
}
