/*
 * Lists suggested lessons for the student in a Fragment. GetList posts the student number and two
 * device identifiers to ShowCourseSuggest.php, and onPostExecute passes the reply's "lessons"
 * array to prepareList. prepareList keeps every Lesson and shows only the distinct LessonLimit
 * entries through the adapter. Tapping an entry collects the lessons that match it and opens
 * SelectedLessonGroup for a result; a RESULT_OK reply to request code 2 reloads the whole list.
 */
package com.example.TestSplash;

import adapter.ListViewLessonLimitAdapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SuggestLesson extends Fragment {

	/**
	 * listItem holds every lesson from the last reply, lessonLimits the distinct entries shown in
	 * the list, and matchingLessons is rebuilt on each tap.
	 */
	private ArrayList<Lesson> listItem = null;
	private ArrayList<LessonLimit> lessonLimits = null;
	private ArrayList<Lesson> matchingLessons = null;
	private ListViewLessonLimitAdapter mAdapter;
	private ListView listView;
	private ProgressDialog progressbar;
	public String WebUserID = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.suggestlesson, container, false);

		listView = (ListView) v.findViewById(R.id.list);
		WebUserID = Global.GetWebUserID(getActivity().getBaseContext());
		// A single dialog is created per view and reused for each fetch.
		progressbar = new ProgressDialog(getActivity());

		GetList();
		return v;
	}

	public void GetList() {

		try {
			new HttpAsyncTask().execute(Global.mpooya.trim()
					+ "ShowCourseSuggest.php");
		} catch (Exception e) {
		}
	}

	public void prepareList(JSONArray array) {
		listItem = new ArrayList<Lesson>();

		lessonLimits = new ArrayList<LessonLimit>();

		for (int i = 0; i < array.length(); i++) {
			try {
				JSONObject object = array.getJSONObject(i);
				Lesson plesson = new Lesson(object);
				listItem.add(plesson);

				// A failure while building a LessonLimit skips only that list entry; the Lesson
				// has already been added to listItem.
				try {
					LessonLimit limit = new LessonLimit(plesson.LesNo,
							plesson.LessName, plesson.LesUnit);
					// contains relies on LessonLimit.equals, so entries that are equal by that
					// method appear in the list only once.
					if (!lessonLimits.contains(limit)) {

						lessonLimits.add(limit);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Each reload replaces the adapter and registers the click listener again on the same
		// ListView.
		mAdapter = new ListViewLessonLimitAdapter(getActivity(), lessonLimits);
		listView.setAdapter(mAdapter);

		// register onClickListener to handle click events on each item
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// argument position gives the index of item which is clicked
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {
				matchingLessons = new ArrayList<Lesson>();
				LessonLimit selectedItem = mAdapter.getItem(position);

				Toast.makeText(getActivity(), selectedItem.toString(),
						Toast.LENGTH_SHORT).show();

				for (Lesson lesson : listItem) {
					// Which lessons count as matches is decided by Lesson.equals when it is given
					// a LessonLimit.
					if (lesson.equals(selectedItem)) {
						matchingLessons.add(lesson);
					}
				}

				Intent intentnew = new Intent(getActivity(),
						SelectedLessonGroup.class);
				// This resolves to putExtra(String, Serializable), so every Lesson in the list
				// must be serializable when the intent is sent.
				intentnew.putExtra("listitem", matchingLessons);

				// Request code 2 is the value onActivityResult checks before reloading.
				startActivityForResult(intentnew, 2);

			}

		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 2) {

			// Only RESULT_OK triggers a reload; a cancelled or other result leaves the current
			// list as it is.
			if (resultCode == getActivity().RESULT_OK) {
				GetList();
			}
		}
	}

	public class HttpAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			// The non-cancelable spinner blocks the screen until onPostExecute dismisses it, which
			// both the success and failure paths do.
			progressbar.setCancelable(false);
			progressbar.setMessage("دریافت اطلاعات ...");
			progressbar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressbar.show();
		}

		@Override
		protected String doInBackground(String... params) {

			String result = "";
			List<NameValuePair> nameValuePairs;

			try {
				nameValuePairs = new ArrayList<NameValuePair>();
				nameValuePairs.add(new BasicNameValuePair("StNo", WebUserID));

				nameValuePairs.add(new BasicNameValuePair("ssl1",
						Global.DeviceID));
				nameValuePairs.add(new BasicNameValuePair("ssl2",
						Global.AndroidID));

				// A second execute argument, trimmed, is sent as LesName. With only the URL, the
				// request carries just the three fields above.
				if (params.length == 2)
					nameValuePairs.add(new BasicNameValuePair("LesName", params[1].trim()));
				

				UrlEncodedFormEntity entity = null;
				try {
					entity = new UrlEncodedFormEntity(nameValuePairs,
							HTTP.UTF_8);
				} catch (Exception ex) {
				}
				result = General.POST(params[0], entity, getActivity()
						.getBaseContext());
			} catch (Exception e) {
			}
			return result;
		}

		@Override
		protected void onPostExecute(String response) {

			Log.e("Lessons suggest:", response);

			JSONObject object;
			try {
				object = new JSONObject(response);
				JSONArray array = object.getJSONArray("lessons");
				prepareList(array);

			} catch (JSONException e) {
				e.printStackTrace();
				// On a reply that is not valid JSON, or has no "lessons" array, the previous
				// adapter and list stay in place.
				progressbar.dismiss();
				Toast.makeText(getActivity().getBaseContext(),
						"مشکل ارتباط با سرور", Toast.LENGTH_SHORT).show();

				return;
			}

			progressbar.dismiss();
		}
	}
}
