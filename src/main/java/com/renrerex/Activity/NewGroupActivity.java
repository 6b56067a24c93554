/*
 * Shows the web page linked to one group: it reads the group id and name from the launching
 * intent, posts them with the admin flag to the group endpoint, and takes the link from the JSON
 * reply. A background task does the request, and its onPostExecute configures the WebView and
 * loads that link unless the request failed. The toolbar uses the "coloradmin" colour that
 * HomeActivity stored.
 */
package com.renrerex.Activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renrerex.Constant;
import com.renrerex.LoginActivity;
import com.renrerex.R;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewGroupActivity extends AppCompatActivity {

    WebView webView;
    ImageView back;
    TextView group;
    String group_id;
    String name;
    String value;
    String strLink;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_group);

        // The launching intent must carry extras with both "grpid" and "name"; the toString calls
        // below throw if either is missing.
        Bundle extra = getIntent().getExtras();
        group_id = extra.getString("grpid");

        name = extra.getString("name");
        Log.d("grpidddd", group_id.toString());

        Log.d("namegrp", name.toString());
        // Started before the views are looked up; onPostExecute runs on the main thread after
        // onCreate returns, so webView is assigned by then.
        new JSONAsyncTaskGetGroupType5().execute();


        // Reads HomeActivity's static preferences, which are set only once a HomeActivity has
        // passed its connectivity check; an empty colour leaves the default toolbar colour.
        String coloradmin = HomeActivity.homesetting.getString("coloradmin", "");
        Toolbar mToolbar = findViewById(R.id.toolbarGroup);
        if (!coloradmin.equals("")) mToolbar.setBackgroundColor(Color.parseColor(coloradmin));
        group = findViewById(R.id.txt_group);
        group.setText(name);
        webView = findViewById(R.id.web_group);
        back = mToolbar.findViewById(R.id.img_grp_back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Makes a single request and keeps the last link it finds in strLink; it shows no progress
     * dialog.
     */
    private class JSONAsyncTaskGetGroupType5 extends AsyncTask<Void, Void, Void> {

        ProgressDialog dialog;
        String result = "";
        String res;
        String msg = "";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            value = Constant.Isadmin;
            // The admin flag sent is the "valueadmin" preference, with an empty string as default.
            value = LoginActivity.settings.getString("valueadmin", "");
            Log.d("isadmin",value);


        }


        @Override
        protected Void doInBackground(Void... params) {

            OkHttpClient client = new OkHttpClient();
            FormBody body;
            // The group id is sent as received from the intent.
            body = new FormBody.Builder()
                    .add("Isadmin", value)
                    .add("GroupId", String.valueOf(group_id)).build();
            Request request = new Request.Builder()
                    .url(Constant.APILinkURL + "get_GroupType6.php")
                    .post(body)
                    .build();
            Log.e("result....", "1");
            try {
                Response response = client.newCall(request).execute();

                result = response.body().string();
                response.body().close();
                Log.e("TAG", "resultttt: " + result);
                Log.e("Tag", result);
                JSONObject jsonObj = new JSONObject(result);
                Log.e("Tag", "JSONARRAY Callaed  ");

                // The reply must be an object whose array sits under the key "Group:", colon
                // included; anything else throws and sets msg to "0".
                JSONArray jsonMainNode = jsonObj.getJSONArray("Group:");



                for (int i = 0; i < jsonMainNode.length(); i++) {

                    JSONObject explrObject = jsonMainNode.getJSONObject(i);

                    JSONArray jsonMainNode2 = explrObject.getJSONArray("GroupInfo");

                    // The break below leaves only this inner loop, so later groups are still
                    // scanned, and strLink keeps the link of the last record read.
                    for(int j=0;j<jsonMainNode2.length();j++) {


                        JSONObject jsonObject = jsonMainNode2.getJSONObject(j);
                        // A record id of "0" means no data for this group
                        if (jsonObject.getString
                                ("Recordid").equals("0"))
                            break;

                            else {

                                strLink = jsonObject.getString(
                                        "link");
                                Log.d("link", strLink);

                            }

                        }

            }

            }catch(Exception e){
                // Log.e throws if the message is null; otherwise msg "0" keeps the WebView from
                // loading anything.
                Log.e("TAG",e.getMessage());
                msg = "0";
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // Runs even when no record had a link; strLink is then still null.
            if (!msg.equals("0")) {

                // JavaScript and built-in zoom are turned on, while file and content access stay
                // off, before the page loads.
                webView.getSettings().setJavaScriptEnabled(true);
                webView.setWebViewClient(new WebViewClient());
                webView.getSettings().setAllowFileAccess(false);
                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setPluginState(WebSettings.PluginState.ON);
                webView.getSettings().setAllowFileAccess(false);
                webView.getSettings().setAllowContentAccess(false);
                webView.getSettings().setAllowFileAccessFromFileURLs(false);
                webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
                webView.getSettings().setBuiltInZoomControls(true);

                // The page opens inside this WebView because a plain WebViewClient was set above,
                // rather than being handed to an external browser.
                webView.loadUrl(strLink);
           }

        }
    }

}
