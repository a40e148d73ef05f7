/*
 * Builds the education menu from two index-aligned lists of labels and icon resources and hands
 * both to ListViewSimple2. A click starts the activity tied to the clicked entry's icon, then
 * shows a toast for that entry.
 */
package com.example.TestSplash;

import adapter.ListViewSimple2;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Menu fragment listing the education entries; a click opens the activity that matches the entry's icon.
 */
public class TwoFragment extends Fragment
{

	// Items entries
	private ListViewSimple2 mAdapter;
	private ListView listView;
	@Override
	public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(
	LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	View v= inflater.inflate(R.layout.fragment_two, container, false);

		listView = (ListView) v.findViewById(R.id.list);

		// Labels and the icons below are paired by index, so adding, removing or reordering an
		// entry must change both lists the same way.
		ArrayList<String> items = new ArrayList<String>();
		items.add("مشخصات دانشجو");
		items.add("دروس ارائه شده");
		items.add("دروس مجاز");
		items.add("انتخاب واحد");
		items.add("حذف و اضافه");
		items.add("برنامه کلاسی");
		items.add("برنامه امتحانی");
		items.add("اطلاعیه نمرات");

		// Eight icons, one per label above. The click handler reads this list with the same
		// position.
		ArrayList<Integer> itemsFlag = new ArrayList<Integer>();
		itemsFlag.add(R.drawable.infoperson);
		itemsFlag.add(R.drawable.droserae);
		itemsFlag.add(R.drawable.etelanomre2);
		itemsFlag.add(R.drawable.entekhabvahed);
		itemsFlag.add(R.drawable.hazfoezafe);
		itemsFlag.add(R.drawable.barnameclass);
		itemsFlag.add(R.drawable.emtehan);
		itemsFlag.add(R.drawable.etelnomarat);

		mAdapter = new ListViewSimple2(getActivity(),items,itemsFlag);
	
	listView.setAdapter(mAdapter);

	// Each entry is identified by its icon resource
	listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
	{

	 public void onItemClick(AdapterView<?> parent, View v,
	 int position, long id)
	 {


			 // Matching on the icon instead of the position lets entries move without changing
			 // this handler, as long as every icon stays distinct.
			 if(itemsFlag.get(position) == R.drawable.infoperson)
			 {
				 Intent intent = new Intent (getActivity(),StudentInfo.class);
				 getActivity().startActivity(intent);
			 }

			 if(itemsFlag.get(position) == R.drawable.droserae)
			 {
				 Intent intent = new Intent (getActivity(),PresentedLesson3.class);
				 getActivity().startActivity(intent);
			 }

			 if(itemsFlag.get(position) == R.drawable.etelanomre2)
			 {
				 Intent intent = new Intent (getActivity(),PermitLesson.class);
				 getActivity().startActivity(intent);
			 }

			 if(itemsFlag.get(position) == R.drawable.entekhabvahed)
			 {
				 Intent intent = new Intent (getActivity(),TabSelectUnitNew.class);
				 getActivity().startActivity(intent);
			 }

			 // From here the checks form an else-if chain after independent ifs. Because the icons
			 // are distinct, at most one activity starts per click.
			 if(itemsFlag.get(position) == R.drawable.hazfoezafe)
			 {
				 Intent intent = new Intent (getActivity(),TabSelectUnitDropNew.class);
				 getActivity().startActivity(intent);
			 }

			 else if(itemsFlag.get(position) == R.drawable.barnameclass)
			 {
				 Intent intent = new Intent (getActivity(),TabSchaduler.class);
				 getActivity().startActivity(intent);
			 }
			 else if(itemsFlag.get(position) == R.drawable.emtehan)
			 {
				 Intent intent = new Intent (getActivity(),StuExam.class);
				 getActivity().startActivity(intent);
			 }

			 else if (itemsFlag.get(position) == R.drawable.etelnomarat)
			 {
				 Intent intent = new Intent (getActivity(),StuGrade.class);
				 getActivity().startActivity(intent);
			 }

	  // Runs on every click, after any activity has been started, and shows the adapter's item at
	  // the clicked position.
	  Toast.makeText(getActivity().getApplicationContext(),
			  mAdapter.getItem(position), Toast.LENGTH_SHORT).show();

	 }

	});

	 return v;
	}

}
