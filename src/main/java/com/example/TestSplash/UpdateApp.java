package com.example.TestSplash;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateApp extends AsyncTask<String,Integer,Boolean>{
	
    private Context context;
    public void setContext(Context context){
        this.context = context;
    }
    private ProgressDialog progressbar ;
    public void setProgressbar(ProgressDialog progressbar){
        this.progressbar = progressbar;
    }
    @Override
    protected void onPreExecute() {
        progressbar.setCancelable(false);progressbar.setTitle("بروزرسانی پورتال دانشجویی");
        progressbar.setMessage("دریافت نسخه جدید پورتال ...");
        progressbar.setIndeterminate(false);
        progressbar.setMax(100);
        progressbar.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressbar.show();

    }

    @Override
    protected Boolean doInBackground(String... urls) { // Here Code for Downloading New Update Is Available And Install This
        try {

            URL url = new URL(urls[0]);
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setRequestMethod("GET");// create http connection from Server Update Address
            c.connect(); // connect This to Server
            String PATH = Environment.getExternalStorageDirectory() + File.separator + "Download/";// PATH is path which program must save download files in this temp To That
            File file = new File(PATH);
            file.mkdirs();// make directory in Device Memory
            File outputFile = new File(file, "AndroidFum.apk");// file the update is saved to
            if(outputFile.exists()){
                outputFile.delete();
            }
            try (FileOutputStream fos = new FileOutputStream(outputFile);// create FileOutputStream With Update File Directory
                 InputStream is = c.getInputStream()) {
                int total_size_file = c.getContentLength();
                byte[] buffer = new byte[1024];
                int len = 0;
                long total=0;
                while ((len = is.read(buffer)) != -1) {
                    total+=len;
                    if (total_size_file > 0) // -1 when the server sends no length
                        publishProgress((int)((total*100)/total_size_file)); // Set Progress Like %60 Or%89
                    fos.write(buffer, 0, len);
                }
                fos.flush();
            } finally {
                c.disconnect();
            }

            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Uri apkURI=null;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) { // check for API 24 To fixating url address For Install Update
                apkURI = Uri.fromFile(new File( PATH  + "AndroidFum.apk" ));
            } else {
                apkURI = FileProvider.getUriForFile(this.context, context.getApplicationContext().getPackageName() + ".fileprovider", new File( PATH  + "AndroidFum.apk" ));
                // RUN for Api 24
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            intent.setDataAndType(apkURI,"application/vnd.android.package-archive");
            context.getApplicationContext().startActivity(intent);
        } catch (Exception e) {
            Log.e("UpdateAPP", "Update error! " + e.getMessage());
            return false;
        }
        return true;
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        progressbar.setProgress(values[0]);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        progressbar.dismiss();
        if (!result) {
            General.ToastShow(context, "خطا در دریافت نسخه جدید پورتال");
        }
        // Cancel Notification After Download Update
        ((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(1);
    }
	
}
