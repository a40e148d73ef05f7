/*
 * Portal stand-in (see PortalServer): activation, login, the version check with its download, and the photos.
 */
package portal;

import org.json.JSONObject;

import portal.PortalServer.Reply;

class Start {

    static final String[] STUDENT_KEYS = {"StNo", "PersonID", "fname", "lname", "faccode", "fldcode", "EduGrpCode",
            "EduSecCode", "rfid", "PhotoID", "NID", "PFacName", "PFldName", "PEduSecName", "WebUserPswd", "gender"};

    static void register(PortalServer server) {
        server.route("/android/ActiveMobile.php", r -> {
            JSONObject reply = new JSONObject();
            JSONObject st = server.student(r.get("stno"));
            if (st == null) {
                reply.put("id", 2).put("msg", "شماره دانشجویی " + r.get("stno") + " یافت نشد");
            } else if (!st.getString("NID").equals(r.get("nationalcode"))) {
                reply.put("id", 3).put("msg", "کد ملی با شماره دانشجویی مطابقت ندارد");
            } else {
                st.put("Device", r.get("ssl2"));
                reply.put("id", 5).put("msg", "گوشی شما برای " + st.getString("fname") + " " + st.getString("lname") + " فعال شد");
            }
            return Reply.json(reply);
        });
        server.route("/android/AndroidLogin.php", r -> {
            JSONObject reply = new JSONObject();
            JSONObject st = server.student(r.get("stno"));
            if (st == null) {
                reply.put("id", 2).put("msg", "شماره دانشجویی " + r.get("stno") + " یافت نشد");
            } else if (!r.get("ssl2").equals(st.optString("Device", null))) {
                reply.put("id", 1).put("msg", "گوشی شما فعال نشده است");
            } else if (!st.getString("WebUserPswd").equals(r.get("pswd"))) {
                reply.put("id", 3).put("msg", "کلمه عبور اشتباه است");
            } else {
                reply.put("id", 5).put("msg", "خوش آمدید " + st.getString("fname"))
                        .put("student", PortalServer.pick(st, STUDENT_KEYS));
            }
            return Reply.json(reply);
        });
        server.route("/android/VersionCheck.php", r -> {
            JSONObject version = server.data("students").getJSONObject("version");
            boolean newer = version.getInt("VersionCode") > Integer.parseInt(r.get("VersionCode"));
            return Reply.json(new JSONObject().put("Update", newer ? 1 : 0)
                    .put("Dialog", version.getInt("Dialog"))
                    .put("MsgDialog", version.getString("MsgDialog"))
                    .put("Path", server.address() + "/android/download/" + version.getString("File")));
        });
        server.route("/android/download/update.apk", r ->
                Reply.bytes(server.file("update.apk"), "application/vnd.android.package-archive"));
        server.route("/android/ShowPhoto2.php", r -> photo(server, r.get("StNo")));
        server.route("/android/ShowPhoto.php", r -> photo(server, r.get("StNo")));
    }

    private static Reply photo(PortalServer server, String stno) throws Exception {
        return server.student(stno) == null ? Reply.notFound() : Reply.bytes(server.file("photo.png"), "image/png");
    }
}
