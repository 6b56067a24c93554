/*
 * Robolectric tests for the content tiles of the home grid: the document viewers, the phone list,
 * registrations, garages, the web page and products. Each test opens a screen by tapping a tile or
 * by starting it with a group intent. It then reads what the lists show through the flat adapter
 * of an ExpandableListView or by binding RecyclerView holders, and joins each row's texts with
 * texts(View). search types into a SearchView and settles; assertPicture idles the main looper
 * until Picasso's drawable arrives. The results are compared with data from the server, whose URL
 * prefixes every document link.
 */
package com.renrerex;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrerex.Activity.DocumentActivity;
import com.renrerex.Activity.GarageActivity;
import com.renrerex.Activity.NewGroupActivity;
import com.renrerex.Activity.PDFActivity;
import com.renrerex.Activity.PDFActivityDoc;
import com.renrerex.Activity.ProductCatlogueActivity;
import com.renrerex.Activity.RegisteringAcivity;
import com.renrerex.Activity.TelephoneListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Modules 1, 2, 3, 4, 6 and 8 of the home grid: documents, telephone list, registering, garage, web page, products. */
public class GroupContentTest extends AppTest {
    /**
     * The PDF screens load this prefix followed by the encoded document URL, so the expected
     * values are built the same way.
     */
    private static final String VIEWER = "https://docs.google.com/gview?embedded=true&url=";

    @Test
    public void aDocumentTileShowsItsDocumentInTheViewer() {
        PDFActivityDoc pdf = follow(tapTile("115"), PDFActivityDoc.class);
        assertEquals("Budget 2025", text(pdf, R.id.txt_pdfdoc));
        // The document URL is encoded as a whole, so its slashes and colon appear escaped after
        // "url=".
        assertEquals(VIEWER + Uri.encode(server.url() + "docs/budget2025.pdf"), loaded(pdf, R.id.web_pdf_doc));
    }

    @Test
    public void theDocumentListShowsTheGroupsDocumentsNarrowsAndOpensOne() {
        // home() runs first, because the document list is started directly with its extras rather
        // than through a tile.
        home();
        DocumentActivity docs = start(DocumentActivity.class,
                new Intent().putExtra("grpid", "101").putExtra("name", "Dokumenter"));
        assertEquals("Dokumenter", text(docs, R.id.txt_groupname_doc));
        RecyclerView list = docs.findViewById(R.id.document_recycle);
        // Each card's texts in order: the document's name, then its URL.
        assertEquals(Arrays.asList("Personalehåndbog " + server.url() + "docs/personalehaandbog.pdf",
                "Ferieregler " + server.url() + "docs/ferieregler.pdf",
                "Beredskabsplan " + server.url() + "docs/beredskabsplan.pdf"), cards(list));
        // The query matches only the name of the second document.
        search(docs, R.id.search_document, "ferie");
        assertEquals(Arrays.asList("Ferieregler " + server.url() + "docs/ferieregler.pdf"), cards(list));
        // After the search, position 0 is the one remaining card.
        tap(list, 0);
        PDFActivity pdf = follow(docs, PDFActivity.class);
        assertEquals("Ferieregler", text(pdf, R.id.txt_pdf));
        assertEquals(VIEWER + Uri.encode(server.url() + "docs/ferieregler.pdf"), loaded(pdf, R.id.web_pdf));
    }

    @Test
    public void theTelephoneListShowsTheGroupsPeopleAndTheSearchNarrowsByName() {
        TelephoneListActivity tel = follow(tapTile("102"), TelephoneListActivity.class);
        assertEquals("Telefonliste", text(tel, R.id.gropnm_tel));
        ExpandableListView list = tel.findViewById(R.id.expandableListView);
        // The flat list holds group headers and contacts in order. A contact's texts are name,
        // number and address; the second number carries a prefix.
        assertEquals(Arrays.asList("Ledelse", "Anna Jensen 12345678 anna@firma.dk", "Bo Hansen Tlf. 23456789 bo@firma.dk",
                "Kontor", "Carla Nielsen 34567890 carla@firma.dk"), rows(list));
        // getChildAt(1) is the first contact row on screen, right below its group header.
        assertPicture(list.getChildAt(1).findViewById(R.id.img_profile));
        search(tel, R.id.search_Telephony, "car");
        assertEquals(Arrays.asList("Kontor", "Carla Nielsen 34567890 carla@firma.dk"), rows(list));
    }

