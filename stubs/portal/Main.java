/*
 * Portal stand-in (see PortalServer): the student's messages with their attachments, the new-message check, the
 * notification list and the background notification check. Listing the messages marks them read; each
 * notification is sent to the background check once.
 */
package portal;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;

import portal.PortalServer.Reply;

class Main {

    static void register(PortalServer server) {
        server.route("/AndroidClasses/Notification/GetStatusNewMessageStu.php", r -> {
            boolean unread = false;
            for (JSONObject m : messages(server, r.get("WebUserID")))
                unread |= !m.getBoolean("Read");
            return Reply.json(new JSONObject().put("ISNewMSG", unread ? "YES" : "NO"));
        });
        server.route("/AndroidClasses/Notification/UserMessageStu.php", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject m : messages(server, r.get("WebUserID"))) {
                boolean file = !m.getString("FileName").isEmpty();
                list.put(new JSONObject().put("color", m.getString("color")).put("FileName", m.getString("FileName"))
                        .put("link", file ? "YES" : "NO").put("message", m.getString("message"))
                        .put("MessageID", m.getString("MessageID")).put("MessageReadID", m.getBoolean("Read") ? "YES" : "NO")
                        .put("FileExtension", m.getString("FileExtension")));
                m.put("Read", true);
            }
            return Reply.json(new JSONObject().put("notification", list));
        });
        server.route("/AndroidClasses/Notification/GetFileMessage.php", r -> {
            for (JSONObject m : messages(server, r.get("WebUserID")))
                if (m.getString("MessageID").equals(r.get("MsgID")) && !m.getString("FileName").isEmpty())
                    return Reply.bytes(m.getString("Content").getBytes(StandardCharsets.UTF_8), "application/octet-stream");
            return Reply.notFound();
        });
        server.route("/android/NotificationList.php", r -> {
            JSONArray list = new JSONArray();
            for (JSONObject n : notifications(server, r.get("UserID"))) {
                JSONObject item = new JSONObject();
                for (String key : new String[]{"NotificationID", "UserID", "message", "status", "NotificationTitle", "NotificationDateSH"})
                    item.put(key, n.getString(key));
                list.put(item);
            }
            return Reply.json(new JSONObject().put("notification", list));
        });
        server.route("/android/notification.php", r -> {
            for (JSONObject n : notifications(server, r.get("UserID")))
                if (!n.getBoolean("Sent")) {
                    n.put("Sent", true);
                    return Reply.json(new JSONObject().put("ID", 2).put("MSG", n.getString("message"))
                            .put("Title", n.getString("NotificationTitle")));
                }
            return Reply.json(new JSONObject().put("ID", 1).put("MSG", "").put("Title", ""));
        });
    }

    private static List<JSONObject> messages(PortalServer server, String stno) throws Exception {
        return PortalServer.where(server.data("main").getJSONArray("messages"), "StNo", stno);
    }

    private static List<JSONObject> notifications(PortalServer server, String stno) throws Exception {
        return PortalServer.where(server.data("main").getJSONArray("notifications"), "UserID", stno);
    }
}
