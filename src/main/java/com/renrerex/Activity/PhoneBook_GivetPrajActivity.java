/*
 * Fetches contact groups from the server into the app-wide list returned by
 * App.getPhoneBookGivetPrajEmail() and shows them fully expanded in an ExpandableListView. The
 * user can tick contacts, select or clear every group at once, and filter the list by search text.
 * onCreate clears that shared list before it starts the background task, which fills the list and
 * only then creates the adapter. The search callbacks and the select-all button do nothing until
 * that adapter exists. Tapping the OK text joins the emails of every checked contact with commas
 * into Constant.AllEmail and opens Givetpraj.
 */
package com.renrerex.Activity;

import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renrerex.Adapters.PhoneBookList_GivetPraj_Adapter;
import com.renrerex.App;
import com.renrerex.Child.PhoneBook_GivetPraj_Child;
import com.renrerex.Constant;
import com.renrerex.Group.PhoneBook_GivetPraj_Group;
import com.renrerex.LoginActivity;
import com.renrerex.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhoneBook_GivetPrajActivity extends AppCompatActivity implements SearchView.OnQueryTextListener, SearchView.OnCloseListener {
    ExpandableListView expandableListsms;
    private ArrayList<PhoneBook_GivetPraj_Group> continentList;
    PhoneBook_GivetPraj_Group continent;
    ImageView back;
    CheckBox allcheck;
    TextView txt_ok;
    PhoneBookList_GivetPraj_Adapter phoneBookList_givetPraj_adapter;
    private SearchView search;
    private boolean changeChild = false;
    Toolbar mToolbar;
    App app;
    List<String> EmailList;
    String value;
    /**
     * Never assigned in this class, so it keeps its default of 0 and the select-all button always
     * reads the state of the first group.
     */
    int groupPosition;
    /**
     * Reused across OK taps and emptied with setLength(0) before each build, so emails from an
     * earlier tap are not repeated.
     */
    StringBuilder sb = new StringBuilder();
    Button btn_all;
    int childpostion;
    /**
     * Held as a field only because the select-all loop uses it as its counter.
     */
    int currentIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_book__givet_praj);
        app = App.getInstance();
        // The background task appends groups to this shared list, so it is cleared first to keep
        // groups from an earlier visit from showing up twice.
        app.getPhoneBookGivetPrajEmail().clear();
        // The task can start before the views are looked up because onPostExecute runs on the main
        // thread, after onCreate has returned.
        new JSONAsyncTaskGetGroupType2sms().execute();
        EmailList = new ArrayList<>();
        // An empty value means no admin colour was saved, and the default colours are kept. A
        // malformed value makes Color.parseColor throw IllegalArgumentException.
        String colorAdmin = HomeActivity.homesetting.getString("coloradmin", "");
        mToolbar = findViewById(R.id.toolbar_Telephony_GivetPraj);
        if (!colorAdmin.equals("")) mToolbar.setBackgroundColor(Color.parseColor(colorAdmin));
        expandableListsms = findViewById(R.id.expGivetPraj);
        btn_all = findViewById(R.id.checkall_GivetPraj);
        if (!colorAdmin.equals("")) btn_all.setBackgroundColor(Color.parseColor(colorAdmin));
        txt_ok = findViewById(R.id.txt_ok_GivetPraj);
        btn_all.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // toggles all groups and their children depending on the state of the current group
                if (phoneBookList_givetPraj_adapter == null || app.getPhoneBookGivetPrajEmail().isEmpty()) return;
                // The first group's flag decides the direction. For example, with three groups and
                // the first one unselected, one tap sets every child of all three groups to "1"
                // and marks each group selected, and the next tap sets them all back to "0" and
                // unselected.
                if (!app.getPhoneBookGivetPrajEmail().get(groupPosition).isSelected()) {
                    for (currentIndex = 0; currentIndex < phoneBookList_givetPraj_adapter.getGroupCount(); currentIndex++) {
                        makeChild(currentIndex, true);
                        app.getPhoneBookGivetPrajEmail().get(currentIndex).setSelected(true);

                    }

                } else {
                    if (app.getPhoneBookGivetPrajEmail().get(groupPosition).isSelected()) {
                        int count = phoneBookList_givetPraj_adapter.getGroupCount();
                        for (int i = 0; i < count; i++) {
                            makeChild(i, false);
                            app.getPhoneBookGivetPrajEmail().get(i).setSelected(false);

                        }
                    }
                }
                // The flags were changed on the model directly, so the list must be told to redraw
                // its checkboxes.
                phoneBookList_givetPraj_adapter.notifyDataSetChanged();
            }
        });

        txt_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the inner check has an effect: nothing is collected or opened until at
                // least one group has loaded, but the telephony SMS list below is cleared on every
                // tap.
                if (app.getPhoneBookGivetPrajEmail().size() >= 0) if (app.getPhoneBookGivetPrajEmail().size() > 0) {
                    EmailList.clear();
                    sb.setLength(0);

                    //Group loop
                    for (int i = 0; i < app.getPhoneBookGivetPrajEmail().size(); i++) {

                        //child loop, collects the emails of checked children
                        for (int j = 0; j < app.getPhoneBookGivetPrajEmail().get(i).getstateList().size(); j++) {
                            // The checked state is a string flag in which "1" means ticked,
                            // compared without regard to case.
                            if (app.getPhoneBookGivetPrajEmail().get(i).getstateList().get(j).getIschecked().equalsIgnoreCase("1")) {

                                if (EmailList == null) {
                                    Toast.makeText(getApplicationContext(), "Email size null", Toast.LENGTH_LONG).show();

                                } else {

                                    // The "" + concatenation turns a null email into the text
                                    // "null" instead of throwing.
                                    EmailList.add("" + app.getPhoneBookGivetPrajEmail().get(i).getstateList().get(j).getEmail());

                                }
                            }
                        }
                    }
                    if (EmailList == null) {
                        Toast.makeText(getApplicationContext(), "Email size null", Toast.LENGTH_LONG).show();
                    } else {
                        // Joins with commas and no trailing separator. For example, ["a@x", "b@x"]
                        // gives "a@x,b@x", and no ticked contacts gives an empty string.
                        for (int l = 0; l < EmailList.size(); l++) {
                            if (l == 0) {
                                sb.append(EmailList.get(l));
                            } else {
                                sb.append("," + EmailList.get(l));
                            }

                        }
                    }

                    // Handed over through a static field rather than an intent extra, so the value
                    // stays until the next OK tap overwrites it.
                    Constant.AllEmail = sb.toString();
                    Log.d("AllDataEmail", sb.toString());

                    Intent intentinfo = new Intent(getApplicationContext(), Givetpraj.class);
                    startActivity(intentinfo);
                }
                app.getTelephonySMS().clear();

            }


        });
        back = mToolbar.findViewById(R.id.img_back_GivetPraj);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(getApplicationContext(), Givetpraj.class);
                // If Givetpraj is already on the back stack, the activities above it, this one
                // included, are removed, and the existing instance receives the intent instead of
                // a new instance being created.
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);


            }
        });
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        search = findViewById(R.id.search_Group_GivetPraj);
        search.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        search.setIconifiedByDefault(false);
        search.setOnQueryTextListener(this);
        search.setOnCloseListener(this);
        search.setFocusable(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key starts a new Givetpraj without flags, finishes this screen and
        // consumes the event. Every other key is reported as not handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(getApplicationContext(), Givetpraj.class));
            finish();
            return true;
        }

        return false;
    }


    /**
     * Sets the Ischecked flag of every child in the group at position to "1" or "0". It leaves the
     * group's own selected flag to the caller, and position must lie within the shared list.
     */
    private void makeChild(int position, boolean checked) {

        for (int i = 0; i < app.getPhoneBookGivetPrajEmail().get(position).getstateList().size(); i++) {
            if (checked) {
                app.getPhoneBookGivetPrajEmail().get(position).getstateList().get(i).setIschecked("1");
            } else {
                app.getPhoneBookGivetPrajEmail().get(position).getstateList().get(i).setIschecked("0");
            }

        }

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onClose() {
        // Passes an empty query to the adapter's filter when the search box closes. Returning
        // false lets SearchView carry out its default close behaviour.
        if (phoneBookList_givetPraj_adapter != null) phoneBookList_givetPraj_adapter.filterData("");
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        if (phoneBookList_givetPraj_adapter != null) phoneBookList_givetPraj_adapter.filterData(query);
        return false;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Filters on every keystroke, so submitting the query only repeats the filter that is
        // already applied.
        if (phoneBookList_givetPraj_adapter != null) phoneBookList_givetPraj_adapter.filterData(newText);
        return false;
    }

    /**
     * Posts the admin flag to get_GroupType2sms.php and turns the JSON reply into groups of
     * contacts in the shared list. Any failure is signalled to onPostExecute through msg.
     */
    private class JSONAsyncTaskGetGroupType2sms extends AsyncTask<Void, Void, Void> {

        ProgressDialog dialog;
        String result = "";
        String msg = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            value = Constant.Isadmin;
            // The admin flag comes from the login preferences and is an empty string if it was
            // never saved. It is sent as the Isadmin form field.
            value = LoginActivity.settings.getString("valueadmin", "");
            dialog = new ProgressDialog(PhoneBook_GivetPrajActivity.this, R.style.MyTheme);
            dialog.show();
            // Not cancelable, so the user cannot touch the screen until loading ends and
            // onPostExecute dismisses the dialog.
            dialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
            final OkHttpClient okHttpClient = new OkHttpClient();
            FormBody requestBody = new FormBody.Builder().add("Isadmin", value).build();
            Request request = new Request.Builder().url(Constant.APILinkURL + "get_GroupType2sms.php").post(requestBody).build();
            try {
                Response response = okHttpClient.newCall(request).execute();
                // string() reads the whole body into memory, and the body is closed right after.
                result = response.body().string();
                response.body().close();
                Log.e("TAG", "resultttt: " + result);

                Log.e("Tag", result);
                JSONObject jsonObject = new JSONObject(result);
                Log.e("Tag", "JSONARRAY Callaed  ");
                // The key really ends in a colon. Each element holds a CategoryName and a
                // GroupInfo array of contacts.
                JSONArray Group = jsonObject.getJSONArray("Group:");
                for (int i = 0; i < Group.length(); i++) {
                    JSONObject Object = Group.getJSONObject(i);
                    String CategoryName = Object.getString("CategoryName");
                    JSONArray GroupInfo_JSONArray = Object.getJSONArray("GroupInfo");
                    ArrayList<PhoneBook_GivetPraj_Child> userdetals = new ArrayList<>();
                    for (int j = 0; j < GroupInfo_JSONArray.length(); j++) {
                        JSONObject userOBject_user_info = GroupInfo_JSONArray.getJSONObject(j);
                        // a Recordid of 0 ends the entries of this group
                        if (userOBject_user_info.getString("Recordid").equals("0")) {
                            break;
                        }
                        String firstname = userOBject_user_info.getString("Firstname");
                        String lastname = userOBject_user_info.getString("Lastname");
                        String phone = userOBject_user_info.getString("phonenumber");
                        String email = userOBject_user_info.getString("email");
                        String image = userOBject_user_info.getString("Image");
                        String isactive = userOBject_user_info.getString("Isactive");
                        String Ischecked = userOBject_user_info.getString("Ischecked");
                        // The Ischecked value from the server sets each contact's initial tick
                        // state.
                        userdetals.add(new PhoneBook_GivetPraj_Child(firstname, lastname, phone,email, image, isactive, Ischecked));//Collection of child for each group

                    }
                    PhoneBook_GivetPraj_Group group = new PhoneBook_GivetPraj_Group(CategoryName, userdetals);
                    // Each group is added to the shared list as soon as it is parsed, so a failure
                    // partway through leaves the earlier groups in the list.
                    app.getPhoneBookGivetPrajEmail().add(group);
                }

            } catch (Exception e) {
                Log.e("TAG", e.getMessage());
                // Any exception, whether from the network or from JSON parsing, lands here, and
                // "0" tells onPostExecute to skip building the adapter.
                msg = "0";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dialog.dismiss();
            // After a failure no adapter is ever set, so search and select-all stay no-ops and the
            // list shows nothing.
            if (!msg.equals("0")) {
                phoneBookList_givetPraj_adapter = new PhoneBookList_GivetPraj_Adapter(PhoneBook_GivetPrajActivity.this, app.getPhoneBookGivetPrajEmail());
                expandableListsms.setAdapter(phoneBookList_givetPraj_adapter);
                // Expands every group so that all contacts are visible without tapping the
                // headers.
                for (int k = 0; k < phoneBookList_givetPraj_adapter.getGroupCount(); k++)
                    expandableListsms.expandGroup(k);


            }
        }
    }

}
