/*
 * Stand-in for the backend's time registration endpoints: reasons for a
 * missing GPS position, payroll codes, each employee's work schedule and shift plan, and the registrations
 * an employee starts, ends and approves. Dates in time.json are a month offset from the current month and a
 * day of that month; they become real dates when the server starts. Months come as a month name in English
 * or Danish (any case) or as a number.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

final class TimeEndpoints {
    private static final String[] REGISTRATION = {"EmployeeId", "TimeEmpNo", "StreetName", "RoadNumber", "ZipCode",
            "Town", "ReasonMissingGPSId", "isGPS", "Latitude", "Longitude", "startdate", "starttime", "RegistrationDate"};
    private static final String[] APPROVAL = {"timerecorded", "timeviacallschedule", "timeapproval", "comment",
            "AllocationPayRoll", "TimeEmpNo"};

    static void register(BackendServer s) throws JSONException {
        JSONArray plan = s.db.getJSONArray("timeShiftPlan");
        for (int i = 0; i < plan.length(); i++) {
            JSONObject row = plan.getJSONObject(i);
            row.put("WorkScheduleDate", new SimpleDateFormat("yyyy-MM-dd").format(day(row)));
        }
        JSONArray regs = s.db.getJSONArray("timeRegistrations");
        for (int i = 0; i < regs.length(); i++) {
            JSONObject row = regs.getJSONObject(i);
            Date d = day(row);
            row.put("startdate", new SimpleDateFormat("yyyy-MM-dd").format(d));
            row.put("RegistrationDate", new SimpleDateFormat("yyyy/M/d").format(d));
        }

        s.on("get_reasonGPSmissing.php", r -> new JSONObject().put("Group:", s.db.getJSONArray("timeReasons")));

        s.on("insert_timechecking_missinggps.php", r -> {
            int id = 0;
            for (int i = 0; i < regs.length(); i++) {
                id = Math.max(id, Integer.parseInt(regs.getJSONObject(i).getString("timemanagementid")));
            }
            JSONObject reg = new JSONObject().put("timemanagementid", String.valueOf(id + 1)).put("endtime", "");
            for (String k : REGISTRATION) reg.put(k, r.get(k));
            regs.put(reg);
            return new JSONObject().put("userTimeCheckInId", new JSONArray().put(new JSONObject()
                    .put("timemanagementid", reg.getString("timemanagementid"))
                    .put("worktimescheduled", scheduled(s, r.get("EmployeeId")))));
        });

        s.on("update_myregistration.php", r -> {
            JSONObject reg = registration(regs, r);
            if (reg == null) return new JSONObject().put("status", "0");
            reg.put("endtime", r.get("endtime"));
            return new JSONObject().put("status", "1");
        });

        s.on("get_payrolls.php", r -> s.db.getJSONArray("timePayrolls"));

        s.on("get_workschedule.php", r -> {
            Date now = new Date();
            String today = new SimpleDateFormat("yyyy-MM-dd").format(now);
            int recorded = 0;
            for (JSONObject reg : BackendServer.where(regs, "EmployeeId", r.get("EmployeeId"))) {
                if (!reg.getString("startdate").equals(today)) continue;
                String end = reg.getString("endtime");
                recorded += seconds(end.isEmpty() ? new SimpleDateFormat("HH:mm:ss").format(now) : end)
                        - seconds(reg.getString("starttime"));
            }
            String hms = String.format(Locale.US, "%02d:%02d:%02d", recorded / 3600, recorded % 3600 / 60, recorded % 60);
            return new JSONArray().put(new JSONObject().put("timerecorded", hms)
                    .put("timescheduled", scheduled(s, r.get("EmployeeId"))));
        });

        s.on("insert_timeapproval.php", r -> {
            JSONObject reg = registration(regs, r);
            if (reg == null) return new JSONObject().put("status", "0");
            for (String k : APPROVAL) reg.put(k, r.get(k));
            return new JSONObject().put("status", "1");
        });

        // One group per day of the month, its lines the payroll allocations of that day's registrations.
        s.on("get_myregistration.php", r -> {
            String period = period(r);
            JSONArray payrolls = s.db.getJSONArray("timePayrolls");
            TreeMap<String, JSONObject> days = new TreeMap<>();
            for (JSONObject reg : BackendServer.where(regs, "EmployeeId", r.get("EmployeeId"))) {
                String date = reg.getString("startdate");
                if (!date.startsWith(period)) continue;
                JSONObject day = days.get(date);
                if (day == null) {
                    day = new JSONObject().put("startdate", date).put("starttime", reg.getString("starttime"))
                            .put("GroupInfo", new JSONArray());
                    days.put(date, day);
                }
                for (String line : reg.optString("AllocationPayRoll").split(",")) {
                    String[] idTime = line.split("\\|\\|");
                    if (idTime.length < 2) continue;
                    List<JSONObject> pay = BackendServer.where(payrolls, "payrollsid", idTime[0]);
                    if (pay.isEmpty()) continue;
                    day.getJSONArray("GroupInfo").put(new JSONObject()
                            .put("PayableText", pay.get(0).getString("PayableText")).put("Pay_StartTime", idTime[1]));
                }
            }
            return new JSONObject().put("Group:", new JSONArray(days.values()));
        });

        s.on("get_securityplan.php", r -> {
            String period = period(r);
            JSONArray rows = new JSONArray();
            for (JSONObject row : BackendServer.where(plan, "EmployeeId", r.get("EmployeeId"))) {
                if (row.getString("WorkScheduleDate").startsWith(period)) rows.put(row);
            }
            return rows;
        });
    }

    /** The date of a data row given as monthOffset (from the current month) and day. */
    private static Date day(JSONObject row) throws JSONException {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.add(Calendar.MONTH, row.getInt("monthOffset"));
        c.set(Calendar.DAY_OF_MONTH, row.getInt("day"));
        row.remove("monthOffset");
        row.remove("day");
        return c.getTime();
    }

    private static JSONObject registration(JSONArray regs, BackendServer.Req r) throws JSONException {
        for (JSONObject reg : BackendServer.where(regs, "timemanagementid", r.get("timemanagementid"))) {
            if (reg.getString("EmployeeId").equals(r.get("EmployeeId"))) return reg;
        }
        return null;
    }

    /** The employee's scheduled daily work time, "00:00:00" when there is no schedule. */
    private static String scheduled(BackendServer s, String employeeId) throws JSONException {
        List<JSONObject> rows = BackendServer.where(s.db.getJSONArray("timeWorkSchedules"), "EmployeeId", employeeId);
        return rows.isEmpty() ? "00:00:00" : rows.get(0).getString("timescheduled");
    }

    private static int seconds(String hms) {
        String[] p = hms.split(":");
        return Integer.parseInt(p[0]) * 3600 + Integer.parseInt(p[1]) * 60 + Integer.parseInt(p[2]);
    }

    /** "yyyy-MM-" of the month and year sent; the month as an English or Danish name or a number. */
    private static String period(BackendServer.Req r) {
        String name = r.get("month").trim();
        int month = name.matches("\\d+") ? Integer.parseInt(name) : 0;
        for (Locale l : new Locale[]{Locale.ENGLISH, new Locale("da")}) {
            String[] names = new DateFormatSymbols(l).getMonths();
            for (int i = 0; i < 12; i++) {
                if (names[i].equalsIgnoreCase(name)) month = i + 1;
            }
        }
        return String.format(Locale.US, "%s-%02d-", r.get("year").trim(), month);
    }
}
