/*
 * Loads activity groups from the server and shows them in an expandable list with every group
 * opened. onCreate starts a background task that posts the admin flag and a group id to
 * get_GroupType9.php. The task parses the "Group:" array into groups of child entries and appends
 * them to continentList. After that, onPostExecute builds the adapter from the list on the UI
 * thread. A non-cancelable progress dialog stays up while the request runs. Any exception during
 * the request or parsing sets msg to "0", and the list is then left without an adapter.
 */
package com.renrerex.Activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renrerex.Adapters.ActivatorAdapter;
import com.renrerex.Child.Activator_child;
import com.renrerex.Constant;
import com.renrerex.Group.Activator_group;
import com.renrerex.LoginActivity;
import com.renrerex.R;

import java.util.ArrayList;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ActivatorPlanActivity extends AppCompatActivity{

    ExpandableListView expandableListView;
    ImageView back;
    /**
     * Admin flag sent with the request; it is set in the task's onPreExecute before the background
     * work reads it.
     */
    String value;
    private SearchView search;
    SwipeRefreshLayout swipe;
    ActivatorAdapter ExpandRegisterAdapter;
    String activatorId,name,desc,image,list_id ,group_id;
    /**
     * Filled on the background thread and read by the adapter only in onPostExecute, which
     * AsyncTask runs after doInBackground finishes; the list is never cleared, so each task run
     * appends to it.
     */
    private ArrayList<Activator_group> continentList = new ArrayList<Activator_group>();
    String name1;
    TextView groupname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // execute() runs onPreExecute right away on this thread, but onPostExecute is posted to
        // the main thread and can only run after onCreate returns, when expandableListView is
        // already assigned.
        new JSONAsyncTaskGetGroupType9().execute();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activator_plan);
        String colorCode = HomeActivity.homesetting.getString("coloradmin", "");
        Toolbar toolbar = findViewById(R.id.toolbarActivator);
        if (!colorCode.isEmpty()) toolbar.setBackgroundColor(Color.parseColor(colorCode));
        groupname = findViewById(R.id.groupnm_Activator);

        back = toolbar.findViewById(R.id.imageView_toolbar_Activator);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onBackPressed();
            }
        });
        expandableListView = findViewById(R.id.expandableActivator);
    }
    private class JSONAsyncTaskGetGroupType9 extends AsyncTask<Void, Void, Void> {
        String result = "";
        String msg = "";
        ProgressDialog dialog ;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The next line replaces this value, so only the stored "valueadmin" setting is sent,
            // or an empty string when none is stored.
            value= Constant.Isadmin;
            value= LoginActivity.settings.getString("valueadmin", "");
            dialog = new ProgressDialog(ActivatorPlanActivity.this, R.style.MyTheme);
            dialog.show();
            // Without cancel the dialog stays up until onPostExecute dismisses it, so the user
            // cannot leave it while the request runs.
            dialog.setCancelable(false);
        }
        @Override
        protected Void doInBackground(Void... params) {

            OkHttpClient client = new OkHttpClient();

            FormBody post_data = new FormBody.Builder()
                    .add("Isadmin", value)
                    .add("GroupId", Constant.GridGroupID)

                    .build();
            Request.Builder builder = new Request.Builder();
            // The endpoint is the base Constant.APILinkURL with the script name appended.
            Request request = builder.url(Constant.APILinkURL+"get_GroupType9.php").post(post_data).build();
            try {
                Response response = client.newCall(request).execute();
                result = response.body().string();
                response.body().close();
                Log.e("TAG", "resultttt: " +result);
                Log.e("Tag", result);
                // The response must be an object whose key is literally "Group:", including the
                // colon; a missing key makes getJSONArray or getString throw a JSONException,
                // which the catch below handles.
                JSONObject json = new JSONObject(result);
                Log.e("Tag", "JSONARRAY Callaed  ");

                JSONArray array = json.getJSONArray("Group:");
                for (int i = 0; i < array.length(); i++) {

                    JSONObject obj = array.getJSONObject(i);
                    String group_name = obj.getString("CategoryName");

                    // Each group's "GroupInfo" array holds the child entries, each needing
                    // ActivityId, Name, Description and Act_Image.
                    JSONArray array1 = obj.getJSONArray("GroupInfo");
                    // A fresh child list for each group keeps entries from one category out of the
                    // next.
                    ArrayList<Activator_child> catInfoList = new ArrayList<>();
                    for (int j = 0; j < array1.length(); j++) {

                        JSONObject obj1 = array1.getJSONObject(j);
                        activatorId = obj1.getString("ActivityId");
                        name = obj1.getString("Name");
                        desc = obj1.getString("Description");
                        image = obj1.getString("Act_Image");

                        catInfoList.add(new Activator_child(activatorId,name,desc,image));
                    }
                    Activator_group catInfoGroup = new Activator_group(group_name, catInfoList);
                    // For example, two categories where the first has three entries give
                    // continentList two groups, the first holding three children.
                    continentList.add(catInfoGroup);


                }}
            catch (Exception e) {
                Log.e("TAG", e.getMessage());
                // A failure partway through leaves the groups already added in continentList, but
                // this flag keeps them from being shown.
                msg = "0";
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void feed) {
            super.onPostExecute(feed);
            // The dialog is dismissed whether or not the request succeeded.
            dialog.dismiss();
            if (!msg.equals("0")) {
                ExpandRegisterAdapter = new ActivatorAdapter(ActivatorPlanActivity.this,continentList);
                expandableListView.setAdapter(ExpandRegisterAdapter);
                // Each group is expanded so its children show without a tap.
                for(int i=0; i < ExpandRegisterAdapter.getGroupCount(); i++)
                    expandableListView.expandGroup(i);
            }
        }
    }
}
