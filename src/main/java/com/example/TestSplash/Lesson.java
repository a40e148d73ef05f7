/*
 * Holds one course record as public string fields filled from a JSON object, and compares itself
 * with LessonLimit entries by course number. The constructor reads each key in a fixed order, and
 * equals matches a LessonLimit whose trimmed LesNo equals this LesNo.
 */
package com.example.TestSplash;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Lesson implements Serializable{

	public String LesID = "";
	public String LesNo = "";     //شماره درس
	public String GrpNo = "";     //شماره گروه
	public String LessName = "";  //عنوان درس
	public String LesUnit = "";  //تعداد واحد
	public String ProName = "";   //استاد
	public String MaxCrp = "";    //حداکثر
    public String NumRegd = "";   //ثبت شده
    public String LessDesc = "";  //توضیحات کنکوری
    public String EduSecName = "";  //نظام 1
    public String EduName = "";     //نظام 2
    public String EduSession = "";     //نظام 3
    public String EduChoise = "";     //گروه آزمایشی
    public String EduExam = "";     //رشته تحصیلی
    public String Bgcolor = "";
    public String RNumRegd = "";     //ثبت شده


    /**
     * Keys are read in declaration order; getString throws JSONException on a missing key, and the
     * catch ends the sequence there, so the failing field and every field after it keep their
     * empty-string defaults. Example: JSON without MaxCrp fills LesID through ProName and leaves
     * MaxCrp through RNumRegd as "".
     */
    public Lesson(JSONObject obj)
    {
        try {
            LesID = obj.getString("LesID");
            LesNo = obj.getString("LesNo");
            GrpNo = obj.getString("GrpNo");
            LessName = obj.getString("LessName");
            LesUnit = obj.getString("LesUnit");
            ProName = obj.getString("ProName");
            MaxCrp = obj.getString("MaxCrp");
            NumRegd = obj.getString("NumRegd");
            LessDesc = obj.getString("LessDesc");
            EduSecName = obj.getString("EduSecName");
            EduName = obj.getString("EduName");
            EduSession = obj.getString("EduSession");
            EduChoise = obj.getString("EduChoise");
            EduExam = obj.getString("EduExam");
            Bgcolor = obj.getString("Bgcolor");
            RNumRegd = obj.getString("RNumRegd");
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    /**
     * True only for a LessonLimit argument with the same course number; only the argument's LesNo
     * is trimmed, so " 12" held here would not match "12" held there.
     */
    @Override
    public boolean equals(Object object)
    {
        boolean result = false;
        if (object != null && object instanceof LessonLimit)
        {
            result = this.LesNo.equals(((LessonLimit) object).LesNo.trim());
        }
        return result;
    }
}
