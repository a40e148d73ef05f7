/*
 * Shows a student's grades for one semester as a table filled from a server reply. onCreate and
 * the next and previous buttons all call GetServerData, which starts an HttpAsyncTask. The task
 * posts the student number, EduYear, semester and two device identifiers. onPostExecute then takes
 * semester, EduYear and both totals from the reply, sets the title and hands the "Grade" array to
 * prepareList. prepareList clears the table and adds the header, one row per grade and the footer.
 * EduYear and semester are shared: the buttons and the reply write them, and the worker thread
 * reads them when building the request.
 */
package com.example.TestSplash;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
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

public class StuGrade extends Activity {

	private Button nextButton, previousButton;
	private TableLayout tableLayout;
	private ArrayList<Grade> listItem;
	private ProgressBar progressbar;
	public TextView titleView;
	/**
	 * Both start at 0, and the first request sends them that way. The reply overwrites them, so
	 * later button steps begin from the year and semester the server returned.
	 */
	private int EduYear = 0, semester = 0;
	/**
	 * The totals are kept as the strings the JSON reply gives. setFooter displays them without any
	 * parsing.
	 */
	private String TotalUnits = "0";
	private String TotalGrade = "0";
	/**
	 * Set in onCreate before the first fetch and posted as StNo in every request.
	 */
	public String WebUserID="";
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stugrade);
		setTitle("");

		WebUserID = Global.GetWebUserID(getBaseContext());

		titleView = (TextView) findViewById(R.id.textView);
		tableLayout = (TableLayout) findViewById(R.id.tablelayout);
		// Every column stretches to fill the width. Column 3 is the fourth cell added in setHeader
		// and fillTable, which holds the lesson name. It may also shrink, so long names wrap
		// instead of widening the table.
		tableLayout.setStretchAllColumns(true);
		// Headings appear before any data arrives. prepareList clears them and adds them again
		// with each reply.
		setHeader();
		tableLayout.setColumnShrinkable(3, true);
		progressbar = (ProgressBar) findViewById(R.id.progress);

		// The first fetch starts before the buttons are wired up; its result arrives later on the
		// UI thread.
		GetServerData();
		nextButton = (Button) findViewById(R.id.button1);
		previousButton = (Button) findViewById(R.id.button2);
		nextButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Semesters cycle 1, 2, 3, and going forward from 3 moves to the next year. For
				// example, EduYear 5 and semester 3 become EduYear 6 and semester 1.
				if (semester == 3) {
					semester = 1;
					EduYear++;
				} else
					semester++;
				GetServerData();

			}
		});
		previousButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// This is the inverse of the next button. EduYear 6 and semester 1 become EduYear
				// 5 and semester 3; any higher semester just drops by one.
				if (semester > 1) {
					semester--;
				} else {
					semester = 3;
					EduYear--;
				}
				GetServerData();

			}
		});
	}

	/**
	 * Each call starts a new task against Global.mpooya (trimmed) plus the script name. If execute
	 * itself throws, a long toast with the exception text is shown.
	 */
	public void GetServerData() {

		try {
			new HttpAsyncTask().execute(Global.mpooya.trim()
					+ "StudentGradeList.php");
		} catch (Exception e) {
			Toast.makeText(this, "خطا در ارسال اطلاعات" + e.toString(),
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Builds the heading row with four cells in the order grade, status, units, lesson name. The
	 * row is right-aligned. fillTable and setFooter add their cells in the same order, so the
	 * columns line up.
	 */
	public void setHeader() {
		TableRow tableRow = new TableRow(this);

		tableRow.setGravity(Gravity.RIGHT);
		tableRow.setPadding(1, 1, 1, 1);

		TextView nomretextView = new TextView(this);
		nomretextView.setText("نمره");
		nomretextView.setTextSize(14);
		nomretextView.setPadding(5, 5, 5, 5);
		nomretextView.setTextColor(Color.WHITE);
		nomretextView.setGravity(Gravity.CENTER_HORIZONTAL);
		nomretextView.setBackgroundResource(R.color.header);
		tableRow.addView(nomretextView);

		TextView statetextView = new TextView(this);
		statetextView.setText("وضعیت");
		statetextView.setTextSize(14);
		statetextView.setPadding(5, 5, 5, 5);
		statetextView.setTextColor(Color.WHITE);
		statetextView.setGravity(Gravity.CENTER_HORIZONTAL);
		statetextView.setBackgroundResource(R.color.header);
		tableRow.addView(statetextView);

		TextView vahedtextView = new TextView(this);
		vahedtextView.setText("واحد");
		vahedtextView.setTextSize(14);
		vahedtextView.setPadding(5, 5, 5, 5);
		vahedtextView.setTextColor(Color.WHITE);
		vahedtextView.setGravity(Gravity.CENTER_HORIZONTAL);
		vahedtextView.setBackgroundResource(R.color.header);
		tableRow.addView(vahedtextView);

		TextView lessontextView = new TextView(this);
		lessontextView.setText("نام درس");
		lessontextView.setTextSize(14);
		lessontextView.setPadding(5, 5, 5, 5);
		lessontextView.setTextColor(Color.WHITE);
		lessontextView.setBackgroundResource(R.color.header);
		tableRow.addView(lessontextView);

		tableLayout.addView(tableRow);

	}

	/**
	 * The footer puts TotalGrade under the grade column and its label under status. TotalUnits
	 * goes under the units column and its label under lesson name. The colour is set on the whole
	 * row rather than on each cell.
	 */
	public void setFooter() {

		TableRow tableRow = new TableRow(this);

		tableRow.setGravity(Gravity.RIGHT);
		tableRow.setPadding(1, 1, 1, 1);
		tableRow.setBackgroundResource(R.color.header);

		TextView gradetextView = new TextView(this);
		gradetextView.setText(TotalGrade);
		gradetextView.setTextSize(13);
		gradetextView.setPadding(5, 5, 5, 5);
		gradetextView.setTextColor(Color.WHITE);
		gradetextView.setGravity(Gravity.CENTER);
		tableRow.addView(gradetextView);

		TextView MeantextView = new TextView(this);
		MeantextView.setText("معدل");
		MeantextView.setTextSize(13);
		MeantextView.setPadding(5, 5, 5, 5);
		MeantextView.setTextColor(Color.WHITE);
		MeantextView.setGravity(Gravity.CENTER);
		tableRow.addView(MeantextView);

		TextView UnittextView = new TextView(this);
		UnittextView.setText(TotalUnits);
		UnittextView.setTextSize(13);
		UnittextView.setPadding(5, 5, 5, 5);
		UnittextView.setTextColor(Color.WHITE);
		UnittextView.setGravity(Gravity.CENTER);
		tableRow.addView(UnittextView);

		TextView SumtextView = new TextView(this);
		SumtextView.setText("جمع واحد موثر در معدل");
		SumtextView.setTextSize(13);
		SumtextView.setPadding(5, 5, 5, 5);
		SumtextView.setTextColor(Color.WHITE);
		tableRow.addView(SumtextView);

		tableLayout.addView(tableRow);
	}

	/**
	 * Each array element must have all four string fields. An element missing one throws
	 * JSONException, is skipped with a stack trace, and the remaining grades are still shown.
	 */
	public void prepareList(JSONArray array) {
		listItem = new ArrayList<Grade>();

		for (int i = 0; i < array.length(); i++) {
			try {
				JSONObject object = array.getJSONObject(i);
				Grade grade = new Grade(object.getString("PLesName"),
						object.getString("LesTotalUnit"),
						object.getString("Grade"), object.getString("Status"));
				listItem.add(grade);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Clearing first stops rows from an earlier semester piling up. Header, rows and footer
		// must be added in this order because TableLayout stacks rows as they are appended.
		tableLayout.removeAllViews();
		setHeader();
		fillTable();
		setFooter();

	}

	public void fillTable() {

		for (int i = 0; i < listItem.size(); i++) {

			TableRow tableRow = new TableRow(this);

			tableRow.setGravity(Gravity.RIGHT);
			tableRow.setPadding(2, 2, 2, 2);

			// Rows alternate colour by index: rows 0, 2, 4 get one colour and rows 1, 3 get the
			// other.
			if (i % 2 == 0) {
				tableRow.setBackgroundResource(R.color.end_released_button_background);
			} else
				tableRow.setBackgroundResource(R.color.white2);

			Grade grade = listItem.get(i);

			TextView nomretextView = new TextView(this);
			nomretextView.setText(grade.Nomre);
			nomretextView.setTextSize(13);
			nomretextView.setPadding(5, 5, 5, 5);
			nomretextView.setTextColor(Color.BLACK);
			nomretextView.setGravity(Gravity.CENTER);
			tableRow.addView(nomretextView);

			TextView statetextView = new TextView(this);
			statetextView.setText(grade.State);
			statetextView.setTextSize(13);
			statetextView.setPadding(5, 5, 5, 5);
			statetextView.setTextColor(Color.BLACK);
			statetextView.setGravity(Gravity.CENTER);
			tableRow.addView(statetextView);

			TextView vahedtextView = new TextView(this);
			vahedtextView.setText(grade.Vahed);
			vahedtextView.setTextSize(13);
			vahedtextView.setPadding(5, 5, 5, 5);
			vahedtextView.setTextColor(Color.BLACK);
			vahedtextView.setGravity(Gravity.CENTER);
			tableRow.addView(vahedtextView);

			TextView lessontextView = new TextView(this);
			lessontextView.setText(grade.LessonName);
			lessontextView.setTextSize(13);
			lessontextView.setPadding(5, 5, 5, 5);
			lessontextView.setTextColor(Color.BLACK);
			lessontextView.setGravity(Gravity.RIGHT);
			tableRow.addView(lessontextView);

			tableLayout.addView(tableRow);
		}

	}

	/**
	 * Runs one grade request: a connectivity check and spinner on the UI thread, the POST on a
	 * worker thread, then parsing and table rebuild back on the UI thread.
	 */
	public class HttpAsyncTask extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {

			// When General.isConnected returns false, cancel(true) is called here. The framework
			// then skips doInBackground and calls onCancelled instead of onPostExecute, so the
			// table, title and hidden spinner stay as they were.
			if (!General.isConnected(getBaseContext())) {
				Toast toast = Toast.makeText(getBaseContext(),
						"ارتباط اینترنت شما قطع می باشد", Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
				cancel(true);
				return;
			}
			progressbar.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... urls) {

			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

			String result = "";
			try {
				nameValuePairs.add(new BasicNameValuePair("StNo", WebUserID));
				nameValuePairs.add(new BasicNameValuePair("EduYear", String
						.valueOf(EduYear)));
				nameValuePairs.add(new BasicNameValuePair("semester", String
						.valueOf(semester)));
				
				nameValuePairs.add(new BasicNameValuePair("ssl1",
						Global.DeviceID));
				nameValuePairs.add(new BasicNameValuePair("ssl2",
						Global.AndroidID));

				// If building the form entity throws, entity stays null and is still passed to
				// General.POST.
				UrlEncodedFormEntity entity = null;
				try {
					entity = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
				} catch (Exception ex) {
				}

				result = General.POST(urls[0], entity, getBaseContext());
			} catch (Exception e) {
			}
			// If any step throws, result keeps its initial value. Any reply that is not a JSON
			// object ends up in the JSONException branch of onPostExecute.
			return result;
		}

		@Override
		protected void onPostExecute(String response) {
			Log.e("OnPostExcute----==", response);

			Log.e("StuGrade ", response);

			JSONObject object;
			try {
				object = new JSONObject(response);

				// The server's semester and year replace the local ones, so the title and the next
				// button step follow what the server settled on.
				semester=Integer.parseInt(object.getString("semester"));
				EduYear=Integer.parseInt(object.getString("EduYear"));
				TotalUnits=object.getString("TotalUnits");
				TotalGrade=object.getString("TotalGrade");
				
				// The title shows a year span: EduYear 5 with semester 2 gives "5-6" followed by
				// the second-semester name.
				titleView.setText("اطلاعیه نمرات سال "+EduYear+"-"+(EduYear+1)+" نیمسال "+getSemesterName());
				
				JSONArray array = object.getJSONArray("Grade");
				
				prepareList(array);

			} catch (JSONException e) {
				e.printStackTrace();
				progressbar.setVisibility(View.INVISIBLE);
				// A body of exactly no_grade is not valid JSON, so it arrives here and gets its
				// own message. Any other parse failure gets the connection message. In both cases
				// the table keeps its previous contents.
				if (response.equals("no_grade"))
					Toast.makeText(getBaseContext(),"نمره ای ثبت نشده است.",Toast.LENGTH_LONG).show();
				else
				Toast.makeText(getBaseContext(), "مشکل ارتباط با سرور",
						Toast.LENGTH_LONG).show();
				return;
			}

			// On success the spinner is hidden here; the failure path hides it itself before
			// returning.
			progressbar.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Maps semester 1, 2 and 3 to their display names. Any other value, including the initial 0,
	 * gives an empty string.
	 */
	public String getSemesterName() {
		String name = "";

		switch (semester) {
		case 1:
			name = "اول";
			break;
		case 2:
			name = "دوم";
			break;
		case 3:
			name = "ترم تابستانی";
			break;
		}

		return name;
	}
}
