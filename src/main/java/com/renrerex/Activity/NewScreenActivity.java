/*
 * Shows a report form whose title comes from the launching intent's "name" extra, with six text
 * inputs and send and clear buttons, all tinted with a stored color. Three AsyncTasks post forms
 * to the server with OkHttp. One runs on creation and fetches the recipient address into
 * AccidentEmailId. One runs on every resume and fetches the labels for the optional fields and the
 * auto-answer text. One runs on send and posts the form. Each task shows a non-cancelable progress
 * dialog before its blocking call and dismisses it in onPostExecute on the UI thread.
 */
package com.renrerex.Activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renrerex.Constant;
import com.renrerex.LoginActivity;
import com.renrerex.R;
import com.google.android.material.snackbar.Snackbar;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewScreenActivity extends AppCompatActivity {

    /**
     * Title taken from the intent's "name" extra and shown in the toolbar text.
     */
    String name1;
    ImageView back;
    SwipeRefreshLayout swipe;
    TextView newScreen,textAuto_Answer;
    LinearLayout Toolbar_NewLinear;
    /**
     * Snapshots of the inputs, taken on the UI thread in JSONAsyncTaskScreen.onPreExecute so that
     * doInBackground reads plain strings instead of touching views from a worker thread.
     */
    String str_name,str_position,str_happend,str_field1,str_field2,str_field3,str_emailid,str_Auto_Anwer;
    EditText name,position,happend,field1,field2,field3;
    Button btn_send,btn_annuller;
    /**
     * color_code is passed to Color.parseColor wherever it is non-empty; an empty value keeps the
     * layout's own colors. isAdmin is set by both fetch tasks right before they post it.
     */
    String color_code,isAdmin;
    /**
     * Starts empty and is replaced by JSONCompnyDetail's background thread; the send task posts
     * whatever value it holds at that moment.
     */
    String AccidentEmailId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Requires the launching intent to carry extras, since getExtras() returns null otherwise
        // and this dereference would throw.
        name1 = getIntent().getExtras().getString("name");

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_new_screen);

        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, and the
        // checks below guard only against the empty string.
        color_code = HomeActivity.homesetting.getString("coloradmin", "");

        // Runs once per creation, so the recipient address is fetched while the user fills in the
        // form.
        new JSONCompnyDetail().execute();

        // The font is loaded once from assets and reused for every input and both buttons.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "AvenirLTStd-Roman(1).otf");

        name = findViewById(R.id.edit_name);
        name.setTypeface(typeface);

        position = findViewById(R.id.edit_position);
        position.setTypeface(typeface);

        happend = findViewById(R.id.edit_happend);
        happend.setTypeface(typeface);

        field1 = findViewById(R.id.edit_field1);
        field1.setTypeface(typeface);

        field2 = findViewById(R.id.edit_field2);
        field2.setTypeface(typeface);

        field3 = findViewById(R.id.edit_field3);
        field3.setTypeface(typeface);

        textAuto_Answer = findViewById(R.id.txt_AutoAnswer);

        btn_send = findViewById(R.id.btn_send);
        btn_send.setTypeface(typeface);
        if (!color_code.equals("")) btn_send.setBackgroundColor(Color.parseColor(color_code));

        btn_annuller = findViewById(R.id.btn_annuller);
        btn_annuller.setTypeface(typeface);
        if (!color_code.equals("")) btn_annuller.setBackgroundColor(Color.parseColor(color_code));

        newScreen = findViewById(R.id.txt_newscreen);
        newScreen.setText(name1);

        back = findViewById(R.id.imageView_toolbar_newScreen);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        Toolbar_NewLinear = findViewById(R.id.Toolbar_NewLinear);
        if (!color_code.equals("")) Toolbar_NewLinear.setBackgroundColor(Color.parseColor(color_code));

        // Only name and position are required; the other inputs may be blank and are then posted
        // as empty strings.
        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(view.getId() == R.id.btn_send) {
                    if (name.getText().toString().equalsIgnoreCase("")) {
                        Snackbar.make(view, "Gå ind Navn", Snackbar.LENGTH_LONG).show();

                    } else if (position.getText().toString().equalsIgnoreCase("")) {
                        Snackbar.make(view, "Gå ind Stilling", Snackbar.LENGTH_LONG).show();

                    }
                    else {

                        new NewScreenActivity.JSONAsyncTaskScreen().execute();
                    }
                }
            }
        });

        // Clears the inputs locally without any request; the auto-answer text and the hints and
        // visibility of the extra fields stay as they are.
        btn_annuller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name.setText("");
                position.setText("");
                happend.setText("");
                field1.setText("");
                field2.setText("");
                field3.setText("");
            }
        });
    }

    /**
     * Runs after onCreate and again on every return to this screen, so the field labels are
     * refetched each time; on first launch its dialog and the company-detail dialog are both
     * shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        new NewScreenActivity.JSONAsyncTaskFieldADD().execute();
    }

    /**
     * Sends the filled form and, on success, shows the auto-answer in a dialog whose button
     * returns to HomeActivity.
     */
    public class JSONAsyncTaskScreen extends AsyncTask<Void, Void, Void> {

        ProgressDialog dialog;
        String result = "";
        String msg = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            str_name = name.getText().toString();
            str_position = position.getText().toString();
            str_happend = happend.getText().toString();
            str_field1 = field1.getText().toString();
            str_field2 = field2.getText().toString();
            str_field3 = field3.getText().toString();
            // The auto-answer is read from the view, so it is "-" or the server text set by
            // JSONAsyncTaskFieldADD, or the layout's initial text if that task has not finished.
            str_Auto_Anwer = textAuto_Answer.getText().toString();

            dialog = new ProgressDialog(NewScreenActivity.this, R.style.MyTheme);
            dialog.show();
            dialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            OkHttpClient client = new OkHttpClient();
            FormBody formBody = new FormBody.Builder()

                    .add("Name", str_name)
                    .add("Position", str_position)
                    .add("Whathappened", str_happend)
                    .add("EmailID", AccidentEmailId)
                    .add("NewField1",str_field1)
                    .add("NewField2",str_field2)
                    .add("NewField3",str_field3)
                    .add("UserEmailID", Constant.EmailID)
                    .add("AutoAnswer",str_Auto_Anwer)

                    .build();
            Request request = new Request.Builder()
                    .url(Constant.APILinkURL+"send_accident_email.php")
                    .post(formBody)
                    .build();

            try {
                // The blocking execute call is allowed here only because doInBackground runs off
                // the main thread.
                Response response = client.newCall(request).execute();
                result = response.body().string();
                response.body().close();
                Log.e("TAG","resultttt: "+result);
                // Expects a JSON array whose first object has "emailsend". For example, the body
                // [{"emailsend":"1"}] sets msg to "1" and takes the success path. A network error,
                // a non-array body or a missing key lands in the catch block instead.
                JSONArray jsonArray = new JSONArray(result);
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                msg = jsonObject.getString("emailsend");

            } catch (Exception e) {
                Log.e("TAG", e.getMessage());

                // "0" marks failure, so an exception and an "emailsend" value of "0" from the
                // server are handled identically in onPostExecute.
                msg = "0";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dialog.dismiss();
            // Any value other than "0" counts as success, including the initial empty string.
            if (msg.equals("0"))
            {
                Toast.makeText(NewScreenActivity.this, "email ikke send !!", Toast.LENGTH_SHORT).show();

            }
            else
            {
                // The inputs are cleared before the dialog opens, so the form is empty if the user
                // comes back to it.
                name.setText("");
                position.setText("");
                happend.setText("");
                field1.setText("");
                field2.setText("");
                field3.setText("");

                Dialog b = new Dialog(NewScreenActivity.this);
                b.requestWindowFeature(Window.FEATURE_NO_TITLE);
                b.setContentView(R.layout.dialog_nearbyaccident);
                // Both cancel paths are disabled, so btn_dismiss is the only way out of the
                // dialog.
                b.setCancelable(false);
                b.setCanceledOnTouchOutside(false);

                b.show();

                TextView txtauto = b.findViewById(R.id.txt_autoValue);
                Button btn_dismiss = b.findViewById(R.id.btn_dismiss);
                if (!color_code.equals("")) btn_dismiss.setBackgroundColor(Color.parseColor(color_code));

                // Renders the snapshot taken in onPreExecute as HTML rather than reading the view
                // again.
                txtauto.setText(Html.fromHtml(str_Auto_Anwer));

                btn_dismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(getApplicationContext(),HomeActivity.class);
                        // With CLEAR_TOP and SINGLE_TOP, an existing HomeActivity in the task has
                        // the activities above it removed and receives the intent in onNewIntent
                        // instead of being recreated; finish() then closes this screen.
                        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(i);
                        b.dismiss();
                        finish();
                    }
                });

            }

        }
    }

    /**
     * Fetches the hint for the what-happened input, the auto-answer text and the labels of up to
     * three extra inputs, and applies them to the views.
     */
    public class JSONAsyncTaskFieldADD extends AsyncTask<Void, Void, Void> {

        ProgressDialog dialog;
        String result = "";
        String msg = "",Auto_answer,f1,f2,f3,strWhatHappend;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            isAdmin = Constant.Isadmin;
            // This stored "valueadmin" value replaces the one from Constant.Isadmin, so only the
            // stored value is posted.
            isAdmin = LoginActivity.settings.getString("valueadmin", "");

            dialog = new ProgressDialog(NewScreenActivity.this, R.style.MyTheme);
            dialog.show();
            dialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            OkHttpClient client = new OkHttpClient();
            FormBody formBody = new FormBody.Builder()
                    .add("Isadmin", isAdmin)
                    .build();
            Request request = new Request.Builder()
                    .url(Constant.APILinkURL+"get_GroupType5.php")
                    .post(formBody)
                    .build();

            try {
                Response response = client.newCall(request).execute();
                result = response.body().string();
                response.body().close();
                Log.e("TAG", "resultttt: " + result);

                // Expects an array whose first object holds five nested objects, each carrying a
                // string under its own key. An example is {"NewField1":{"NewField1":"Witness"}}. A
                // missing key throws, leaving that value and every later one null and setting msg
                // to "0".
                JSONArray jsonArray = new JSONArray(result);
                JSONObject jsonObject = jsonArray.getJSONObject(0);


                Auto_answer = jsonObject.getJSONObject("AutoAnswer").getString("AutoAnswer");
                Log.d("AutoAnswer",Auto_answer);

                f1 = jsonObject.getJSONObject("NewField1").getString("NewField1");
                Log.d("NewFiled1",f1);

                f2 = jsonObject.getJSONObject("NewField2").getString("NewField2");
                Log.d("NewFiled2",f2);

                f3 = jsonObject.getJSONObject("NewField3").getString("NewField3");
                Log.d("NewFiled3",f3);

                strWhatHappend = jsonObject.getJSONObject("Whathappened").getString("Whathappened");



            } catch (Exception e) {
                Log.e("TAG", e.getMessage());

                msg = "0";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            dialog.dismiss();

            // msg becomes "0" only in the catch block, so this branch runs only when all five
            // values were parsed.
            if (!msg.equals("0")) {

                // "0" is the server's marker for no value. Here it falls back to the built-in
                // hint; an auto-answer of "0" shows "-".
                if(strWhatHappend.equals("0"))
                {
                    happend.setHint("Hvad skete der");
                }
                else
                {
                    happend.setHint(Html.fromHtml(strWhatHappend));
                }

                if(Auto_answer.equals("0"))
                {
                    textAuto_Answer.setText("-");
                }
                else
                {
                    textAuto_Answer.setText(Auto_answer);
                }

                // Fields are only ever made visible, never hidden, so a field shown on an earlier
                // resume stays visible even if its label later comes back as "0".
                if(!f1.equals("0"))
                {
                    field1.setVisibility(View.VISIBLE);
                    field1.setHint(f1);
                }
                if(!f2.equals("0"))
                {
                    field2.setVisibility(View.VISIBLE);
                    field2.setHint(f2);
                }
                if(!f3.equals("0"))
                {
                    field3.setVisibility(View.VISIBLE);
                    field3.setHint(f3);
                }



            }
        }
    }

    /**
     * Fetches the address that reports are sent to and stores it in AccidentEmailId for
     * JSONAsyncTaskScreen.
     */
    private class JSONCompnyDetail extends AsyncTask<Void, Void, Void> {
        String result = "";
        String msg  = "";
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            isAdmin = Constant.Isadmin;
            isAdmin = LoginActivity.settings.getString("valueadmin", "");

            dialog = new ProgressDialog(NewScreenActivity.this, R.style.MyTheme);
            dialog.show();
            dialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            OkHttpClient client = new OkHttpClient();
            FormBody formBody = new FormBody.Builder()
                    .add("Isadmin", isAdmin)
                    .build();
            Request request = new Request.Builder()
                    .url(Constant.APILinkURL+"get_companydetail.php")
                    .post(formBody)
                    .build();

            try {
                Response response = client.newCall(request).execute();
                result = response.body().string();
                response.body().close();
                Log.e("TAG","resultttt: "+result);

                Log.e("Tag",result);

                // Expects an array whose first object carries "AccidentEmailId"; the write below
                // happens on the worker thread.
                JSONArray jsonArray = new JSONArray(result);
                JSONObject jsonObject = jsonArray.getJSONObject(0);

                AccidentEmailId = jsonObject.getString("AccidentEmailId");
                Log.d("stt",AccidentEmailId);

            } catch (Exception e) {
                Log.e("TAGggggg", e.getMessage());
                msg = "0";
            }
            return null;
        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dialog.dismiss();

            // Success is silent; only a failure shows a toast, and AccidentEmailId then keeps its
            // earlier value.
            if (msg.equals("0")) Toast.makeText(NewScreenActivity.this, "Modtager kunne ikke hentes", Toast.LENGTH_SHORT).show();
        }
    }
}
