/*
 * Keeps a Context and uses it to open the system location settings screen when locationSetting is
 * called.
 */
package classes;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

public class IntentOperation {
    private Context context;

    public IntentOperation(Context context) {
        this.context = context;
    }

    public void locationSetting() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(intent);
    }
}
