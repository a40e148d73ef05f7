/*
 * Shows a splash screen: it goes full screen, animates the title, version label and image, then
 * leaves for either the registration screen or the login screen. Three triggers lead to the same
 * choice: a tap on the image, a timer 2.6 seconds after creation, and the back key. A stored
 * "stno" preference picks the target, and an empty value means registration. Each path checks
 * isFinishing() and then calls finish(), so whichever fires first wins and the later ones do
 * nothing.
 */
package com.example.TestSplash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

public class MyActivity extends AppCompatActivity {

    TextView textView_title ;
    TextView textView_version ;
    ImageView imageView ;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Full screen without a title bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main);


        textView_title = (TextView) findViewById(R.id.textView);
        Animation myAnim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_right);
        Animation myAnim2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.move_left);
        Animation myAnim3 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fadesplash);
        textView_title.startAnimation(myAnim);

        textView_version = (TextView) findViewById(R.id.textView2);
        // The label is a fixed prefix followed by the app's version name from General.
        textView_version.setText("نسخه " + General.GetVersionName(getBaseContext()));
        textView_version.startAnimation(myAnim2);

        imageView =(ImageView) findViewById(R.id.imageView);
        imageView.startAnimation(myAnim3);

        // Fills the shared Global data during onCreate, so it is set before any of the three paths
        // below can open the next screen.
        Global.SetGlobalData(getApplication());

        imageView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (!isFinishing()) {
                    Intent intent = null;
                    // An empty "stno" value sends the user to RegisterUser; any other value goes
                    // to Login.
                    String Stno = General.GetPreferencesValue(getApplication(), "stno");
                    if (Stno.equals("")) {
                        intent = new Intent(MyActivity.this, RegisterUser.class);
                    } else {
                        intent = new Intent(MyActivity.this, Login.class);
                    }
                    startActivity(intent);
                    finish();
                }
            }
        });

        final Handler handler = new Handler();
        // Fires 2600 ms after creation; if a tap or back press has already finished the activity,
        // the guard skips a second launch.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!isFinishing()){
                    Intent intent = null;
                    String Stno = General.GetPreferencesValue(getApplication(), "stno");
                    if (Stno.equals("")) {
                        intent = new Intent(MyActivity.this, RegisterUser.class);
                    } else {
                        intent = new Intent(MyActivity.this, Login.class);
                    }
                    startActivity(intent);
                    finish();
                }
            }
        }, 2600);
    }

    @Override
    public void onBackPressed() {
        // Back does not simply close the splash here; it navigates the same way as the tap and the
        // timer.
        if(!isFinishing()){
            Intent intent = null;
            String Stno = General.GetPreferencesValue(getApplication(), "stno");
            if(Stno.equals("")){
                intent = new Intent(this, RegisterUser.class);
            }else{
                intent = new Intent(this, Login.class);
            }
            startActivity(intent);
            finish();
        }
    }

}
