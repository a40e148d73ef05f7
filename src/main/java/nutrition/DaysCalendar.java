/*
 * Holds a day label and its day number as text, plus a public today flag; getDayNumber normalizes
 * the stored number so that zero or any unparseable text reads back as an empty string.
 */
package nutrition;

import java.io.Serializable;

public class DaysCalendar implements Serializable
{
	private static final long serialVersionUID = -7140379647196962641L;

	private String DayName;
	private String DayNumber;
	
	public boolean today = false;

	public DaysCalendar(String dayName, int dayNumber)
	{
		clear();
		try
		{
			setDayName(dayName);
			setDayNumber(String.valueOf(dayNumber));
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public DaysCalendar(String dayName, String dayNumber)
	{
		clear();
		try
		{
			setDayName(dayName);
			setDayNumber(dayNumber);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public String getDayNumber()
	{
		int dayNumber = 0;
		try
		{
			// Integer.valueOf throws on empty or non-numeric text, leaving 0, which the check
			// below turns into "", so "07" yields "7" while "" and "abc" both yield "".
			dayNumber = Integer.valueOf(DayNumber);
		}
		catch (Exception ex)
		{

		}
		String result = String.valueOf(dayNumber);
		if (result.equals("0"))
			result = "";
		
		return result;
	}

	public void setDayNumber(String dayNumber)
	{
		DayNumber = dayNumber;
	}

	public String getDayName()
	{
		return DayName;
	}

	public void setDayName(String dayName)
	{
		DayName = dayName;
	}

	private void clear()
	{
		setDayName("");
		setDayNumber("");
	}
}
