/*
 * Holds the detail record of one thesis parsed from a JSON object. The constructor reads twelve
 * string keys and one integer key through the setters, and every getter returns its field
 * unchanged. Titles and abstracts are each kept in two parallel fields, Farsi and Latin. The file
 * link and access message are kept as plain strings for callers to use.
 */
package library;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassThesisInfo implements Serializable {

    private static final long serialVersionUID = -580306858848256547L;
    private String StudyPlace;

    /**
     * The only integer field, read second to last, so a failure at any earlier key leaves it at 0.
     */
    private int DocID;

    private String StudyFieldText;

    private String EduSecText;

    private String FarsiAbstract;

    private String LatinAbstract;

    private String FileAccessMessage;

    private String LatinTitle;

    private String FacultyText;

    private String FileURL;

    private String University;

    private String FarsiTitle;

    private String EduGrpText;

    public ClassThesisInfo(JSONObject jsonObj) {
        // The read order differs from the field order, with DocID and EduGrpText fetched last. A
        // JSONException at, say, FileURL leaves FarsiTitle, University, DocID and EduGrpText at
        // null or 0, while the earlier fields keep their values. The object is still constructed
        // and the exception is only printed.
        try {
            setStudyPlace(jsonObj.getString("StudyPlace"));
            setStudyFieldText(jsonObj.getString("StudyFieldText"));
            setEduSecText(jsonObj.getString("EduSecText"));
            setFarsiAbstract(jsonObj.getString("FarsiAbstract"));
            setLatinAbstract(jsonObj.getString("LatinAbstract"));
            setFileAccessMessage(jsonObj.getString("FileAccessMessage"));
            setLatinTitle(jsonObj.getString("LatinTitle"));
            setFacultyText(jsonObj.getString("FacultyText"));
            setFileURL(jsonObj.getString("FileURL"));
            setFarsiTitle(jsonObj.getString("FarsiTitle"));
            setUniversity(jsonObj.getString("University"));
            setDocID(jsonObj.getInt("DocID"));
            setEduGrpText(jsonObj.getString("EduGrpText"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getStudyPlace() {
        return StudyPlace;
    }

    public void setStudyPlace(String StudyPlace) {
        this.StudyPlace = StudyPlace;
    }

    public int getDocID() {
        return DocID;
    }

    public void setDocID(int DocID) {
        this.DocID = DocID;
    }

    public String getStudyFieldText() {
        return StudyFieldText;
    }

    public void setStudyFieldText(String StudyFieldText) {
        this.StudyFieldText = StudyFieldText;
    }

    public String getEduSecText() {
        return EduSecText;
    }

    public void setEduSecText(String EduSecText) {
        this.EduSecText = EduSecText;
    }

    public String getFarsiAbstract() {
        return FarsiAbstract;
    }

    public void setFarsiAbstract(String FarsiAbstract) {
        this.FarsiAbstract = FarsiAbstract;
    }

    public String getLatinAbstract() {
        return LatinAbstract;
    }

    public void setLatinAbstract(String LatinAbstract) {
        this.LatinAbstract = LatinAbstract;
    }

    public String getFileAccessMessage() {
        return FileAccessMessage;
    }

    public void setFileAccessMessage(String FileAccessMessage) {
        this.FileAccessMessage = FileAccessMessage;
    }

    public String getLatinTitle() {
        return LatinTitle;
    }

    public void setLatinTitle(String LatinTitle) {
        this.LatinTitle = LatinTitle;
    }

    public String getFacultyText() {
        return FacultyText;
    }

    public void setFacultyText(String FacultyText) {
        this.FacultyText = FacultyText;
    }

    public String getFileURL() {
        return FileURL;
    }

    public void setFileURL(String FileURL) {
        this.FileURL = FileURL;
    }

    public String getUniversity() {
        return University;
    }

    public void setUniversity(String University) {
        this.University = University;
    }

    public String getFarsiTitle() {
        return FarsiTitle;
    }

    public void setFarsiTitle(String FarsiTitle) {
        this.FarsiTitle = FarsiTitle;
    }

    public String getEduGrpText() {
        return EduGrpText;
    }

    public void setEduGrpText(String EduGrpText) {
        this.EduGrpText = EduGrpText;
    }
}
