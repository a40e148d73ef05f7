/*
 * Holds one book search result parsed from a JSON object. The constructor reads nine keys, two of
 * them integers, through the setters, and each getter returns its field as stored with no
 * formatting. Instances can be serialized under the fixed UID below.
 */
package library;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassSearchBook implements Serializable {

    private static final long serialVersionUID = 3473945875623405646L;
    private int MaterialType;

    private String LCCN;

    private String Authors;

    private String Title;

    private String Publisher;

    /**
     * Integer identifier of the result, read with getInt, so a value that cannot be converted ends
     * parsing at this key.
     */
    private int ID;

    private String ApparentSpecs;

    private String Subject;

    private String Location;

    public ClassSearchBook(JSONObject jsonObj) {
        // Order matters on failure: a JSONException at any key leaves that field and the following
        // ones unset (null or 0). So an absent MaterialType, read first, leaves the whole object
        // at its defaults.
        try {
            setMaterialType(jsonObj.getInt("MaterialType"));
            setLCCN(jsonObj.getString("LCCN"));
            setAuthors(jsonObj.getString("Authors"));
            setTitle(jsonObj.getString("Title"));
            setPublisher(jsonObj.getString("Publisher"));
            setID(jsonObj.getInt("ID"));
            setApparentSpecs(jsonObj.getString("ApparentSpecs"));
            setSubject(jsonObj.getString("Subject"));
            setLocation(jsonObj.getString("Location"));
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

    public String getLCCN() {
        return LCCN;
    }

    public void setLCCN(String LCCN) {
        this.LCCN = LCCN;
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

    public String getPublisher() {
        return Publisher;
    }

    public void setPublisher(String Publisher) {
        this.Publisher = Publisher;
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

    public String getSubject() {
        return Subject;
    }

    public void setSubject(String Subject) {
        this.Subject = Subject;
    }

    public String getLocation() {
        return Location;
    }

    public void setLocation(String Location) {
        this.Location = Location;
    }
}
