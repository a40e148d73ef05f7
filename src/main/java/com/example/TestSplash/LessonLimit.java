/*
 * Holds one lesson's number, name and unit count as trimmed strings, formats them for display, and
 * compares lessons by number alone.
 */
package com.example.TestSplash;

public class LessonLimit {
	public String LesNo = "";
	public String LessName = "";
	public String LesUnit = "";
	
	public LessonLimit(String lesno, String lesname, String lesunit) {
		// A null argument throws when trimmed and the exception is caught, so the fields after it
		// keep their empty defaults.
		try {
			LesNo = lesno.trim();
			LessName = lesname.trim();
			LesUnit = lesunit.trim();
		} catch (Exception ex) {
			ex.printStackTrace();		
		}
	}
	
	@Override 
	public String toString() {
		return LessName + " - " + LesUnit + " واحد";
	}
	
	@Override 
    public boolean equals(Object other) {
		boolean result = false;
		
		if (other != null && other instanceof LessonLimit) {
			LessonLimit lesson = (LessonLimit) other;
          
			result = LesNo.equals(lesson.LesNo.trim());
        }       
        return result;
	}
}
