/*
 * Binds ClassMessage items to single-text-view rows, rendering each message as HTML in its given
 * colour, with icons for unread messages and downloadable attachments. It holds the caller's list
 * reference, so removeMessage edits that list and redraws. Rows are recycled through a ViewHolder
 * kept in the tag.
 */
package messages;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.TestSplash.R;

import java.util.ArrayList;

public class ListViewMessageAdapter extends BaseAdapter {
    private ArrayList<ClassMessage> listItem;
    private Activity activity;

    public ListViewMessageAdapter(Activity ctx, ArrayList<ClassMessage> listItems){
        listItem = listItems;
        activity = ctx ;
    }

    @Override
    public int getCount() {
        return listItem.size();
    }

    @Override
    public ClassMessage getItem(int location) {
        return listItem.get(location);
    }

    public void removeMessage(int position) {
        listItem.remove(position);
        notifyDataSetChanged();
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public static class ViewHolder {
        public TextView txtView_msg ;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final LayoutInflater layoutInflater = activity.getLayoutInflater();
        if (convertView == null)
        {
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.message_row_msg, null);
            holder.txtView_msg = (TextView) convertView.findViewById(R.id.textView_msg);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        ClassMessage item = listItem.get(position);
        // Links become tappable only with LinkMovementMethod, so it is set when the message text
        // contains "href" in any case.
        if (item.getMessage().toLowerCase().contains("href"))
            holder.txtView_msg.setMovementMethod(LinkMovementMethod.getInstance());

        // From Android N, fromHtml takes a mode flag. LEGACY keeps the older one-argument
        // behaviour used below that version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.txtView_msg.setText(Html.fromHtml(item.getMessage(), Html.FROM_HTML_MODE_LEGACY));
        } else {
            holder.txtView_msg.setText(Html.fromHtml(item.getMessage()));
        }
        // The colour string is stored without the hash, so "FF0000" becomes "#FF0000". parseColor
        // throws IllegalArgumentException for an unknown or malformed value.
        holder.txtView_msg.setTextColor(Color.parseColor("#"+item.getColor()));

        Drawable unreadIcon = null ;
        if (item.getMessageReadID().trim().toUpperCase().equals("NO"))
            unreadIcon = activity.getBaseContext().getResources().getDrawable(R.drawable.ic_action_new2);
        Drawable downloadIcon = null ;
        if (item.getLink().trim().toUpperCase().equals("YES") && !item.getFileExtension().trim().equals(""))
            downloadIcon = activity.getBaseContext().getResources().getDrawable(R.drawable.ic_action_download);

        // The download icon goes on the left and the unread icon on top. A null slot removes any
        // icon, which clears icons left over on a recycled row.
        holder.txtView_msg.setCompoundDrawablesWithIntrinsicBounds(downloadIcon, unreadIcon, null, null);

        return convertView;
    }

}
