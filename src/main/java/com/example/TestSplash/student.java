/*
 * Holds one student's profile as strings copied from a JSON object, with every field starting as
 * an empty string.
 */
package com.example.TestSplash;

import org.json.JSONException;
import org.json.JSONObject;

public class student {
    public String StNo;
    public String PersonID;
    public String fname;
    public String lname;
    public String faccode;
    public String fldcode;
    public String EduGrpCode;
    public String EduSecCode;
    public String rfid;
    public String PhotoID;
    public String NID;
    public String PFacName;
    public String PFldName;
    public String PEduSecName;
    public String WebUserPswd;
    public String gender;


    /**
     * Fields are read in declaration order and getString throws at the first missing key, which
     * ends the block; fields read before it keep their values and the rest stay empty. For
     * example, with no EduGrpCode key, StNo through fldcode are filled and EduGrpCode onward
     * remain "".
     */
    public student (JSONObject jsonObject){
        clear();
        try {
            // getString also returns non-string values as text, so a number such as 12345 is
            // stored as "12345".
            this.StNo= jsonObject.getString("StNo");
            this.PersonID= jsonObject.getString("PersonID");
            this.fname= jsonObject.getString("fname");
            this.lname = jsonObject.getString("lname");
            this.faccode= jsonObject.getString("faccode");
            this.fldcode= jsonObject.getString("fldcode");
            this.EduGrpCode= jsonObject.getString("EduGrpCode");
            this.EduSecCode= jsonObject.getString("EduSecCode");
            this.rfid = jsonObject.getString("rfid");
            this.PhotoID= jsonObject.getString("PhotoID");
            this.NID= jsonObject.getString("NID");
            this.PFacName= jsonObject.getString("PFacName");
            this.PFldName= jsonObject.getString("PFldName");
            this.PEduSecName = jsonObject.getString("PEduSecName");
            this.WebUserPswd= jsonObject.getString("WebUserPswd");
            this.gender= jsonObject.getString("gender");
        }catch (JSONException e) {
            e.printStackTrace();

        }
    }

    /**
     * Gives every field a non-null value; the constructor relies on it for any field a parse
     * failure skips.
     */
    private void clear() {
        this.StNo="";
        this.PersonID="";
        this.fname="";
        this.lname ="";
        this.faccode="";
        this.fldcode="";
        this.EduGrpCode="";
        this.EduSecCode="";
        this.rfid ="";
        this.PhotoID="";
        this.NID="";
        this.PFacName="";
        this.PFldName="";
        this.PEduSecName ="";
        this.WebUserPswd="";
        this.gender="";
    }
}
