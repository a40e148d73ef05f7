/*
 * Holds the calendar data for one month view as read from a JSON object: the shown month and year
 * with the month's name, day count and first day, plus today's day, month, month name and year.
 * GrideViewAdapter compares the shown year and month, and each cell's day, with the current values
 * to find today's cell. Two methods join fields into display strings.
 */
package nutrition;

import org.json.JSONException;
import org.json.JSONObject;

public class NutritionCalendarClass {

    private int Month;
    private int Year;
    private int CurrentYear;
    private int MonthNumberDays;
    private int CurrentDay;
    private String CurrentMonthName;
    private int CurrentMonth;
    private String MonthName;
    private String FirstDay;


    public NutritionCalendarClass(){
        setMonth(0);
        setYear(0);
        setCurrentYear(0);
        setMonthNumberDays(0);
        setCurrentDay(0);
        setCurrentMonthName("");
        setCurrentMonth(0);
        setMonthName("");
        setFirstDay("");
    }

    public NutritionCalendarClass(JSONObject jsonObject) {

        try {
            // getInt and getString throw on a missing key or a value that cannot be read as that
            // type, which ends the block there. Fields not reached keep Java defaults, 0 for
            // numbers and null for strings, because this constructor, unlike the other, sets no
            // starting values.
            setMonth(jsonObject.getInt("Month"));
            setYear(jsonObject.getInt("Year"));
            setCurrentYear(jsonObject.getInt("CurrentYear"));
            setMonthNumberDays(jsonObject.getInt("MonthNumberDays"));
            setCurrentDay(jsonObject.getInt("CurrentDay"));
            setCurrentMonthName(jsonObject.getString("CurrentMonthName"));
            setCurrentMonth(jsonObject.getInt("CurrentMonth"));
            setMonthName(jsonObject.getString("MonthName"));
            setFirstDay(jsonObject.getString("FirstDay"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public int getMonth() {
        return Month;
    }

    public void setMonth(int month) {
        Month = month;
    }

    public int getYear() {
        return Year;
    }

    public void setYear(int year) {
        Year = year;
    }

    public int getCurrentYear() {
        return CurrentYear;
    }

    public void setCurrentYear(int currentYear) {
        CurrentYear = currentYear;
    }

    public int getMonthNumberDays() {
        return MonthNumberDays;
    }

    public void setMonthNumberDays(int monthNumberDays) {
        MonthNumberDays = monthNumberDays;
    }

    public int getCurrentDay() {
        return CurrentDay;
    }

    public void setCurrentDay(int currentDay) {
        CurrentDay = currentDay;
    }

    public String getCurrentMonthName() {
        return CurrentMonthName;
    }

    public void setCurrentMonthName(String currentMonthName) {
        CurrentMonthName = currentMonthName;
    }

    public int getCurrentMonth() {
        return CurrentMonth;
    }

    public void setCurrentMonth(int currentMonth) {
        CurrentMonth = currentMonth;
    }

    public String getMonthName() {
        return MonthName;
    }

    public void setMonthName(String monthName) {
        MonthName = monthName;
    }

    public String getFirstDay() {
        return FirstDay;
    }

    public void setFirstDay(String firstDay) {
        FirstDay = firstDay;
    }


    public String CurrentDayToString(){

        // Joins day, month name and year with single spaces; for example, day 5, month name M and
        // year Y give "5 M Y".
        return this.CurrentDay + " " + this.CurrentMonthName + " " + this.CurrentYear;
    }



    public String CalendarDayToString(){

        // Gives the shown month name and year, e.g. "M Y"; after the no-argument constructor, the
        // empty name and year 0 give " 0".
        return this.MonthName + " " + this.Year;
    }






}
