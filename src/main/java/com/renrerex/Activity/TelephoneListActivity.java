/*
 * Shows a searchable, fully expanded phone list of contacts grouped by category for one group. The
 * group id and display name arrive as intent extras. onCreate starts a background task that posts
 * the admin flag and group id to get_GroupType2.php and parses each category's contacts (names,
 * phone, email, image) into Telephony_group objects. On the main thread the task builds an
 * ExpandbleListAdapter from them and expands every group. The search view forwards each query
 * change, submit and close to the adapter's filterData, and the adapter is assigned only after a
 * successful load; until then the search does nothing.
 */
package com.renrerex.Activity;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renrerex.Adapters.ExpandbleListAdapter;
import com.renrerex.Child.Telephony_child;
import com.renrerex.Constant;
import com.renrerex.Group.Telephony_group;
import com.renrerex.LoginActivity;
import com.renrerex.R;

import java.util.ArrayList;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class TelephoneListActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {
    ProgressDialog loading;
    Toolbar mToolbar;
    ImageView back;
    String group_id, name, phoneno, value, color_code;
    SwipeRefreshLayout swipe;
    TextView txt_groupname;
    EditText inputSearch;
    Bitmap b;
    private SearchView search;
    private Map<Integer, ArrayList<Integer>> selectedMap;
    ExpandbleListAdapter ExpandlistAdapter;
    ExpandableListView expandableListView;
    /**
     * The task declares its own msg, so onPostExecute reads that one and never this field.
     */
    String msg = "";
    /**
     * Appended to in doInBackground and read in onPostExecute after it returns. No code here
     * clears it.
     */
    private ArrayList<Telephony_group> TelephonyList = new ArrayList<Telephony_group>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Bundle extra = getIntent().getExtras();
        // "grpid" must be present; the log call on the next line dereferences it.
        group_id = extra.getString("grpid");
        name = extra.getString("name");
        Log.d("grpidt", group_id.toString());
        // The task starts before setContentView. Its onPostExecute is posted to the main thread,
        // so it runs after onCreate has found expandableListView.
        new JSONAsyncTaskGetGroupType2().execute();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_telephone_list);
        // The stored colour must be a string Color.parseColor accepts, for example "#3F51B5", or
        // the toolbar call throws.
        String c = HomeActivity.homesetting.getString("coloradmin", "");
        Log.d("cll", c);
        mToolbar = findViewById(R.id.toolbar_Telephony);
        if (!c.equals("")) mToolbar.setBackgroundColor(Color.parseColor(c));

        txt_groupname = findViewById(R.id.gropnm_tel);

        txt_groupname.setText(name);
        back = mToolbar.findViewById(R.id.imageView_toolbar_imageview);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        expandableListView = findViewById(R.id.expandableListView);


        // Returning true marks every child click as handled, so tapping a contact does nothing
        // further in this activity.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {


            @Override
            public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                return true;
            }
        });
        SearchManager searchManager =
                (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        search = findViewById(R.id.search_Telephony);
        // The searchable configuration is looked up by this activity's component name.
        search.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        search.setIconifiedByDefault(false);
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);
        search.setFocusable(false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    @Override
    protected void onDestroy() {
        // a request still loading leaves no dialog behind
        if (loading != null) loading.dismiss();
        super.onDestroy();
    }

    private class JSONAsyncTaskGetGroupType2 extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;
        /**
         * result holds the raw reply; msg stays "" unless an exception sets it to "0".
         */
        String result = "", msg = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            value = Constant.Isadmin;
            // The admin flag is read from the login settings under "valueadmin", giving "" if it
            // is absent.
            value = LoginActivity.settings.getString("valueadmin", "");
            dialog = new ProgressDialog(TelephoneListActivity.this, R.style.MyTheme);
            dialog.show();
            // The user cannot cancel the dialog; it stays up until onPostExecute, or onDestroy of a screen closed first, dismisses it.
            dialog.setCancelable(false);
            loading = dialog;
            Log.d("admint", value);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            OkHttpClient client = new OkHttpClient();
            final FormBody requestBody = new FormBody.Builder()
                    .add("Isadmin", value)
                    .add("GroupId", String.valueOf(group_id))
                    .build();
            final Request request = new Request.Builder()
                    .url(Constant.APILinkURL + "get_GroupType2.php")
                    .post(requestBody)
                    .build();
            try {
                // This is a blocking call, which is allowed because doInBackground runs off the
                // main thread.
                final Response response = client.newCall(request).execute();
                result = response.body().string();
                response.body().close();
                Log.e("TAG", "resultttt: " + result);
                Log.e("Tag", result);
                JSONObject jsonObj = new JSONObject(result);
                Log.e("Tag", "JSONARRAY Callaed  ");
                // The key includes the trailing colon and must match the server reply exactly.
                JSONArray jsonArray = jsonObj.getJSONArray("Group:");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject statusobj = jsonArray.getJSONObject(i);
                    String CategoryName = statusobj.getString("CategoryName");
                    JSONArray jsonArray1 = statusobj.getJSONArray("GroupInfo");
                    ArrayList<Telephony_child> childList = new ArrayList<Telephony_child>();
                    for (int j = 0; j < jsonArray1.length(); j++) {
                        JSONObject statusobj1 = jsonArray1.getJSONObject(j);
                        String id = statusobj1.getString("Recordid");
                        // Recordid "0" ends the scan of the current category. For example, ids
                        // "3","0","9" keep only contact 3, and a leading "0" leaves the category
                        // empty.
                        if (id.equals("0")) {
                            break;
                        } else {
                            // getString throws if any of these five keys is missing. The catch
                            // below then stops parsing, and no adapter is built.
                            String fname = statusobj1.getString("Firstname");
                            String lname = statusobj1.getString("Lastname");
                            String phone = statusobj1.getString("phonenumber");
                            String email = statusobj1.getString("email");
                            String img = statusobj1.getString("Image");
                            Telephony_child tc = new Telephony_child(fname, lname, phone, email, img);
                            childList.add(tc);
                            Log.d("addchild", phone);


                        }

                    }
                    // Categories are added even when they have no contacts.
                    Telephony_group group = new Telephony_group(CategoryName, childList);
                    TelephonyList.add(group);

                }

            } catch (Exception e) {
                Log.e("TAG", e.getMessage());

                // Groups added before the failure remain in TelephonyList but are never shown.
                msg = "0";
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (isDestroyed()) return;
            dialog.dismiss();
            // The list is shown only when parsing finished without an exception.
            if (!msg.equals("0")) {
                ExpandlistAdapter = new ExpandbleListAdapter(TelephoneListActivity.this, TelephonyList);
                expandableListView.setAdapter(ExpandlistAdapter);

                // Every group is expanded so all contacts are visible at once.
                for (int i = 0; i < ExpandlistAdapter.getGroupCount(); i++)
                    expandableListView.expandGroup(i);
            }
        }
    }

    @Override
    public boolean onClose() {
        // Filtering with "" resets the list when the search view is closed.
        if (ExpandlistAdapter != null) ExpandlistAdapter.filterData("");
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Each keystroke re-filters the list, and returning false keeps the SearchView's default
        // behaviour.
        if (ExpandlistAdapter != null) ExpandlistAdapter.filterData(newText);
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        if (ExpandlistAdapter != null) ExpandlistAdapter.filterData(query);
        return false;
    }


}
