/*
 * Holds one thesis search result parsed from a JSON object. The constructor reads seven keys
 * through the setters, and the getters return them as stored, except the defense year, which is
 * handed out as text.
 */
package library;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassSearchThesis implements Serializable {

    private static final long serialVersionUID = 175169873586317376L;
    private int MaterialType;

    /**
     * Integer year from the JSON; it stays 0 if parsing stops at or before its key.
     */
    private int DefenseYear;

    private String Authors;

    private String Title;

    private int ID;

    private String ApparentSpecs;

    private String RetrievalKey;

    public ClassSearchThesis(JSONObject jsonObj) {
        // An absent or unconvertible key ends the copying there and the remaining fields keep
        // their defaults, null for strings and 0 for the integers.
        try {
            setMaterialType(jsonObj.getInt("MaterialType"));
            setDefenseYear(jsonObj.getInt("DefenseYear"));
            setAuthors(jsonObj.getString("Authors"));
            setTitle(jsonObj.getString("Title"));
            setRetrievalKey(jsonObj.getString("RetrievalKey"));
            setID(jsonObj.getInt("ID"));
            setApparentSpecs(jsonObj.getString("ApparentSpecs"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getMaterialType() {
        return MaterialType;
    }

    public void setMaterialType(int MaterialType) {
        this.MaterialType = MaterialType;
    }

    /**
     * String.valueOf on an int always yields digits, so a year of 0 left by a failed parse is
     * shown as "0" rather than an empty string.
     */
    public String getDefenseYear() {

        try {
            return String.valueOf(DefenseYear);
        } catch (Exception e) {
            return "";
        }
    }

    public void setDefenseYear(int DefenseYear) {
        this.DefenseYear = DefenseYear;
    }

    public String getAuthors() {
        return Authors;
    }

    public void setAuthors(String Authors) {
        this.Authors = Authors;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getApparentSpecs() {
        return ApparentSpecs;
    }

    public void setApparentSpecs(String ApparentSpecs) {
        this.ApparentSpecs = ApparentSpecs;
    }
    public String getRetrievalKey() {
        return RetrievalKey;
    }

    public void setRetrievalKey(String RetrievalKey) {
        this.RetrievalKey = RetrievalKey;
    }
}
