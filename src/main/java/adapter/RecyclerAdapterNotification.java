package adapter;

import android.content.Context;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import classes.notification;

import com.example.TestSplash.R;

import java.util.List;

/**
 * Shows notifications as cards. mItems is the caller's list, so changes to it need one of the
 * notify methods before the RecyclerView shows them.
 */
public class RecyclerAdapterNotification extends RecyclerView.Adapter<RecyclerAdapterNotification.ViewHolder> {
    private List<notification> mItems;
    Context context;


    public RecyclerAdapterNotification(List<notification> items) {
        mItems = items;
    }

    // Provide a direct reference to each of the views within a data item
    // Used to cache the views within the item layout for fast access
    public class ViewHolder extends RecyclerView.ViewHolder  {
        // Your holder should contain a member variable for any view that will be set
        // as you render a row
        private final TextView mTextDate ;
        private final TextView mTextTitle;
        private final TextView mTextMessage;
        private final CardView mcardView;

        // We also create a constructor that accepts the entire item row
        // and does the view lookups to find each subview
        ViewHolder(View itemView) {
            // Stores the itemView in a public final member variable that can be used
            // to access the context from any ViewHolder instance.
            super(itemView);
            mTextDate = (TextView) itemView.findViewById(R.id.textView1);
            mTextTitle = (TextView) itemView.findViewById(R.id.textView2);
            mTextMessage = (TextView) itemView.findViewById(R.id.textView3);
            mcardView = (CardView) itemView.findViewById(R.id.cardview01);
        }


    }

    @Override
    public RecyclerAdapterNotification.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the custom layout
        View contactView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_row_notification, parent, false);
        // context is kept for onBindViewHolder to load animations; RecyclerView creates a holder
        // before binding one, so it is set by the time bind runs.
        context = parent.getContext();
        // Return a new holder instance
        RecyclerAdapterNotification.ViewHolder viewHolder = new RecyclerAdapterNotification.ViewHolder(contactView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerAdapterNotification.ViewHolder viewHolder, int position) {

        // Get the data model based on position
        notification item = mItems.get(position);

        // Set item views based on your views and data model
        viewHolder.mTextDate.setText(item.NotificationDate);
        // Title and message are parsed as HTML, so markup in them is rendered and a literal < or &
        // in plain text may be changed or dropped.
        viewHolder.mTextTitle.setText(Html.fromHtml(item.NotificationTitle));
        viewHolder.mTextMessage.setText(Html.fromHtml(item.message));

        Animation animationleft_right = AnimationUtils.loadAnimation(context,R.anim.move_leftlistview);
        Animation animationright_left = AnimationUtils.loadAnimation(context,R.anim.move_rightlistview);
        animationleft_right.setDuration(500);
        animationright_left.setDuration(500);
        animationleft_right.setStartTime(100);
        animationright_left.setStartTime(100);
        // Even positions slide in with move_leftlistview and odd ones with move_rightlistview,
        // each 500 ms, restarting whenever a holder is rebound.
        if (position%2 ==0)
            viewHolder.mcardView.startAnimation(animationleft_right);
        else
            viewHolder.mcardView.startAnimation(animationright_left);
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }
}
