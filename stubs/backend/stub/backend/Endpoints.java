/*
 * The endpoints of the backend replacement (see BackendReplacement): each answer is computed from
 * the in-memory state and the request's fields, as shared/backend.md describes them.
 */
package stub.backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

final class Endpoints {

    private Endpoints() {
    }

    /** The answer to one request, or null where no endpoint has that path. */
    static Object answer(JSONObject state, String path, Map<String, String> in, boolean post) throws JSONException {
        if (!post && in.isEmpty() && isPostOnly(path)) {
            // the app requests each POST endpoint once by GET with no fields first: change nothing
            return status(1, "Use POST");
        }
        switch (path) {
            case "Registration/Login":
                return login(state, in);
            default:
                return null;
        }
    }

    private static boolean isPostOnly(String path) {
        return path.equals("Registration/Login");
    }

    static JSONObject status(int code, String message) throws JSONException {
        return new JSONObject().put("statuscode", code).put("statusmessage", message);
    }

    static JSONObject find(JSONArray items, String key, String value) throws JSONException {
        for (int i = 0; i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            if (value != null && value.equals(item.optString(key))) {
                return item;
            }
        }
        return null;
    }

    private static JSONObject login(JSONObject state, Map<String, String> in) throws JSONException {
        JSONObject user = find(state.getJSONArray("users"), "cp_cont", in.get("cp_cont"));
        if (user == null || !user.getString("cp_password").equals(in.get("cp_password"))) {
            return status(1, "Invalid mobile number or password");
        }
        if (!user.getBoolean("approved")) {
            return status(2, "Your registration is waiting for approval");
        }
        JSONObject cp = new JSONObject(find(state.getJSONArray("cps"), "id", user.getString("cp_id")).toString());
        cp.put("user_id", user.getString("user_id"));
        return status(0, "Success").put("CP", cp);
    }
}
