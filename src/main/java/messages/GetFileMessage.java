/*
 * Downloads one file by POSTing a form-encoded query to a URL, saving the response body under an
 * AppFiles folder in external storage, and then asking the system to open it with an ACTION_VIEW
 * intent. Callers must set the file name, query, context and progress dialog before execute.
 * onPreExecute shows the dialog, and doInBackground streams the body and publishes percentages
 * that onProgressUpdate applies. onPostExecute dismisses the dialog and shows a toast when the
 * result is false.
 */
package messages;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.example.TestSplash.General;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class GetFileMessage extends AsyncTask<String, Integer, Boolean> {
    private String FileName = "";
    private String query = "";
    private ProgressDialog progressbar;
    private Context context;

    public void setContext(Context ctx)
    {
        this.context = ctx ;
    }

    public void setFileName(String FileName)
    {
        this.FileName = FileName ;
    }

    public void setparam(String query)
    {
        this.query = query ;
    }

    public void setProgressbar(ProgressDialog progressbar)
    {
        this.progressbar = progressbar ;
    }

    @Override
    protected void onPreExecute() {
        progressbar.setCancelable(false);
        progressbar.setTitle("File Name : "+FileName);
        progressbar.setMessage("دریافت فایل ....");
        progressbar.setIndeterminate(false);
        progressbar.setMax(100);
        progressbar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressbar.show();
    }

    @Override
    protected Boolean doInBackground(String... urls) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urls[0]);

            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("User-Agent", "Android-Application-Client");
            conn.setDoOutput(true);
            conn.setDoInput(true);
            // The query is written as the UTF-8 request body before any response is read.
            // setDoOutput(true) is what allows a body to be sent with this POST.
            OutputStream os = conn.getOutputStream();
            BufferedWriter writer = new BufferedWriter(
                    new OutputStreamWriter(os, "UTF-8"));
            writer.write(query);
            Log.e("****query",query);
            writer.flush();
            writer.close();
            os.close();

            conn.connect();

            final String dirPath = Environment.getExternalStorageDirectory() + File.separator + "AppFiles/";
            File dir = new File(dirPath);
            dir.mkdirs(); // Creates all the folders mentioned in the path if does not exits

            // Canonical paths resolve ".." and links, so a name such as "../x" lands outside dir,
            // fails the prefix check and ends the task with false. The trailing separator in
            // basePath stops a sibling folder whose name merely starts with AppFiles from passing.
            File outputFile = new File(dir, FileName);
            String basePath = dir.getCanonicalPath() + File.separator;
            if (!outputFile.getCanonicalPath().startsWith(basePath)) {
                throw new IOException("Invalid file name: " + FileName);
            }
            if (outputFile.exists()) {
                outputFile.delete();
            }
            try (FileOutputStream fos = new FileOutputStream(outputFile);
                 InputStream is = conn.getInputStream()) {
                Log.e("****InputStream",is.toString());

                // -1 when the server sends no length; the bar then waits for the end.
                int totalSize = conn.getContentLength();
                byte[] buffer = new byte[1024];
                int bufferLength = 0;

                long total = 0;
                while ((bufferLength = is.read(buffer)) != -1) {
                    total += bufferLength;
                    // total is a long, so total * 100 cannot overflow. With a content length of
                    // 2048 and 512 bytes read, the bar shows 25.
                    if (totalSize > 0)
                        publishProgress((int) ((total * 100) / totalSize));
                    fos.write(buffer, 0, bufferLength);
                }

                fos.flush();
            } finally {
                conn.disconnect();
            }
            // Sets the bar to full even when no length was known and no percentage was published
            // during the loop.
            publishProgress(100);

            // Get Extension without dot (extension in String containing: "doc, mp3, mp4, jpeg, apk")
            String mimeType = null;
            // The extension is the text after the last dot, so "notes.pdf" gives "pdf". With no
            // dot, mimeType stays null and the intent carries no type.
            if (FileName.lastIndexOf(".") != -1) {
                String extension = FileName.substring(FileName.lastIndexOf(".") + 1);
                MimeTypeMap mime = MimeTypeMap.getSingleton();
                mimeType = mime.getMimeTypeFromExtension(extension);
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // NEW_TASK is needed because the activity is started from the application context, not
            // from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri mUri = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mUri = FileProvider.getUriForFile(
                        context, context.getApplicationContext().getPackageName() + ".fileprovider",
                        new File(dirPath+FileName));
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                mUri = Uri.parse("file://" + dirPath + FileName);
            }
            intent.setDataAndType(mUri, mimeType);
            context.getApplicationContext().startActivity(intent);

        }
        catch (Exception e) {
            // Any failure, including a rejected path, is logged and reported as false.
            // onPostExecute dismisses the dialog either way and says when it failed.
            Log.e("GetFile", "Update error! " + e.getMessage());
            return false ;
        }
        return true;
    }

    protected void onProgressUpdate(Integer... progress) {
        progressbar.setProgress(progress[0]);
    }

    protected void onPostExecute(Boolean result) {
        progressbar.dismiss();
        if (!result) {
            General.ToastShow(context, "خطا در دریافت فایل");
        }
    }
}
