/*
 * Lets the user change the quantity of one inventory item and send it to the server. initView
 * fills the screen from the launching intent's extras and tints the toolbar and buttons with the
 * admin colour stored in HomeActivity.homesetting. OK copies the typed quantity into
 * strQuantity_update and, when it is not empty, runs JSONAsyncTaskUpdate, which posts the ids and
 * quantity and then opens InventarListActivity, or shows the failure and stays when the update
 * failed. Cancel opens the list without sending anything,
 * and the back image calls onBackPressed.
 */
package com.renrerex.Activity.InventoryList;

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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renrerex.Activity.HomeActivity;
import com.renrerex.Constant;
import com.renrerex.R;
import com.squareup.picasso.Picasso;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class Edit_InventoryList extends AppCompatActivity implements View.OnClickListener {

    TextView title_toolbar;
    ImageView back;
    Toolbar mToolbar;
    TextView txtDesc;
    EditText edtQuantity;
    ImageView StoreImage;
    Button btnOk,btnCancel;

    /**
     * The ids and image URL are set once in initView from the extras. strQuantity_update is set in
     * onClick just before the task starts, so the task sends the value that was in the box when OK
     * was tapped.
     */
    String strDescription,strQuantity,strImage,strInventoryId,strEmployeeId_perticular,strQuantity_update;

    String color_code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit__inventory_list);

        initView();
    }

    public void initView(){

        // Color.parseColor throws IllegalArgumentException unless the stored "coloradmin" value is
        // a colour string such as "#RRGGBB"; while none is saved, the views keep their own colours.
        color_code= HomeActivity.homesetting.getString("coloradmin","");

        mToolbar=findViewById(R.id.toolbar_inventoryEdit);
        if (!color_code.equals("")) mToolbar.setBackgroundColor(Color.parseColor(color_code));
        back = mToolbar.findViewById(R.id.imgBack_inventoryEdit);


        btnOk= findViewById(R.id.btn_ok_inventoryEdit);
        if (!color_code.equals("")) btnOk.setBackgroundColor(Color.parseColor(color_code));
        btnCancel= findViewById(R.id.btn_cancel_inventoryEdit);
        if (!color_code.equals("")) btnCancel.setBackgroundColor(Color.parseColor(color_code));

        txtDesc = findViewById(R.id.txt_description_inventoryEdit);
        edtQuantity = findViewById(R.id.edit_quantity_inventoryEdit);

        StoreImage = findViewById(R.id.imagePhoto_inventoryEdit);

        // Without extras the views keep their layout text, no image is loaded, and the id fields
        // stay null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            strDescription = extras.getString("Desc");
            strQuantity = extras.getString("Quantity");
            strImage = extras.getString("image");
            strInventoryId=extras.getString("inventoryID");
            strEmployeeId_perticular=extras.getString("EmployeeId_perticular");

            txtDesc.setText(strDescription);
            edtQuantity.setText(strQuantity);
            // Picasso fetches the image from the URL in the "image" extra in the background and
            // sets it on StoreImage when it arrives.
            Picasso.with(getApplicationContext()).load(strImage).into(StoreImage);
        }

        back.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.imgBack_inventoryEdit:
                onBackPressed();
                break;
            case R.id.btn_ok_inventoryEdit:

                // Example: if the box holds "5", the task posts Invt_Quantity=5. If the box is
                // empty, the field shows an error and no request is made.
                strQuantity_update=edtQuantity.getText().toString();

                if (edtQuantity.getText().toString().equals("")){
                    edtQuantity.setError("Indtast Mængde");
                }else{
                    new JSONAsyncTaskUpdate().execute();
                }
                break;
            case R.id.btn_cancel_inventoryEdit:
                // Cancel starts a new list activity instead of finishing this one, and that
                // activity fetches the list from the server again in its onCreate.
                Intent intent = new Intent(getApplicationContext(), InventarListActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Sends the update off the UI thread. It reads the enclosing activity's fields directly, so
     * they must be set before execute() is called.
     */
    private class JSONAsyncTaskUpdate extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;

        String result = "";
        boolean updated;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown before doInBackground starts and cannot be cancelled, which
            // blocks a second OK tap while the request is running.
            dialog = new ProgressDialog(Edit_InventoryList.this,R.style.MyTheme);
            dialog.show();
            dialog.setCancelable(false);
        }

        @Override
        protected Void doInBackground(Void... params) {

            OkHttpClient client = new OkHttpClient();
            // The form fields are InventoryId, EmployeeId and Invt_Quantity, taken from the extras
            // and from the edited box.
            FormBody formBody = new FormBody.Builder()
                    .add("InventoryId", strInventoryId)
                    .add("EmployeeId", strEmployeeId_perticular)
                    .add("Invt_Quantity", strQuantity_update)
                    .build();
            Request request = new Request.Builder()
                    .url(Constant.APILinkURL+"update_inventory.php")
                    .post(formBody)
                    .build();

            try {
                Response response = client.newCall(request).execute();
                // The response body is only logged. Only a reply with a success status counts as
                // updated; an exception or an error status leaves updated false.
                result = response.body().string();
                response.body().close();
                updated = response.isSuccessful();
                Log.d("Result Update",result);
            }
            catch (Exception e){

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // onPostExecute runs on the UI thread after every attempt, whether it succeeded or
            // failed. A failure is shown and the screen stays, so the quantity can be sent again.
            // After an update it opens a fresh InventarListActivity in place of the old list and
            // this screen, which reloads the list and so shows the quantity the server now holds.
            dialog.dismiss();
            if (!updated) {
                Toast.makeText(getApplicationContext(), "Opdatering mislykkedes", Toast.LENGTH_LONG).show();
                return;
            }

            Intent intent = new Intent(getApplicationContext(), InventarListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }
}