    @Test
    public void aTapOnANumberCallsItWithoutItsPrefixOrAsksForThePermission() {
        TelephoneListActivity tel = follow(tapTile("102"), TelephoneListActivity.class);
        ExpandableListView list = tel.findViewById(R.id.expandableListView);
        // The call's data drops the prefix but keeps the space after "tel:".
        row(list, 2).findViewById(R.id.txt_phno).performClick(); // Bo's "Tlf. 23456789"
        Intent call = shadowOf(tel).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel: 23456789", call.getDataString());

        // without CALL_PHONE the adapter asks for it and calls no one
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        row(list, 1).findViewById(R.id.txt_phno).performClick();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(tel).getNextStartedActivity().getAction());
        assertNull(shadowOf(tel).getNextStartedActivity());
        assertArrayEquals(new String[]{Manifest.permission.CALL_PHONE},
                shadowOf(tel).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void aTapOnAnAddressOffersToWriteToIt() {
        TelephoneListActivity tel = follow(tapTile("102"), TelephoneListActivity.class);
        // Position 4 is the last contact; its address goes into EXTRA_EMAIL of a SEND intent
        // wrapped in a chooser.
        row(tel.findViewById(R.id.expandableListView), 4).findViewById(R.id.txt_email).performClick();
        Intent chooser = shadowOf(tel).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertArrayEquals(new String[]{"carla@firma.dk"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void theRegistrationsShowTheGroupsDocumentsNarrowAndOpenOne() {
        RegisteringAcivity reg = follow(tapTile("103"), RegisteringAcivity.class);
        ExpandableListView list = reg.findViewById(R.id.expandableRegister);
        assertEquals(Arrays.asList("Skemaer", "Skadesanmeldelse", "Kørselsregnskab", "Vejledninger", "Brug af stiger"),
                rows(list));
        search(reg, R.id.search_Register, "stige");
        assertEquals(Arrays.asList("Vejledninger", "Brug af stiger"), rows(list));
        // After the search, position 0 is the remaining header and position 1 its only document.
        row(list, 1).performClick();
        PDFActivity pdf = follow(reg, PDFActivity.class);
        assertEquals("Brug af stiger", text(pdf, R.id.txt_pdf));
        assertEquals(VIEWER + Uri.encode(server.url() + "docs/stiger.pdf"), loaded(pdf, R.id.web_pdf));
    }

    @Test
    public void theGarageListShowsTheGroupsPlacesAndNarrows() {
        GarageActivity garage = follow(tapTile("104"), GarageActivity.class);
        ExpandableListView list = garage.findViewById(R.id.expandableListGarage);
        assertEquals(Arrays.asList("Aarhus", "Auto Centret Vejlevej 12, 8000 Aarhus C",
                "Dæk og Fælge Ringvejen 4, 8200 Aarhus N",
                "København", "Byens Autoværksted Amagerbrogade 100, 2300 København S"), rows(list));
        // The query is lower case and the garage names are not, so the expected result shows the
        // match ignores case.
        search(garage, R.id.search_Garage, "dæk");
        assertEquals(Arrays.asList("Aarhus", "Dæk og Fælge Ringvejen 4, 8200 Aarhus N"), rows(list));
    }

    @Test
    public void theSearchAlsoFindsAContactByLastNameAndAGarageByAddress() {
        TelephoneListActivity tel = follow(tapTile("102"), TelephoneListActivity.class);
        // A last name and a street name both narrow the lists, so the search covers more than the
        // text at the start of a row.
        search(tel, R.id.search_Telephony, "hansen");
        assertEquals(Arrays.asList("Ledelse", "Bo Hansen Tlf. 23456789 bo@firma.dk"), rows(tel.findViewById(R.id.expandableListView)));

        GarageActivity garage = follow(tapTile("104"), GarageActivity.class);
        search(garage, R.id.search_Garage, "amagerbrogade");
        assertEquals(Arrays.asList("København", "Byens Autoværksted Amagerbrogade 100, 2300 København S"),
                rows(garage.findViewById(R.id.expandableListGarage)));
    }

    @Test
    public void aSearchAfterAFailedLoadLeavesTheListEmpty() {
        home();
        // Each list screen reads its own get_GroupType endpoint; all four fail, so none of them
        // gets an adapter.
        for (String type : new String[]{"2", "3", "4", "8"}) {
            server.on("get_GroupType" + type + ".php", r -> {
                throw new IllegalStateException("down");
            });
        }
        // The same intent is used for all four screens, since their loads fail before its group
        // matters.
        Intent group = new Intent().putExtra("grpid", "102").putExtra("name", "Liste");
        searchFindsNoList(start(TelephoneListActivity.class, group), R.id.search_Telephony, R.id.expandableListView);
        searchFindsNoList(start(RegisteringAcivity.class, group), R.id.search_Register, R.id.expandableRegister);
        searchFindsNoList(start(GarageActivity.class, group), R.id.search_Garage, R.id.expandableListGarage);
        searchFindsNoList(start(ProductCatlogueActivity.class, group), R.id.search_Product, R.id.exp_product);
    }

    @Test
    public void theWebPageTileLoadsTheGroupsLink() {
        NewGroupActivity web = follow(tapTile("106"), NewGroupActivity.class);
        assertEquals("Intranet", text(web, R.id.txt_group));
        // The web page loads the group's link directly, not through the document viewer.
        assertEquals(server.url() + "images/logo.png", loaded(web, R.id.web_group));
    }

    @Test
    public void theProductCatalogueShowsTheGroupsProductsAndNarrows() {
        ProductCatlogueActivity products = follow(tapTile("108"), ProductCatlogueActivity.class);
        ExpandableListView list = products.findViewById(R.id.exp_product);
        assertEquals(Arrays.asList("Værktøj", "Boremaskine Varenr. 1001 499 kr", "Vinkelsliber Varenr. 1002 649 kr",
                "Sikkerhed", "Sikkerhedssko Varenr. 2001 399 kr"), rows(list));
        // Position 1 is the first product below its header, as with the contacts above.
        assertPicture(list.getChildAt(1).findViewById(R.id.img_productitem));
        search(products, R.id.search_Product, "sko");
        assertEquals(Arrays.asList("Sikkerhed", "Sikkerhedssko Varenr. 2001 399 kr"), rows(list));
    }

    @Test
    public void aGroupWithoutPeopleShowsItsHeaderAndASearchForNothingEmptiesTheList() {
        TelephoneListActivity empty = follow(tapTile("116"), TelephoneListActivity.class);
        // A group with no people still shows its header, as the only row.
        assertEquals(Arrays.asList("Vikarer"), rows(empty.findViewById(R.id.expandableListView)));

        GarageActivity garage = follow(tapTile("104"), GarageActivity.class);
        search(garage, R.id.search_Garage, "cykel");
        // A query that matches nothing removes the headers as well, leaving no rows.
        assertEquals(new ArrayList<String>(), rows(garage.findViewById(R.id.expandableListGarage)));
    }


    /** Types and submits a search, as a user does, and checks that the screen still shows no list. */
    private static void searchFindsNoList(Activity activity, int searchId, int listId) {
        ((SearchView) activity.findViewById(searchId)).setQuery("a", true);
        settle();
        // The load failed, so the list still has no adapter after the search.
        assertNull(((ExpandableListView) activity.findViewById(listId)).getExpandableListAdapter());
    }

    private static String loaded(Activity activity, int id) {
        // The WebView's shadow records the last URL loaded, without any page being fetched.
        return shadowOf((WebView) activity.findViewById(id)).getLastLoadedUrl();
    }

    private static void search(Activity activity, int id, String query) {
        ((SearchView) activity.findViewById(id)).setQuery(query, false);
        settle();
    }

    /** The view of a row of the (expanded) list, as the list shows it. */
    private static View row(ExpandableListView list, int position) {
        // getAdapter() is the flat adapter: positions count group headers and the children of
        // expanded groups together. Passing null gives a fresh view each time.
        return list.getAdapter().getView(position, null, list);
    }

    /** The texts of each row of the list, a row's texts joined by spaces. */
    private static List<String> rows(ExpandableListView list) {
        List<String> out = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // getCount counts only what the flat adapter shows, so collapsed groups give just their
        // header.
        for (int i = 0; i < adapter.getCount(); i++) out.add(texts(row(list, i)));
        return out;
    }

    private static List<String> cards(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // View type 0 is assumed for every card, and a new holder is made and bound for each
            // position.
            RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
            list.getAdapter().bindViewHolder(holder, i);
            out.add(texts(holder.itemView));
        }
        return out;
    }

    private static String texts(View view) {
        // A TextView gives its trimmed text; other views give the joined texts of their children,
        // depth first.
        if (view instanceof TextView) return ((TextView) view).getText().toString().trim();
        StringBuilder out = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String t = texts(((ViewGroup) view).getChildAt(i));
                // Empty texts, such as an ImageView's, are skipped. A row with "X", an empty view
                // and a layout holding "Y" gives "X Y".
                if (!t.isEmpty()) out.append(out.length() > 0 ? " " : "").append(t);
            }
        }
        return out.toString();
    }

    /** Waits for Picasso to put the picture it fetched into the view (its placeholder and error image are plain drawables). */
    private static void assertPicture(ImageView view) {
        // At most 20 rounds of 250 ms, so up to 5 seconds of looper time pass before the assertion
        // fails.
        for (int i = 0; i < 20 && !isPicture(view.getDrawable()); i++) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS); // Picasso hands its results over after a delay
            settle();
        }
        assertTrue("no picture loaded", isPicture(view.getDrawable()));
    }

    private static boolean isPicture(Drawable drawable) {
        // The drawable is recognised by its class's simple name, since a placeholder or error
        // image is a plain drawable.
        return drawable != null && drawable.getClass().getSimpleName().equals("PicassoDrawable");
    }

    /** Taps the shown row at that position as a finger does. */
    private static void tap(RecyclerView list, int position) {
        // The row must already be laid out, since its bounds give the point the tap goes to.
        View child = list.getLayoutManager().findViewByPosition(position);
        float x = child.getLeft() + child.getWidth() / 2f, y = child.getTop() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Down and up 10 ms apart at the same point, so the list sees a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        settle();
    }
}
