/*
 * Portal stand-in (see PortalServer): the campus hotspot. Its status address sends a device that has not signed in
 * to the login page; the login page takes the student number and the student's hotspot password (students.json,
 * "HotspotPass"). Every device reaches the stand-in from 127.0.0.1, so it keeps one sign-in, the student number of
 * this device (hotspot.json, "SignedIn").
 */
package portal;

import org.json.JSONObject;

import portal.PortalServer.Reply;

class Hotspot {

    static void register(PortalServer server) {
        server.route("/status", r -> {
            String stno = server.data("hotspot").getString("SignedIn");
            if (stno.isEmpty())
                return Reply.redirect(server.address() + "/login");
            JSONObject st = server.student(stno);
            return Reply.text("<html><body><p>You are logged in as " + stno + " (" + st.getString("fname") + " "
                    + st.getString("lname") + ")</p></body></html>");
        });
        server.route("/login", r -> {
            if (!r.method.equals("POST"))
                return Reply.text(loginPage(""));
            JSONObject st = server.student(r.get("username"));
            if (st == null)
                return Reply.text(loginPage("User with Internet username " + r.get("username") + " not found"));
            if (!st.getString("HotspotPass").equals(r.get("password")))
                return Reply.text(loginPage("Wrong password"));
            server.data("hotspot").put("SignedIn", st.getString("StNo"));
            return Reply.redirect(server.address() + "/status");
        });
    }

    private static String loginPage(String error) {
        return "<html><body><form method=\"post\" action=\"/login\"><input name=\"username\">"
                + "<input name=\"password\" type=\"password\"><input type=\"submit\" value=\"login\">"
                + "<div id=\"errorval\">" + error + "</div></form></body></html>";
    }
}
