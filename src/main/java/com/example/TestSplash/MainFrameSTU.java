/*
 * Runs the student's main screen, which has a toolbar, a side drawer and a two-tab pager, and
 * fills the drawer header with a photo and text taken from shared Global state. Drawer items open
 * other activities, an email chooser or browser pages. onCreate reads WebUserID from Global, and
 * only after that does it start HttpAsyncTaskMSG, which posts that id to the server. If the
 * server's JSON answer says new messages exist, the message list opens by itself. Back presses ask
 * for confirmation before the activity closes.
 */
package com.example.TestSplash;

import adapter.ViewPagerAdapter;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import messages.ListMessages;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

public class MainFrameSTU extends AppCompatActivity {

    public DrawerLayout drawerLayout;
    public NavigationView navigationView;
    private ViewPager viewPager;
    private TabLayout tabLayout;

    public TextView txt_username, txt_email;
    /**
     * Starts empty and is set in onCreate before the message check starts, because doInBackground
     * reads it from this outer instance.
     */
    public String WebUserID = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_frame_stu);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Turns on the home indicator, which the drawer toggle created below uses as its drawer
        // icon.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = (NavigationView) findViewById(R.id.navigation_view);

        viewPager = (ViewPager) findViewById(R.id.viewpager);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new OneFragment(), "مالی و رفاهی");
        adapter.addFragment(new TwoFragment(), "آموزشی");
        viewPager.setAdapter(adapter);
        // Index 1 is the second fragment added, TwoFragment, so the screen opens on that tab and
        // not the first.
        viewPager.setCurrentItem(1);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Must come after setAdapter so the tabs are built from the adapter's pages and stay in
        // step with swiping.
        tabLayout.setupWithViewPager(viewPager);

        // Both overrides only call super, so opening and closing the drawer adds nothing beyond
        // the toggle's default behaviour.
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.openDrawer, R.string.closeDrawer) {

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }

        };

        drawerLayout.setDrawerListener(actionBarDrawerToggle);
        // Matches the toolbar indicator to the drawer's current open or closed state; without it
        // the icon can show the wrong state.
        actionBarDrawerToggle.syncState();

        View header = navigationView.getHeaderView(0);
        ImageView proImg = (ImageView) header.findViewById(R.id.profile_image);
        WebUserID = Global.GetWebUserID(getBaseContext());
        // The photo address is the trimmed base plus the user id as the StNo query value, so an
        // empty id sends an empty StNo.
        String url_img = Global.mpooya.trim() + "ShowPhoto2.php?StNo=" + WebUserID;
        // Picasso loads in the background, showing the same mipmap while loading and when the load
        // fails.
        Picasso.with(getBaseContext()).load(url_img)
                .placeholder(R.mipmap.arm)
                .error(R.mipmap.arm)
                .into(proImg);
        txt_email = (TextView) header.findViewById(R.id.email);
        txt_username = (TextView) header.findViewById(R.id.username);
        // Both header lines join two Global.st fields with one space.
        txt_username.setText(Global.st.fname + " " + Global.st.lname);
        txt_email.setText(Global.st.PEduSecName + " " + Global.st.PFldName);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Goes through onBackPressed, so leaving from the drawer shows the confirmation
                // dialog instead of finishing at once.
                if (menuItem.getItemId() == R.id.exit_app) {
                    drawerLayout.closeDrawers();
                    onBackPressed();
                } else if (menuItem.getItemId() == R.id.message) {
                    Intent intent = new Intent(MainFrameSTU.this, ListMessages.class);
                    startActivity(intent);
                    drawerLayout.closeDrawers();
                } else if (menuItem.getItemId() == R.id.conf) {
                    Intent intent = new Intent(MainFrameSTU.this, NetworkConfig.class);
                    startActivity(intent);
                    drawerLayout.closeDrawers();
                } else if (menuItem.getItemId() == R.id.infome) {
                    Intent intent = new Intent(MainFrameSTU.this, InfoMe.class);
                    startActivity(intent);
                    drawerLayout.closeDrawers();
                } else if (menuItem.getItemId() == R.id.starred) {
                    Intent intent = new Intent(MainFrameSTU.this, NotificationList.class);
                    startActivity(intent);
                    drawerLayout.closeDrawers();
                } else if (menuItem.getItemId() == R.id.sent_suggest) {
                    // ACTION_SENDTO with a mailto URI limits the chooser to mail apps, and the
                    // subject comes prefilled.
                    Intent i = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                            "mailto", "feedback@portal.example", null));
                    i.putExtra(Intent.EXTRA_SUBJECT, "ارسال نظر و پیشنهاد برای پرتال همراه");
                    startActivity(Intent.createChooser(i, "ارسال نظر و پیشنهاد از طریق ایمیل"));
                    drawerLayout.closeDrawers();
                } else if (menuItem.getItemId() == R.id.aeen1) {
                    // The regulation items open pages with ACTION_VIEW and, unlike the branches
                    // above, leave the drawer open.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://regulations.example/index.php?option=com_content&view=article&id=103&Itemid=611&lang=fa"));
                    startActivity(intent);
                } else if (menuItem.getItemId() == R.id.aeen2) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://regulations.example/index.php?option=com_content&view=article&id=112&Itemid=614&lang=fa"));
                    startActivity(intent);
                } else if (menuItem.getItemId() == R.id.aeen3) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://regulations.example/index.php?option=com_content&view=article&id=111&Itemid=612&lang=fa"));
                    startActivity(intent);
                } else if (menuItem.getItemId() == R.id.aeen4) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://regulations.example/index.php?option=com_content&view=article&id=118&Itemid=618&lang=fa"));
                    startActivity(intent);
                } else if (menuItem.getItemId() == R.id.aeen5) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://regulations.example/index.php?option=com_content&view=article&id=120&Itemid=620&lang=fa"));
                    startActivity(intent);
                } else if (menuItem.getItemId() == R.id.aeen6) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://regulations.example/index.php?option=com_content&view=article&id=119&Itemid=619&lang=fa"));
                    startActivity(intent);
                } else if (menuItem.getItemId() == R.id.aeen0) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://regulations.example/index.php?lang=fa"));
                    startActivity(intent);
                }
                // Returning false means the tapped item is not marked as selected in the drawer.
                return false;
            }
        });

        // This catch covers only exceptions raised while starting the task; network failures
        // happen in doInBackground and are handled there.
        try {
            new HttpAsyncTaskMSG().execute(Global.mpooyaMessage.trim() + "GetStatusNewMessageStu.php");
        } catch (Exception e) {
            General.LogE("GetStatusNewMessageError!", e.toString());
        }
    }

    /**
     * A non-static inner class, so it can read WebUserID and start activities on the enclosing
     * MainFrameSTU.
     */
    public class HttpAsyncTaskMSG extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... urls) {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
            String result = "";
            try {

                // Sends the user id and two device identifiers from Global as UTF-8 form fields.
                nameValuePairs.add(new BasicNameValuePair("WebUserID", WebUserID));
                nameValuePairs.add(new BasicNameValuePair("ssl1", Global.DeviceID));
                nameValuePairs.add(new BasicNameValuePair("ssl2", Global.AndroidID));
                UrlEncodedFormEntity en = null;
                try {
                    // If encoding fails, the exception is ignored and en stays null, and that null
                    // is what gets passed to General.POST.
                    en = new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8);
                } catch (Exception exx) {
                }

                // Any exception here leaves result as the empty string set above.
                result = General.POST(urls[0], en, getBaseContext());


            } catch (Exception e) {
            }

            return result;
        }

        // Opens the message list when the server reports new messages.
        @Override
        protected void onPostExecute(String result) {
            String ISNewMSG = "";
            try {
                // An empty or non-JSON result, or a missing ISNewMSG key, throws JSONException,
                // which is logged before the method returns without opening anything.
                JSONObject jsonObject = new JSONObject(result);
                ISNewMSG = jsonObject.getString("ISNewMSG");
            } catch (JSONException e) {
                General.LogE("JsonUpdate", e.toString());
                return;
            }

            // Trimming and upper-casing make the check lenient; for example " yes " becomes "YES"
            // and matches, while "Y" or "true" do not.
            if (ISNewMSG.trim().toUpperCase().equals("YES")) {
                Intent intent = new Intent(MainFrameSTU.this, ListMessages.class);
                startActivity(intent);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {

            // The options-menu exit finishes at once and skips the confirmation dialog that the
            // drawer's exit item shows.
            case R.id.exit_app:
                finish();
                return true;

            default:
                // Any other item goes to the default handling, which includes the drawer toggle's
                // home button.
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,R.style.AppCompatAlertDialogStyle);
        builder.setMessage("آیا مایلید خارج شوید؟");
        // Not cancelable, so the dialog closes only through one of its two buttons.
        builder.setCancelable(false);
        builder.setPositiveButton("بله", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        // A null listener means the negative button just dismisses the dialog and the activity
        // stays open.
        builder.setNegativeButton("خیر", null);
        builder.create().show();
    }
}
