/*
 * Binds search-result records of type ClassSearchBook to rows of the library_row_book layout for a
 * ListView. It holds the caller's list reference, so removeSearchBook edits that same list and
 * then asks the view to redraw. getView either reuses a recycled row, taking its ViewHolder from
 * the tag, or inflates a new row and caches its five text views and card. It then copies title,
 * authors, subject, publisher and LCCN from the record at the position.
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

public class ListViewSearchBookAdapter extends BaseAdapter {
        private ArrayList<ClassSearchBook> listItem;
        private Activity activity;

        public ListViewSearchBookAdapter(Activity ctx, ArrayList<ClassSearchBook> listItems){
            listItem = listItems;
            activity=ctx;
        }

        @Override
        public int getCount() {
        return listItem.size();
        }

        @Override
        public ClassSearchBook getItem(int location) {
        return listItem.get(location);
        }

        /**
         * position must lie in 0..getCount()-1, or ArrayList.remove throws. notifyDataSetChanged
         * is what makes the ListView drop the removed row.
         */
        public void removeSearchBook(int position) {
        listItem.remove(position);
        notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * View lookups are cached per row. The layout ids do not follow the display order.
         */
        public static class ViewHolder {
            public TextView txtViewTitle,txtViewAuthors,txtViewSubject,txtViewPublisher,txtViewLCCN;
            public CardView cardview01;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            final LayoutInflater layoutInflater =activity.getLayoutInflater();
            // Inflation and lookups happen once per new row. setTag below is what lets the else
            // branch recover the holder on reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = layoutInflater.inflate(R.layout.library_row_book, null);
                holder.txtViewTitle = (TextView) convertView
                        .findViewById(R.id.textView0);
                holder.txtViewAuthors = (TextView) convertView
                        .findViewById(R.id.textView15);
                holder.txtViewSubject = (TextView) convertView
                        .findViewById(R.id.textView11);
                holder.txtViewPublisher = (TextView) convertView
                        .findViewById(R.id.textView13);
                holder.txtViewLCCN = (TextView) convertView
                        .findViewById(R.id.textView17);
                holder.cardview01 = (CardView) convertView
                        .findViewById(R.id.cardview01);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ClassSearchBook cr=listItem.get(position);
            holder.txtViewTitle.setText(cr.getTitle());
            // Only the authors field is parsed as HTML, so tags in it render as formatting. The
            // other fields are set as plain text.
            holder.txtViewAuthors.setText(Html.fromHtml(cr.getAuthors()));
            holder.txtViewSubject.setText(cr.getSubject());
            holder.txtViewPublisher.setText(cr.getPublisher());
            holder.txtViewLCCN.setText(cr.getLCCN());
            return convertView;
        }

    }
