/*
 * Signs a user in against a web API and opens the news screen on success. On creation an AsyncTask
 * fetches company details (logo, theme color, accident status) and caches color and status in the
 * "LoginActivity" preferences, so the next launch can color the login button before the network
 * answers. The login button checks connectivity, stores or wipes remembered credentials in
 * "loginPrefs", validates input and starts a second AsyncTask that posts the credentials and
 * device token. That task copies the account fields into Constant statics and preferences before
 * launching NewsActivity. Both tasks share activity fields and put their progress dialog in
 * loading so onDestroy can dismiss it.
 */
package com.renrerex;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.renrerex.Activity.NewsActivity;
import com.google.android.material.snackbar.Snackbar;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class LoginActivity extends AppCompatActivity {
    ProgressDialog loading;
    EditText  editTextuser,editTextpassword;
    /**
     * Set from the text fields on each click and read later on the login task's background thread.
     */
    String password,username;
    String value,colorchange;
    String isadminvalue,usernamelogin;
    String TimeRegistration,TimeEmpNo;
    ImageView logoimage;
    Bitmap b;
    Button login;
    Switch aSwitch;
    SwitchCompat switchCompat;
    int userColor1;
    ConnectionDetector cd;
    public static final String PREFS_NAME = "LoginActivity";
    public static SharedPreferences LoginSetting;
    /**
     * msg is the company-detail task's failure flag ("0"); the login task declares its own msg, so
     * it writes this class's msg1 but not this msg.
     */
    String msg="",msg1="",userColor="",passColor="";
    String  status="";
    AleartDialogManager alert = new AleartDialogManager();
    public static SharedPreferences settings;
    GradientDrawable gd;
    String token="";
    private int STORAGE_PERMISSION_CODE = 4;
    String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * A separate preferences file holding only the remember-me flag, username and password.
     */
    private SharedPreferences loginPreferences;
    private SharedPreferences.Editor loginPrefsEditor;
    private Boolean saveLogin;
    private CheckBox saveLoginCheckBox;
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // execute() runs onPreExecute at once, so the dialog exists before the layout does;
        // onPostExecute is queued on this same main thread, so it cannot run before onCreate has
        // found the views it uses.
        new JSONAsyncTaskGetCompnyDetail().execute();
        super.onCreate(savedInstanceState);
        // Both static references point to the same preferences file.
        settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        LoginSetting = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        setContentView(R.layout.activity_login);

        checkAndRequestPermissions();
        // The color saved by the previous company-detail response, or "" on first launch.
        colorchange = LoginSetting.getString("colorc", "");

        editTextuser = findViewById(R.id.editText_login_Email);
        editTextpassword = findViewById(R.id.editText_login_password);
        logoimage = findViewById(R.id.imageView_login_logo);
        login = findViewById(R.id.button_login_login);
        aSwitch = findViewById(R.id.switchOn_Off);
        loginPreferences = getSharedPreferences("loginPrefs", MODE_PRIVATE);
        loginPrefsEditor = loginPreferences.edit();

        // Color.parseColor throws IllegalArgumentException for text it cannot read, so the stored
        // value must be a form such as "#1E88E5".
        if (!colorchange.equals("")) {
            gd = new GradientDrawable();
            gd.setColor(Color.parseColor(colorchange)); // Changes this drawbale to use a single color instead of a gradient
            gd.setCornerRadius(10);
            login.setBackground(gd);
        }

        // Restores remembered credentials and shows the switch as on, so the next click saves them
        // again.
        saveLogin = loginPreferences.getBoolean("saveLogin", false);
        if (saveLogin == true) {
            editTextuser.setText(loginPreferences.getString("username", ""));
            editTextpassword.setText(loginPreferences.getString("password", ""));
            aSwitch.setChecked(true);

        }
        final AleartDialogManager alert = new AleartDialogManager();

        login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // With no connection only the alert is shown; nothing is saved or sent.
                cd = new ConnectionDetector(LoginActivity.this);

                // Check if Internet present
                if (!cd.isConnectingToInternet()) {
                    // Internet Connection is not present
                    alert.showAlertDialog(LoginActivity.this, "Arbejdsmiljø",
                            "Ingen internet til rådighed.", false);
                    // stop executing code by return
                    return;
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editTextuser.getWindowToken(),
                        0);

                username = editTextuser.getText().toString();
                password = editTextpassword.getText().toString();
                Log.d("User", username);

                // Runs before validation, so even an empty entry is saved when the switch is on;
                // clear() empties the whole loginPrefs file, saveLogin flag included.
                if (aSwitch.isChecked()) {
                    loginPrefsEditor.putBoolean("saveLogin", true);
                    loginPrefsEditor.putString("username", username);
                    loginPrefsEditor.putString("password", password);
                    loginPrefsEditor.commit();
                } else {
                    loginPrefsEditor.clear();
                    loginPrefsEditor.commit();
                }
                // trim() only affects the check: "  " counts as empty, but " anna " is sent with
                // its spaces.
                if (username.trim().equals("")) {
                    Snackbar.make(view, "Gå ind Brugernavn", Snackbar.LENGTH_LONG).show();
                } else if (password.trim().equals("")) {
                    Snackbar.make(view, "Gå ind Adgangkode", Snackbar.LENGTH_LONG).show();
                } else {
                    JSONAsyncTaskLogin task = new JSONAsyncTaskLogin();
                    task.execute();

                }
            }});


    }

    @Override
    protected void onDestroy() {
        // a request still loading leaves no dialog behind
        if (loading != null) loading.dismiss();
        super.onDestroy();
    }

    /**
     * Loads company branding once per activity creation; its results reach the UI only through the
     * shared activity fields.
     */
    private class JSONAsyncTaskGetCompnyDetail extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;

        private String result = "";
        String msg1 ="";
        String logoUrl="";
        String msg3="";


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(LoginActivity.this, R.style.MyTheme);
            dialog.show();
            dialog.setCancelable(false);
            loading = dialog;
        }


        protected Void doInBackground(Void... arg0) {

            String Isadminvalue = "0";

            OkHttpClient client = new OkHttpClient();
            FormBody.Builder builder = new FormBody.Builder()
                    .add("Isadmin", Isadminvalue);
            // Always posts Isadmin=0 to the company-detail endpoint.
            okhttp3.Request request = new okhttp3.Request.Builder().url(Constant.APILinkURL + "get_companydetail.php").post(builder.build()).build();

            try {
                Response responses = client.newCall(request).execute();

                result = responses.body().string();
                responses.body().close();

                // Only the first object of the returned array is used; an empty array, malformed
                // JSON or a missing key throws and lands in the catch.
                JSONArray jArray = new JSONArray(result);
                JSONObject c = jArray.getJSONObject(0);
                logoUrl = c.getString("appLogo");
                // A JSON null AppColor becomes "", which later skips recoloring.
                userColor = c.isNull("AppColor") ? "" : c.getString("AppColor");
                passColor = c.getString("AppColor");
                status = c.getString("AccidentStatus");

            } catch (Exception e) {
                // Returning here skips the logo download, and onPostExecute then leaves the UI
                // untouched.
                msg = "0";
                return null;
            }
            // A failed logo download is swallowed, leaving b null so the image view shows no
            // bitmap.
            try {
                URL newurl = new URL(logoUrl);
                InputStream is = new BufferedInputStream(newurl.openStream());
                b = BitmapFactory.decodeStream(is);
                is.close();

            }catch (Exception e){

            }

            return null;
        }


        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // After the activity is destroyed its views must not be touched; onDestroy has already
            // dismissed the dialog.
            if (isDestroyed()) return;
            dialog.dismiss();
            if (!msg.equals("0")) {
                Log.e("resultfinal", msg);

                logoimage.setImageBitmap(b);
                // Saved on every successful response, so an empty color overwrites a previously
                // cached one.
                SharedPreferences.Editor editor = LoginSetting.edit();
                editor.putString("colorc", userColor);
                editor.putString("accStatus", status);
                editor.commit();
                if (!userColor.equals("")) {
                    gd = new GradientDrawable();
                    gd.setColor(Color.parseColor(userColor)); // Changes this drawbale to use a single color instead of a gradient
                    gd.setCornerRadius(10);
                    login.setBackground(gd);

                    // The thumb gets the company color if the switch is checked at this moment,
                    // gray otherwise.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        aSwitch.getThumbDrawable().setColorFilter(aSwitch.isChecked() ? Color.parseColor(userColor) : Color.GRAY, PorterDuff.Mode.SRC_IN);
                    }
                }


            }
        }
    }
    private static final int REQUEST_RUNTIME_PERMISSION = 123;

    // request the phone call permission if it is not granted yet
    private boolean checkAndRequestPermissions() {
        int call_phone = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);


        List<String> listPermissionsNeeded = new ArrayList<>();

        if (call_phone != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.CALL_PHONE);
        }

        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_RUNTIME_PERMISSION);
            return false;
        }

        return true;
    }


    /**
     * Posts the credentials and, on a well-formed answer, records the session and opens
     * NewsActivity.
     */
    private class JSONAsyncTaskLogin extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;
        String usertype = "";
        private String result = "";
        String msg="";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The token is read on the main thread before the background call and sent with the
            // credentials.
            token=SharedPrefManager.getInstance(LoginActivity.this).getDeviceToken();
            Log.d("newtoken",token);

            dialog = new ProgressDialog(LoginActivity.this, R.style.MyTheme);
            dialog.show();
            dialog.setCancelable(false);
            loading = dialog;
        }

        protected Void doInBackground(Void... arg0) {

            Log.e("EmailId", username);

            OkHttpClient client = new OkHttpClient();
            FormBody.Builder builder = new FormBody.Builder()
                    .add("EmailId", username)
                    .add("Password", password)
                    .add("tokens",token);
            okhttp3.Request request = new okhttp3.Request.Builder().url(Constant.APILinkURL+"loginCheck.php").post(builder.build()).build();

            try {
                Response responses = client.newCall(request).execute();

                result = responses.body().string();
                responses.body().close();

                // Any missing field or unparseable reply throws, which sets msg to "0" and is
                // reported as invalid credentials.
                JSONArray jArray = new JSONArray(result);
                JSONObject c = jArray.getJSONObject(0);
                msg1 = c.getString("EmailId");
                msg = c.getString("EmployeeId");
                isadminvalue = c.getString("Isadmin");
                usernamelogin = c.getString("Name");
                TimeRegistration = c.getString("Timeregistration");
                TimeEmpNo = c.getString("Timeempno");
                Log.d("Emp",msg);
                // Constant holds the logged-in account for other screens; the email goes into both
                // username and EmailID.
                Constant.username=msg1;
                Constant.EmailID=msg1;
                Constant.UserRegistrationID=msg;
                Constant.Isadmin=isadminvalue;
                Constant.UserNameLogin=usernamelogin;
                Constant.TimeRegistration=TimeRegistration;
                Constant.TimeEmpNo=TimeEmpNo;

                Log.d("oldtoken", token);


            } catch (Exception e) {
                msg="0";

            }
            return null;
        }



        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (isDestroyed()) return;
            dialog.dismiss();
            // Network errors also take this branch, since every exception sets msg to "0".
            if (msg.equals("0")) {
                Toast.makeText(LoginActivity.this, "Ugyldig Brugernavn and Adgangskode!!", Toast.LENGTH_SHORT).show();
            } else {
                Log.e("resultfinal", msg);
                Log.e("idfinal", usertype);

                // The same file as settings and LoginSetting, so the session keys sit beside the
                // cached color and status.
                SharedPreferences pref = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putBoolean("hasLoggedIn", true); // Storing boolean - true/false
                editor.putString("User", username);
                editor.remove("password"); // no plaintext password here: only loginPrefs keeps it, when "remember" is on
                editor.putString("UserRegistrationID", Constant.UserRegistrationID);
                editor.putString("UserNameLogin", Constant.UserNameLogin);
                editor.putString("valueadmin", Constant.Isadmin);
                editor.putString("TimeRegistration", Constant.TimeRegistration);
                editor.putString("TimeEmpNo", Constant.TimeEmpNo);

                editor.putString("email", msg1); // Storing string
                editor.putString("Empl", msg);
                Constant.EmailID=msg1;
                editor.commit();
                Intent intent;

                intent = new Intent(LoginActivity.this, NewsActivity.class);

                startActivity(intent);


            }
        }
    }}
