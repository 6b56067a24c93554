/*
 * Stand-in for the backend's login, branding, news and home-grid endpoints,
 * answered from the "company", "users", "news" and "tiles" data of login.json.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

final class LoginEndpoints {
    private static final String[] LOGIN_KEYS = {"EmailId", "EmployeeId", "Isadmin", "Name", "Timeregistration", "Timeempno"};
    private static final String[] COMPANY_KEYS = {"CompanyName", "AppColor", "appBackground", "isbackgimgexist", "AccidentStatus", "AccidentEmailId"};

    static void register(final BackendServer s) {
        // A known e-mail with its password answers the user; anything else answers EmployeeId "0" (refused).
        s.on("loginCheck.php", r -> {
            JSONObject found = null;
            for (JSONObject u : BackendServer.where(s.db.getJSONArray("users"), "EmailId", r.get("EmailId"))) {
                if (u.getString("Password").equals(r.get("Password"))) found = u;
            }
            JSONObject row = new JSONObject();
            for (String k : LOGIN_KEYS) row.put(k, found == null ? "" : found.getString(k));
            if (found == null) {
                row.put("EmailId", r.get("EmailId"));
                row.put("EmployeeId", "0");
            } else {
                found.put("tokens", r.get("tokens"));
            }
            return new JSONArray().put(row);
        });

        s.on("get_companydetail.php", r -> {
            JSONObject c = s.db.getJSONObject("company");
            JSONObject row = new JSONObject();
            for (String k : COMPANY_KEYS) row.put(k, c.get(k));
            row.put("appLogo", s.imageUrl(c.getString("appLogo")));
            row.put("Backgroundimg", s.imageUrl(c.getString("Backgroundimg")));
            return new JSONArray().put(row);
        });

        s.on("get_news.php", r -> {
            JSONArray out = new JSONArray();
            for (JSONObject n : BackendServer.where(s.db.getJSONArray("news"), "Isadmin", r.get("Isadmin"))) {
                String image = n.getString("NewsImage");
                out.put(new JSONObject().put("Description", n.getString("Description"))
                        .put("NewsImage", image.isEmpty() ? "" : s.imageUrl(image))
                        .put("Position", n.getString("Position")));
            }
            return out;
        });

        // Tiles of the admin sent; the accident form (5) only when AccidentStatus is "1", time registration (13)
        // only when Timeregistration is "1", and tiles bound to an employee only for that employee.
        s.on("get_group.php", r -> {
            JSONArray out = new JSONArray();
            List<JSONObject> tiles = BackendServer.where(s.db.getJSONArray("tiles"), "Isadmin", r.get("Isadmin"));
            for (JSONObject t : tiles) {
                String type = t.getString("ListTypeId");
                if (type.equals("5") && !r.get("AccidentStatus").equals("1")) continue;
                if (type.equals("13") && !r.get("Timeregistration").equals("1")) continue;
                String employee = t.optString("EmployeeId");
                if (!employee.isEmpty() && !employee.equals(r.get("EmployeeId"))) continue;
                out.put(new JSONObject().put("GroupName", t.getString("GroupName"))
                        .put("Icon", s.imageUrl(t.getString("Icon")))
                        .put("ListTypeId", type)
                        .put("GroupId", t.getString("GroupId")));
            }
            return out;
        });
    }
}
