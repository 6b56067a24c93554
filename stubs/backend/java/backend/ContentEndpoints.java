/*
 * Stand-in for the backend's group content endpoints: documents, phone
 * lists, registrations, garages, web pages, products and the two e-mail forms, answered from content.json.
 * List data is kept as categories ({Isadmin, GroupId, CategoryName, GroupInfo: rows}); a category without rows
 * is answered with the sentinel row {"Recordid":"0"}. Document and web links are kept relative to the server.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ContentEndpoints {
    private static final String[] FORM_FIELDS = {"Name", "Position", "Whathappened", "NewField1", "NewField2", "NewField3", "AutoAnswer"};

    static void register(final BackendServer s) {
        s.on("get_GroupType1.php", r -> groups(s, "documents", r.get("Isadmin"), r.get("GroupId"), "Name", "DocumentLink"));
        s.on("get_GroupType2.php", r -> groups(s, "phonebook", r.get("Isadmin"), r.get("GroupId"),
                "Firstname", "Lastname", "phonenumber", "email", "Image"));
        s.on("get_GroupType2sms.php", r -> groups(s, "phonebook", r.get("Isadmin"), null,
                "Firstname", "Lastname", "phonenumber", "email", "Image", "Isactive", "Ischecked"));
        s.on("get_GroupType3.php", r -> groups(s, "registrations", r.get("Isadmin"), r.get("GroupId"), "Name", "DocumentLink"));
        s.on("get_GroupType4.php", r -> groups(s, "garages", r.get("Isadmin"), r.get("GroupId"), "Text1", "Text2"));
        s.on("get_GroupType6.php", r -> groups(s, "webpages", r.get("Isadmin"), r.get("GroupId"), "link"));
        s.on("get_GroupType8.php", r -> groups(s, "products", r.get("Isadmin"), r.get("GroupId"), "Text1", "Text2", "Text3", "Image"));

        s.on("get_GroupType5.php", r -> form(s, "accidentForms", r.get("Isadmin"),
                "AutoAnswer", "NewField1", "NewField2", "NewField3", "Whathappened"));
        s.on("get_formwithreceiver.php", r -> form(s, "receiverForms", r.get("Isadmin"),
                "AccidentEmailId", "AutoAnswer", "NewField1", "NewField2", "NewField3", "Whathappened"));

        // Each form goes to the EmailID sent: the company's accident address (from get_companydetail), or the
        // receiver typed in.
        s.on("send_accident_email.php", r -> send(s, r.get("EmailID"), r));
        s.on("send_formwithreceiver_email.php", r -> send(s, r.get("EmailID"), r));
    }

    private static JSONObject groups(BackendServer s, String key, String isadmin, String groupId, String... fields) throws Exception {
        JSONArray out = new JSONArray();
        for (JSONObject c : BackendServer.where(s.db.getJSONArray(key), "Isadmin", isadmin)) {
            if (groupId != null && !c.getString("GroupId").equals(groupId)) continue;
            JSONArray rows = c.getJSONArray("GroupInfo");
            JSONArray info = new JSONArray();
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                JSONObject o = new JSONObject().put("Recordid", row.getString("Recordid"));
                for (String f : fields) {
                    String v = row.getString(f);
                    if (f.equals("Image")) v = s.imageUrl(v);
                    if (f.equals("DocumentLink") || f.equals("link")) v = s.url() + v;
                    o.put(f, v);
                }
                info.put(o);
            }
            if (info.length() == 0) info.put(new JSONObject().put("Recordid", "0"));
            out.put(new JSONObject().put("CategoryName", c.getString("CategoryName")).put("GroupInfo", info));
        }
        return new JSONObject().put("Group:", out);
    }

    /** The form set-up of the admin sent, each value wrapped as {"key":{"key":value}}; [] when it has none. */
    private static JSONArray form(BackendServer s, String key, String isadmin, String... fields) throws Exception {
        JSONArray out = new JSONArray();
        List<JSONObject> found = BackendServer.where(s.db.getJSONArray(key), "Isadmin", isadmin);
        if (found.isEmpty()) return out;
        JSONObject row = new JSONObject();
        for (String f : fields) row.put(f, new JSONObject().put(f, found.get(0).getString(f)));
        return out.put(row);
    }

    private static JSONArray send(BackendServer s, String to, BackendServer.Req r) throws Exception {
        if (to.trim().isEmpty() || r.get("Name").trim().isEmpty()) {
            return new JSONArray().put(new JSONObject().put("emailsend", "0"));
        }
        Map<String, String> mail = new LinkedHashMap<>();
        mail.put("to", to);
        mail.put("from", r.get("UserEmailID"));
        for (String f : FORM_FIELDS) mail.put(f, r.get(f));
        s.mail(mail);
        return new JSONArray().put(new JSONObject().put("emailsend", "1"));
    }
}
