/*
 * Portal stand-in (see PortalServer): class timetable (by day and by week), exam timetable, grades, account turnover
 * and the payment and account log pages, from data/timetable.json for the student who asks.
 */
package portal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Locale;

import portal.PortalServer.Reply;

class Timetable {

    static final String[] DAYS = {"SAT", "SUN", "MON", "TUE", "WEN", "THU", "FRI"};
    static final String[] SCHEDULE_KEYS = {"LesID", "LesCode", "PLesName", "GrpCode", "LesTotalUnit", "s", "TimeS",
            "TimeE", "exam", "LesDesc", "Location", "ProFullName"};
    static final String[] PAYMENT_KEYS = {"TransID", "ActionType", "amount", "RefundTransID", "ATSsh", "tdesc",
            "edesc", "WithDrawalName"};

    static void register(PortalServer server) {
        server.route("/android/StudentSchedule2.php", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject c : rows(server, "classes", r.get("StNo")))
                if (String.valueOf(c.getInt("Day")).equals(r.get("DayNum")))
                    list.put(PortalServer.pick(c, SCHEDULE_KEYS).put("Duration",
                            String.valueOf(minutes(c.getString("TimeE")) - minutes(c.getString("TimeS")))));
            return Reply.json(new JSONObject().put("StuLesSchedule", list));
        });
        server.route("/android/StudentSchedule.php", r -> {
            JSONObject week = new JSONObject();
            for (String day : DAYS) {
                JSONObject hours = new JSONObject();
                for (int h = 6; h <= 20; h++)
                    hours.put(String.valueOf(h), "");
                week.put(day, hours);
            }
            for (JSONObject c : rows(server, "classes", r.get("StNo"))) {
                JSONObject hours = week.getJSONObject(DAYS[c.getInt("Day")]);
                String text = c.getString("PLesName") + " - " + c.getString("Location");
                for (int m = minutes(c.getString("TimeS")); m < minutes(c.getString("TimeE")); m += 60) {
                    String hour = String.valueOf(m / 60);
                    String cell = hours.optString(hour);
                    hours.put(hour, cell.isEmpty() ? text : cell + " * " + text);
                }
            }
            return Reply.json(week);
        });
        server.route("/android/StudentExamDate.php", r -> {
            JSONObject term = term(server, r.get("EduYear"), r.get("semester"));
            JSONArray exams = new JSONArray();
            for (JSONObject e : rows(server, "exams", r.get("StNo")))
                if (inTerm(e, term))
                    exams.put(PortalServer.pick(e, "PLesName", "NDay", "FTime"));
            return Reply.json(term.put("Exam", exams));
        });
        server.route("/android/StudentGradeList.php", r -> {
            JSONObject term = term(server, r.get("EduYear"), r.get("semester"));
            JSONArray grades = new JSONArray();
            int units = 0;
            double sum = 0;
            for (JSONObject g : rows(server, "grades", r.get("StNo"))) {
                if (!inTerm(g, term))
                    continue;
                grades.put(PortalServer.pick(g, "PLesName", "LesTotalUnit", "Grade", "Status"));
                try {
                    double grade = Double.parseDouble(g.getString("Grade"));
                    units += Integer.parseInt(g.getString("LesTotalUnit"));
                    sum += grade * Integer.parseInt(g.getString("LesTotalUnit"));
                } catch (NumberFormatException notCounted) {
                }
            }
            if (grades.length() == 0)
                return Reply.text("no_grade");
            return Reply.json(term.put("TotalUnits", String.valueOf(units))
                    .put("TotalGrade", String.format(Locale.US, "%.2f", units == 0 ? 0 : sum / units))
                    .put("Grade", grades));
        });
        server.route("/android/MicroPaymentStaff.php", r -> {
            List<JSONObject> all = rows(server, "transactions", r.get("WebUserID"));
            JSONArray list = new JSONArray();
            long balance = 0;
            for (JSONObject t : all) {
                list.put(PortalServer.pick(t, PAYMENT_KEYS));
                balance += signed(all, t);
            }
            return Reply.json(new JSONObject().put("AccountBalance", String.valueOf(balance)).put("micropayment", list));
        });
        server.route("/android/MicroPayment.php", r -> page(server, r.get("StNo"), false));
        server.route("/android/ShowAccLog.php", r -> page(server, r.get("StNo"), true));
    }

    /** The term asked for, or the current one when the request names none (absent or "0"). */
    private static JSONObject term(PortalServer server, String year, String semester) throws JSONException {
        if (year.isEmpty() || year.equals("0"))
            return new JSONObject(server.data("timetable").getJSONObject("current").toString());
        return new JSONObject().put("EduYear", year).put("semester", semester);
    }

    private static boolean inTerm(JSONObject entry, JSONObject term) throws JSONException {
        return entry.getString("EduYear").equals(term.getString("EduYear"))
                && entry.getString("semester").equals(term.getString("semester"));
    }

    private static List<JSONObject> rows(PortalServer server, String name, String stno) throws JSONException {
        return PortalServer.where(server.data("timetable").getJSONArray(name), "StNo", stno);
    }

    private static int minutes(String time) {
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /** What a transaction adds to the balance: deposits add, withdrawals take, a refund undoes the one it names. */
    private static long signed(List<JSONObject> all, JSONObject t) throws JSONException {
        long amount = Long.parseLong(t.getString("amount"));
        if (t.getString("ActionType").equals("DEPOSIT"))
            return amount;
        if (t.getString("ActionType").equals("WITHDRAWAL"))
            return -amount;
        for (JSONObject refunded : all)
            if (refunded.getString("TransID").equals(t.getString("RefundTransID")))
                return signed(all, refunded) < 0 ? amount : -amount;
        return amount;
    }

    /** The payments (withdrawals) page, or the account log with the balance after each transaction. */
    private static Reply page(PortalServer server, String stno, boolean log) throws JSONException {
        if (server.student(stno) == null)
            return Reply.notFound();
        List<JSONObject> all = rows(server, "transactions", stno);
        StringBuilder html = new StringBuilder("<html><body dir=\"rtl\"><table>");
        long balance = 0;
        for (JSONObject t : all) {
            balance += signed(all, t);
            if (!log && !t.getString("ActionType").equals("WITHDRAWAL"))
                continue;
            html.append("<tr><td>").append(t.getString("TransID")).append("</td><td>").append(t.getString("ATSsh"))
                    .append("</td><td>").append(t.getString("tdesc")).append("</td><td>").append(t.getString("amount"))
                    .append(log ? "</td><td>" + balance : "").append("</td></tr>");
        }
        return Reply.text(html.append("</table></body></html>").toString());
    }
}
