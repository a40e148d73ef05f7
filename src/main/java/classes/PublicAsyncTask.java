/*
 * Base task for screens that turn a JSON reply into a list. The caller hands in a ProgressDialog
 * and runs the task. On completion, the reply's "Results" array goes to the subclass's
 * prepareList, and then the dialog is dismissed. A reply that is not JSON, or that lacks that
 * array, instead dismisses the dialog and shows a short toast.
 */
package classes;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class PublicAsyncTask extends AsyncTask<String, Void, String> {
    private ProgressDialog progressbar;
    private List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    private Context context;


    /**
     * Must be called before the task completes, since onPostExecute both dismisses this dialog and
     * takes its toast context from it.
     */
    public void setProgressbar(ProgressDialog progressbar) {
        this.progressbar = progressbar;
        this.context = progressbar.getContext();
    }

    // Builds the form entity but sends no request; the result is always empty.
    @Override
    protected String doInBackground(String... urls) {
        try {
            new UrlEncodedFormEntity(nameValuePairs);
        } catch (Exception e) {

        }
        String result = "";
        return result;
    }

    @Override
    protected void onPreExecute() {

    }

    @Override
    protected void onPostExecute(String result) {
        try {
            JSONObject json = new JSONObject(result);
            JSONArray jsonarray = json.getJSONArray("Results");
            prepareList(jsonarray);

        } catch (JSONException e) {
            e.printStackTrace();
            progressbar.dismiss();
            Toast.makeText(context.getApplicationContext(), "مشکل ارتباط با سرور", Toast.LENGTH_SHORT).show();
            // Returning here skips the second dismiss below.
            return;
        }
        progressbar.dismiss();
    }

    public abstract void prepareList(JSONArray jsonarray);


}
