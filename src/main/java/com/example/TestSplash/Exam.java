/*
 * Plain holder for a lesson's exam date and time; the empty defaults are overwritten at once, so
 * the fields keep the arguments as given, null included.
 */
package com.example.TestSplash;

public class Exam {
    public String LessonName,ExamDate,ExamTime;
    public Exam(String LessonName,String ExamDate,String ExamTime) {
        this.LessonName = "";
        this.ExamDate = "";
        this.ExamTime = "";
        this.LessonName = LessonName;
        this.ExamDate = ExamDate;
        this.ExamTime = ExamTime;
    }
}
