/*
 * Lets the user type a free-text message for the workshop and sends it to the server together with
 * the logged-in employee id. The send button checks that the text is not blank and then starts
 * JSONAsyncTaskMessageSend. That task posts a form with OkHttp off the UI thread and reads an
 * "emailsend" value from the JSON reply. Back on the UI thread it either shows a failure toast or
 * opens BookingSystemActivity. The toolbar and both buttons take the admin colour stored in
 * HomeActivity.homesetting when one is set.
 */
package com.renrerex.Activity.BookingSystem.MessageWorkshop;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renrerex.Activity.BookingSystem.BookingSystemActivity;
import com.renrerex.Activity.HomeActivity;
import com.renrerex.Constant;
import com.renrerex.R;
import com.google.android.material.snackbar.Snackbar;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class MessageToWorkshop extends AppCompatActivity implements View.OnClickListener {
    Toolbar toolbar;
    ImageView back;
    Button send, cancel;
    EditText edtMsg;
    String strMsgValue, strEmployeeID, color_code;
    String group_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_to_workshop);

        // An empty colour string leaves the layout's own colours in place; a non-empty value goes
        // through Color.parseColor, which throws on a malformed string.
        color_code = HomeActivity.homesetting.getString("coloradmin", "");
        toolbar = findViewById(R.id.toolbarMsgToWorkshop);
        if (!color_code.equals("")) toolbar.setBackgroundColor(Color.parseColor(color_code));

        back = toolbar.findViewById(R.id.MsgToWorkshopback);
        send = findViewById(R.id.btn_send_MsgToWorkshop);
        cancel = findViewById(R.id.btn_annuller_MsgToWorkshop);
        if (!color_code.equals("")) send.setBackgroundColor(Color.parseColor(color_code));
        if (!color_code.equals("")) cancel.setBackgroundColor(Color.parseColor(color_code));
        edtMsg = findViewById(R.id.edit_msg_MsgToWorkshop);

        back.setOnClickListener(this);
        cancel.setOnClickListener(this);
        send.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_send_MsgToWorkshop:
                strMsgValue = edtMsg.getText().toString();
                // Trimming only affects the check, so a message of spaces alone is rejected, while
                // a valid message is sent with its surrounding whitespace kept.
                if (strMsgValue.trim().equals("")) {
                    Snackbar.make(v, "Indtast venligst besked", Snackbar.LENGTH_LONG).show();
                } else {
                    new JSONAsyncTaskMessageSend().execute();
                }
                break;

            case R.id.btn_annuller_MsgToWorkshop:
                // Cancel only clears the typed text; it neither leaves the screen nor stops a send
                // already in progress.
                edtMsg.setText("");
                break;

            case R.id.MsgToWorkshopback:
                onBackPressed();
                break;

        }
    }

    /**
     * Runs one send per execute call; result and msg hold the raw reply and the parsed status
     * between doInBackground and onPostExecute.
     */
    public class JSONAsyncTaskMessageSend extends AsyncTask<Void, Void, Void> {  //doInBackground(Params), onProgressUpdate(Progress), onPostExecute(Result)
        String result = "";
        String msg = "";
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The employee id is copied into the activity field on the UI thread so doInBackground
            // reads a fixed value.
            strEmployeeID = Constant.UserRegistrationID;
            dialog = new ProgressDialog(MessageToWorkshop.this, R.style.MyTheme);
            dialog.show();
            // A non-cancelable dialog blocks further taps until onPostExecute dismisses it, which
            // keeps a second send from starting mid-request.
            dialog.setCancelable(false);

        }

        @Override
        protected Void doInBackground(Void... params) {

            OkHttpClient client = new OkHttpClient();

            FormBody formBody = new FormBody.Builder()
                    .add("message", strMsgValue)
                    .add("EmployeeId", strEmployeeID)
                    .build();

            Request request = new Request.Builder()
                    .url(Constant.APILinkURL + "messagetoworkshop.php")
                    .post(formBody)
                    .build();
            // execute() is a blocking call, which is why it sits in doInBackground rather than on
            // the UI thread.
            try {
                Response response = client.newCall(request).execute();
                result = response.body().string();
                response.body().close();

                Log.e("TAG", "resultttt: " + result);
                // The reply must be a JSON array whose first object carries "emailsend", for
                // example [{"emailsend":"1"}] gives msg "1"; a network error, a non-array body or
                // a missing key all land in the catch and set msg to "0".
                JSONArray Jarray = new JSONArray(result);
                JSONObject obj = Jarray.getJSONObject(0);
                msg = obj.getString("emailsend");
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
            // Only the exact string "0" counts as failure; any other emailsend value is treated as
            // sent.
            if (msg.equals("0")) {
                Toast.makeText(MessageToWorkshop.this, "email ikke send !!", Toast.LENGTH_SHORT).show();
            } else {
                // The booking screen is started without finishing this activity, and the field is
                // cleared so the text is gone if the user comes back.
                Intent intent = new Intent(getApplicationContext(), BookingSystemActivity.class);
                startActivity(intent);
                Toast.makeText(MessageToWorkshop.this, "Beskeden er sendt", Toast.LENGTH_SHORT).show();
                edtMsg.setText("");
            }
        }
    }
}
