/*
 * Turns two parallel string lists, display texts and their IDs, into single-text rows. It
 * highlights the row whose ID equals the selected ID given at construction. getID lets callers map
 * a clicked position back to its ID, and getView reuses recycled rows through the tagged
 * ViewHolder.
 */
package com.example.TestSplash;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class ListViewSimple extends BaseAdapter {
	private ArrayList<String> listItem;
	/**
	 * listID is read by position alongside listItem, so it needs at least as many entries;
	 * otherwise getView and getID throw.
	 */
	private ArrayList<String> listID;
	private Activity activity;
	private String selectedID = "";
	
	//Constructor
	public ListViewSimple(Activity activity, ArrayList<String> listData, ArrayList<String> listIDData, String listIDSelected) {
		this.listItem = listData;
		this.listID = listIDData;
		this.activity = activity;
		this.selectedID = listIDSelected;
	}
	
	@Override
	public int getCount() {
		return listItem.size();
	}

	@Override
	public String getItem(int position) {
		return listItem.get(position);
	}

	public String getID(int position) {
		return listID.get(position);
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public static class ViewHolder {
		public TextView txtViewTitle;
	}

	@Override
	//convertView holds recycled view
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		LayoutInflater inflater = activity.getLayoutInflater();
		
		//convertView holds recycled view
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.listviewsimple_row, null);
			holder.txtViewTitle = (TextView) convertView.findViewById(R.id.textView6);
			convertView.setTag(holder);
		}
		else {  //if there is recycled view
			holder = (ViewHolder) convertView.getTag();
		}
		String data = listItem.get(position);
		holder.txtViewTitle.setText(data);
		
	    // Both branches reset the typeface and the color, so a recycled row that was highlighted
	    // does not stay blue. For example, with selectedID "7", only rows whose ID is "7" turn
	    // bold blue.
	    if (listID.get(position).equals(selectedID)) {
	    	holder.txtViewTitle.setTypeface( null, Typeface.BOLD);
	    	holder.txtViewTitle.setTextColor(Color.BLUE);
	    }
	    else {
	    	holder.txtViewTitle.setTypeface( null, Typeface.NORMAL);
	    	holder.txtViewTitle.setTextColor(Color.BLACK);
	    }

		return convertView;
	}
	
}
