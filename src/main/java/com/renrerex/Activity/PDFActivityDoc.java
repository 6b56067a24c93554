/*
 * Looks up a group's document link on the server and shows the document in a WebView through the
 * Google Docs viewer. onCreate reads the group id, starts the request and then finds the views.
 * The task posts the Isadmin value and the group id, then walks the returned groups for a document
 * link and title. Only on success does it load the link and set the title. The toolbar takes the
 * color stored under coloradmin.
 */
package com.renrerex.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.net.Uri;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renrerex.Constant;
import com.renrerex.LoginActivity;
import com.renrerex.R;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class PDFActivityDoc extends AppCompatActivity {

    WebView webView;

    String pdf_open, name;
    ImageView back;
    TextView text_pdf;
    SwipeRefreshLayout swipe;
    String group_id,value;


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdfdoc);


        Bundle data  = getIntent().getExtras();
        // The intent must carry grpid, which is sent to the server as GroupId.
        group_id  = data.getString("grpid");

        // Starting the task before the views are looked up still works: onPostExecute is posted to
        // the main thread and cannot run until onCreate has returned.
        new JSONAsyncTaskGetGroupType1().execute();
        Log.d("grppidd",group_id.toString());

        String homeColor = HomeActivity.homesetting.getString("coloradmin", "");
        Toolbar toolbar = findViewById(R.id.toolbarPDF1);
        if (!homeColor.equals("")) toolbar.setBackgroundColor(Color.parseColor(homeColor));

        text_pdf = findViewById(R.id.txt_pdfdoc);
        webView = findViewById(R.id.web_pdf_doc);

        back =toolbar.findViewById(R.id.img_pdf_back_doc);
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

    private class JSONAsyncTaskGetGroupType1 extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;


        String result = "";
        String res;
        String msg = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            value = Constant.Isadmin;
            // Runs on the main thread inside execute(), so value is set before doInBackground
            // reads it; it is "" when nothing was saved at login.
            value =LoginActivity.settings.getString("valueadmin","");


            Log.d("isadmin",value);

        }

        @Override
        protected Void doInBackground(Void... urls) {

            OkHttpClient client = new OkHttpClient();
            RequestBody formBody = new FormBody.Builder()
                    .add("Isadmin", value)
                    .add("GroupId", String.valueOf(group_id))

                    .build();
            Request request = new Request.Builder()
                    .url(Constant.APILinkURL + "get_GroupType1.php")
                    .post(formBody)
                    .build();
            Log.e("result....", "1");
            try {

                Response responses = client.newCall(request).execute();
                result = responses.body().string();
                responses.body().close();
                Log.e("TAG", "resultttt: " + result);
                Log.e("Tag", result);

                // Expects a JSON object whose key is literally Group: with the colon, holding
                // groups that each carry a GroupInfo array; a missing key throws and marks the
                // task as failed.
                JSONObject jsnobject = new JSONObject(result);
                Log.e("Tag", "JSONARRAY Callaed  ");
                JSONArray jsonArray = jsnobject.getJSONArray("Group:");
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject explrObject = jsonArray.getJSONObject(i);
                    JSONArray jsonArray1 = explrObject.getJSONArray("GroupInfo");

                    for (int k =0;k<jsonArray1.length();k++) {


                        JSONObject jsonObject = jsonArray1.getJSONObject(k);

                        // A Recordid of "0" ends the scan of this group's records. Each earlier
                        // record overwrites pdf_open and name, so the last one before it wins.
                        // Example: records 4, 9, 0, 6 leave the link of record 9. Records of later
                        // groups go on overwriting these values.
                        String currentRecId = jsonObject.getString("Recordid");
                        if (currentRecId.equals("0")) {
                            break;
                        }
                        pdf_open = jsonObject.getString("DocumentLink");
                        name = jsonObject.getString("Name");
                        Log.d("pdff",pdf_open);
                    }
                }


            } catch (Exception e) {

                // Any failure sets msg, so onPostExecute loads nothing and leaves the title empty.
                Log.e("TAG", e.getMessage());
                msg = "0";

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // The WebView is configured and loaded only after a successful request; the viewer URL
            // embeds the encoded link as its url parameter.
            if (!msg.equals("0")) {

                webView.getSettings().setJavaScriptEnabled(true);

                webView.setWebViewClient(new WebViewClient());
                webView.getSettings().setAllowFileAccess(true);

                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setPluginState(WebSettings.PluginState.ON);
                webView.getSettings().setAllowFileAccess(true);
                webView.getSettings().setBuiltInZoomControls(true);
                webView.loadUrl("https://docs.google.com/gview?embedded=true&url=" + Uri.encode(pdf_open));
                text_pdf.setText(name);

            }
        }
    }
}
