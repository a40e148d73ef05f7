/*
 * Holds one meal-program entry built from a JSON object. The constructor copies each key into a
 * field, swaps the raw Meal code for a fixed label in MealName, and joins the desserts array into
 * the single string DessertsList. After construction, the getters and setters read and replace
 * fields one at a time.
 */
package nutrition;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serializable, but desserts is transient, so after deserialization getDesserts returns null while
 * DessertsList still holds the joined names.
 */
public class NutritionRedeemProgram  implements Serializable {
	private static final long serialVersionUID = -7443794208793633368L;

	private String MealName;
	private String SelfServicename;
	private String jProgramDate;
	private String Meal;
	/**
	 * Read with getInt, unlike the string fields around it.
	 */
	private int count;
	private String SelfServiceID;
	private String ProgramDate;
	private String ProgramID;
	private String Type;
	private String DessertID;
	private String price;

	private String RecID;

	private String FoodName;
	// Not serialized: JSONArray is not Serializable; DessertsList keeps the names.
	private transient JSONArray desserts;


	private String DessertsList;

	/**
	 * Set to an empty string by the constructor only when every earlier key parsed; otherwise it
	 * stays null.
	 */
	private String When;


	/**
	 * Fixed when the object is built; later calls to setDesserts do not rebuild it.
	 */
	public String getDessertsList() {
		return DessertsList;
	}

	/**
	 * Keys are read in a fixed order. The first missing or mistyped key throws a JSONException,
	 * which is caught and printed, and every field after it keeps its default: a missing "price"
	 * leaves price, RecID, FoodName, desserts, When and DessertsList null.
	 */
	public NutritionRedeemProgram(JSONObject object) {
		try {
			// The value read here is overwritten below when Meal matches a known code; any other
			// code keeps this JSON value.
			MealName = object.getString("MealName");
			SelfServicename = object.getString("SelfServicename");
			jProgramDate = object.getString("jProgramDate");
			Meal = object.getString("Meal");
			// Trimming and upper-casing first lets " lunch " match LUNCH.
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
			count = object.getInt("count");
			SelfServiceID = object.getString("SelfServiceID");
			ProgramDate = object.getString("ProgramDate");
			ProgramID = object.getString("ProgramID");
			Type = object.getString("Type");
			DessertID = object.getString("DessertID");
			price = object.getString("price");

			RecID = object.getString("RecID");

			FoodName = object.getString("FoodName");
			desserts = object.getJSONArray("desserts");
			setWhen("");
			// Must run after desserts is assigned, because SetDessertsList reads it.
			SetDessertsList();



		} catch (JSONException e) {
			e.printStackTrace();
		}


	}

	/**
	 * Joins the entries with " - ", e.g. ["a","b","c"] gives "a - b - c" and an empty array gives
	 * "".
	 */
	private void SetDessertsList() {
		DessertsList = "";
		for (int i = 0; i < desserts.length(); i++) {
			try {
				// The separator is added before the element is read, so an element whose getString
				// throws still leaves its " - " in the string.
				if (i > 0) {
					DessertsList += " - ";
				}
				DessertsList += desserts.getString(i);

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public String getWhen() {
		return When;
	}

	public void setWhen(String when) {
		When = when;
	}

	public JSONArray getDesserts() {
		return desserts;
	}

	/**
	 * Replaces only the array; DessertsList keeps the names joined at construction.
	 */
	public void setDesserts(JSONArray desserts) {
		this.desserts = desserts;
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

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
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

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getDessertID() {
		return DessertID;
	}

	public void setDessertID(String dessertID) {
		DessertID = dessertID;
	}


	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getRecID() {
		return RecID;
	}
	public void setRecID(String recID) {
		RecID = recID;
	}

	public String getFoodName() {
		return FoodName;
	}
	public void setFoodName(String foodName) {
		FoodName = foodName;
	}


}
