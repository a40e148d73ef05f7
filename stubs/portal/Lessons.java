/*
 * Portal stand-in (see PortalServer): offered lessons, permitted lessons, unit selection and add/drop. data/lessons.json
 * holds the faculties, the groups, the offered lesson groups with capacity and counts, and per student the permitted
 * and suggested lesson numbers, the selected and reserved groups (by LesID) and the two periods (dates, inclusive).
 */
package portal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.time.LocalDate;
import java.util.function.BiPredicate;

import portal.PortalServer.Reply;
import portal.PortalServer.Request;

class Lessons {

    static final String[] LESSON_KEYS = {"LesID", "LesNo", "GrpNo", "LessName", "LesUnit", "ProName", "MaxCrp",
            "NumRegd", "LessDesc", "EduSecName", "EduName", "EduSession", "EduChoise", "EduExam", "RNumRegd"};

    static void register(PortalServer server) {
        server.route("/android/AndroidFillList.php", r -> {
            JSONObject data = server.data("lessons");
            if (r.get("Action").equals("GetFac"))
                return Reply.json(new JSONObject().put("Fac", data.getJSONArray("faculties")));
            JSONArray all = data.getJSONArray("groups"), groups = new JSONArray();
            for (int i = 0; i < all.length(); i++)
                if (all.getJSONObject(i).getString("FacCode").equals(r.get("FacCode")))
                    groups.put(new JSONObject().put("EduGrpCode", all.getJSONObject(i).getString("EduGrpCode"))
                            .put("PEduName", all.getJSONObject(i).getString("PEduName")));
            return Reply.json(new JSONObject().put("Grp", groups));
        });
        server.route("/android/PresentedLessonResult.php", r -> list(server, r, (st, l) ->
                l.optString("FacCode").equals(r.get("FacCode"))
                        && (r.get("EducGrp").equals("all") || l.optString("EduGrpCode").equals(r.get("EducGrp")))
                        && l.optString("LessName").contains(r.get("LessName"))));
        server.route("/android/ShowCoursePermit.php", r -> list(server, r, (st, l) ->
                has(st, "permitted", l.optString("LesNo")) && l.optString("LessName").contains(r.get("LesName"))));
        server.route("/android/ShowCourseSuggest.php", r -> list(server, r, (st, l) -> has(st, "suggested", l.optString("LesNo"))));
        server.route("/android/ShowCourseSelected.php", r -> list(server, r, (st, l) ->
                has(st, "selected", l.optString("LesID")) || has(st, "reserved", l.optString("LesID"))));
        server.route("/android/CheckSelectedUnit.php", r -> check(server, r, "selection"));
        server.route("/android/CheckSelectedUnitDrop.php", r -> check(server, r, "adddrop"));
        server.route("/android/OperationSelectedCourse.php", r -> operate(server, r, "selection"));
        server.route("/android/OperationSelectedCourseDrop.php", r -> operate(server, r, "adddrop"));
    }

    private static JSONObject student(PortalServer server, Request r) {
        return server.data("lessons").optJSONObject("students").optJSONObject(r.get("StNo"));
    }

    private static boolean has(JSONObject student, String list, String value) {
        return student != null && index(student.optJSONArray(list), value) >= 0;
    }

    private static int index(JSONArray array, String value) {
        for (int i = 0; i < array.length(); i++)
            if (array.optString(i).equals(value))
                return i;
        return -1;
    }

    private static Reply list(PortalServer server, Request r, BiPredicate<JSONObject, JSONObject> filter) throws JSONException {
        JSONObject student = student(server, r);
        JSONArray all = server.data("lessons").getJSONArray("lessons"), lessons = new JSONArray();
        for (int i = 0; i < all.length(); i++)
            if (student != null && filter.test(student, all.getJSONObject(i)))
                lessons.put(lesson(student, all.getJSONObject(i)));
        return Reply.json(new JSONObject().put("lessons", lessons));
    }

    private static JSONObject lesson(JSONObject student, JSONObject group) throws JSONException {
        JSONObject lesson = new JSONObject();
        for (String key : LESSON_KEYS)
            lesson.put(key, String.valueOf(group.get(key)));
        return lesson.put("Bgcolor", has(student, "reserved", group.getString("LesID")) ? "RESERVE"
                : full(group) ? "Full" : group.getInt("NumRegd") == 0 ? "Empty" : "Free");
    }

