/*
 * Turns one JSON object describing a meal program into an object of string fields. When the meal
 * code is known, the meal name is replaced by a fixed local label, and the dessert array is joined
 * into one display string. The constructor first resets every field through clear and then reads
 * keys in order, so the first missing key stops the reading and leaves later fields empty.
 * Instances are Serializable, but the transient dessert array is lost in that process while the
 * joined DessertsList survives.
 */
package nutrition;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NutritionProgramsClass implements Serializable {

    private static final long serialVersionUID = -949639326401704655L;

    private String MealName;
    private String SelfServicename;
    private String jProgramDate;
    private String Meal;
    private String SelfServiceID;
    private String IsClosed;
    private String ProgramID;
    private String ProgramDate;
    private String Type;
    private String DessertID;
    private String reserved;
    private String price;
    private String FoodID;
    private String eaten;
    private String FoodName;

    private String DessertsList;


    // Not serialized: JSONArray is not Serializable; DessertsList keeps the names.
    private transient JSONArray desserts;

    public NutritionProgramsClass(JSONObject jsonObject) {

        try {
            // Resetting first means a key missing from the JSON leaves every later field as ""
            // rather than null, so the adapters can call trim on values such as eaten and
            // reserved.
            clear();

            this.setMealName(jsonObject.getString("MealName"));
            this.setSelfServicename(jsonObject.getString("SelfServicename"));
            this.setJProgramDate(jsonObject.getString("jProgramDate"));
            // Meal must be set before the checks below, which read this.Meal. A code that matches
            // after trimming and upper-casing, e.g. " lunch ", replaces the MealName just read,
            // while an unknown code keeps the name from the JSON.
            this.setMeal(jsonObject.getString("Meal"));

            // Known meal codes get a localized name; others keep the server's name
            if(this.Meal.trim().toUpperCase().equals("BRKFST")) this.setMealName("صبحانه");
            else if(this.Meal.trim().toUpperCase().equals("LUNCH")) this.setMealName("ناهار");
            else if(this.Meal.trim().toUpperCase().equals("DINNER")) this.setMealName("شام");
            else if(this.Meal.trim().toUpperCase().equals("SAHARI")) this.setMealName("سحر");
            else if(this.Meal.trim().toUpperCase().equals("EFTARI")) this.setMealName("افطار");

            this.setSelfServiceID(jsonObject.getString("SelfServiceID"));
            this.setProgramDate(jsonObject.getString("ProgramDate"));
            this.setProgramID(jsonObject.getString("ProgramID"));
            this.setDessertID(jsonObject.getString("DessertID"));
            this.setFoodName(jsonObject.getString("FoodName"));
            this.setEaten(jsonObject.getString("eaten"));
            this.setFoodID(jsonObject.getString("FoodID"));
            this.setPrice(jsonObject.getString("price"));
            this.setReserved(jsonObject.getString("reserved"));
            this.setType(jsonObject.getString("Type"));
            this.setIsClosed(jsonObject.getString("IsClosed"));
            // The array is read last, so a JSON without a desserts array still keeps every other
            // field; in that case SetDessertsList is never reached, and DessertsList stays "" from
            // clear.
            this.desserts       = jsonObject.getJSONArray("desserts");
            SetDessertsList();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires desserts to be non-null, which the constructor ensures by calling it only after
     * getJSONArray succeeds.
     */
    private void SetDessertsList(){

        this.DessertsList = "";

        // Joins the names with " - " between them: ["a", "b", "c"] gives "a - b - c", a single
        // item gives "a", and an empty array leaves "".
        for(int i = 0 ; i < this.desserts.length() ; i++)
            try {
                // The separator goes before every item except the first, so no dash follows the
                // last name.
                if (i > 0) this.DessertsList += " - ";
                this.DessertsList += this.desserts.getString(i);

            } catch (JSONException e) {
                e.printStackTrace();
            }


    }

    public String getDessertsList() {
        return DessertsList;
    }

    /**
     * Returns null after deserialization, because the array is transient.
     */
    public JSONArray getDesserts() {
        return desserts;
    }

    /**
     * Replaces only the array; DessertsList keeps its earlier joined text, since only the
     * constructor rebuilds it.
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

    public String getSelfServiceID() {
        return SelfServiceID;
    }

    public void setSelfServiceID(String selfServiceID) {
        SelfServiceID = selfServiceID;
    }

    public String getIsClosed() {
        return IsClosed;
    }

    public void setIsClosed(String isClosed) {
        IsClosed = isClosed;
    }

    public String getProgramID() {
        return ProgramID;
    }

    public void setProgramID(String programID) {
        ProgramID = programID;
    }

    public String getProgramDate() {
        return ProgramDate;
    }

    public void setProgramDate(String programDate) {
        ProgramDate = programDate;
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

    public String getReserved() {
        return reserved;
    }

    public void setReserved(String reserved) {
        this.reserved = reserved;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getFoodID() {
        return FoodID;
    }

    public void setFoodID(String foodID) {
        FoodID = foodID;
    }

    public String getEaten() {
        return eaten;
    }

    public void setEaten(String eaten) {
        this.eaten = eaten;
    }

    public String getFoodName() {
        return FoodName;
    }

    public void setFoodName(String foodName) {
        FoodName = foodName;
    }


    /**
     * Sets desserts to null and every string field, including the derived DessertsList, to "".
     */
    public void clear(){
        this.desserts    = null ;
        this.DessertsList    = "" ;
        this.MealName    = "" ;
        this.SelfServicename    = "" ;
        this.jProgramDate    = "" ;
        this.Meal    = "" ;
        this.SelfServiceID    = "" ;
        this.IsClosed    = "" ;
        this.ProgramID    = "" ;
        this.ProgramDate    = "" ;
        this.Type    = "" ;
        this.DessertID    = "" ;
        this.reserved    = "" ;
        this.price    = "" ;
        this.FoodID    = "" ;
        this.eaten    = "" ;
        this.FoodName    = "" ;

    }


}
