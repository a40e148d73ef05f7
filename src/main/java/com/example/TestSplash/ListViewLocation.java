/*
 * Turns LocationClass items into card rows that show each title in bold, centered, dark gray text
 * and animate as they are bound. getView reuses recycled rows through the tagged ViewHolder and
 * sets the title from getTitle. It then starts a slide on the text, with the direction chosen by
 * the row's parity, and a fade on the card.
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

import classes.LocationClass;

import java.util.ArrayList;

public class ListViewLocation extends BaseAdapter {
	private ArrayList<LocationClass> listItem;
	private Activity activity;
	
	//Constructor
	public ListViewLocation(Activity activity, ArrayList<LocationClass> listData) {
		this.listItem = listData;
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		return listItem.size();
	}

	@Override
	public LocationClass getItem(int position) {
		return listItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so a clicked item must be found by position through getItem.
		return 0;
	}

	/**
	 * Caches the title view and the card so that recycled rows skip findViewById.
	 */
	public static class ViewHolder {
		public TextView txtViewTitle;
		public CardView cardView;
	}

	@Override
	//convertView holds recycled view
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		LayoutInflater inflater = activity.getLayoutInflater();
		
		//convertView holds recycled view
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.listviewsimplelocation_row, null);
			holder.txtViewTitle = (TextView) convertView.findViewById(R.id.textView6);
			holder.cardView = (CardView) convertView.findViewById(R.id.cardview01);
			convertView.setTag(holder);
		}
		else {  //if there is recycled view
			holder = (ViewHolder) convertView.getTag();
		}
		LocationClass data = listItem.get(position);
		holder.txtViewTitle.setText(data.getTitle());
		
		 
		// The style is applied on every bind, not only at inflation; because it never varies,
		// recycled and new rows look the same.
		holder.txtViewTitle.setTypeface( null, Typeface.BOLD);
		holder.txtViewTitle.setGravity(Gravity.CENTER);
		holder.txtViewTitle.setTextColor(Color.DKGRAY);
	       
	                
		//Animation
		Animation animation1 = AnimationUtils.loadAnimation(activity.getBaseContext(), R.anim.move_leftlistview);
		Animation animation2 = AnimationUtils.loadAnimation(activity.getBaseContext(), R.anim.move_rightlistview);
		Animation animation_holder = AnimationUtils.loadAnimation(activity.getBaseContext(), R.anim.fadein);
		// The 600 ms duration replaces whatever duration the slide resources define; the fade
		// keeps its own.
		animation1.setDuration(600);
		animation2.setDuration(600);
		animation1.setStartTime(100);
		animation2.setStartTime(100);
		// even rows slide from the left, odd rows from the right
		if (position %2 == 0)
			holder.txtViewTitle.startAnimation(animation1);
		else
			holder.txtViewTitle.startAnimation(animation2);
		holder.cardView.startAnimation(animation_holder);
						
				
		return convertView;
	}
	
}
