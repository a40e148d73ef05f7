/*
 * Turns a list of Lesson objects into ListView rows that show number and group, name and units,
 * professor, and capacity counts. Each row is tinted by the lesson's Bgcolor status. Rows are
 * recycled through the ViewHolder stored as the view's tag, so getView inflates a new row only
 * when no old one is passed in. The adapter holds the caller's list itself rather than a copy.
 */
package com.example.TestSplash;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class ListViewLessonAdapter extends BaseAdapter {
	private ArrayList<Lesson> listItem;
	private Activity activity;

	//Constructor
	public ListViewLessonAdapter(Activity activity, ArrayList<Lesson> listData) {
		this.listItem = listData;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return listItem.size();
	}

	@Override
	public Lesson getItem(int position) {
		return listItem.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so callers must identify a lesson by its position or through
		// getItem.
		return 0;
	}

	/**
	 * Caches the row's child views so that a recycled row skips its findViewById lookups.
	 */
	public static class ViewHolder {
		public TextView txtViewLessonGroup;
		public TextView txtViewNameUnits;
		public TextView txtViewProfessor;
		public TextView txtViewCapacity;
		public RelativeLayout relativeLayout;
	}

	@Override
	//convertView holds recycled view
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		LayoutInflater inflater = activity.getLayoutInflater();

		//convertView holds recycled view
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.listviewlesson_row, null);
			holder.txtViewLessonGroup = (TextView) convertView.findViewById(R.id.textView1);
			holder.txtViewNameUnits = (TextView) convertView.findViewById(R.id.textView3);
			holder.txtViewProfessor = (TextView) convertView.findViewById(R.id.textView5);
			holder.txtViewCapacity = (TextView) convertView.findViewById(R.id.textView7);
			holder.relativeLayout = (RelativeLayout) convertView.findViewById(R.id.relativelist);
			convertView.setTag(holder);
		}
		else {  //if there is recycled view
			holder = (ViewHolder) convertView.getTag();
		}

		Lesson data = listItem.get(position);
		// For example, LesNo 1234 and GrpNo 2 display as "1234  - گروه 2".
		holder.txtViewLessonGroup.setText(data.LesNo + "  - گروه " + data.GrpNo);
		holder.txtViewNameUnits.setText(data.LessName + " - " + data.LesUnit + " واحد");
		holder.txtViewProfessor.setText(data.ProName);
		holder.txtViewCapacity.setText(data.MaxCrp + " نفر  - ثبت نام شده  " + data.NumRegd + " نفر - رزرو " + data.RNumRegd + " نفر");

		// Every branch sets a background, so a recycled row never keeps the previous lesson's
		// color. The status is trimmed before comparing, so " Full " still picks the red selector.
		// Unknown values fall back to the default selector.
		if (data.Bgcolor.trim().equals("Full") || data.Bgcolor.trim().equals("OverFull"))  //Full or OverFull
			holder.relativeLayout.setBackgroundResource(R.drawable.listview_selectorred);
		else if (data.Bgcolor.trim().equals("Empty"))  // Empty
			holder.relativeLayout.setBackgroundResource(R.drawable.listview_selectorwhite);
		else if (data.Bgcolor.trim().equals("RESERVE"))  // RESERVED
			holder.relativeLayout.setBackgroundResource(R.drawable.listview_selectorreserve);
		else
			holder.relativeLayout.setBackgroundResource(R.drawable.listview_selector);
		
		return convertView;
	}
}
