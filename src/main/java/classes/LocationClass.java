/*
 * Holds a place's title and coordinates, read once as strings from a JSON object and afterwards
 * only read back through getters.
 */
package classes;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class LocationClass implements Serializable {

    private static final long serialVersionUID = 1L;

    private String Title, Latitude, Longitude;

    /**
     * If any of the three keys is missing, getString throws JSONException and no object is built.
     */
    public LocationClass(JSONObject object) throws JSONException {
        Title = object.getString("Title");
        Latitude = object.getString("Latitude");
        Longitude = object.getString("Longitude");
    }

    public String getTitle() {
        return Title;
    }

    public String getLatitude() {
        return Latitude;
    }

    public String getLongitude() {
        return Longitude;
    }
}
