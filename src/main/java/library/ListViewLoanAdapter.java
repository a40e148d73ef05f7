/*
 * Adapter that feeds a ListView one card per loan, from a list of ClassLoan that the caller owns.
 * getView inflates library_row_loan only when it gets no row to recycle, caches the row's views in
 * a ViewHolder kept in its tag, and fills them from the item at that position. removeLoan deletes
 * from the same list and refreshes the view.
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

public class ListViewLoanAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<ClassLoan> listItem;

    public ListViewLoanAdapter(Activity c, ArrayList<ClassLoan> li) {
        // The list is kept by reference, so the caller's changes to it appear after
        // notifyDataSetChanged.
        this.listItem = li;
        this.activity = c;
    }

    @Override
    public int getCount() {
        return listItem.size();
    }

    @Override
    public ClassLoan getItem(int p) {
        return listItem.get(p);
    }

    @Override
    public long getItemId(int p) {return 0;}

    public static class ViewHolder {
        public TextView txtViewTitle;
        public TextView txtViewRegisterNo;
        public TextView txtViewReNew;
        public TextView txtViewFirstOut;
        public TextView txtViewDueDate;
        public TextView txtViewRepository;
        public TextView txtViewLateDays;
        public TextView txtViewFineAmount;
        public CardView cardview01;
    }

    /**
     * position must be within the list, or ArrayList.remove throws IndexOutOfBoundsException.
     */
    public void removeLoan(int position) {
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
            vi = mInflater.inflate(R.layout.library_row_loan, null);
            holder = new ViewHolder();
            holder.txtViewTitle = (TextView) vi.findViewById(R.id.textView0);
            holder.txtViewRegisterNo = (TextView) vi.findViewById(R.id.textView2);
            holder.txtViewReNew = (TextView) vi.findViewById(R.id.textView15);
            holder.txtViewFirstOut = (TextView) vi.findViewById(R.id.textView9);
            holder.txtViewDueDate = (TextView) vi.findViewById(R.id.textView11);
            holder.txtViewRepository = (TextView) vi.findViewById(R.id.textView13);
            holder.txtViewLateDays = (TextView) vi.findViewById(R.id.textView17);
            holder.txtViewFineAmount = (TextView) vi.findViewById(R.id.textView19);
            holder.cardview01 = (CardView) vi.findViewById(R.id.cardview01);

            vi.setTag(holder);
        } else {
            // A recycled row already carries its holder, so the lookups are skipped.
            holder = (ViewHolder) vi.getTag();
        }
        ClassLoan item = listItem.get(position);
        holder.txtViewTitle.setText(item.getTitle());
        // A fixed label is put in front of the register number in the same text view.
        holder.txtViewRegisterNo.setText("شماره ثبت " + item.getRegisterNo());
        // Renewal date and time are joined with one space and parsed as HTML, so markup in either
        // is rendered.
        holder.txtViewReNew.setText(Html.fromHtml(item.getReNewDate()+" "+item.getReNewTime()));
        holder.txtViewDueDate.setText(item.getDueDate());
        holder.txtViewRepository.setText(item.getRepository());
        // First-out date and time are joined with one space but shown as plain text.
        holder.txtViewFirstOut.setText(item.getFirstOutDate()+" "+item.getFirstOutTime());
        holder.txtViewLateDays.setText(item.getLateDays());
        holder.txtViewFineAmount.setText(item.getFineAmount());

        return vi;
    }
}
