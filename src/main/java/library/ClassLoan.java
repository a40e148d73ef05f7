/*
 * Holds one loan record parsed from a JSON object: the constructor copies eleven keys into fields
 * through the setters, and most getters return them unchanged. Two getters format values for
 * display instead. The fine and the late-day count each come back as text with a fixed Persian
 * suffix, and each gives an empty string when there is nothing to show.
 */
package library;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassLoan implements Serializable {

    private static final long serialVersionUID = -1843913403194384391L;
    private String FirstOutTime;

    private String ReNewDate;

    private String PhysicalInfoID;

    private String RegisterNo;

    private String Title;

    private String ReNewTime;

    private String DueDate;

    private String FirstOutDate;

    private String Repository;

    private String LateDays;

    /**
     * Kept as an int from the JSON, yet its getter returns a String, so callers only see formatted
     * text.
     */
    private int FineAmount;

    public ClassLoan(JSONObject jsonObj) {
        // A JSONException at any key stops the copying there. Fields set before it keep their
        // values, the rest stay null or 0, and the constructor still completes.
        try {
            setRepository(jsonObj.getString("Repository"));
            setFirstOutTime(jsonObj.getString("FirstOutTime"));
            setReNewDate(jsonObj.getString("ReNewDate"));
            setPhysicalInfoID(jsonObj.getString("PhysicalInfoID"));
            setRegisterNo(jsonObj.getString("RegisterNo"));
            setTitle(jsonObj.getString("Title"));
            setReNewTime(jsonObj.getString("ReNewTime"));
            setDueDate(jsonObj.getString("DueDate"));
            setFirstOutDate(jsonObj.getString("FirstOutDate"));
            setLateDays(jsonObj.getString("LateDays"));
            setFineAmount(jsonObj.getInt("FineAmount"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Zero means no fine and yields an empty string. Any other value, negatives included, is
     * turned into digits followed by a fixed suffix, so 1500 becomes "1500" plus that suffix.
     */
    public String getFineAmount() {
        if (FineAmount == 0)
            return "";
        else
            return String.valueOf(FineAmount) + " ریال ";
    }

    /**
     * Trims only for the emptiness test: "  " gives an empty string, while " 3" is returned
     * untrimmed with the suffix appended.
     */
    public String getLateDays() {
        if (LateDays.trim().equals(""))
            return "";
        else
            return LateDays + " روز ";
    }

    public void setLateDays(String LateDays) {
        this.LateDays = LateDays;
    }

    public void setFineAmount(int FineAmount) {
        this.FineAmount = FineAmount;
    }

    public String getRepository() {
        return Repository;
    }

    public void setRepository(String Repository) {
        this.Repository = Repository;
    }

    public String getFirstOutTime() {
        return FirstOutTime;
    }

    public void setFirstOutTime(String FirstOutTime) {
        this.FirstOutTime = FirstOutTime;
    }

    public String getReNewDate() {
        return ReNewDate;
    }

    public void setReNewDate(String ReNewDate) {
        this.ReNewDate = ReNewDate;
    }

    public String getPhysicalInfoID() {
        return PhysicalInfoID;
    }

    public void setPhysicalInfoID(String PhysicalInfoID) {
        this.PhysicalInfoID = PhysicalInfoID;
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

    public String getReNewTime() {
        return ReNewTime;
    }

    public void setReNewTime(String ReNewTime) {
        this.ReNewTime = ReNewTime;
    }

    public String getDueDate() {
        return DueDate;
    }

    public void setDueDate(String DueDate) {
        this.DueDate = DueDate;
    }

    public String getFirstOutDate() {
        return FirstOutDate;
    }

    public void setFirstOutDate(String FirstOutDate) {
        this.FirstOutDate = FirstOutDate;
    }
}
