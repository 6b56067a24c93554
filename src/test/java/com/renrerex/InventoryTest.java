/*
 * Drives the inventory screens under Robolectric and checks both what they show and what reaches
 * the test server's data. Most tests open the list through home tile "114", then go on to the add
 * or edit screen. They feed photos through a fake media store registered before every test.
 * Afterwards they read back the server's "inventory" array and stored images. Photo flows need a
 * fixed order: click the photo button, answer the choice dialog, then hand a result to the pending
 * startActivityForResult. Failure tests swap the server's handler or the API base URL before the
 * upload is tried.
 */
package com.renrerex;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.renrerex.Activity.InventoryList.ADD_InventarActivity;
import com.renrerex.Activity.InventoryList.Edit_InventoryList;
import com.renrerex.Activity.InventoryList.InventarListActivity;
import com.renrerex.GiveEtPrajj.MultipartEntity;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Module 14, inventory: the list and its search, adding an item with a photo, changing its quantity, deleting it. */
@Config(qualifiers = "h1000dp")
public class InventoryTest extends AppTest {

    /**
     * Created anew by startMediaStore before every test; tests use it to turn a content Uri the
     * app or the camera was given back into its file path.
     */
    private MediaStoreProvider media;

    /** The device's media store, as far as the camera and the photo library use it: it files pictures by path. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Paths in the order they were filed. A Uri's last segment is the 1-based position in this
         * list, so the first file gets .../media/1 and path maps it back to index 0.
         */
        private final List<String> paths = new ArrayList<>();

        /**
         * Files the path and returns its Uri. Duplicates are not checked, so a path filed twice
         * gets two Uris.
         */
        Uri file(String path) {
            paths.add(path);
            return Uri.parse("content://media/external/images/media/" + paths.size());
        }

