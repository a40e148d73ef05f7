/*
 * Holds one notification parsed from JSON. All fields start empty and are copied from keys of the
 * same name, except NotificationDate, which is read from "NotificationDateSH".
 */
package classes;

import org.json.JSONException;
import org.json.JSONObject;

public class notification {
    public  String NotificationID, UserID, message, status, NotificationTitle, NotificationDate;

    public notification(JSONObject object){
        // getString throws at the first missing key, so that field and every later one stay empty.
        clear();
        try {
            NotificationID = object.getString("NotificationID");
            UserID = object.getString("UserID");
            message = object.getString("message");
            status = object.getString("status");
            NotificationTitle = object.getString("NotificationTitle");
            NotificationDate = object.getString("NotificationDateSH");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    private void clear(){
        NotificationID = "";
        UserID = "";
        message = "";
        status = "";
        NotificationTitle = "";
        NotificationDate = "";
    }
}
