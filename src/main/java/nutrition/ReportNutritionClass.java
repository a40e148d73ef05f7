/*
 * Holds one reservation-report row built from a JSON object, with every value kept as a string.
 * The constructor reads each key into a field and replaces MealName with a fixed label when the
 * Meal code is recognized. After that, plain getters and setters expose the fields. Two
 * getter/setter pairs use different names from their fields: getCount/setCount work on CountFood,
 * and getType/setType work on TypeFooD.
 */
package nutrition;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field is a String, so the whole object serializes without transient members.
 */
public class ReportNutritionClass implements Serializable {
	private static final long serialVersionUID = -7243766097112589526L;

	private String MealName;
	private String SelfServicename;
	private String jProgramDate;
	private String Meal;
	private String Guest;
	/**
	 * Filled from the JSON key "count" and read as a string, unlike the int count in
	 * NutritionRedeemProgram.
	 */
	private String CountFood;
	private String jReserveTime;
	private String SelfServiceID;
	private String ProgramDate;
	private String ProgramID;
	private String LastTransID;
	/**
	 * Filled from the JSON key "Type" and reached through getType and setType.
	 */
	private String TypeFooD;
	private String DessertID;
	private String Special;
	private String RecID;
	private String Eaten;
	private String FoodName;
	private String ReserveTime;

	/**
	 * ReserveTime is read first. A JSONException from any key is caught and printed, and the
	 * fields read after that key stay null: a missing "Guest" leaves Guest, CountFood,
	 * jReserveTime and every later field null, while MealName and Meal keep what was already set.
	 */
	public ReportNutritionClass(JSONObject object) {

		try {
			ReserveTime = object.getString("ReserveTime");
			// This JSON value stays only when Meal does not match one of the five codes below.
			MealName = object.getString("MealName");
			SelfServicename = object.getString("SelfServicename");
			jProgramDate = object.getString("jProgramDate");
			Meal = object.getString("Meal");
			// The comparison runs on the trimmed, upper-cased code, so "dinner" or " DINNER " both
			// select the same label.
			if (Meal.trim().toUpperCase().equals("BRKFST"))
				setMealName("صبحانه");
			else if (Meal.trim().toUpperCase().equals("LUNCH"))
				setMealName("ناهار");
			else if (Meal.trim().toUpperCase().equals("DINNER"))
				setMealName("شام");
			else if (Meal.trim().toUpperCase().equals("SAHARI"))
				setMealName("سحر");
			else if (Meal.trim().toUpperCase().equals("EFTARI"))
				setMealName("افطار");
			Guest = object.getString("Guest");
			CountFood = object.getString("count");
			jReserveTime = object.getString("jReserveTime");
			SelfServiceID = object.getString("SelfServiceID");
			ProgramDate = object.getString("ProgramDate");
			ProgramID = object.getString("ProgramID");
			LastTransID = object.getString("LastTransID");
			TypeFooD = object.getString("Type");
			DessertID = object.getString("DessertID");
			Special = object.getString("Special");
			RecID = object.getString("RecID");
			Eaten = object.getString("Eaten");
			FoodName = object.getString("FoodName");


		} catch (JSONException e) {
			e.printStackTrace();
		}


	}


	public String getReserveTime() {
		return ReserveTime;
	}
	public void setReserveTime(String reserveTime) {
		ReserveTime = reserveTime;
	}
	public String getMealName() {
		return MealName;
	}

	public void setMealName(String mealName) {
		MealName = mealName;
	}

	public String getSelfServicename() {
		return SelfServicename;
	}

	public void setSelfServicename(String selfServicename) {
		SelfServicename = selfServicename;
	}

	public String getJProgramDate() {
		return jProgramDate;
	}

	public void setJProgramDate(String jProgramDate) {
		this.jProgramDate = jProgramDate;
	}

	public String getMeal() {
		return Meal;
	}
	public void setMeal(String meal) {
		Meal = meal;
	}
	public String getGuest() {
		return Guest;
	}
	public void setGuest(String guest) {
		Guest = guest;
	}
	/**
	 * Returns CountFood, the "count" value exactly as it came from JSON, with no conversion to a
	 * number.
	 */
	public String getCount() {
		return CountFood;
	}
	public void setCount(String count) {
		CountFood = count;
	}
	public String getJReserveTime() {
		return jReserveTime;
	}

	public void setJReserveTime(String jReserveTime) {
		this.jReserveTime = jReserveTime;
	}

	public String getSelfServiceID() {
		return SelfServiceID;
	}

	public void setSelfServiceID(String selfServiceID) {
		SelfServiceID = selfServiceID;
	}

	public String getProgramDate() {
		return ProgramDate;
	}

	public void setProgramDate(String programDate) {
		ProgramDate = programDate;
	}

	public String getProgramID() {
		return ProgramID;
	}

	public void setProgramID(String programID) {
		ProgramID = programID;
	}

	public String getLastTransID() {
		return LastTransID;
	}

	public void setLastTransID(String lastTransID) {
		LastTransID = lastTransID;
	}

	/**
	 * Returns TypeFooD, which holds the JSON "Type" value.
	 */
	public String getType() {
		return TypeFooD;
	}

	public void setType(String type) {
		TypeFooD = type;
	}

	public String getDessertID() {
		return DessertID;
	}

	public void setDessertID(String dessertID) {
		DessertID = dessertID;
	}

	public String getSpecial() {
		return Special;
	}

	public void setSpecial(String special) {
		Special = special;
	}

	public String getRecID() {
		return RecID;
	}

	public void setRecID(String recID) {
		RecID = recID;
	}

	public String getEaten() {
		return Eaten;
	}

	public void setEaten(String eaten) {
		Eaten = eaten;
	}

	public String getFoodName() {
		return FoodName;
	}

	public void setFoodName(String foodName) {
		FoodName = foodName;
	}

}
