/*
 * Shows a monthly meal-program calendar and lets the user reserve a meal program, using form POSTs
 * to three server scripts. HttpAsyncTask fetches a month, and its onPostExecute calls prepareList.
 * prepareList builds the grid cells and then starts HttpAsyncTaskGetPrograms with no date. Tapping
 * a day cell reruns that task with year, month and day, and its reply fills the list through
 * prepareListPrograms. Tapping a program opens a detail dialog whose reserve button runs
 * ReserveHttpAsyncTask, and a success reply marks the tapped item reserved. All three tasks share
 * one ProgressDialog, the position fields and the current NutritionCalendarClass.
 */
package nutrition;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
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
import org.apache.http.protocol.HTTP;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the calendar state between requests; every network reply is handled on the UI thread in an
 * onPostExecute, which updates the fields below.
 */
public class FragmentReserve extends Fragment {
    /**
     * The framework recreates fragments through a public no-argument constructor, so this one must
     * stay and takes no arguments.
     */
    public FragmentReserve() {

    }

    /**
     * Passes no arguments; all data is loaded over the network once the view is created.
     */
    public static FragmentReserve newInstance() {
        return new FragmentReserve();
    }

    /**
     * One dialog shared by all three task types: each onPreExecute shows it and each onPostExecute
     * dismisses it. It is created in onCreateView, so no task may start before that.
     */
    private ProgressDialog progressbar;
    private ListViewNutriotionProgramsAdapter mAdapterPrograms;
    private GrideViewAdapter mAdapter;
    private ArrayList<NutritionProgramsClass> listItemPrograms;
    private ArrayList<DaysCalendar> listItemdays;
    private GridView gridView;
    private TextView textView_currentdate, textView_toolbar;
    private ImageButton imageButtonnext, imageButtonprev;

    private ListView listView;
    /**
     * Read in onCreateView and sent as the StNo form field by every request.
     */
    public String WebUserID = "";
    /**
     * Starts as an empty instance so the month buttons have an object to read before the first
     * reply; each successful prepareList replaces it with the parsed month.
     */
    private NutritionCalendarClass nutritionCalendarClass = new NutritionCalendarClass();
    /**
     * Grid index of the last tapped cell, counting the seven header cells and the blank cells;
     * reset to 0 on month change and reselected by prepareListPrograms.
     */
    private int PositionItemDaysDiary = 0;
    private int PositionItemSchedule = 0;
    /**
     * List index of the last tapped program; ADDNutritionPrograms marks the item at this index as
     * reserved.
     */
    private int PositionItemNutPrograms = 0;
    /**
     * Date of the current selection, set to today's date by prepareList and to the tapped cell by
     * the grid listener.
     */
    private String DayNumberPass = "", DayNumberNamePass = "", MontNumberPass = "", MontNumberNamePass = "", YearPass = "";
    /**
     * When true and a nonzero cell position is remembered, HttpAsyncTask's reply reapplies that
     * cell's date text once and then clears this flag.
     */
    private boolean swIsAdd = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootview = inflater.inflate(R.layout.fragment_fragment_reserve, container, false);

        // Needs the fragment to be attached, because getActivity supplies the context.
        WebUserID = Global.GetWebUserID(getActivity().getBaseContext());
        textView_currentdate = (TextView) rootview.findViewById(R.id.current_date);
        textView_toolbar = (TextView) rootview.findViewById(R.id.toolbar_title);
        imageButtonprev = (ImageButton) rootview.findViewById(R.id.imagebtnprev);
        imageButtonnext = (ImageButton) rootview.findViewById(R.id.imagebtnnext);
        gridView = (GridView) rootview.findViewById(R.id.gridView);

        textView_toolbar.setText("");
        textView_currentdate.setText("");

        listView = (ListView) rootview.findViewById(R.id.list);

        // Must exist before the first task runs, since HttpAsyncTask.onPreExecute shows it
        // immediately.
        progressbar = new ProgressDialog(getActivity());
        try {
            // Only the URL is passed, so doInBackground sends no Year or Month and the server
            // chooses the month to return.
            new HttpAsyncTask().execute(Global.mpooyaNutrition.trim() + "NutritionCalendar.php");

        } catch (Exception ex) {
            General.LogE("Exception HttpAsyncTask :***", ex.toString());
            ex.printStackTrace();
        }

