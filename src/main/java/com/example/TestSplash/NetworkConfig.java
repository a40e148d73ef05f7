/*
 * Edits two hotspot settings, the auto-connect switch and the hotspot password, stored under the
 * preference keys "autoconnect" and "hotspotpass". The screen opens showing the stored values, and
 * its save button writes both back and closes.
 */
package com.example.TestSplash;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

public class NetworkConfig extends Activity {
    private CheckBox chk_AutoConnect;
    private EditText et_HotspotPass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_network_config);
        chk_AutoConnect = (CheckBox) findViewById(R.id.checkbox_autoconnect);
        et_HotspotPass = (EditText) findViewById(R.id.input_hotspotpass);
        Button btn_Save = (Button) findViewById(R.id.button_save);
        // Keys that were never saved show as an unchecked box and an empty field.
        chk_AutoConnect.setChecked(General.GetPreferencesValueBoolean(getBaseContext(), "autoconnect"));
        et_HotspotPass.setText(General.GetPreferencesValue(getBaseContext(), "hotspotpass"));
        btn_Save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                General.SetPreferencesValueBoolean(getBaseContext(), "autoconnect", chk_AutoConnect.isChecked());
                // Both values are written on every save, even unchanged ones, and apply stores
                // them asynchronously, so finishing right after is not held up.
                General.SetPreferencesValue(getBaseContext(), "hotspotpass", et_HotspotPass.getText().toString());
                finish();
            }
        });
    }
}
