/*
 * Shows a form whose text is sent to a server as an email request, with the receiver address, an
 * auto-answer text and up to three extra field labels loaded from the server. onCreate starts one
 * background request for company details, and every onResume reloads the form settings, which fill
 * the hints, the receiver field and the auto-answer label and make extra fields visible. Pressing
 * send checks that name and position are filled, copies every field into activity strings on the
 * UI thread and posts them from a background task. A successful send clears the inputs and shows a
 * dialog with the auto-answer, whose button returns to the home screen.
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
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class Form_with_Receiver extends AppCompatActivity {

    /**
     * Inputs of the form; field1 to field3 are made visible and given a hint only when the
     * settings request returns a label other than "0".
     */
    EditText name, position, happend, field1, field2, field3;
    TextView textAuto_Answer;
    EditText EmailSend;
    Button btn_send, btn_annuller;
    TextView newScreen;
    /**
     * name1 is the toolbar title from the launching intent; isAdmin holds the stored admin value
     * that both settings requests post.
     */
    String name1, isAdmin;
    ImageView back;
    SwipeRefreshLayout swipe;
    /**
     * Theme colour from the home settings; an empty string leaves the default colours of the
     * toolbar and buttons.
     */
    String color_code;

    /**
     * Snapshots of the form taken on the UI thread before a send, so the background thread reads
     * plain strings and not views.
     */
    String str_name, str_position, str_happend, str_field1, str_field2, str_field3, strEmailSendRecieved, str_Auto_Anwer;
    LinearLayout Toolbar_NewLinear;

    /**
     * Receiver address written by the company-detail request; it stays empty if that request
     * fails.
     */
    String AccidentEmailId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The intent must carry extras, since getExtras() is dereferenced directly.
        name1 = getIntent().getExtras().getString("name");

        setContentView(R.layout.activity_form_with__receiver);

        // HomeActivity.homesetting must already be set up; a non-empty value goes to
        // Color.parseColor, so it must be a colour string such as "#FF0000".
        color_code = HomeActivity.homesetting.getString("coloradmin", "");

        // Started before the views are looked up; this task writes only AccidentEmailId and
        // isAdmin, so it needs no view.
        new JSONCompnyDetail().execute();

        // The font must exist in assets, as createFromAsset throws when it cannot load it.
        Typeface font = Typeface.createFromAsset(getAssets(), "AvenirLTStd-Roman(1).otf");

        name = findViewById(R.id.edit_name_Reciever);
        name.setTypeface(font);

        position = findViewById(R.id.edit_position_Reciever);
        position.setTypeface(font);

        happend = findViewById(R.id.edit_happend_Reciever);
        happend.setTypeface(font);

        field1 = findViewById(R.id.edit_field1_Reciever);
        field1.setTypeface(font);

        field2 = findViewById(R.id.edit_field2_Reciever);
        field2.setTypeface(font);

        field3 = findViewById(R.id.edit_field3_Reciever);
        field3.setTypeface(font);

        // Shows the server's auto-answer, or "-" when the server sends "0"; its text is posted
        // with each send.
        textAuto_Answer = findViewById(R.id.txt_AutoAnswer_Reciever);

        // Receiver address, prefilled by the settings request and posted as EmailID.
        EmailSend = findViewById(R.id.edit_EmailSend_Reciever);

        btn_send = findViewById(R.id.btn_send_Reciever);
        btn_send.setTypeface(font);
        if (!color_code.equals("")) btn_send.setBackgroundColor(Color.parseColor(color_code));

        btn_annuller = findViewById(R.id.btn_annuller_Reciever);
        btn_annuller.setTypeface(font);
        if (!color_code.equals("")) btn_annuller.setBackgroundColor(Color.parseColor(color_code));

        newScreen = findViewById(R.id.txt_newscreen_Reciever);
        newScreen.setText(name1);

        back = findViewById(R.id.imageView_toolbar_newScreen_Reciever);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        Toolbar_NewLinear = findViewById(R.id.Toolbar_NewLinear_Reciever);
        if (!color_code.equals("")) Toolbar_NewLinear.setBackgroundColor(Color.parseColor(color_code));

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is attached only to btn_send, so this check always passes.
                if (v.getId() == R.id.btn_send_Reciever) {
                    // Name is checked before position; only when both are non-empty does the send
                    // start, and the other fields may stay empty.
                    if (name.getText().toString().equalsIgnoreCase("")) {
                        Snackbar.make(v, "Gå ind Navn", Snackbar.LENGTH_LONG).show();
                    } else if (position.getText().toString().equalsIgnoreCase("")) {
                        Snackbar.make(v, "Gå ind Stilling", Snackbar.LENGTH_LONG).show();
                    } else {
                        new JSONAsyncTaskScreen().execute();
                    }
                }
            }
        });

        btn_annuller.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clears only the typed inputs; the receiver address and auto-answer, which come
                // from the server, stay as they are.
                name.setText("");
                position.setText("");
                happend.setText("");
                field1.setText("");
                field2.setText("");
                field3.setText("");

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, including the first one after onCreate, so changed labels show up
        // on returning to the screen; each run shows its own progress dialog.
        new JSONAsyncTaskFieldADD().execute();
    }

    /**
     * Posts the admin value to get_companydetail.php and reads AccidentEmailId from the first
     * element of the returned array.
     */
    private class JSONCompnyDetail extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;
        String result = "";
        String msg = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The constant is replaced at once by the stored preference, so LoginActivity.settings
            // must be set up before this screen opens.
            isAdmin = Constant.Isadmin;
            isAdmin = LoginActivity.settings.getString("valueadmin", "");
            // The dialog cannot be cancelled, so the user waits until onPostExecute dismisses it.
            dialog = new ProgressDialog(Form_with_Receiver.this, R.style.MyTheme);
            dialog.show();
            dialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            OkHttpClient client = new OkHttpClient();
            RequestBody formBody = new FormBody.Builder()
                    .add("Isadmin", isAdmin)
                    .build();
            Request request = new Request.Builder()
                    .url(Constant.APILinkURL + "get_companydetail.php")
                    .post(formBody)
                    .build();
            try {
                Response response = client.newCall(request).execute();
                // A network error, a reply that is not a JSON array or a missing key all land in
                // the catch and set msg to "0".
                result = response.body().string();
                response.body().close();
                Log.e("TAG", "resultttt: " + result);
                Log.e("Tag", result);

                JSONArray jsonArray = new JSONArray(result);
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                AccidentEmailId = jsonObject.getString("AccidentEmailId");
                Log.d("stt", AccidentEmailId);

            } catch (Exception e) {
                Log.e("TAGggggg", e.getMessage());
                msg = "0";
            }
            return null;

        }

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            dialog.dismiss();

            if (msg.equals("0")) {

            } else {


            }
        }
    }

    /**
     * Sends the form: snapshots the fields on the UI thread, posts them with the user's email to
     * send_formwithreceiver_email.php and reads "emailsend" from the first array element.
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
            // The shown auto-answer, possibly "-", is posted and later shown as HTML in the
            // success dialog.
            str_Auto_Anwer = textAuto_Answer.getText().toString();
            strEmailSendRecieved = EmailSend.getText().toString();

            dialog = new ProgressDialog(Form_with_Receiver.this, R.style.MyTheme);
            dialog.show();
            dialog.setCancelable(false);

        }

        @Override
        protected Void doInBackground(Void... voids) {

            OkHttpClient client = new OkHttpClient();
            // UserEmailID carries Constant.EmailID as the sender; FormBody encodes each value as
            // form data.
            RequestBody formBody = new FormBody.Builder()
                    .add("Name", str_name)
                    .add("Position", str_position)
                    .add("Whathappened", str_happend)
                    .add("EmailID", strEmailSendRecieved)
                    .add("NewField1", str_field1)
                    .add("NewField2", str_field2)
                    .add("NewField3", str_field3)
                    .add("UserEmailID", Constant.EmailID)
                    .add("AutoAnswer", str_Auto_Anwer)
                    .build();
            Request request = new Request.Builder()
                    .url(Constant.APILinkURL + "send_formwithreceiver_email.php")
                    .post(formBody)
                    .build();
            try {
                Response response = client.newCall(request).execute();
                result = response.body().string();
                response.body().close();
                Log.e("TAG", "resultttt: " + result);

                JSONArray jsonArray = new JSONArray(result);
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                // Any value other than "0" counts as success; a missing key or a bad reply also
                // yields "0" through the catch.
                msg = jsonObject.getString("emailsend");

            } catch (Exception e) {
                Log.e("TAG", e.getMessage());
                msg = "0";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            dialog.dismiss();

            // On failure the typed text is kept, so the user can send again.
            if (msg.equals("0")) {
                Toast.makeText(Form_with_Receiver.this, "email ikke send !!", Toast.LENGTH_SHORT).show();
            } else {
                // Success clears the six inputs, while the receiver and auto-answer stay.
                name.setText("");
                position.setText("");
                happend.setText("");
                field1.setText("");
                field2.setText("");
                field3.setText("");
                // This local Dialog shadows the task's progress dialog, which was dismissed above.
                Dialog dialog = new Dialog(Form_with_Receiver.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.dialog_from_reciever);
                // Neither back nor a touch outside closes it, so the dismiss button is the only
                // way out.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();

                TextView txt_value = dialog.findViewById(R.id.txt_autoValue_Reciever);
                final Button btn_dismiss = dialog.findViewById(R.id.btn_dismiss_Reciever);
                if (!color_code.equals("")) btn_dismiss.setBackgroundColor(Color.parseColor(color_code));

                // Uses the text captured in onPreExecute, so the dialog shows the same auto-answer
                // that was sent.
                txt_value.setText(Html.fromHtml(str_Auto_Anwer));
                btn_dismiss.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getApplicationContext(), HomeActivity.class);
                        // CLEAR_TOP with SINGLE_TOP brings back an existing HomeActivity and drops
                        // the screens above it instead of stacking a new one; finish() then closes
                        // this screen.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                        dialog.dismiss();
                        finish();
                    }
                });
            }
        }
    }

    /**
     * Loads the form settings from get_formwithreceiver.php: each key of the first array element
     * maps to an object holding a string under the same key, and "0" means not set.
     */
    public class JSONAsyncTaskFieldADD extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;
        String result = "";
        String msg = "";
        /**
         * These stay null if the request fails before they are read.
         */
        String strEmailSend, Auto_answer, f1, f2, f3, strWhatHappend;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            isAdmin = Constant.Isadmin;
            isAdmin = LoginActivity.settings.getString("valueadmin", "");
            dialog = new ProgressDialog(Form_with_Receiver.this, R.style.MyTheme);
            dialog.show();
            dialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... voids) {
            OkHttpClient client = new OkHttpClient();
            RequestBody formBody = new FormBody.Builder()
                    .add("Isadmin", isAdmin)
                    .build();
            Request request = new Request.Builder()
                    .url(Constant.APILinkURL + "get_formwithreceiver.php")
                    .post(formBody)
                    .build();
            try {
                Response response = client.newCall(request).execute();
                result = response.body().string();
                response.body().close();
                Log.e("TAG", "resultttt: " + result);

                JSONArray jsonArray = new JSONArray(result);
                JSONObject jsonObject = jsonArray.getJSONObject(0);
                // For a reply like {"AccidentEmailId":{"AccidentEmailId":"x"}} the nested lookup
                // gives "x"; if any lookup in this chain fails, the later ones are skipped and msg
                // becomes "0".
                strEmailSend = jsonObject.getJSONObject("AccidentEmailId").getString("AccidentEmailId");
                Log.d("EmailSend", strEmailSend);
                Auto_answer = jsonObject.getJSONObject("AutoAnswer").getString("AutoAnswer");
                Log.d("AutoAnswer", Auto_answer);

                f1 = jsonObject.getJSONObject("NewField1").getString("NewField1");
                Log.d("NewFiled1", f1);

                f2 = jsonObject.getJSONObject("NewField2").getString("NewField2");
                Log.d("NewFiled2", f2);

                f3 = jsonObject.getJSONObject("NewField3").getString("NewField3");
                Log.d("NewFiled3", f3);

                strWhatHappend = jsonObject.getJSONObject("Whathappened").getString("Whathappened");


            } catch (Exception e) {
                Log.e("TAG", e.getMessage());
                msg = "0";
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            dialog.dismiss();

            if (msg.equals("0")) {
                Toast.makeText(Form_with_Receiver.this, "Modtager kunne ikke hentes", Toast.LENGTH_SHORT).show();
            } else {
                // "0" keeps the default hint, and any other value is parsed as HTML for the hint.
                if (strWhatHappend.equals("0")) {
                    happend.setHint("Hvad skete der");
                } else {
                    happend.setHint(Html.fromHtml(strWhatHappend));
                }

                // "0" leaves the receiver field with whatever it already holds.
                if (strEmailSend.equals("0")) {
                } else {
                    EmailSend.setText(strEmailSend);
                }

                if (Auto_answer.equals("0")) {
                    textAuto_Answer.setText("-");
                } else {
                    textAuto_Answer.setText(Auto_answer);
                }

                // Extra fields are only made visible here, so a later "0" does not hide a field
                // that an earlier load showed.
                if (f1.equals("0")) {
                } else {
                    field1.setVisibility(View.VISIBLE);
                    field1.setHint(f1);
                }

                if (f2.equals("0")) {
                } else {
                    field2.setVisibility(View.VISIBLE);
                    field2.setHint(f2);
                }

                if (f3.equals("0")) {
                } else {
                    field3.setVisibility(View.VISIBLE);
                    field3.setHint(f3);
                }
            }
        }
    }

}