        /**
         * Inverse of file: a last segment of "3" gives paths.get(2). A segment that is not a
         * number, or is past the list, throws.
         */
        String path(Uri uri) {
            return paths.get(Integer.parseInt(uri.getLastPathSegment()) - 1);
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) { // MediaStore.scanFile: a file:// Uri handed on
            // Files the path given as arg and returns its new content Uri under
            // Intent.EXTRA_STREAM.
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, file(arg));
            return out;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Answers any query with one row holding the filed path in the DATA column, whatever
            // projection, selection or order is asked, so reading DATA finds the file.
            MatrixCursor rows = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            rows.addRow(new Object[]{path(uri)});
            return rows;
        }

        @Override
        public boolean onCreate() {
            // Returning true tells the platform the provider is ready to serve.
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/*";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserts, deletes and updates all throw, so any attempt to write to the media store
            // ends the test with an exception.
            throw new UnsupportedOperationException();
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            throw new UnsupportedOperationException();
        }
    }

    /** Another app's photo provider: it knows a picture's name, not its file path, and has no picture 0; it keeps its last cursor. */
    public static class PhotosProvider extends MediaStoreProvider {
        /**
         * The cursor handed out by the latest successful query, kept so a test can check
         * afterwards that the caller closed it.
         */
        Cursor last;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Picture 0 yields a null cursor rather than an empty one.
            if (uri.getLastPathSegment().equals("0")) return null;
            // Only a display name column and no DATA column, so a caller looking for a file path
            // in this cursor finds none.
            MatrixCursor rows = new MatrixCursor(new String[]{"_display_name"});
            rows.addRow(new Object[]{"IMG_0001.jpg"});
            return last = rows;
        }
    }

    @Before
    public void startMediaStore() {
        // Registers a fresh media store under MediaStore.AUTHORITY, so a Uri filed in one test
        // never resolves in another.
        media = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    private static InventarListActivity openList() {
        // Taps home tile "114" and follows the started intent to the list screen.
        return follow(tapTile("114"), InventarListActivity.class);
    }

    /** Lets the list lay out and Picasso's image loads (which wait on the clock) arrive. */
    private static void show() {
        // Eight rounds of 100 ms move the main looper's clock 800 ms in all. settle runs after
        // each round, so work posted in one round, such as layout and then an image callback, can
        // run in the next.
        for (int i = 0; i < 8; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            settle();
        }
    }

    private static List<View> rows(Activity list) {
        show();
        RecyclerView view = list.findViewById(R.id.Recycleview_inventar);
        List<View> rows = new ArrayList<>();
        // Only laid-out children are read, so rows scrolled out of view would be missing. The
        // class's h1000dp qualifier gives the list the height for all three rows of the test data.
        for (int i = 0; i < view.getChildCount(); i++) rows.add(view.getChildAt(i));
        return rows;
    }


    /** Each row as "description|quantity|user". */
    private static List<String> texts(Activity list) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            texts.add(text(row, R.id.txtDesc_inventoryList) + "|" + text(row, R.id.txtQuantity_inventoryList)
                    + "|" + text(row, R.id.txtUsername_inventoryList));
        }
        return texts;
    }

    private static View row(Activity list, String description) {
        // Matches the description exactly; if two rows share a description, the first one laid out
        // is returned.
        for (View row : rows(list)) if (text(row, R.id.txtDesc_inventoryList).equals(description)) return row;
        throw new AssertionError("no row " + description);
    }

    private static Bitmap image(View row) {
        // Needs the image view to hold a BitmapDrawable. A row with another drawable throws
        // ClassCastException here, and one with none throws NullPointerException, rather than
        // failing an assertion.
        return ((BitmapDrawable) ((ImageView) row.findViewById(R.id.img_inventoryList)).getDrawable()).getBitmap();
    }

    private static AlertDialog latestDialog() {
        // Robolectric records each dialog shown; the cast requires the latest one to be an
        // androidx AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private JSONObject item(String id) throws Exception {
        // Compares InventoryId as a string. Returns null when no item has that id, which the
        // delete test relies on.
        JSONArray items = server.db.getJSONArray("inventory");
        for (int i = 0; i < items.length(); i++) {
            if (items.getJSONObject(i).getString("InventoryId").equals(id)) return items.getJSONObject(i);
        }
        return null;
    }

    private byte[] storedImage(String name) throws Exception {
        // Fetches the image over HTTP from the test server and copies it in 8 KB chunks until the
        // stream ends.
        try (InputStream in = new URL(server.imageUrl(name)).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    private Bitmap storedPhoto(String name) throws Exception {
        byte[] photo = storedImage(name);
        // BitmapFactory returns null if the bytes are not an image it can decode.
        return BitmapFactory.decodeByteArray(photo, 0, photo.length);
    }

    private static void writePhoto(String path, int width, int height, Bitmap.CompressFormat format) throws Exception {
        // A solid red bitmap, compressed at quality 100. The list test later checks for this red
        // in the picture it shows.
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        // Parent folders are created first, so a path under the cache folder can be written even
        // if the folder does not exist yet.
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            photo.compress(format, 100, out);
        }
    }

    private static EditText field(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /** Opens the add screen with a description and a quantity typed in. */
    private static ADD_InventarActivity addScreen() {
        InventarListActivity list = openList();
        click(list, R.id.btnAdd_inventar);
        ADD_InventarActivity add = follow(list, ADD_InventarActivity.class);
        // Both fields are filled, so OK on this screen can only be stopped by the photo check.
        type(add, R.id.edit_description_inventaradd, "Stige");
        type(add, R.id.edit_quantity_inventaradd, "1");
        return add;
    }

    /** Picks that picture in the photo library. */
    private static void pick(ADD_InventarActivity add, Uri picture) {
        // The photo button opens a choice dialog whose negative button chooses the library.
        click(add, R.id.img_takePhoto_inventarAdd);
        latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        // Takes the next pending startActivityForResult and answers it. Each call consumes one
        // request, so a second pick answers a new one.
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
        settle();
    }

    /** Taps the edit icon of the work gloves' row, as a user does, and opens the edit screen. */
    private static Edit_InventoryList editGloves() {
        InventarListActivity list = openList();
        // Clicks the edit icon inside the row, not the row itself.
        row(list, "Arbejdshandsker").findViewById(R.id.imgEdit_inventoryList).performClick();
        settle();
        return follow(list, Edit_InventoryList.class);
    }

    /** The URL of a server that reads one request and answers a line that is no HTTP. */
    private static String notHttpServer() throws Exception {
        // Port 0 lets the system choose a free port. Binding happens in the constructor, so the
        // socket is already listening when the URL is handed out.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            // A single accept, and the try closes both sockets, so the server answers exactly one
            // connection.
            try (ServerSocket s = socket; Socket c = s.accept()) {
                InputStream in = c.getInputStream();
                StringBuilder head = new StringBuilder();
                // Reads byte by byte until the blank line that ends the headers, or until the
                // stream ends.
                for (int b; head.indexOf("\r\n\r\n") < 0 && (b = in.read()) >= 0; ) head.append((char) b);
                // The header name is matched case-insensitively. If there is no Content-Length, no
                // body is read.
                Matcher length = Pattern.compile("(?i)content-length: *(\\d+)").matcher(head);
                // Draining the body first means the client has sent its whole request before the
                // reply comes.
                in.readNBytes(length.find() ? Integer.parseInt(length.group(1)) : 0);
                // The reply has no HTTP status line, so the client cannot parse it as a response.
                c.getOutputStream().write("no http\r\n".getBytes());
            } catch (Exception e) {
                // An exception here ends only the server thread; it does not fail the test by
                // itself.
                throw new RuntimeException(e);
            }
        }).start();
        return "http://127.0.0.1:" + socket.getLocalPort() + "/";
    }

    @Test
    public void theListShowsTheItemsTheSearchNarrowsThemAndAnImageEnlarges() {
        InventarListActivity list = openList();
        assertEquals(Arrays.asList("Sikkerhedssko str. 43|4|Anna Jensen", "Arbejdshandsker|25|Bo Hansen",
                "Boremaskine|2|Anna Jensen"), texts(list));
        assertEquals(16, image(row(list, "Boremaskine")).getWidth());

        SearchView search = list.findViewById(R.id.search_inventoryList);
        // The search ignores case and also matches the user name: "BORE" finds Boremaskine, "bo
        // hansen" finds Bo Hansen's row, and the empty query brings back all three.
        search.setQuery("BORE", false);
        assertEquals(Arrays.asList("Boremaskine|2|Anna Jensen"), texts(list));
        search.setQuery("bo hansen", false);
        assertEquals(Arrays.asList("Arbejdshandsker|25|Bo Hansen"), texts(list));
        search.setQuery("", false);
        assertEquals(3, texts(list).size());

        ImageView photo = row(list, "Sikkerhedssko str. 43").findViewById(R.id.img_inventoryList);
        // Clicking a row's picture must stretch that image view to MATCH_PARENT in both
        // directions.
        photo.performClick();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, photo.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, photo.getLayoutParams().height);
    }

    @Test
    public void anItemAddedWithACameraPhotoIsUploadedAndShownWithItsPhoto() throws Exception {
        InventarListActivity list = openList();
        click(list, R.id.btnAdd_inventar);
        ADD_InventarActivity add = follow(list, ADD_InventarActivity.class);
        type(add, R.id.edit_description_inventaradd, "Sikkerhedshjelm, rød");
        type(add, R.id.edit_quantity_inventaradd, "6");

        // a camera app is installed
        ResolveInfo camera = new ResolveInfo();
        // Registering a ResolveInfo for ACTION_IMAGE_CAPTURE makes the package manager report a
        // camera activity for that intent.
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(add.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        click(add, R.id.img_takePhoto_inventarAdd);
        AlertDialog choice = latestDialog();
        assertEquals("Tilføj billede!", ((TextView) choice.findViewById(android.R.id.message)).getText().toString());
        // The positive button of the choice dialog chooses the camera.
        choice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        ShadowActivity.IntentForResult capture = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // the camera stores its photo where it was asked to and answers OK
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A 40×30 photo; the upload is expected at 20×15, half of each side.
        writePhoto(media.path(output), 40, 30, Bitmap.CompressFormat.JPEG);
        shadowOf(add).receiveResult(capture.intent, Activity.RESULT_OK, new Intent());
        settle();

        click(add, R.id.btn_ok_inventarAdd);
        assertEquals("Dine data er blevet opladet succesfuldt", ShadowToast.getTextOfLatestToast());
        // The test data holds three items, so the new one is expected to get id 4.
        JSONObject stored = item("4");
        assertEquals("114", stored.getString("GroupId"));
        assertEquals("1", stored.getString("EmployeeId"));
        assertEquals("Sikkerhedshjelm, rød", stored.getString("Invt_Desc"));
        assertEquals("6", stored.getString("Invt_Quantity"));
        Bitmap uploaded = storedPhoto(stored.getString("stockimage"));
        assertEquals(20, uploaded.getWidth()); // the photo, decoded at half size as the app sends it
        assertEquals(15, uploaded.getHeight());

        // After the upload the add screen starts the list again, and the list shows the new item
        // from the server.
        InventarListActivity again = follow(add, InventarListActivity.class);
        View added = row(again, "Sikkerhedshjelm, rød");
        assertEquals("6", text(added, R.id.txtQuantity_inventoryList));
        assertEquals("Anna Jensen", text(added, R.id.txtUsername_inventoryList));
        assertEquals(20, image(added).getWidth());
        // Pixel (10, 7) lies inside the 20×15 picture. JPEG compression shifts colours, so the
        // check allows a range instead of an exact red.
        int pixel = image(added).getPixel(10, 7);
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 60);
    }

    @Test
    public void addingNeedsEachFieldAndAPhotoWhichCanComeFromTheLibrary() throws Exception {
        InventarListActivity list = openList();
        click(list, R.id.btnAdd_inventar);
        ADD_InventarActivity add = follow(list, ADD_InventarActivity.class);
        // Each click on OK reports the first missing piece in turn: description, then quantity,
        // then the photo.
        click(add, R.id.btn_ok_inventarAdd);
        assertEquals("Indtast Beskrivelse", field(add, R.id.edit_description_inventaradd).getError().toString());
        type(add, R.id.edit_description_inventaradd, "Stige");
        click(add, R.id.btn_ok_inventarAdd);
        assertEquals("Indtast Mængde", field(add, R.id.edit_quantity_inventaradd).getError().toString());
        type(add, R.id.edit_quantity_inventaradd, "1");
        click(add, R.id.btn_ok_inventarAdd);
        assertEquals("Tag venligst eller vælg et billede", ShadowToast.getTextOfLatestToast());
        // None of the refused attempts reached the server; the inventory still holds its three
        // items.
        assertEquals(3, server.db.getJSONArray("inventory").length());

        click(add, R.id.img_takePhoto_inventarAdd);
        latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        // The negative button of the choice dialog started a pick from the library.
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // the library hands back a picture the media store knows
        String path = new File(add.getCacheDir(), "stige.png").getPath();
        writePhoto(path, 24, 18, Bitmap.CompressFormat.PNG);
        Uri picked = media.file(path);
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
        settle();

        click(add, R.id.btn_ok_inventarAdd);
        assertEquals("Dine data er blevet opladet succesfuldt", ShadowToast.getTextOfLatestToast());
        JSONObject stored = item("4");
        assertEquals("Stige", stored.getString("Invt_Desc"));
        // The library photo is PNG, and it arrives at its full width of 24, unlike the halved
        // camera photo.
        assertEquals(24, storedPhoto(stored.getString("stockimage")).getWidth());
    }

    @Test
    public void anUploadTheServerRefusesOrAnswersWithNoHttpShowsTheFailure() throws Exception {
        ADD_InventarActivity add = addScreen();
        String path = new File(add.getCacheDir(), "stige.png").getPath();
        writePhoto(path, 24, 18, Bitmap.CompressFormat.PNG);
        Uri picked = media.file(path);
        // Makes the server's handler for the insert script throw, so the first upload fails on the
        // server's side.
        server.on("inser_inventory.php", r -> {
            throw new IllegalStateException("database down");
        });
        pick(add, picked);
        click(add, R.id.btn_ok_inventarAdd);
        assertEquals("Upload mislykkes ...", ShadowToast.getTextOfLatestToast());

        // Points the app's API base at the one-shot socket. The second failure then comes from a
        // reply that is not HTTP, not from the handler.
        Constant.APILinkURL = notHttpServer();
        pick(add, picked);
        click(add, R.id.btn_ok_inventarAdd);
        assertEquals("Upload mislykkes ...", ShadowToast.getTextOfLatestToast());
        // Neither failed attempt stored an item.
        assertEquals(3, server.db.getJSONArray("inventory").length());
    }

    @Test
    public void aPictureWithNoRowOrNoFilePathDoesNotCrashAndItsCursorIsClosed() {
        // A second provider under its own authority: picture 0 has no row, and picture 1 has a
        // name but no file path.
        PhotosProvider photos = Robolectric.setupContentProvider(PhotosProvider.class, "com.example.photos");
        ADD_InventarActivity add = addScreen();
        pick(add, Uri.parse("content://com.example.photos/0")); // a picture it no longer has
        pick(add, Uri.parse("content://com.example.photos/1"));
        // Only picture 1 produced a cursor; the code that read it must have closed it.
        assertTrue(photos.last.isClosed());
    }

    @Test
    public void theEditIconChangesTheQuantityButNotToNothing() throws Exception {
        Edit_InventoryList edit = editGloves();
        // Item 2, the work gloves, starts with quantity 25 in the test data.
        assertEquals("25", field(edit, R.id.edit_quantity_inventoryEdit).getText().toString());

        type(edit, R.id.edit_quantity_inventoryEdit, "");
        click(edit, R.id.btn_ok_inventoryEdit);
        assertEquals("Indtast Mængde", field(edit, R.id.edit_quantity_inventoryEdit).getError().toString());
        // An empty quantity is refused with a field error, and no other screen is started.
        assertNull(shadowOf(edit).getNextStartedActivity());

        type(edit, R.id.edit_quantity_inventoryEdit, "19");
        click(edit, R.id.btn_ok_inventoryEdit);
        // The new quantity reaches the server before the list reopens and shows it.
        assertEquals("19", item("2").getString("Invt_Quantity"));
        InventarListActivity again = follow(edit, InventarListActivity.class);
        assertEquals("19", text(row(again, "Arbejdshandsker"), R.id.txtQuantity_inventoryList));
    }

    @Test
    public void anUpdateTheServerRefusesShowsTheFailureAndStays() throws Exception {
        Edit_InventoryList edit = editGloves();
        server.on("update_inventory.php", r -> {
            throw new IllegalStateException("database down");
        });
        type(edit, R.id.edit_quantity_inventoryEdit, "19");
        click(edit, R.id.btn_ok_inventoryEdit);
        assertEquals("Opdatering mislykkedes", ShadowToast.getTextOfLatestToast());
        // After the refused update the edit screen stays open, and the server's quantity is still
        // 25.
        assertNull(shadowOf(edit).getNextStartedActivity());
        assertEquals("25", item("2").getString("Invt_Quantity"));
    }

    @Test
    public void theDeleteIconAsksFirstAndOkRemovesTheItem() throws Exception {
        InventarListActivity list = openList();
        row(list, "Boremaskine").findViewById(R.id.imgDelete_inventoryList).performClick();
        Dialog ask = latestDialog();
        assertEquals("Vil du slette alt?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        // The negative button cancels the delete, so the count stays at three.
        latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
        assertEquals(3, server.db.getJSONArray("inventory").length());

        row(list, "Boremaskine").findViewById(R.id.imgDelete_inventoryList).performClick();
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        // Boremaskine is item 3; after OK it is gone from the server.
        assertNull(item("3"));
        // The list is started again after the delete and shows only the two remaining items.
        InventarListActivity again = follow(list, InventarListActivity.class);
        assertEquals(Arrays.asList("Sikkerhedssko str. 43|4|Anna Jensen", "Arbejdshandsker|25|Bo Hansen"), texts(again));
    }

    @Test
    public void theMultipartBodyCarriesEachFieldAndThePhotoByteForByte() throws Exception {
        byte[] photo = new byte[1024];
        for (int i = 0; i < photo.length; i++) photo[i] = (byte) i; // every byte value, CR and LF among them
        MultipartEntity body = new MultipartEntity();
        body.addPart("GroupId", "114");
        body.addPart("EmployeeId", "2");
        // Contains CRLF followed by two dashes, the shape of a multipart boundary line. It must
        // arrive as plain text rather than split the body.
        body.addPart("Invt_Desc", "Æbletræ-stige, 3 m\r\n--ikke en grænse");
        body.addPart("Invt_Quantity", "12");
        // The file part's name, upload.jpg, is what the server stores as the item's stockimage.
        body.addPart("stockimage", "upload.jpg", new ByteArrayInputStream(photo));
        HttpPost post = new HttpPost(server.url() + "inser_inventory.php");
        post.setEntity(body);
        // Posts straight to the server's insert script with Apache's HTTP client, without going
        // through any screen.
        assertEquals(200, new DefaultHttpClient().execute(post).getStatusLine().getStatusCode());

        JSONObject stored = item("4");
        assertEquals("114", stored.getString("GroupId"));
        assertEquals("2", stored.getString("EmployeeId"));
        assertEquals("Æbletræ-stige, 3 m\r\n--ikke en grænse", stored.getString("Invt_Desc"));
        assertEquals("12", stored.getString("Invt_Quantity"));
        assertEquals("upload.jpg", stored.getString("stockimage"));
        // All 1024 bytes come back unchanged, so none were altered or dropped in the multipart
        // encoding.
        assertArrayEquals(photo, storedImage("upload.jpg"));
    }
}
