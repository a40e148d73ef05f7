/*
 * Holds one reservation record parsed from a JSON object. The constructor copies ten keys through
 * the setters, and the getters return them as stored, except the queue position, which comes back
 * as text. The status field is read from the lower-case key "status", unlike the capitalised keys
 * around it.
 */
package library;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassReserve implements Serializable {

    private static final long serialVersionUID = 32302663819208928L;
    private String Repository;

    private String ReserveActivationDate;

    private String PhysicalInfoID;

    private String Barcode;

    private String RegisterNo;

    private String Title;

    private String LCNO;

    private String ReserveDate;

    private String status;

    /**
     * Stored as an int but exposed only as a String by getReserveTurn.
     */
    private int ReserveTurn;


    public ClassReserve(JSONObject jsonObj) {
        // The keys are read one after another. If one is absent or cannot be converted, the
        // JSONException is printed and the remaining fields keep their defaults: null for strings
        // and 0 for ReserveTurn.
        try {
            setRepository(jsonObj.getString("Repository"));
            setReserveActivationDate(jsonObj.getString("ReserveActivationDate"));
            setBarcode(jsonObj.getString("Barcode"));
            setPhysicalInfoID(jsonObj.getString("PhysicalInfoID"));
            setRegisterNo(jsonObj.getString("RegisterNo"));
            setTitle(jsonObj.getString("Title"));
            setLCNO(jsonObj.getString("LCNO"));
            setReserveDate(jsonObj.getString("ReserveDate"));
            // The key is lower-case here, so a payload that only carries "Status" would not fill
            // this field.
            setStatus(jsonObj.getString("status"));
            setReserveTurn(jsonObj.getInt("ReserveTurn"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Always returns digits, never an empty string: a turn of 0, including the default left after
     * a parse failure, is shown as "0".
     */
    public String getReserveTurn() {
        return String.valueOf(ReserveTurn);
    }

    public void setReserveTurn(int ReserveTurn) {
        this.ReserveTurn = ReserveTurn;
    }

    public String getReserveActivationDate() {
        return ReserveActivationDate;
    }

    public void setReserveActivationDate(String ReserveActivationDate) {
        this.ReserveActivationDate = ReserveActivationDate;
    }

    public String getRepository() {
        return Repository;
    }

    public void setRepository(String Repository) {
        this.Repository = Repository;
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

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getLCNO() {
        return LCNO;
    }

    public void setLCNO(String LCNO) {
        this.LCNO = LCNO;
    }

    public String getReserveDate() {
        return ReserveDate;
    }

    public void setReserveDate(String ReserveDate) {
        this.ReserveDate = ReserveDate;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String Status) {
        this.status = Status;
    }
}
