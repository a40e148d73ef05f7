/*
 * Adapts two parallel string lists for a ListView: each row shows the label at a position, and
 * getID gives the key at that same position, so both lists must keep the same order. getView
 * reuses recycled rows through a ViewHolder kept in the row's tag and restyles the title. It also
 * starts animations on every bind: titles slide in from alternating sides by row parity, and the
 * card fades in.
 */
package com.example.TestSplash;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.CardView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ListViewSimpleLocation extends BaseAdapter {

    private String selectedID;
    /**
     * Only this list drives getCount, so listID needs at least as many entries, or getID throws
     * for the extra positions.
     */
    private ArrayList<String> listItem;
    private ArrayList<String> listID;
    private Activity activity;

    /**
     * Stores the caller's list references as they are, without copying them.
     */
    public ListViewSimpleLocation(Activity activity, ArrayList<String> listItem,ArrayList<String> listID) {
        this.listItem = listItem;
        this.listID = listID;
        this.activity = activity;
        this.selectedID = selectedID;
    }

    @Override
    public int getCount() {

        return listItem.size();
    }

    @Override
    public String getItem(int position) {

        return listItem.get(position);
    }
    /**
     * Not part of the BaseAdapter contract; callers use it to map a clicked position to its key,
     * e.g. position 2 yields listID.get(2).
     */
    public String getID(int position) {

        return listID.get(position);
    }

    @Override
    public long getItemId(int position) {

        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        View row = convertView;
        LayoutInflater inflater = activity.getLayoutInflater();
        // view lookup cache stored in tag
        if (convertView == null) {

            // A new row inflates the layout once and caches its two views, so later binds of the
            // same row skip findViewById.
            viewHolder = new ViewHolder();
            row = inflater.inflate(R.layout.listviewsimplelocation_row, null);
            viewHolder.txtViewTitle = (TextView) row.findViewById(R.id.textView6);
            viewHolder.cardView = (CardView) row.findViewById(R.id.cardview01);
            row.setTag(viewHolder);
        } else {
            // A recycled row brings back the holder that was stored when it was first inflated.
            viewHolder = (ViewHolder) row.getTag();
        }

        // Text and style are set again on every bind, because a recycled row may still show
        // another position's state.
        viewHolder.txtViewTitle.setText(listItem.get(position));
        viewHolder.txtViewTitle.setTypeface(null, Typeface.BOLD);
        viewHolder.txtViewTitle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER);
        viewHolder.txtViewTitle.setTextColor(Color.DKGRAY);

        // Each call loads its own Animation objects, so rows animating at the same time never
        // share one instance.
        Animation mAnimation1 = AnimationUtils.loadAnimation(activity.getBaseContext(), R.anim.move_leftlistview);
        Animation ListViewStartAnim1 = AnimationUtils.loadAnimation(activity.getBaseContext(), R.anim.move_rightlistview);
        Animation CardAnim = AnimationUtils.loadAnimation(activity.getBaseContext(), R.anim.fadein);
        // Both slides run for 600 ms whatever duration the resources declare.
        mAnimation1.setDuration(600);
        ListViewStartAnim1.setDuration(600);
        mAnimation1.setStartTime(100);
        ListViewStartAnim1.setStartTime(100);
        // alternate slide direction for even and odd rows
        if (position%2==0)
            viewHolder.txtViewTitle.startAnimation(mAnimation1);
        else
            viewHolder.txtViewTitle.startAnimation(ListViewStartAnim1);

        // The fade runs on every bind, including when a recycled row scrolls back into view.
        viewHolder.cardView.startAnimation(CardAnim);

        return row;
    }

    public static class ViewHolder {
        public TextView txtViewTitle;
       public CardView cardView;
    }


}
