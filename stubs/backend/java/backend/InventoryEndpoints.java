/*
 * Stand-in for the backend's inventory endpoints: lists all items with the name
 * of the employee who added them (from the users of login.json) and their photo's URL, adds an item with its
 * uploaded photo (multipart), changes an item's quantity and deletes an item.
 */
package backend;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

final class InventoryEndpoints {
    static void register(BackendServer s) throws JSONException {
        JSONArray items = s.db.getJSONArray("inventory");

        s.on("get_inventorylist.php", r -> {
            JSONArray rows = new JSONArray();
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                rows.put(new JSONObject().put("InventoryId", item.getString("InventoryId"))
                        .put("EmployeeId", item.getString("EmployeeId"))
                        .put("Name", name(s, item.getString("EmployeeId")))
                        .put("Invt_Desc", item.getString("Invt_Desc"))
                        .put("Invt_Quantity", item.getString("Invt_Quantity"))
                        .put("stockimage", s.imageUrl(item.getString("stockimage"))));
            }
            return rows;
        });

        // Multipart: the text parts and the photo as file part "stockimage" (the photo is kept under its file name).
        s.on("inser_inventory.php", r -> {
            int id = 0;
            for (int i = 0; i < items.length(); i++) {
                id = Math.max(id, Integer.parseInt(items.getJSONObject(i).getString("InventoryId")));
            }
            String image = r.fileNames.containsKey("stockimage") ? r.fileNames.get("stockimage") : "";
            if (!image.isEmpty()) s.storeImage(image, r.files.get("stockimage"));
            items.put(new JSONObject().put("InventoryId", String.valueOf(id + 1)).put("GroupId", r.get("GroupId"))
                    .put("EmployeeId", r.get("EmployeeId")).put("Invt_Desc", r.get("Invt_Desc"))
                    .put("Invt_Quantity", r.get("Invt_Quantity")).put("stockimage", image));
            return new JSONObject().put("InventoryId", String.valueOf(id + 1));
        });

        s.on("update_inventory.php", r -> {
            for (JSONObject item : BackendServer.where(items, "InventoryId", r.get("InventoryId"))) {
                if (item.getString("EmployeeId").equals(r.get("EmployeeId"))) {
                    item.put("Invt_Quantity", r.get("Invt_Quantity"));
                    return new JSONObject().put("status", "1");
                }
            }
            return new JSONObject().put("status", "0");
        });

        s.on("delete_inventory.php", r -> {
            for (int i = 0; i < items.length(); i++) {
                if (items.getJSONObject(i).getString("InventoryId").equals(r.get("InventoryId"))) {
                    items.remove(i);
                    return new JSONObject().put("status", "1");
                }
            }
            return new JSONObject().put("status", "0");
        });
    }

    private static String name(BackendServer s, String employeeId) throws JSONException {
        List<JSONObject> users = BackendServer.where(s.db.getJSONArray("users"), "EmployeeId", employeeId);
        return users.isEmpty() ? "" : users.get(0).getString("Name");
    }
}
