/*
 * Stand-in for the backend's booking system: booking types of a group, their
 * sub-categories and elements (each with its opening hours), and the users' bookings of whole hours. The
 * free and taken hours of an element on a date are computed from the stored bookings; a booking that overlaps
 * a stored one of the same element and date is refused. Messages to the workshop go to the outbox.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static backend.BackendServer.where;

final class BookingEndpoints {
    static void register(BackendServer s) {
        s.on("get_BookingType.php", r -> {
            JSONArray rows = new JSONArray();
            for (JSONObject t : where(s.db.getJSONArray("bookingTypes"), "GroupId", r.get("GroupId"))) {
                rows.put(new JSONObject().put("BookingIcon", s.imageUrl(t.getString("BookingIcon")))
                        .put("BookingTypeid", t.getString("BookingTypeid")).put("CategoryName", t.getString("CategoryName")));
            }
            return rows;
        });

        s.on("get_BookingTypedetail.php", r -> {
            JSONArray groups = new JSONArray();
            for (JSONObject c : where(s.db.getJSONArray("bookingSubcategories"), "BookingTypeid", r.get("BookingTypeid"))) {
                JSONArray info = new JSONArray();
                for (JSONObject e : where(s.db.getJSONArray("bookingElements"), "booking_SubcategoryID", c.getString("booking_SubcategoryID"))) {
                    info.put(new JSONObject().put("Element", e.getString("Element")).put("Location", e.getString("Location"))
                            .put("UnderCategoryid", e.getString("UnderCategoryid")));
                }
                groups.put(new JSONObject().put("SubCategoryname", c.getString("SubCategoryname")).put("BookingTypeid", c.getString("BookingTypeid"))
                        .put("booking_SubcategoryID", c.getString("booking_SubcategoryID")).put("GroupInfo", info));
            }
            return new JSONObject().put("Group:", groups);
        });

        s.on("get_datecategorylist.php", r -> {
            JSONArray rows = new JSONArray();
            for (String date : dates(r.get("BookingSearchDate"))) {
                for (JSONObject c : where(s.db.getJSONArray("bookingSubcategories"), "booking_SubcategoryID", r.get("booking_SubcategoryID"))) {
                    if (!c.getString("BookingTypeid").equals(r.get("BookingTypeid"))) continue;
                    for (JSONObject e : where(s.db.getJSONArray("bookingElements"), "booking_SubcategoryID", c.getString("booking_SubcategoryID"))) {
                        if (r.get("UnderCategoryID").isEmpty() || e.getString("UnderCategoryid").equals(r.get("UnderCategoryID"))) {
                            rows.put(availability(s, c, e, date));
                        }
                    }
                }
            }
            return rows;
        });

        s.on("insert_userbooking.php", r -> {
            int from = hour(r.get("bookingfromtime"));
            int to = hour(r.get("bookingtotime"));
            List<String> dates = dates(r.get("bookingdate"));
            for (String date : dates) {
                for (JSONObject b : bookings(s, r.get("UnderCategoryid"), date)) {
                    if (hour(b.getString("bookingfromtime")) < to && from < hour(b.getString("bookingtotime"))) {
                        return new JSONObject().put("message", "Allerede booket");
                    }
                }
            }
            JSONArray all = s.db.getJSONArray("userBookings");
            List<String> ids = new ArrayList<>();
            for (String date : dates) {
                int id = 1;
                for (int i = 0; i < all.length(); i++) id = Math.max(id, Integer.parseInt(all.getJSONObject(i).getString("userbookingID")) + 1);
                all.put(new JSONObject().put("userbookingID", String.valueOf(id)).put("EmployeeId", r.get("EmployeeId"))
                        .put("UnderCategoryid", r.get("UnderCategoryid")).put("BookingTypeid", r.get("BookingTypeid"))
                        .put("booking_SubcategoryID", r.get("booking_SubcategoryID")).put("bookingdate", date)
                        .put("bookingtime", r.get("bookingtime")).put("bookingfromtime", r.get("bookingfromtime"))
                        .put("bookingtotime", r.get("bookingtotime")).put("isfullbook", r.get("isfullbook")));
                ids.add(String.valueOf(id));
            }
            return new JSONObject().put("userbookingID", String.join(",", ids));
        });

        s.on("get_userbooking.php", r -> {
            String today = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
            List<JSONObject> mine = where(s.db.getJSONArray("userBookings"), "EmployeeId", r.get("EmployeeId"));
            Collections.sort(mine, (a, b) -> (a.optString("bookingdate") + a.optString("bookingfromtime"))
                    .compareTo(b.optString("bookingdate") + b.optString("bookingfromtime")));
            JSONArray present = new JSONArray();
            JSONArray earlier = new JSONArray();
            for (JSONObject b : mine) {
                JSONObject t = where(s.db.getJSONArray("bookingTypes"), "BookingTypeid", b.getString("BookingTypeid")).get(0);
                JSONObject e = where(s.db.getJSONArray("bookingElements"), "UnderCategoryid", b.getString("UnderCategoryid")).get(0);
                JSONObject row = new JSONObject().put("userbookingID", b.getString("userbookingID")).put("CategoryName", t.getString("CategoryName"))
                        .put("Element", e.getString("Element")).put("bookingdate", b.getString("bookingdate"))
                        .put("bookingtime", b.getString("bookingtime")).put("bookingfromtime", b.getString("bookingfromtime"))
                        .put("bookingtotime", b.getString("bookingtotime"));
                (b.getString("bookingdate").compareTo(today) >= 0 ? present : earlier).put(row);
            }
            return new JSONObject().put("Booking:", new JSONObject().put("Present:", present).put("Earlier:", earlier));
        });

        s.on("delete_userbooking_byempid.php", r -> {
            JSONArray all = s.db.getJSONArray("userBookings");
            int deleted = 0;
            for (int i = all.length() - 1; i >= 0; i--) {
                JSONObject b = all.getJSONObject(i);
                if (b.getString("userbookingID").equals(r.get("UserbookingID")) && b.getString("EmployeeId").equals(r.get("EmployeeId"))) {
                    all.remove(i);
                    deleted++;
                }
            }
            return new JSONObject().put("deleted", String.valueOf(deleted));
        });

        s.on("messagetoworkshop.php", r -> {
            Map<String, String> mail = new HashMap<>();
            mail.put("to", s.db.getJSONObject("bookingWorkshop").getString("EmailId"));
            mail.put("from", where(s.db.getJSONArray("users"), "EmployeeId", r.get("EmployeeId")).get(0).getString("EmailId"));
            mail.put("message", r.get("message"));
            s.mail(mail);
            return new JSONArray().put(new JSONObject().put("emailsend", "1"));
        });
    }

    /** One get_datecategorylist row: element e of sub-category c on that date, its bookings and free hours. */
    private static JSONObject availability(BackendServer s, JSONObject c, JSONObject e, String date) throws JSONException {
        int open = hour(e.getString("BookingIntervalstart"));
        int close = hour(e.getString("BookingIntervalend"));
        boolean[] taken = new boolean[25];
        boolean full = false;
        List<String> times = new ArrayList<>();
        for (JSONObject b : bookings(s, e.getString("UnderCategoryid"), date)) {
            times.add(b.getString("bookingfromtime") + "-" + b.getString("bookingtotime"));
            full |= b.getString("isfullbook").equals("1");
            for (int h = hour(b.getString("bookingfromtime")); h < hour(b.getString("bookingtotime")); h++) taken[h] = true;
        }
        List<String> starts = new ArrayList<>();
        List<String> ends = new ArrayList<>();
        for (int h = open; h < close; h++) {
            if (!taken[h]) {
                starts.add(String.valueOf(h));
                ends.add(String.valueOf(h + 1));
            }
        }
        return new JSONObject().put("BookingTypeid", c.getString("BookingTypeid")).put("UnderCategoryid", e.getString("UnderCategoryid"))
                .put("Element", e.getString("Element")).put("UnderCategoryPhoto", s.imageUrl(e.getString("UnderCategoryPhoto")))
                .put("UnderCategoryDescription", e.getString("UnderCategoryDescription"))
                .put("booking_time", times.isEmpty() ? "0" : String.join(",", times))
                .put("starttime", String.join(",", starts)).put("endtime", String.join(",", ends))
                .put("isfullbook", full || starts.isEmpty() ? "1" : "0").put("BookingSearchDate", date)
                .put("BookingIntervalstart", e.getString("BookingIntervalstart")).put("BookingIntervalend", e.getString("BookingIntervalend"));
    }

    /** The stored bookings of an element on a date, by from-time. */
    private static List<JSONObject> bookings(BackendServer s, String element, String date) throws JSONException {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject b : where(s.db.getJSONArray("userBookings"), "UnderCategoryid", element)) {
            if (b.getString("bookingdate").equals(date)) found.add(b);
        }
        Collections.sort(found, (a, b) -> a.optString("bookingfromtime").compareTo(b.optString("bookingfromtime")));
        return found;
    }

    /** The different dates of a comma-separated list ("yyyy-MM-dd, yyyy-MM-dd" as the calendar and Book now send it). */
    private static List<String> dates(String list) {
        List<String> found = new ArrayList<>();
        for (String d : list.split(",")) {
            if (!d.trim().isEmpty() && !found.contains(d.trim())) found.add(d.trim());
        }
        return found;
    }

    /** The hour of "HH:mm:ss". */
    private static int hour(String time) {
        return Integer.parseInt(time.substring(0, 2));
    }
}
