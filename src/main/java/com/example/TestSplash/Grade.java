/*
 * Plain holder for a lesson's grade row; the empty defaults are overwritten at once, so the fields
 * keep the constructor arguments as given, null included.
 */
package com.example.TestSplash;

public class Grade {
    public String LessonName,Vahed,Nomre,State;
    public Grade(String LessonName,String Vahed,String Nomre,String State) {
        this.LessonName = "";
        this.Vahed = "";
        this.Nomre = "";
        this.State = "";
        this.LessonName = LessonName;
        this.Vahed = Vahed;
        this.Nomre = Nomre;
        this.State = State;
    }
}
