/*
 * Portal stand-in (see PortalServer): the food addresses. The meal calendar is the Persian (solar) calendar of
 * ICU4J; programmes and bookings in data/food.json are keyed by their day relative to today ("Day", "ReservedDay"),
 * and reserving, cancelling into the buy-back pool and buying back change that data while the stand-in runs.
 */
package portal;

import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.PersianCalendar;
import com.ibm.icu.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.Locale;

import portal.PortalServer.Reply;

class Food {

    static final String BASE = "/AndroidClasses/nutrition/";
    static final String[] MONTHS = {"فروردین", "اردیبهشت", "خرداد", "تیر", "مرداد", "شهریور", "مهر", "آبان", "آذر",
            "دی", "بهمن", "اسفند"};
    static final long DAY = 86400000L;

    static void register(PortalServer server) {
        server.route(BASE + "NutritionCalendar.php", r -> {
            PersianCalendar today = persian(LocalDate.now());
            int year = r.get("Year").isEmpty() ? today.get(Calendar.YEAR) : Integer.parseInt(r.get("Year"));
            int month = r.get("Month").isEmpty() ? today.get(Calendar.MONTH) + 1 : Integer.parseInt(r.get("Month"));
            PersianCalendar first = new PersianCalendar(TimeZone.GMT_ZONE);
            first.clear();
            first.set(year, month - 1, 1);
            return Reply.json(new JSONObject().put("Month", month).put("Year", year)
                    .put("CurrentYear", today.get(Calendar.YEAR))
                    .put("MonthNumberDays", first.getActualMaximum(Calendar.DAY_OF_MONTH))
                    .put("CurrentDay", today.get(Calendar.DAY_OF_MONTH))
                    .put("CurrentMonthName", MONTHS[today.get(Calendar.MONTH)])
                    .put("CurrentMonth", today.get(Calendar.MONTH) + 1)
                    .put("MonthName", MONTHS[month - 1])
                    .put("FirstDay", String.valueOf(first.get(Calendar.DAY_OF_WEEK) % 7 + 1)));
        });
        server.route(BASE + "NutritionGetPrograms.php", r -> {
            long day = 0;
            if (!r.get("Year").isEmpty()) {
                try {
                    PersianCalendar c = new PersianCalendar(TimeZone.GMT_ZONE);
                    c.clear();
                    c.set(Integer.parseInt(r.get("Year")), Integer.parseInt(r.get("Month")) - 1,
                            Integer.parseInt(r.get("Day")));
                    day = Math.floorDiv(c.getTimeInMillis(), DAY) - LocalDate.now().toEpochDay();
                } catch (NumberFormatException e) {
                    day = Long.MIN_VALUE;
                }
            }
            JSONArray results = new JSONArray();
            JSONArray programs = data(server).getJSONArray("programs");
            for (int i = 0; i < programs.length(); i++) {
                JSONObject p = programs.getJSONObject(i);
                if (p.getLong("Day") != day)
                    continue;
                JSONObject booking = booking(server, r.get("StNo"), p.getString("ProgramID"));
                results.put(program(server, p).put("FoodID", p.getString("FoodID")).put("price", p.getString("price"))
                        .put("desserts", p.getJSONArray("desserts"))
                        .put("eaten", booking == null ? "0" : booking.getString("Eaten"))
                        .put("reserved", booking == null ? "0" : "1")
                        .put("IsClosed", closed(p) ? "1" : "0"));
            }
            if (results.length() == 0)
                return Reply.message(2, "برای این روز برنامه غذایی ثبت نشده است");
            return Reply.json(new JSONObject().put("MessageID", 1).put("MessageText", "").put("Results", results));
        });
        server.route(BASE + "NutritionReserve.php", r -> {
            JSONObject p = find(data(server).getJSONArray("programs"), r.get("ProgramID"));
            if (p == null)
                return Reply.message(2, "برنامه غذایی یافت نشد");
            if (closed(p))
                return Reply.message(3, "مهلت رزرو این وعده به پایان رسیده است");
            if (booking(server, r.get("StNo"), p.getString("ProgramID")) != null)
                return Reply.message(4, "این وعده قبلا رزرو شده است");
            book(server, r.get("StNo"), p.getString("ProgramID"));
            return Reply.message(1, "رزرو انجام شد");
        });
        server.route(BASE + "NutritionReport.php", r -> {
            JSONArray results = new JSONArray();
            JSONArray bookings = data(server).getJSONArray("bookings");
            for (int i = 0; i < bookings.length(); i++) {
                JSONObject b = bookings.getJSONObject(i);
                if (!b.getString("StNo").equals(r.get("StNo")))
                    continue;
                LocalDate reserved = LocalDate.now().plusDays(b.getLong("ReservedDay"));
                results.put(program(server, find(data(server).getJSONArray("programs"), b.getString("ProgramID")))
                        .put("ReserveTime", reserved + " 10:00").put("jReserveTime", jdate(reserved))
                        .put("Guest", b.getString("Guest")).put("count", b.getString("count"))
                        .put("LastTransID", b.getString("LastTransID")).put("Special", b.getString("Special"))
                        .put("RecID", b.getString("RecID")).put("Eaten", b.getString("Eaten")));
            }
            return Reply.json(new JSONObject().put("Results", results));
        });
        server.route(BASE + "NutritionCancel.php", r -> {
            JSONArray bookings = data(server).getJSONArray("bookings");
            for (int i = 0; i < bookings.length(); i++) {
                JSONObject b = bookings.getJSONObject(i);
                if (!b.getString("StNo").equals(r.get("StNo")) || !b.getString("RecID").equals(r.get("RecID")))
                    continue;
                if (b.getString("Eaten").equals("1"))
                    return Reply.message(3, "این وعده صرف شده است و لغو نمی شود");
                if (find(data(server).getJSONArray("programs"), b.getString("ProgramID")).getLong("Day") < 0)
                    return Reply.message(4, "تاریخ این وعده گذشته است و لغو نمی شود");
                bookings.remove(i);
                data(server).getJSONArray("pool").put(new JSONObject().put("RecID", b.getString("RecID"))
                        .put("StNo", b.getString("StNo")).put("ProgramID", b.getString("ProgramID")));
                return Reply.message(1, "رزرو لغو شد");
            }
            return Reply.message(2, "رزرو یافت نشد");
        });
        server.route(BASE + "NutritionGetRedeemPrograms.php", r -> Reply.json(new JSONObject()
                .put("today", redeemable(server, 0)).put("tomorrow", redeemable(server, 1))));
        server.route(BASE + "NutritionRedeemReserve.php", r -> {
            JSONArray pool = data(server).getJSONArray("pool");
            for (int i = 0; i < pool.length(); i++) {
                String id = pool.getJSONObject(i).getString("ProgramID");
                long day = find(data(server).getJSONArray("programs"), id).getLong("Day");
                if (!id.equals(r.get("ProgramID")) || day < 0 || day > 1)
                    continue;
                if (booking(server, r.get("StNo"), id) != null)
                    return Reply.message(4, "این وعده قبلا رزرو شده است");
                pool.remove(i);
                book(server, r.get("StNo"), id);
                return Reply.message(1, "رزرو انجام شد");
            }
            return Reply.message(2, "این وعده برای بازخرید موجود نیست");
        });
    }

