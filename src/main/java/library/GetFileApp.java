/*
 * Downloads one file by POSTing a body to a URL, saves the response under a folder on external
 * storage, and then asks the system to open it with a viewer app. Callers must set the context,
 * file name, body and progress dialog through the setters before execute. onPreExecute shows the
 * dialog, doInBackground streams the bytes and publishes percentages that onProgressUpdate writes
 * to it, and onPostExecute closes it and shows a toast on failure. Every error in the background
 * step, including one while launching the viewer, becomes a false result.
 */
package library;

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
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class GetFileApp extends AsyncTask<String, Integer, Boolean> {

    /**
     * Supplied by the caller and set up here as a determinate 0 to 100 bar. It must be non-null
     * before execute, because onPreExecute uses it straight away.
     */
    private ProgressDialog progressbar;
    private String FileName = "";
    /**
     * Request body, written verbatim as UTF-8; any form encoding has to be done by the caller.
     */
    private String query = "";
    /**
     * Used to build the FileProvider URI, to start the viewer and to show the failure toast.
     */
    private Context context;


    public void setContext(Context cc) {
        context = cc;
    }

    public void setFileName(String name) {
        this.FileName = name;
    }

    public void setparam(String param) {
        this.query = param;
    }

    public void setProgressbar(ProgressDialog mProgressDialog) {
        progressbar = mProgressDialog;

    }

    @Override
    protected void onPreExecute() {
        progressbar.setCancelable(false);
        progressbar.setTitle("File Name : " + FileName);
        progressbar.setMessage("دریافت فایل ....");
        progressbar.setIndeterminate(false);
        progressbar.setMax(100);
        progressbar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressbar.show();
    }

    @Override
    protected Boolean doInBackground(String... url) {

        try {
            // Only the first argument is used, as the download address.
            URL mUrl = new URL(url[0]);

            HttpURLConnection connection = (HttpURLConnection) mUrl.openConnection();
            connection.setRequestMethod("POST");
            connection.setRequestProperty("User-Agent", "Android-Application-FUM");
            connection.setDoOutput(true);
            connection.setDoInput(true);
            // The whole body is written and flushed before the response stream is requested.
            OutputStream post = connection.getOutputStream();
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(post, "UTF-8"));
            writer.write(query);
            Log.e("****query", query);
            writer.flush();
            writer.close();
            post.close();
            connection.connect();
            // The folder is created when absent. The result of mkdirs is not checked, so a failure
            // only surfaces as an exception when the output file is opened.
            String _path = Environment.getExternalStorageDirectory() + File.separator + "Ferdowsi/";
            File directory = new File(_path);
            directory.mkdirs();
            File outputFile = new File(directory, this.FileName);

            // An existing file with the same name is removed, so the download replaces it.
            if (outputFile.exists()) {
                outputFile.delete();
            }
            // try-with-resources closes both streams, and the finally disconnects even when a read
            // or write throws. The outer catch then reports failure.
            try (FileOutputStream fos = new FileOutputStream(outputFile);
                 InputStream is = connection.getInputStream()) {
                Log.e("****InputStream", is.toString());

                // Serves as the denominator for progress. HttpURLConnection returns -1 when the
                // server sends no length, and then the bar waits for the end.
                int size = connection.getContentLength();

                byte[] buffer = new byte[1024];     //size of a read
                int len = 0;
                long total = 0;

                while ((len = is.read(buffer)) != -1) {
                    total += len;         //total = total + len
                    // total is a long, so total * 100 cannot overflow for large files. With a size
                    // of 2048, the first 1024-byte read reports 50 and the second reports 100.
                    if (size > 0)
                        this.publishProgress((int) ((total * 100) / size));
                    fos.write(buffer, 0, len);
                }

                fos.flush();
            } finally {
                connection.disconnect();
            }


            // updating progress bar value
            publishProgress(100);
            // The extension is taken after the last dot: "thesis.pdf" gives "pdf" and "a.b.zip"
            // gives "zip". A name without a dot leaves the type null, so the intent carries no
            // MIME type.
            String extension = null;
            if (this.FileName.lastIndexOf(".") != -1) {

                extension = this.FileName.substring(this.FileName.lastIndexOf(".") + 1);

            }
            String type = null;

            if (extension != null) {
                MimeTypeMap mime = MimeTypeMap.getSingleton();
                type = mime.getMimeTypeFromExtension(extension);
            }
            Intent pdfIntent = new Intent();
            pdfIntent.setAction(android.content.Intent.ACTION_VIEW);
            // The activity is started from the application context, which is not an activity, so a
            // new task is required.
            pdfIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri mPath;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mPath = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileprovider", new File(_path + this.FileName));
                pdfIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);


            } else {
                // Older versions accept a plain file URI built from the same path.
                mPath = Uri.parse("file://" + _path + this.FileName);
            }


            pdfIntent.setDataAndType(mPath, type);
            (context.getApplicationContext()).startActivity(pdfIntent);
        } catch (Exception e) {
            Log.e("GetFile", "Update error! " + e.getMessage());
            return false;
        }
        return true;
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        // Update the Progress Bar
        progressbar.setProgress(progress[0]);

    }

    /**
     * Dismisses the dialog whether the download succeeded or not, and says so when it did not.
     */
    @Override
    protected void onPostExecute(Boolean result) {
        progressbar.dismiss();
        // result is false for a failed request or write. It is also false when no app can open the
        // file, since both end in the same catch in doInBackground.
        if (!result) {
            General.ToastShow(context, "خطا در دریافت فایل");
        }

    }

}
