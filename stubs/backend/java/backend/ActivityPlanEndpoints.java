/*
 * Stand-in for the backend's activity plan: activities by category of a group,
 * the schedules of each activity with the employee they are assigned to, and the dated occurrences
 * (notifications) of each schedule. An occurrence is open until an employee confirms (confirm_status "1") or
 * cancels ("0") it with insert_activityplanlog.php; an open one is "Active" from its date on and "Upcoming"
 * before it, a closed one has its confirm date and the flag "green" (confirmed) or "red" (cancelled).
 * Open occurrences in activity.json give their date as "Day", days from today, so the data fits any day.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import static backend.BackendServer.where;

final class ActivityPlanEndpoints {
    static void register(BackendServer s) throws JSONException {
        JSONArray notes = s.db.getJSONArray("activityNotifications");
        for (int i = 0; i < notes.length(); i++) {
            JSONObject n = notes.getJSONObject(i);
            if (n.has("Day")) n.put("notificationdate", day(n.getInt("Day")));
        }

        s.on("get_GroupType9.php", r -> {
            JSONArray groups = new JSONArray();
            for (JSONObject c : where(s.db.getJSONArray("activityCategories"), "GroupId", r.get("GroupId"))) {
                JSONArray info = new JSONArray();
                for (JSONObject a : where(s.db.getJSONArray("activities"), "CategoryId", c.getString("CategoryId"))) {
                    info.put(new JSONObject().put("ActivityId", a.getString("ActivityId")).put("Name", a.getString("Name"))
                            .put("Description", a.getString("Description")).put("Act_Image", s.imageUrl(a.getString("Act_Image"))));
                }
                groups.put(new JSONObject().put("CategoryName", c.getString("CategoryName")).put("GroupInfo", info));
            }
            return new JSONObject().put("Group:", groups);
        });

        s.on("get_GroupType9detail.php", r -> {
            JSONArray rows = new JSONArray();
            for (JSONObject d : where(s.db.getJSONArray("activitySchedules"), "ActivityId", r.get("ActivityId"))) {
                rows.put(new JSONObject().put("Activity", activity(s, d).getString("Name")).put("Startdate", d.getString("Startdate"))
                        .put("Enddate", d.getString("Enddate")).put("Repeatname", d.getString("Repeatname"))
                        .put("ActDetailId", d.getString("ActDetailId")).put("Name", d.getString("Name"))
                        .put("ActivityId", d.getString("ActivityId")));
            }
            return new JSONObject().put("Group:", rows);
        });

        s.on("get_activitylogdata.php", r -> {
            JSONArray rows = new JSONArray();
            for (JSONObject n : occurrences(s, schedules(s, r), false)) {
                rows.put(new JSONObject().put("notificationdate", n.getString("notificationdate"))
                        .put("ActivityId", r.get("Activityid")).put("ActivitynotificationId", n.getString("ActivitynotificationId"))
                        .put("ActiviyStatus", status(n)));
            }
            return new JSONObject().put("Activity:", rows);
        });

        s.on("get_activitycompleteddata.php", r -> new JSONObject().put("Activity:", closed(s, schedules(s, r))));

        s.on("get_useractivitylogdata.php", r -> {
            JSONArray rows = new JSONArray();
            for (JSONObject n : occurrences(s, where(s.db.getJSONArray("activitySchedules"), "EmployeeId", r.get("EmployeeId")), false)) {
                JSONObject d = where(s.db.getJSONArray("activitySchedules"), "ActDetailId", n.getString("ActDetailId")).get(0);
                JSONObject a = activity(s, d);
                String category = where(s.db.getJSONArray("activityCategories"), "CategoryId", a.getString("CategoryId")).get(0).getString("CategoryName");
                rows.put(new JSONObject().put("Category", category).put("Name", d.getString("Name")).put("Activity", a.getString("Name"))
                        .put("notificationdate", n.getString("notificationdate")).put("ActiviyStatus", status(n))
                        .put("ActDetailId", d.getString("ActDetailId")).put("ActivityId", d.getString("ActivityId"))
                        .put("ActivitynotificationId", n.getString("ActivitynotificationId")));
            }
            return new JSONObject().put("Activity:", rows);
        });

        s.on("get_useractivitycompleteddata.php", r ->
                new JSONObject().put("Activity:", closed(s, where(s.db.getJSONArray("activitySchedules"), "EmployeeId", r.get("EmployeeId")))));

        s.on("insert_activityplanlog.php", r -> {
            List<JSONObject> logged = where(s.db.getJSONArray("activityNotifications"), "ActivitynotificationId", r.get("ActivitynotificationId"));
            for (JSONObject n : logged) {
                n.put("confirm_status", r.get("confirm_status")).put("confirm_date", day(0)).put("Employeeid", r.get("Employeeid"));
            }
            return new JSONArray(logged);
        });
    }

    /** The schedule ActDetailId of activity Activityid, as get_activitylogdata / get_activitycompleteddata ask. */
    private static List<JSONObject> schedules(BackendServer s, BackendServer.Req r) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject d : where(s.db.getJSONArray("activitySchedules"), "ActDetailId", r.get("ActDetailId"))) {
            if (d.getString("ActivityId").equals(r.get("Activityid"))) found.add(d);
        }
        return found;
    }

    /** The open (or closed) occurrences of these schedules, by date. */
    private static List<JSONObject> occurrences(BackendServer s, List<JSONObject> schedules, boolean closed) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject d : schedules) {
            for (JSONObject n : where(s.db.getJSONArray("activityNotifications"), "ActDetailId", d.getString("ActDetailId"))) {
                if (n.has("confirm_status") == closed) found.add(n);
            }
        }
        Collections.sort(found, (a, b) -> a.optString("notificationdate").compareTo(b.optString("notificationdate")));
        return found;
    }

    private static JSONArray closed(BackendServer s, List<JSONObject> schedules) throws JSONException {
        JSONArray rows = new JSONArray();
        for (JSONObject n : occurrences(s, schedules, true)) {
            String activityId = where(s.db.getJSONArray("activitySchedules"), "ActDetailId", n.getString("ActDetailId")).get(0).getString("ActivityId");
            rows.put(new JSONObject().put("notificationdate", n.getString("notificationdate")).put("ActivityId", activityId)
                    .put("flag", n.getString("confirm_status").equals("1") ? "green" : "red").put("confirm_date", n.getString("confirm_date")));
        }
        return rows;
    }

    private static JSONObject activity(BackendServer s, JSONObject schedule) throws JSONException {
        return where(s.db.getJSONArray("activities"), "ActivityId", schedule.getString("ActivityId")).get(0);
    }

    private static String status(JSONObject n) throws JSONException {
        return n.getString("notificationdate").compareTo(day(0)) <= 0 ? "Active" : "Upcoming";
    }

    /** Today plus offset days, as yyyy-MM-dd. */
    private static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
    }
}
