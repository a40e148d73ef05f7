/*
 * Shows the user's existing meal reservations, fetched from the server, in a list; tapping a row
 * opens a dialog whose negative button posts a cancel request for that record. onCreateView reads
 * WebUserID and starts HttpAsyncTask, whose JSON reply feeds prepareList, which builds the adapter
 * and the click handling. Both tasks share one ProgressDialog, and a successful cancel removes the
 * row locally through PositionItemSelected rather than refetching the list.
 */
package nutrition;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.TestSplash.General;
import com.example.TestSplash.Global;
import com.example.TestSplash.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentListReserve extends Fragment
{

    /**
     * Rebuilt from scratch on each prepareList call, so it only ever holds the latest fetch.
     */
    private ArrayList<ReportNutritionClass> listItem;
	private ListView listView;
	private ProgressDialog progressbar;
	public String WebUserID = "";

	private ListViewNutReportAdapter mAdapter;

	/**
	 * Set by the most recent tap; DeleteReportNutrition removes this index when a cancel succeeds,
	 * so it must still match the adapter when the cancel reply arrives.
	 */
	public int PositionItemSelected;


    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public FragmentListReserve() {
    }

    @SuppressWarnings("unused")
    public static FragmentListReserve newInstance() {
        FragmentListReserve fragment = new FragmentListReserve();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_fragment_list_reserve, container, false);

		listView = (ListView) view.findViewById(R.id.list);


		// The single dialog is reconfigured and shown by each task's onPreExecute and dismissed on
		// every onPostExecute path.
		progressbar = new ProgressDialog(getActivity());

		// Read before GetList, because doInBackground posts WebUserID as the StNo field.
		this.WebUserID = Global.GetWebUserID(this.getActivity().getBaseContext());

		GetList();

        return view;
    }
    
    public void GetList()
	{
		try
		{
			// The URL is the trimmed base from Global plus the script name and reaches
			// doInBackground as url[0].
			new HttpAsyncTask().execute(Global.mpooyaNutrition.trim() + "NutritionReport.php");
		}
		catch (Exception ex)
		{
		}
	}

	public void prepareList(JSONArray arrays)
	{

		listItem = new ArrayList<ReportNutritionClass>();

		JSONObject jObj = null;

		ReportNutritionClass rnc;

		// An element that fails to parse is logged and skipped, so the list can hold fewer rows
		// than the array; an empty array gives an empty list.
		for (int i = 0; i < arrays.length(); i++)
		{
			try
			{
				jObj = arrays.getJSONObject(i);
				rnc = new ReportNutritionClass(jObj);
				listItem.add(rnc);
			}
			catch (JSONException ex)
			{
				ex.printStackTrace();
			}
		}
		// Replaces any earlier adapter; DeleteReportNutrition edits this one.
		mAdapter = new ListViewNutReportAdapter(this.getActivity(), listItem);
		listView.setAdapter(mAdapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> a, View v, int position, long id)
			{
				PositionItemSelected = position;
				final ReportNutritionClass reportNutritionClass = mAdapter.getItem(position);
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle3);
				LayoutInflater inflater = getActivity().getLayoutInflater();

				View layout = inflater.inflate(R.layout.actionbar_layout, null);
				TextView textView = (TextView) layout.findViewById(R.id.mytext);

				textView.setText(reportNutritionClass.getMealName() + " در تاریخ " + reportNutritionClass.getJProgramDate());

				builder.setCustomTitle(layout);
				builder.setMessage("غذاخوری " + reportNutritionClass.getSelfServicename() + " غذا " + reportNutritionClass.getFoodName());
				builder.setCancelable(false);
				builder.setNegativeButton("رزرو لغو شود", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id)
					{
						try
						{
							// The record ID goes as the second execute argument and is read in
							// doInBackground as url[1].
							new CancelHttpAsyncTask().execute(Global.mpooyaNutrition.trim() + "NutritionCancel.php", reportNutritionClass.getRecID());

						}
						catch (Exception ex)
						{
							General.LogE("Exception nutrition cancel :***", ex.toString());
							ex.printStackTrace();
						}
					}
				});

				// A null listener just closes the dialog with no further action.
				builder.setPositiveButton("مشاهده شد", null);

				final AlertDialog dialog = builder.create();
				dialog.show();

				// AlertDialog creates its buttons only when shown, so getButton must follow show()
				// or it returns null.
				dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#607d8b"));
				dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#b71c1c"));
			}
		});

	}

	private void DeleteReportNutrition()
	{
		// Relies on PositionItemSelected still pointing at the row whose cancel was just
		// confirmed.
		mAdapter.removeReportNutrition(PositionItemSelected);
	}

	public class CancelHttpAsyncTask extends AsyncTask<String, Void, String>
	{
		@Override
		protected void onPreExecute()
		{
			progressbar.setCancelable(false);
			progressbar.setMessage("انجام عملیات ...");
			progressbar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressbar.show();
		}

		@Override
		protected String doInBackground(String... url)
		{
			String result = "";
			try
			{
				List<NameValuePair> kv = new ArrayList<NameValuePair>();
				// Posts the user ID, two device identifiers from Global and the record ID as UTF-8
				// form fields.
				kv.add(new BasicNameValuePair("StNo", WebUserID));
				kv.add(new BasicNameValuePair("ssl1", Global.DeviceID));
				kv.add(new BasicNameValuePair("ssl2", Global.AndroidID));
				kv.add(new BasicNameValuePair("RecID", url[1]));

				UrlEncodedFormEntity data = null;
				try
				{
					// If encoding fails, data stays null and is still handed to General.POST.
					data = new UrlEncodedFormEntity(kv, "UTF-8");
				}
				catch (Exception ex)
				{
				}
				// Any exception here leaves result as "", which onPostExecute cannot parse as
				// JSON.
				result = General.POST(url[0], data, getActivity().getBaseContext());
			}
			catch (Exception ex)
			{
				General.LogE("Exception doInBackground :***", ex.toString());
				ex.printStackTrace();
			}
			return result;

		}

		@Override
		protected void onPostExecute(String result)
		{
			General.LogE("Diary Remove result :***", result);
			try
			{
				JSONObject jObj = new JSONObject(result);
				int messageID = jObj.getInt("MessageID");
				String messageText = jObj.getString("MessageText");

				// MessageID 1 means success and drops the row locally; any other value shows the
				// server's MessageText in a toast.
				if (messageID != 1)
				{
					//انجام عملیات با خطا مواجه شد
					General.ToastShow(getActivity().getApplicationContext(), messageText);
				}
				else
				{
					DeleteReportNutrition();
				}

			}
			catch (JSONException e)
			{
				// A reply that is not JSON or lacks either key ends here with only the progress
				// dialog closed.
				e.printStackTrace();
				progressbar.dismiss();
				return;
			}

			progressbar.dismiss();
		}
	}

    public class HttpAsyncTask extends AsyncTask<String, Void, String>
	{
		@Override
		protected void onPreExecute()
		{
			progressbar.setCancelable(false);
			progressbar.setMessage("دریافت اطلاعات ...");
			progressbar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressbar.show();
		}

		@Override
		protected String doInBackground(String... url)
		{
			String result = "";
			try
			{
				// Same form fields as the cancel request, without RecID; exceptions are swallowed,
				// so a failed POST returns "".
				List<NameValuePair> kv = new ArrayList<NameValuePair>();
				kv.add(new BasicNameValuePair("StNo", WebUserID));
				kv.add(new BasicNameValuePair("ssl1", Global.DeviceID));
				kv.add(new BasicNameValuePair("ssl2", Global.AndroidID));
				UrlEncodedFormEntity data = null;
				try
				{
					data = new UrlEncodedFormEntity(kv, "UTF-8");
				}
				catch (Exception ex)
				{

				}
				result = General.POST(url[0], data, getActivity().getBaseContext());
			}
			catch (Exception ex)
			{

			}
			return result;
		}

		@Override
		protected void onPostExecute(String result)
		{
			Log.e("WebUserID", WebUserID);
			Log.e("NutritionReport", result);
			JSONArray jsonArray = null;
			try
			{
				JSONObject jObj = new JSONObject(result);
				// The reply must be an object holding a Results array; a missing key throws and
				// lands in the catch below.
				jsonArray = jObj.getJSONArray("Results");
				prepareList(jsonArray);
			}
			catch (JSONException e)
			{
				e.printStackTrace();
				progressbar.dismiss();

				// An empty reply, as left by a failed POST, just closes the dialog; non-empty text
				// that is not the expected JSON also shows an error toast.
				if (!result.trim().equals(""))
				{
					Toast.makeText(getActivity().getBaseContext(), "مشکل ارتباط با سرور", Toast.LENGTH_SHORT).show();
				}
				return;
			}

			progressbar.dismiss();
		}

	}

}
