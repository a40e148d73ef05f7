/*
 * Holds one physical copy record built from a JSON object. The constructor reads eight keys
 * through the setters, and the getters hand the values back unchanged. The one exception is the
 * reservability label, which is computed from the integer code on each call. Instances can be
 * written with Java serialization.
 */
package library;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassBookInfo implements Serializable {

    /**
     * Fixed so that serialized instances keep matching this class as long as the field layout
     * stays compatible.
     */
    private static final long serialVersionUID = -4517378888933672223L;

    private String Status;

    private String Version;

    private String Volume;

    private String PhysicalInfoID;

    private String Barcode;

    private String RegisterNo;

    private String ReservabilityName;

    private String Location;

    /**
     * Integer code taken from the JSON; getReservabilityName turns the codes 0, 1 and 2 into
     * display labels.
     */
    private int Reservability;


    public ClassBookInfo(JSONObject jsonObj) {
        // Keys are read in this order, and getString or getInt throws JSONException when a key is
        // absent or cannot be converted. The catch then leaves that field and every later one at
        // null or 0, while the object is still created.
        try {
            setStatus(jsonObj.getString("Status"));
            setVersion(jsonObj.getString("Version"));
            setBarcode(jsonObj.getString("Barcode"));
            setPhysicalInfoID(jsonObj.getString("PhysicalInfoID"));
            setRegisterNo(jsonObj.getString("RegisterNo"));
            setVolume(jsonObj.getString("Volume"));
            setLocation(jsonObj.getString("Location"));
            setReservability(jsonObj.getInt("Reservability"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String Status) {
        this.Status = Status;
    }

    public String getVersion() {
        return Version;
    }

    public void setVersion(String Version) {
        this.Version = Version;
    }

    public String getVolume() {
        return Volume;
    }

    public void setVolume(String Volume) {
        this.Volume = Volume;
    }

    public String getPhysicalInfoID() {
        return PhysicalInfoID;
    }

    public void setPhysicalInfoID(String PhysicalInfoID) {
        this.PhysicalInfoID = PhysicalInfoID;
    }

    public String getBarcode() {
        return Barcode;
    }

    public void setBarcode(String Barcode) {
        this.Barcode = Barcode;
    }

    public String getRegisterNo() {
        return RegisterNo;
    }

    public void setRegisterNo(String RegisterNo) {
        this.RegisterNo = RegisterNo;
    }

    /**
     * Derives the label from Reservability on every call rather than from the stored name field.
     * Codes 0, 1 and 2 each map to a fixed Persian label, and any other code, such as 3 or -1,
     * gives an empty string.
     */
    public String getReservabilityName() {
        if (Reservability == 0) {
            return "قابل امانت";
        } else if (Reservability == 1) {
            return "مراجعه به کتابخانه";
        } else if (Reservability == 2) {
            return "غیر قابل امانت";
        } else {
            return "";
        }
    }

    public void setReservabilityName(String ReservabilityName) {
        this.ReservabilityName = ReservabilityName;
    }
    public int getReservability() {
        return Reservability;
    }

    public void setReservability(int Reservability) {
        this.Reservability = Reservability;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String Location) {
        this.Location = Location;
    }
}
