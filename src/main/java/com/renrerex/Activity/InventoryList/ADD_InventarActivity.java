/*
 * Adds one inventory item with a description, a quantity and a photo, then uploads it as a
 * multipart POST to inser_inventory.php. The photo comes either from the camera, written to a
 * fixed file under external storage, or from the gallery, whose file path is looked up through
 * MediaStore. The static flag Constant.iscamera records which source was picked last, and the OK
 * button uses it to choose setPic or a decode of galleryPath. Both paths end in UploadTask, which
 * posts the form with a JPEG part built from the bitmap. After the upload, whatever its result,
 * the task clears the preview and opens InventarListActivity.
 */
package com.renrerex.Activity.InventoryList;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renrerex.Activity.HomeActivity;
import com.renrerex.Constant;
import com.renrerex.GiveEtPrajj.MultipartEntity;
import com.renrerex.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class ADD_InventarActivity extends AppCompatActivity implements View.OnClickListener {
    ImageView back;
    Button btnOk, btnCancel;
    Toolbar mToolbar;
    TextView title_toolbar;
    ImageView imgCamera;
    EditText edtDesc, edtQuanty;
    /**
     * Log tag built from the class's simple name.
     */
    public static final String TAG = ADD_InventarActivity.class.getSimpleName();
    String imgpath;
    ImageView StoreImage;
    String imageFileName;
    File photoFile = null;
    /**
     * Request code for the camera intent; GALLERY below is the request code for the picker, and
     * onActivityResult tells the two apart with these values.
     */
    static final int REQUEST_TAKE_PHOTO = 0;
    String mCurrentPhotoPath;
    /**
     * Static, so the last picked gallery path is shared across instances of this activity.
     */
    static String galleryPath;
    //--  Camera Variable  --
    private int GALLERY = 1, CAMERA = 2;
    String strDescription, strQuantity, color_code;
    /**
     * Only read by the no-bitmap branch of UploadTask, where its bytes are taken but never placed
     * in the request.
     */
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    Bitmap thumbnail;
    private static final String IMAGE_DIRECTORY = "/ImayCamera";
    private static final int REQUEST_RUNTIME_PERMISSION = 123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add__inventar);
        initView();

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            builder.detectFileUriExposure();
        }
        StrictMode.setVmPolicy(builder.build());
    }

    /**
     * Looks up the views, applies the optional admin colour and sets this activity as the click
     * listener for the four controls handled in onClick.
     */
    public void initView() {
        color_code = HomeActivity.homesetting.getString("coloradmin", "");
        mToolbar = findViewById(R.id.toolbar_inventarAdd);
        if (!color_code.equals("")) mToolbar.setBackgroundColor(Color.parseColor(color_code));
        back = mToolbar.findViewById(R.id.imgBack_inventarAdd);

        imgCamera = findViewById(R.id.img_takePhoto_inventarAdd);
        btnOk = findViewById(R.id.btn_ok_inventarAdd);
        if (!color_code.equals("")) btnOk.setBackgroundColor(Color.parseColor(color_code));

        btnCancel = findViewById(R.id.btn_cancel__inventarAdd);
        if (!color_code.equals("")) btnCancel.setBackgroundColor(Color.parseColor(color_code));
        edtDesc = findViewById(R.id.edit_description_inventaradd);
        edtQuanty = findViewById(R.id.edit_quantity_inventaradd);
        StoreImage = findViewById(R.id.imagePhoto__inventarAdd);

        back.setOnClickListener(this);
        imgCamera.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.imgBack_inventarAdd:
                onBackPressed();
                break;

            case R.id.btn_ok_inventarAdd:
                // Neither text is trimmed, so a lone space passes this check; the quantity is sent
                // as typed, with no numeric check here.
                if (edtDesc.getText().toString().equals("")) {
                    edtDesc.setError("Indtast Beskrivelse");
                } else if (edtQuanty.getText().toString().equals("")) {
                    edtQuanty.setError("Indtast Mængde");
                } else if (StoreImage.getDrawable() == null) {
                    Toast.makeText(getApplicationContext(), "Tag venligst eller vælg et billede", Toast.LENGTH_LONG).show();
                } else {

                    // iscamera is 1 after the last dialog choice was the camera and 0 after the
                    // gallery; the two branches read mCurrentPhotoPath and galleryPath
                    // respectively.
                    if (Constant.iscamera == 1) {
                        Log.e("if else condi", "true");

                        setPic();
                    } else {
                        Log.e("if else condi", "false");

                        try {
                            imgpath = galleryPath;
                            BitmapFactory.Options bfo;
                            Bitmap bitmap;

                            bfo = new BitmapFactory.Options();
                            bfo.inJustDecodeBounds = false;
                            bfo.inPurgeable = true;
                            // decodeFile returns null when galleryPath is null or unreadable, and
                            // UploadTask then sends the form with an empty stockimage part.
                            bitmap = BitmapFactory.decodeFile(imgpath, bfo);
                            sendPhoto(bitmap);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;

            case R.id.btn_cancel__inventarAdd:
                Intent intent = new Intent(getApplicationContext(), InventarListActivity.class);
                startActivity(intent);

                break;

            case R.id.img_takePhoto_inventarAdd:
                final AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage("Tilføj billede!");
                // The positive button starts the camera with EXTRA_OUTPUT pointing at the file
                // from createImageFile, so the full photo is written there and not returned in the
                // intent.
                builder.setPositiveButton("Kamera", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                                    // Create the File where the photo should go
                                    photoFile = createImageFile();
                                    // Continue only if the File was successfully created
                                    if (photoFile != null) {
                                        Uri photoURI = Uri.fromFile(photoFile);
                                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                                        startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO);
                                    }
                                    Constant.iscamera = 1;
                                }
                            }
                        }
                );

                builder.setNegativeButton("Foto bibliotek", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, GALLERY);
                        // The flag is set as soon as the picker opens, before any result, so
                        // backing out of the picker still switches the OK button to the gallery
                        // path.
                        Constant.iscamera = 0;
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult: " + this);
        if (requestCode == GALLERY && resultCode == Activity.RESULT_OK) {
            if (data != null && data.getData() != null) {
                Uri uri = data.getData();
                String[] path = {MediaStore.Images.Media.DATA};

                Cursor cursor = getContentResolver().query(uri,
                        path, null, null, null);
                // Reset first so a failed lookup leaves null rather than the path from an earlier
                // pick.
                galleryPath = null;
                // The DATA column may be missing for some providers, so getColumnIndex is checked
                // for a non-negative index before the value is read.
                if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex(path[0]) >= 0)
                    galleryPath = cursor.getString(cursor.getColumnIndex(path[0]));
                if (cursor != null) cursor.close();
                thumbnail = BitmapFactory.decodeFile(galleryPath);
                Log.e("path of image from gallery......******************.........", "" + galleryPath);
                StoreImage.setImageBitmap(thumbnail);
            }

        } else if (requestCode == REQUEST_TAKE_PHOTO && resultCode == Activity.RESULT_OK) {
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();

            // This first pass only fills in outWidth and outHeight; those bounds are not used
            // afterwards.
            bmOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
            // The sample size works out to min(5, 5) << 0 = 5, so a 4000x3000 photo comes back at
            // about one fifth of its width and height for the preview.
            int scaleFactor = Math.min(5, 5);
            bmOptions.inJustDecodeBounds = false;
            bmOptions.inSampleSize = scaleFactor << 0;
            bmOptions.inPurgeable = true;

            Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);

            Bitmap.Config config = bitmap.getConfig();
            // The decoded bitmap is copied onto a new mutable bitmap of the same size and config
            // through a Canvas; the original is then recycled and only the copy is shown.
            Bitmap bmp = Bitmap
                    .createBitmap(bitmap.getWidth(), bitmap.getHeight(), config);
            Canvas canvas = new Canvas(bmp);

            canvas.drawBitmap(bitmap, 0, 0, null);

            Paint paintText = new Paint();
            paintText.setColor(Color.BLUE);
            paintText.setTextSize(18);

            if (bmp != bitmap) {
                bitmap.recycle();
            }
            StoreImage.setImageBitmap(bmp);
        }
    }


    /**
     * Upload starts asynchronously, so callers return before the request finishes; the declared
     * exception is never thrown by the body.
     */
    private void sendPhoto(final Bitmap bitmap) throws Exception {
        new UploadTask().execute(bitmap);
    }

    /**
     * Re-reads the camera file at mCurrentPhotoPath instead of reusing the preview bitmap, so the
     * upload uses this decode and not the one-fifth preview.
     */
    private void setPic() {
        Log.e("set pic", "set pic method is call");

        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        bmOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
        // Determine how much to scale down the image
        int scaleFactor = Math.min(1, 1);

        // Decode the image file at half size
        bmOptions.inJustDecodeBounds = false;
        // 1 << 1 gives an inSampleSize of 2; for example a 4000x3000 photo is uploaded as
        // 2000x1500.
        bmOptions.inSampleSize = scaleFactor << 1;
        bmOptions.inPurgeable = true;
        Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
        StoreImage.setImageBitmap(bitmap);
        try {
            Log.e("set pic", "before send phpto method");

            sendPhoto(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Always returns the same path, JPEG__.jpg in the ImayCamera folder, so each new photo
     * overwrites the last one; mCurrentPhotoPath set here is what onActivityResult and setPic read
     * later.
     */
    protected File createImageFile() {
        // Create an image file name
        imageFileName = "JPEG__";
        String path = Environment.getExternalStorageDirectory() + IMAGE_DIRECTORY;
        File imagesFolder = new File(path);
        // if folder doesn't exist, make one
        if (!imagesFolder.exists()) {
            // mkdir creates only the last folder level and its result is not checked.
            imagesFolder.mkdir();
        }
        File image = new File(imagesFolder + "/" + imageFileName + ".jpg");
        mCurrentPhotoPath = image.getAbsolutePath();
        Log.i(TAG, "photo path = " + mCurrentPhotoPath);
        return image;
    }

    /**
     * Posts the inventory form on a background thread and returns true only when the server
     * answers HTTP 200.
     */
    private class UploadTask extends AsyncTask<Bitmap, Void, Boolean> {
        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(ADD_InventarActivity.this, R.style.MyTheme);
            dialog.show();
            dialog.setCancelable(false);
            // Form values are read on the UI thread before doInBackground starts, because the
            // background thread must not touch the EditText views.
            strDescription = edtDesc.getText().toString();
            strQuantity = edtQuanty.getText().toString();

        }

        Bitmap bitmap;
        InputStream in;

        @Override
        protected Boolean doInBackground(Bitmap... params) {
            // A null bitmap means no image could be decoded; the form then carries the same fields
            // with an empty stockimage value.
            if (params[0] == null) {
                byte[] bytesOfImage = stream.toByteArray();
                HttpResponse response;
                DefaultHttpClient httpclient = new DefaultHttpClient();
                try {
                    HttpPost httpPost = new HttpPost(Constant.APILinkURL + "inser_inventory.php");

                    MultipartEntity reqEntity = new MultipartEntity();
                    reqEntity.addPart("GroupId", Constant.GridGroupID);
                    reqEntity.addPart("EmployeeId", Constant.UserRegistrationID);
                    reqEntity.addPart("Invt_Desc", strDescription);
                    reqEntity.addPart("Invt_Quantity", strQuantity);
                    reqEntity.addPart("stockimage", "");

                    httpPost.setEntity(reqEntity);
                    try {
                        response = httpclient.execute(httpPost);
                        Log.e("response.....", response.toString());
                        return response.getStatusLine().getStatusCode() == HttpStatus.SC_OK;
                    } catch (ClientProtocolException e) {
                        e.printStackTrace();
                        return false;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    return false;
                }
            } else {
                bitmap = params[0];
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // The image is encoded at full JPEG quality, 100, into memory and sent as a stream
                // part named with the current epoch milliseconds plus ".jpg".
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                in = new ByteArrayInputStream(bos.toByteArray());
                HttpResponse response;
                DefaultHttpClient httpclient = new DefaultHttpClient();
                try {
                    HttpPost httpPost = new HttpPost(Constant.APILinkURL + "inser_inventory.php");

                    MultipartEntity reqEntity = new MultipartEntity();
                    reqEntity.addPart("GroupId", Constant.GridGroupID);
                    reqEntity.addPart("EmployeeId", Constant.UserRegistrationID);
                    reqEntity.addPart("Invt_Desc", strDescription);
                    reqEntity.addPart("Invt_Quantity", strQuantity);
                    reqEntity.addPart("stockimage", System.currentTimeMillis() + ".jpg", in);
                    Log.e("Image_name", Constant.imagepath);


                    httpPost.setEntity(reqEntity);
                    try {
                        response = httpclient.execute(httpPost);
                        Log.e("response.....", response.toString());
                        // Any status other than 200, such as a 500, reports failure even though a
                        // response arrived.
                        return response.getStatusLine().getStatusCode() == HttpStatus.SC_OK;
                    } catch (ClientProtocolException e) {
                        e.printStackTrace();
                        return false;
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (in != null) {
                        try {
                            in.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                    try {
                        bos.close();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                    return false;
                }
            }

        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // The dialog is dismissed before the toast so the result message is visible at once.
            dialog.dismiss();
            super.onPostExecute(result);
            if (result == true)
                Toast.makeText(getApplicationContext(), "Dine data er blevet opladet succesfuldt", Toast.LENGTH_LONG).show();
            else
                Toast.makeText(getApplicationContext(), "Upload mislykkes ...", Toast.LENGTH_LONG).show();

            // Clears the preview and drops the file and stream references so a later visit starts
            // with no image; the list screen opens whether the upload worked or not.
            StoreImage.setImageResource(0);
            StoreImage.setImageDrawable(null);
            photoFile = null;
            in = null;
            bitmap = null;

            Intent intent = new Intent(getApplicationContext(), InventarListActivity.class);
            startActivity(intent);
        }
    }
}
