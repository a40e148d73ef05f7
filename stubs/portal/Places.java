/*
 * Portal stand-in (see PortalServer): the campus places of each kind, from data/places.json.
 */
package portal;

import org.json.JSONArray;
import org.json.JSONObject;

import portal.PortalServer.Reply;

class Places {

    static void register(PortalServer server) {
        server.route("/android/LocationFUM.php", r -> {
            JSONArray places = server.student(r.get("StNo")) == null ? null
                    : server.data("places").optJSONArray(r.get("LocationType"));
            return Reply.json(new JSONObject().put("Location", places == null ? new JSONArray() : places));
        });
    }
}