        imageButtonnext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Resets the selection so prepareListPrograms selects index 0 of the new month's
                // grid.
                PositionItemDaysDiary = 0;
                int Year = nutritionCalendarClass.getYear();
                int Month = 0;
                // If getMonth throws, Month stays 0: next then requests month 1 of the same year.
                try {
                    Month = nutritionCalendarClass.getMonth();
                } catch (Exception ex) {

                }
                // Rolls over the year, for example month 12 of year Y becomes month 1 of Y+1,
                // while month 5 becomes 6.
                if (Month < 12)
                    Month++;
                else {
                    Year++;
                    Month = 1;
                }

                try {
                    new HttpAsyncTask().execute(Global.mpooyaNutrition.trim() + "NutritionCalendar.php", String.valueOf(Year), String.valueOf(Month));

                } catch (Exception ex) {
                    General.LogE("Exception HttpAsyncTask :***", ex.toString());
                    ex.printStackTrace();
                }

            }
        });

        imageButtonprev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same reset as the next button, for the same reason.
                PositionItemDaysDiary = 0;
                int Year = nutritionCalendarClass.getYear();
                int Month = 0;
                // If getMonth throws, Month stays 0, which is not greater than 1, so prev requests
                // month 12 of the previous year.
                try {
                    Month = nutritionCalendarClass.getMonth();
                } catch (Exception ex) {

                }
                // Rolls back the year, for example month 1 of year Y becomes month 12 of Y-1.
                if (Month > 1)
                    Month--;
                else {
                    Year--;
                    Month = 12;
                }

                try {
                    new HttpAsyncTask().execute(Global.mpooyaNutrition.trim() + "NutritionCalendar.php", String.valueOf(Year), String.valueOf(Month));

                } catch (Exception ex) {
                    General.LogE("Exception HttpAsyncTask :***", ex.toString());
                    ex.printStackTrace();
                }

            }
        });
        return rootview;
    }

    /**
     * Parses a month reply and lays out the grid: indices 0 to 6 are weekday headers, then
     * FirstDay-1 blank cells, then one cell per day. On any parse failure it shows a toast and
     * returns before touching the grid or fetching programs, so the previous grid stays.
     */
    public void prepareList(String result) {
        listItemdays = new ArrayList<DaysCalendar>();

        int FirstDay = 0;
        try {
            JSONObject jsonObjectCalendar = new JSONObject(result);

            // From here on the month buttons and grid taps read year and month from this new
            // object.
            nutritionCalendarClass = new NutritionCalendarClass(jsonObjectCalendar);
            textView_currentdate.setText("برنامه غذایی امروز " + nutritionCalendarClass.CurrentDayToString());
            // The *Pass fields always start at the current day, even when a different month is
            // displayed.
            DayNumberNamePass = "امروز";
            DayNumberPass = String.valueOf(nutritionCalendarClass.getCurrentDay());
            MontNumberPass = String.valueOf(nutritionCalendarClass.getCurrentMonth());
            MontNumberNamePass = nutritionCalendarClass.getCurrentMonthName();
            YearPass = String.valueOf(nutritionCalendarClass.getCurrentYear());
            textView_toolbar.setText(nutritionCalendarClass.CalendarDayToString());
            // FirstDay drives both the weekday name of each day cell and the number of blank cells
            // inserted below.
            FirstDay = Integer.valueOf(nutritionCalendarClass.getFirstDay());
            // Day cells are appended first at indices 0 to n-1; the header and blank inserts below
            // then shift them back. A cell whose constructor throws is skipped, moving every later
            // day one place earlier.
            for (int i = 0; i < nutritionCalendarClass.getMonthNumberDays(); i++) {
                try {
                    DaysCalendar dc = new DaysCalendar(GetDayName(FirstDay, i), i + 1);
                    listItemdays.add(dc);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        } catch (JSONException e) {
            // Reached when the reply is not valid JSON or lacks a field NutritionCalendarClass
            // reads; the title falls back to a generic heading.
            textView_toolbar.setText("برنامه غذایی");
            e.printStackTrace();
            General.ToastShow(getActivity().getApplicationContext(), "خطا در دریافت اطلاعات");
            Log.e("prepareList", e.toString() + "-->" + result);
            return;
        } catch (Exception ex) {
            textView_toolbar.setText("برنامه غذایی");
            ex.printStackTrace();
            General.ToastShow(getActivity().getApplicationContext(), "خطا در دریافت اطلاعات");
            Log.e("prepareList 2", ex.toString() + "-->" + result);
            return;
        }
        // week day header row
        DaysCalendar DayName;
        // Each insert at 0 to 6 in turn pushes all day cells seven places back, leaving the
        // headers in order at the front.
        DayName = new DaysCalendar("شنبه", "");
        listItemdays.add(0, DayName);
        DayName = new DaysCalendar("یک شنبه", "");
        listItemdays.add(1, DayName);
        DayName = new DaysCalendar("دوشنبه", "");
        listItemdays.add(2, DayName);
        DayName = new DaysCalendar("سه شنبه", "");
        listItemdays.add(3, DayName);
        DayName = new DaysCalendar("چهارشنبه", "");
        listItemdays.add(4, DayName);
        DayName = new DaysCalendar("پنج شنبه", "");
        listItemdays.add(5, DayName);
        DayName = new DaysCalendar("جمعه", "");
        listItemdays.add(6, DayName);

        General.LogE("First Day :***", String.valueOf(FirstDay));
        // blank cells before the first day of the month
        for (int i = 7; i < FirstDay + 6; i++) {
            // Inserts at 7 up to FirstDay+5, that is FirstDay-1 blanks: FirstDay 3 adds indices 7
            // and 8, so day 1 lands at index 9, the third position after the header row. FirstDay
            // 1 or less adds none.
            DaysCalendar dcEmpty = new DaysCalendar("", "");
            listItemdays.add(i, dcEmpty);
        }


        // The adapter also receives the calendar object, which it can use to style cells for this
        // month.
        mAdapter = new GrideViewAdapter(getActivity(), listItemdays, nutritionCalendarClass);

        gridView.setAdapter(mAdapter);

        gridView.setSelected(true);
        try {
            // No date arguments, so ismessage is false and a failed reply silently clears the list
            // instead of showing a toast.
            new HttpAsyncTaskGetPrograms().execute(Global.mpooyaNutrition.trim() + "NutritionGetPrograms.php");

        } catch (Exception ex) {
            General.LogE("Exception HttpAsyncTaskGetPrograms :***", ex.toString());
            ex.printStackTrace();
        }
        // A new listener is set on every month load, replacing the previous one.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Recorded before the empty-cell check, so tapping a header or blank cell still
                // changes the position that prepareListPrograms reselects later.
                PositionItemDaysDiary = position;
                DaysCalendar dc = mAdapter.getItem(position);

                // Header and blank cells have an empty day number: they cannot stay selected, send
                // no request and leave the date text and *Pass fields unchanged.
                if (dc.getDayNumber().trim().equals("")) {
                    view.setSelected(false);
                    return;
                } else
                    view.setSelected(true);
                try {
                    // Uses the displayed month and year, not the current date, together with the
                    // tapped cell's day number.
                    new HttpAsyncTaskGetPrograms().execute(Global.mpooyaNutrition.trim() + "NutritionGetPrograms.php", String.valueOf(nutritionCalendarClass.getYear()), String.valueOf(nutritionCalendarClass.getMonth()), dc.getDayNumber());

                } catch (Exception ex) {
                    General.LogE("Exception HttpAsyncTaskGetPrograms :***", ex.toString());
                    ex.printStackTrace();
                }

                // The today flag on the cell selects the wording that marks the date as today.
                if (dc.today)
                    textView_currentdate.setText("برنامه غذایی امروز " + dc.getDayName() + " " + dc.getDayNumber() + " " + nutritionCalendarClass.getMonthName() + " " + nutritionCalendarClass.getYear());
                else
                    textView_currentdate.setText("برنامه غذایی " + dc.getDayName() + " " + dc.getDayNumber() + " " + nutritionCalendarClass.getMonthName() + " " + nutritionCalendarClass.getYear());

                DayNumberNamePass = dc.getDayName();
                DayNumberPass = dc.getDayNumber();
                // Stores the displayed month, so later reads of the *Pass fields refer to the
                // tapped cell's month.
                MontNumberPass = String.valueOf(nutritionCalendarClass.getMonth());
                MontNumberNamePass = nutritionCalendarClass.getMonthName();
                YearPass = String.valueOf(nutritionCalendarClass.getYear());
            }
        });
    }

    /**
     * Maps a day offset to a weekday name using (FirstDay + day) % 7, where 1 is the first grid
     * column and 0 the last. For example, FirstDay 3 and day index 4 give 7 % 7 = 0, the last
     * name. A negative sum gives a negative remainder that matches no case, so "" is returned.
     */
    public String GetDayName(int FirstDay, int day) {
        String DayName = "";
        switch ((FirstDay + day) % 7) {
            case 1:
                DayName = "شنبه";
                break;
            case 2:
                DayName = "یکشنبه";
                break;
            case 3:
                DayName = "دوشنبه";
                break;
            case 4:
                DayName = "سه شنبه";
                break;
            case 5:
                DayName = "چهارشنبه";
                break;
            case 6:
                DayName = "پنجشنبه";
                break;
            case 0:
                DayName = "جمعه";
                break;
        }
        return DayName;
    }


    /**
     * Entries that fail to parse are skipped, so the list can be shorter than the array. The
     * adapter and click listener are rebuilt on every call.
     */
    public void prepareListPrograms(JSONArray list) {
        listItemPrograms = new ArrayList<NutritionProgramsClass>();
        for (int i = 0; i < list.length(); i++) {
            try {
                JSONObject obj = list.getJSONObject(i);
                NutritionProgramsClass lm = new NutritionProgramsClass(obj);
                listItemPrograms.add(lm);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        mAdapterPrograms = new ListViewNutriotionProgramsAdapter(getActivity(), listItemPrograms);
        listView.setAdapter(mAdapterPrograms);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Saved so that a later successful reservation reply knows which list item to
                // mark.
                PositionItemNutPrograms = position;
                final NutritionProgramsClass nutritionProgramsClass = mAdapterPrograms.getItem(position);

                // The dialog's content is the custom layout inflated below rather than a plain
                // message.
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AppCompatAlertDialogStyle3);

                LayoutInflater inflater = getActivity().getLayoutInflater();

                View v = inflater.inflate(R.layout.actionbar_layout_nutreserve, null);
                TextView titleText = (TextView) v.findViewById(R.id.mytext);
                TextView selfServiceText = (TextView) v.findViewById(R.id.textView2);
                TextView foodText = (TextView) v.findViewById(R.id.textView4);
                TextView priceText = (TextView) v.findViewById(R.id.textView6);
                TextView dessertsText = (TextView) v.findViewById(R.id.textView8);

                titleText.setText(nutritionProgramsClass.getMealName() + " در تاریخ " + nutritionProgramsClass.getJProgramDate());
                selfServiceText.setText(nutritionProgramsClass.getSelfServicename());
                // Food and dessert text arrive as HTML and are rendered through Html.fromHtml; the
                // other fields are shown as plain text.
                foodText.setText(Html.fromHtml(nutritionProgramsClass.getFoodName()));
                priceText.setText(nutritionProgramsClass.getPrice() + " ریال ");
                dessertsText.setText(Html.fromHtml(nutritionProgramsClass.getDessertsList()));
                builder.setView(v);
                builder.setCancelable(false);

                // reserving is offered only for open, not yet reserved programs
                if (!(nutritionProgramsClass.getIsClosed().trim().equals("1") || nutritionProgramsClass.getReserved().trim().equals("1")))
                    builder.setNegativeButton("رزرو شود",
                            new DialogInterface.OnClickListener() {

                                // Sends the program id as args[1] to ReserveHttpAsyncTask. A
                                // program counts as closed or reserved only when the trimmed value
                                // is exactly "1"; any other value, including empty, offers this
                                // button.
                                public void onClick(DialogInterface dialog, int which) {

                                    try {
                                        new ReserveHttpAsyncTask().execute(Global.mpooyaNutrition.trim() + "NutritionReserve.php", nutritionProgramsClass.getProgramID());
                                    } catch (Exception ex) {
                                        General.LogE("Exception nutrition Reserve :***", ex.toString());
                                        ex.printStackTrace();
                                    }
                                }
                            });
                // A null listener means the button only dismisses the dialog.
                builder.setPositiveButton("مشاهده شد", null);


                final AlertDialog dialog = builder.create();

                // Buttons are looked up after show(), because the dialog builds its button views
                // when it is shown.
                dialog.show();
                dialog.getButton(DialogInterface.BUTTON_POSITIVE)
                        .setTextColor(Color.parseColor("#FF4081"));

                dialog.getButton(DialogInterface.BUTTON_NEGATIVE)
                        .setTextColor(Color.parseColor("#607d8b"));

            }

        });
        // After a list reload, focus and selection return to the grid cell saved in
        // PositionItemDaysDiary.
        gridView.requestFocusFromTouch();
        gridView.setSelection(PositionItemDaysDiary);
    }

    /**
     * Updates the reserved item in memory and redraws the list instead of refetching, so reopening
     * that item no longer offers the reserve button.
     */
    private void ADDNutritionPrograms() {
        listItemPrograms.get(PositionItemNutPrograms).setReserved("1");
        mAdapterPrograms.notifyDataSetChanged();
    }


    /**
     * args[0] is the script URL and args[1] the program id; the reply is JSON with MessageID and
     * MessageText.
     */
    public class ReserveHttpAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            Log.e("\u064bReserve result", "START");
            progressbar.setCancelable(false);
            progressbar.setMessage("انجام عملیات ...");
            progressbar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressbar.show();
        }

        @Override
        protected String doInBackground(String... args) {
            String result = "";
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
            Log.e("\u064bReserve Progra", args[1]);

            try {
                nameValuePair.add(new BasicNameValuePair("StNo", WebUserID));
                nameValuePair.add(new BasicNameValuePair("ssl1", Global.DeviceID));
                nameValuePair.add(new BasicNameValuePair("ssl2", Global.AndroidID));
                nameValuePair.add(new BasicNameValuePair("ProgramID", args[1]));

                UrlEncodedFormEntity urlEncodedFormEntity = null;
                try {
                    // Built without a charset argument, so the entity's default charset applies,
                    // unlike the other two tasks, which pass UTF-8.
                    urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePair);
                } catch (Exception ex) {
                }
                // If anything above throws, result stays "" and onPostExecute handles it as a
                // parse failure.
                result = General.POST(args[0], urlEncodedFormEntity, getActivity().getBaseContext());

                Log.e("\u064bReserve doInBackground :***", result);
            } catch (Exception ex) {
                Log.e("Exception doInBackground reserve :***", ex.toString());
                ex.printStackTrace();
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            Log.e("\u064bReserve result :***", result);
            int MessageID = 0;
            String MessageText = "";
            try {
                // An empty or non-JSON reply throws here, and the dialog is dismissed without a
                // message to the user.
                JSONObject jsonObject = new JSONObject(result);
                MessageID = jsonObject.getInt("MessageID");
                MessageText = jsonObject.getString("MessageText");
                // MessageID 1 means success. Any other ID shows the server's text with its HTML
                // markup removed.
                if (MessageID == 1)
                    ADDNutritionPrograms();
                else
                    General.ToastShow(getActivity().getApplicationContext(), Html.fromHtml(MessageText).toString());
            } catch (JSONException ex) {
                ex.printStackTrace();
                progressbar.dismiss();
                return;
            }
            progressbar.dismiss();
        }

    }


    /**
     * Loads the program list. With one argument it uses the default day silently; with four it
     * requests a specific day and reports server messages.
     */
    public class HttpAsyncTaskGetPrograms extends AsyncTask<String, Void, String> {
        /**
         * Set in doInBackground from the argument count and read in onPostExecute to decide
         * whether a failed reply shows a toast.
         */
        private boolean ismessage = true;

        @Override
        protected void onPreExecute() {

            progressbar.setCancelable(false);
            progressbar.setMessage("دریافت برنامه غذایی ...");
            progressbar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressbar.show();
        }

        @Override
        protected String doInBackground(String... args) {
            String result = "";
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();
            try {
                nameValuePair.add(new BasicNameValuePair("StNo", WebUserID));
                nameValuePair.add(new BasicNameValuePair("ssl1", Global.DeviceID));
                nameValuePair.add(new BasicNameValuePair("ssl2", Global.AndroidID));
                // a specific day was requested: report server messages to the user
                if (args.length > 1) {
                    // Expects the order URL, year, month, day; fewer than four arguments beyond
                    // one would fail on the index and leave result empty.
                    nameValuePair.add(new BasicNameValuePair("Year", args[1]));
                    nameValuePair.add(new BasicNameValuePair("Month", args[2]));
                    nameValuePair.add(new BasicNameValuePair("Day", args[3]));
                    ismessage = true;
                } else
                    ismessage = false;

                UrlEncodedFormEntity urlEncodedFormEntity = null;
                try {
                    urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePair, HTTP.UTF_8);
                } catch (Exception ex) {
                }
                result = General.POST(args[0], urlEncodedFormEntity, getActivity().getBaseContext());
            } catch (Exception ex) {
                General.LogE("Exception doInBackground :***", ex.toString());
                ex.printStackTrace();
            }
            Log.e("Diary getresult", result);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            General.LogE("Get List NUTPrograms :***", result);
            int MessageID = 0;
            String MessageText = "";
            try {
                JSONObject reader = new JSONObject(result);
                MessageID = reader.getInt("MessageID");
                MessageText = reader.getString("MessageText");
                // On success the Results array becomes the new list. On any other ID the list is
                // cleared and focus goes back to the grid.
                if (MessageID == 1) {
                    JSONArray list = reader.getJSONArray("Results");
                    prepareListPrograms(list);
                } else {
                    if (ismessage)
                        General.ToastShow(getActivity().getApplicationContext(), MessageText);
                    listView.setAdapter(null);
                    gridView.requestFocusFromTouch();
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
                progressbar.dismiss();
                // An empty result, as left when the request threw, shows no toast; a non-empty
                // reply that is not JSON shows a connection-problem toast.
                if (!result.trim().equals(""))
                    Toast.makeText(getActivity().getBaseContext(), "مشکل ارتباط با سرور", Toast.LENGTH_SHORT).show();
                return;
            }
            progressbar.dismiss();
        }

    }


    /**
     * Loads a month: args[0] is the URL, and optional args[1] and args[2] are year and month, sent
     * together only when more than one argument is given.
     */
    public class HttpAsyncTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {

            progressbar.setCancelable(false);
            progressbar.setMessage("دریافت اطلاعات ...");
            progressbar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressbar.show();
        }

        @Override
        protected String doInBackground(String... args) {
            String result = "";
            List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>();


            try {
                nameValuePair.add(new BasicNameValuePair("StNo", WebUserID));
                nameValuePair.add(new BasicNameValuePair("ssl1", Global.DeviceID));
                nameValuePair.add(new BasicNameValuePair("ssl2", Global.AndroidID));
                if (args.length > 1) {
                    nameValuePair.add(new BasicNameValuePair("Year", args[1]));
                    nameValuePair.add(new BasicNameValuePair("Month", args[2]));
                }

                UrlEncodedFormEntity urlEncodedFormEntity = null;
                try {
                    urlEncodedFormEntity = new UrlEncodedFormEntity(nameValuePair, HTTP.UTF_8);
                } catch (Exception ex) {
                }
                result = General.POST(args[0], urlEncodedFormEntity, getActivity().getBaseContext());
            } catch (Exception ex) {
                General.LogE("Exception doInBackground :***", ex.toString());
                ex.printStackTrace();
            }
            Log.e("Diary getresult", result);
            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            General.LogE("Diary result :***", result);

            // prepareList starts HttpAsyncTaskGetPrograms, whose onPreExecute runs synchronously
            // inside execute. The shared dialog is therefore already showing for the programs
            // request when this method dismisses it at its end.
            prepareList(result);
            // Reapplies the date text and *Pass fields for the remembered cell, which overrides
            // the today values that prepareList has just set. Position 0 is excluded because it is
            // a header cell.
            if (swIsAdd && PositionItemDaysDiary > 0) {
                swIsAdd = false;
                DaysCalendar dc = mAdapter.getItem(PositionItemDaysDiary);

                if (dc.today)
                    textView_currentdate.setText("برنامه غذایی امروز " + dc.getDayName() + " " + dc.getDayNumber() + " " + nutritionCalendarClass.getMonthName() + " " + nutritionCalendarClass.getYear());
                else
                    textView_currentdate.setText("برنامه غذایی " + dc.getDayName() + " " + dc.getDayNumber() + " " + nutritionCalendarClass.getMonthName() + " " + nutritionCalendarClass.getYear());

                DayNumberNamePass = dc.getDayName();
                DayNumberPass = dc.getDayNumber();
                MontNumberPass = String.valueOf(nutritionCalendarClass.getMonth());
                MontNumberNamePass = nutritionCalendarClass.getMonthName();
                YearPass = String.valueOf(nutritionCalendarClass.getYear());
            }
            // Dismissed even when prepareList failed and returned early, so the dialog never stays
            // open after a month reply.
            progressbar.dismiss();
        }

    }
}