    private static boolean full(JSONObject group) throws JSONException {
        return group.getInt("NumRegd") >= group.getInt("MaxCrp");
    }

    /** Why the period is closed for the student, or null while it is open. */
    private static String closed(JSONObject student, String period) throws JSONException {
        String name = period.equals("selection") ? "انتخاب واحد" : "حذف و اضافه";
        JSONObject dates = student.optJSONObject(period);
        if (dates == null)
            return "زمان " + name + " برای شما تعیین نشده است";
        LocalDate today = LocalDate.now();
        if (today.isBefore(LocalDate.parse(dates.getString("from"))) || today.isAfter(LocalDate.parse(dates.getString("to"))))
            return "زمان " + name + " شما از " + dates.getString("from") + " تا " + dates.getString("to") + " است";
        return null;
    }

    private static Reply check(PortalServer server, Request r, String period) throws JSONException {
        JSONObject student = student(server, r);
        String closed = student == null ? "شماره دانشجویی " + r.get("StNo") + " یافت نشد" : closed(student, period);
        return Reply.json(new JSONObject().put("id", closed == null ? 1 : 2).put("msg", closed == null ? "" : closed));
    }

    private static Reply operate(PortalServer server, Request r, String period) throws JSONException {
        JSONObject student = student(server, r), group = null, had = null;
        String closed = student == null ? "شماره دانشجویی " + r.get("StNo") + " یافت نشد" : closed(student, period);
        if (closed != null)
            return answer(2, closed);
        JSONArray all = server.data("lessons").getJSONArray("lessons");
        for (int i = 0; i < all.length(); i++) {
            JSONObject l = all.getJSONObject(i);
            if (l.getString("LesNo").equals(r.get("LesCode")) && l.getString("GrpNo").equals(r.get("LesGrp")))
                group = l;
            if (l.getString("LesNo").equals(r.get("LesCode"))
                    && (has(student, "selected", l.getString("LesID")) || has(student, "reserved", l.getString("LesID"))))
                had = l;
        }
        if (group == null)
            return answer(2, "گروه " + r.get("LesGrp") + " درس " + r.get("LesCode") + " ارائه نشده است");
        String title = group.getString("LessName") + " گروه " + group.getString("GrpNo");
        switch (r.get("Action")) {
            case "DropLesson":
                if (had != group)
                    return answer(2, "درس " + title + " در انتخاب شما نیست");
                release(student, had);
                return answer(1, "درس " + title + " حذف شد");
            case "AddLesson":
            case "ReserveLesson":
                boolean reserve = r.get("Action").equals("ReserveLesson");
                if (had == group || reserve && had != null)
                    return answer(2, "درس " + group.getString("LessName") + " گروه " + had.getString("GrpNo") + " را قبلا گرفته اید");
                if (!reserve && full(group))
                    return answer(3, "ظرفیت درس " + title + " تکمیل است");
                if (had != null)
                    release(student, had);
                student.getJSONArray(reserve ? "reserved" : "selected").put(group.getString("LesID"));
                String count = reserve ? "RNumRegd" : "NumRegd";
                group.put(count, group.getInt(count) + 1);
                return answer(1, "درس " + title + (reserve ? " رزرو شد" : had != null ? " جایگزین گروه " + had.getString("GrpNo") + " شد" : " اضافه شد"));
            default:
                return answer(2, "عملیات " + r.get("Action") + " شناخته نشد");
        }
    }

    private static void release(JSONObject student, JSONObject group) throws JSONException {
        boolean reserved = has(student, "reserved", group.getString("LesID"));
        JSONArray list = student.getJSONArray(reserved ? "reserved" : "selected");
        list.remove(index(list, group.getString("LesID")));
        String count = reserved ? "RNumRegd" : "NumRegd";
        group.put(count, group.getInt(count) - 1);
    }

    private static Reply answer(int id, String msg) throws JSONException {
        return Reply.json(new JSONObject().put("id", id).put("msg", msg));
    }
}
