/*
 * Renders payment transactions as coloured, animated cards in a list. getView reuses a recycled
 * row when it gets one. Otherwise it inflates the payment row layout and keeps its seven text
 * views and its card in a ViewHolder tag. It then writes the transaction's fields and picks a card
 * colour from the English action type. Last, it starts a slide animation whose direction
 * alternates by position. The activity supplies the inflater, the resources and the animation
 * context, and the item list is held by reference.
 */
package adapter;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import classes.PaymentClass;

import com.example.TestSplash.R;

import java.util.ArrayList;

public class ListViewPaymentAdapter extends BaseAdapter {

    private ArrayList<PaymentClass> listItem;
    private Activity activity;

    public ListViewPaymentAdapter( Activity activity,ArrayList<PaymentClass> listItem) {
        this.listItem = listItem;
        this.activity=activity;
    }

    public int getCount() {
        return listItem.size();
    }

    public PaymentClass getItem(int position) {
        return listItem.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public static class ViewHolder {
        public TextView txtViewRowNumber;
        public TextView txtViewTransID;
        public TextView txtViewActionType;
        public TextView txtViewAmount;
        public TextView txtViewDate;
        public TextView txtViewDescription;
        public TextView txtViewPaymentDue;
        public CardView cardview01;
    }

    public View getView(int position, View convertView, ViewGroup parent)
    {
        LayoutInflater inflator = activity.getLayoutInflater();
        View view;
        final ViewHolder viewHolder;
        // Lookups happen only when a row view is first inflated; a recycled view hands back its
        // cached holder through getTag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            view = inflator.inflate(R.layout.listviewpayment_row, null);
            viewHolder.txtViewRowNumber = (TextView) view
                    .findViewById(R.id.textView1);
            viewHolder.txtViewTransID = (TextView) view
                    .findViewById(R.id.textView3);
            viewHolder.txtViewActionType = (TextView) view
                    .findViewById(R.id.textView5);
            viewHolder.txtViewAmount= (TextView) view
                    .findViewById(R.id.textView7);

            viewHolder.txtViewDate = (TextView) view
                    .findViewById(R.id.textView9);
            viewHolder.txtViewDescription = (TextView) view
                    .findViewById(R.id.textView11);
            viewHolder.txtViewPaymentDue = (TextView) view
                    .findViewById(R.id.textView13);
            viewHolder.cardview01 = (CardView) view
                    .findViewById(R.id.cardview01);
            view.setTag(viewHolder);
        } else {
            view = convertView;
            viewHolder = (ViewHolder) convertView.getTag();
        }

        PaymentClass PC= listItem.get(position);

        // Row numbers are one-based, so position 0 shows "1" and position 9 shows "10".
        viewHolder.txtViewRowNumber.setText(String.valueOf(position+1));
        viewHolder.txtViewTransID.setText(PC.TransID);
        viewHolder.txtViewActionType.setText(PC.ActionType);
        // String concatenation turns amount into text, and a fixed currency label is appended
        // after a space.
        viewHolder.txtViewAmount.setText(PC.amount+" ریال");
        viewHolder.txtViewDate.setText(PC.ATSsh);
        viewHolder.txtViewDescription.setText(PC.tdesc);
        // The branches below trim ActionTypeE and compare it case-sensitively. "DEPOSIT" and
        // "WITHDRAWAL" each get their own colour, and every other value, including a lowercase
        // spelling, falls through to the refund colour.
        viewHolder.txtViewPaymentDue.setText(PC.Paymentdue);
        // card color depends on the transaction type
        if (PC.ActionTypeE.trim().equals("DEPOSIT"))
            viewHolder.cardview01.setCardBackgroundColor(activity.getApplicationContext().getResources()
                    .getColor(R.color.deposit));
        else if (PC.ActionTypeE.trim().equals("WITHDRAWAL"))
            viewHolder.cardview01.setCardBackgroundColor(activity.getApplicationContext().getResources()
                    .getColor(R.color.withdrwal));
        else
            viewHolder.cardview01.setCardBackgroundColor(activity.getApplicationContext().getResources()
                    .getColor(R.color.refund));

        // Both animations are loaded fresh on each bind, so a recycled card scrolling back into
        // view replays its slide. Each is set to last 500 ms.
        Animation animationleft_right = AnimationUtils.loadAnimation(activity.getBaseContext(),R.anim.move_leftlistview);
        Animation animationright_left = AnimationUtils.loadAnimation(activity.getBaseContext(),R.anim.move_rightlistview);
        animationleft_right.setDuration(500);
        animationright_left.setDuration(500);
        animationleft_right.setStartTime(100);
        animationright_left.setStartTime(100);
        // Even positions use the left-to-right animation and odd positions the right-to-left one,
        // so adjacent cards enter from opposite sides.
        if (position%2 ==0)
            viewHolder.cardview01.startAnimation(animationleft_right);
        else
            viewHolder.cardview01.startAnimation(animationright_left);
        return view;
    }
}
