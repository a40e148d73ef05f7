/*
 * Holds one schedule entry read from a JSONObject by fixed keys, with every field held as a
 * String.
 */
package com.example.TestSplash;

import org.json.JSONException;
import org.json.JSONObject;

public class Schedule2 {

    public String LesID, LesCode, PLesName, GrpCode, LesTotalUnit, s, TimeS, TimeE, Duration, exam, LesDesc, Location, ProFullName;


    /**
     * clear runs first, so fields keep "" if getString throws. Reading stops at the first missing
     * key. For example, if "exam" is absent, LesID through Duration are filled and exam through
     * ProFullName stay "".
     */
    public Schedule2(JSONObject o) {
        clear();
        try {
            LesID = o.getString("LesID");
            LesCode = o.getString("LesCode");
            PLesName = o.getString("PLesName");
            GrpCode = o.getString("GrpCode");
            LesTotalUnit = o.getString("LesTotalUnit");
            s = o.getString("s");
            TimeS = o.getString("TimeS");
            TimeE = o.getString("TimeE");
            Duration = o.getString("Duration");
            exam = o.getString("exam");
            LesDesc = o.getString("LesDesc");
            Location = o.getString("Location");
            ProFullName = o.getString("ProFullName");

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    private void clear() {
        LesID = "";
        LesCode = "";
        PLesName = "";
        GrpCode = "";
        LesTotalUnit = "";
        s = "";
        TimeS = "";
        TimeE = "";
        Duration = "";
        exam = "";
        LesDesc = "";
        Location = "";
        ProFullName = "";

    }

}