    private static JSONObject data(PortalServer server) {
        return server.data("food");
    }

    /** The meals given back for the day (0 today, 1 tomorrow), one row a programme with how many are left. */
    private static JSONObject redeemable(PortalServer server, long day) throws Exception {
        JSONArray results = new JSONArray();
        JSONArray programs = data(server).getJSONArray("programs");
        JSONArray pool = data(server).getJSONArray("pool");
        for (int i = 0; i < programs.length(); i++) {
            JSONObject p = programs.getJSONObject(i);
            JSONObject row = null;
            for (int j = 0; j < pool.length() && p.getLong("Day") == day; j++) {
                if (!pool.getJSONObject(j).getString("ProgramID").equals(p.getString("ProgramID")))
                    continue;
                if (row == null)
                    results.put(row = program(server, p).put("count", 0).put("price", p.getString("price"))
                            .put("RecID", pool.getJSONObject(j).getString("RecID")).put("desserts", p.getJSONArray("desserts")));
                row.put("count", row.getInt("count") + 1);
            }
        }
        if (results.length() == 0)
            return new JSONObject().put("MessageID", 2).put("MessageText", "غذایی برای بازخرید نیست");
        return new JSONObject().put("MessageID", 1).put("MessageText", "").put("Results", results);
    }

    /** The keys every kind of programme row carries. */
    private static JSONObject program(PortalServer server, JSONObject p) throws Exception {
        LocalDate date = LocalDate.now().plusDays(p.getLong("Day"));
        return new JSONObject().put("ProgramID", p.getString("ProgramID")).put("Meal", p.getString("Meal"))
                .put("MealName", data(server).getJSONObject("meals").getString(p.getString("Meal")))
                .put("SelfServiceID", p.getString("SelfServiceID"))
                .put("SelfServicename", data(server).getJSONObject("cafeterias").getString(p.getString("SelfServiceID")))
                .put("ProgramDate", date.toString()).put("jProgramDate", jdate(date))
                .put("FoodName", p.getString("FoodName")).put("DessertID", p.getString("DessertID"))
                .put("Type", p.getString("Type"));
    }

    private static boolean closed(JSONObject p) throws Exception {
        return p.getString("IsClosed").equals("1") || p.getLong("Day") < 0;
    }

    private static JSONObject find(JSONArray list, String programId) throws Exception {
        return PortalServer.find(list, "ProgramID", programId);
    }

    private static JSONObject booking(PortalServer server, String stno, String programId) throws Exception {
        JSONArray bookings = data(server).getJSONArray("bookings");
        for (int i = 0; i < bookings.length(); i++)
            if (bookings.getJSONObject(i).getString("StNo").equals(stno)
                    && bookings.getJSONObject(i).getString("ProgramID").equals(programId))
                return bookings.getJSONObject(i);
        return null;
    }

    private static void book(PortalServer server, String stno, String programId) throws Exception {
        int id = data(server).getInt("nextRecID");
        data(server).put("nextRecID", id + 1);
        data(server).getJSONArray("bookings").put(new JSONObject().put("RecID", String.valueOf(id)).put("StNo", stno)
                .put("ProgramID", programId).put("ReservedDay", 0).put("count", "1").put("Eaten", "0")
                .put("Guest", "0").put("Special", "0").put("LastTransID", String.valueOf(id)));
    }

    private static PersianCalendar persian(LocalDate date) {
        PersianCalendar c = new PersianCalendar(TimeZone.GMT_ZONE);
        c.setTimeInMillis(date.toEpochDay() * DAY);
        return c;
    }

    private static String jdate(LocalDate date) {
        PersianCalendar c = persian(date);
        return String.format(Locale.ROOT, "%d/%02d/%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
    }
}
