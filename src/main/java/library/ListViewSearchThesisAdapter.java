/*
 * Binds ClassSearchThesis records to rows of the library_row_thesis layout, filling title, authors
 * and defence year. It works on the caller's list reference, so removeSearchThesis changes that
 * list and triggers a redraw. Rows are recycled through a ViewHolder kept in the view's tag, so
 * lookups run only when a row is first inflated.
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

public class ListViewSearchThesisAdapter extends BaseAdapter {
    private ArrayList<ClassSearchThesis> listItem;
    private Activity activity;

    public ListViewSearchThesisAdapter(Activity ctx, ArrayList<ClassSearchThesis> listItems){
        listItem = listItems;
        activity=ctx;
    }

    @Override
    public int getCount() {
        return listItem.size();
    }

    @Override
    public ClassSearchThesis getItem(int location) {
        return listItem.get(location);
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0..getCount()-1. Otherwise the
     * ListView redraws without that row.
     */
    public void removeSearchThesis(int position) {
        listItem.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public static class ViewHolder {
        public TextView txtViewTitle,txtViewDefenseYear,txtViewAuthors;
        public CardView cardview01;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final LayoutInflater layoutInflater =activity.getLayoutInflater();
        // Runs only for a freshly inflated row. The holder is then stored as the tag so later
        // calls with this view skip the lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.library_row_thesis, null);
            holder.txtViewTitle = (TextView) convertView
                    .findViewById(R.id.textView0);
            holder.txtViewDefenseYear = (TextView) convertView
                    .findViewById(R.id.textView11);
            holder.txtViewAuthors = (TextView) convertView
                    .findViewById(R.id.textView13);
            holder.cardview01 = (CardView) convertView
                    .findViewById(R.id.cardview01);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ClassSearchThesis cr=listItem.get(position);
        holder.txtViewTitle.setText(cr.getTitle());
        // Authors are parsed as HTML so markup shows as formatting. Title and defence year go in
        // as plain text.
        holder.txtViewAuthors.setText(Html.fromHtml(cr.getAuthors()));
        holder.txtViewDefenseYear.setText(cr.getDefenseYear());
        return convertView;
    }

}
