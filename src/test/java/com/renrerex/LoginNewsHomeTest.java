/*
 * Checks login, the news pages and the home grid under Robolectric against the test server's data.
 * Tests log in as a user from that data and follow the started intent to the next screen. They
 * then read what the pager fragments and grid adapters show. Some change the server's company
 * record or clear saved preferences first, to see the screens open without colours. Others rebuild
 * activities with recreate, or destroy them while their requests are held. The adapter tests reuse
 * a row view to check that it drops the earlier item's picture.
 */
package com.renrerex;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renrerex.Activity.HomeActivity;
import com.renrerex.Activity.NewsActivity;
import com.renrerex.Activity.TelephoneListActivity;
import com.renrerex.Adapters.Grid_HomeAdapter;
import com.renrerex.Adapters.NewsAdapter;
import com.renrerex.Model.Grid_Home_Model;
import com.renrerex.Model.ItemNews;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginNewsHomeTest extends AppTest {

    @Test
    public void loginWithAUserOfTheDataReachesTheNews() {
        LoginActivity login = logIn("anna@firma.dk", "anna123");
        follow(login, NewsActivity.class);
        // Anna's user in the test data has registration id 1.
        assertEquals("1", Constant.UserRegistrationID);
    }

    @Test
    public void aLoginWithoutRememberKeepsNoPassword() {
        LoginActivity login = logIn("anna@firma.dk", "anna123");
        follow(login, NewsActivity.class);
        // Both the activity's own preferences file and "loginPrefs" are checked, so no password is
        // kept in either.
        assertNull(login.getSharedPreferences(LoginActivity.PREFS_NAME, Context.MODE_PRIVATE).getString("password", null));
        assertNull(login.getSharedPreferences("loginPrefs", Context.MODE_PRIVATE).getString("password", null));
    }

    @Test
    public void aWrongPasswordIsRefusedAndStays() {
        LoginActivity login = logIn("anna@firma.dk", "forkert");
        assertEquals("Ugyldig Brugernavn and Adgangskode!!", ShadowToast.getTextOfLatestToast());
        // A refused login starts no activity, so the login screen stays.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void theLoginWantsAUserNameAndAPassword() {
        LoginActivity login = logIn("", "anna123");
        // An empty user name is reported before the password is looked at.
        assertEquals("Gå ind Brugernavn", snackbar(login));
        type(login, R.id.editText_login_Email, "anna@firma.dk");
        type(login, R.id.editText_login_password, "");
        click(login, R.id.button_login_login);
        assertEquals("Gå ind Adgangkode", snackbar(login));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void theNewsPagesShowTheNews() {
        NewsActivity news = follow(logIn("anna@firma.dk", "anna123"), NewsActivity.class);
        ViewPager pager = news.findViewById(R.id.pager1);
        // The test data's three news items give three pages.
        assertEquals(3, pager.getAdapter().getCount());
        StringBuilder shown = new StringBuilder();
        for (int page = 0; page < 3; page++) {
            // The page is made current and settled first, so the pager has created its fragment;
            // instantiateItem then returns that existing fragment.
            pager.setCurrentItem(page, false);
            settle();
            NewsFragment shownPage = (NewsFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, page);
            GridView grid = shownPage.getView().findViewById(R.id.gridView);
            // Builds a fresh view for the first cell of each page and appends its text with a bar
            // after it.
            shown.append(((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.txt_namee)).getText()).append('|');
        }
        assertEquals("Velkommen til firmaets app\nHer finder du nyheder, dokumenter og telefonlisten.|"
                + "Sommerfesten holdes fredag den 21. juni kl. 17 i kantinen. Tilmelding hos Anna.|"
                + "Husk at registrere din tid senest mandag kl. 12.|", shown.toString());
    }

    @Test
    public void theHomeGridShowsTheTilesAndATileOpensItsModule() {
        // The home screen after its tile "102" was tapped; the intent from that tap is checked at
        // the end.
        HomeActivity home = tapTile("102");
        ViewPager pager = home.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(0, false);
        settle();
        GridFragment first = (GridFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, 0);
        StringBuilder tiles = new StringBuilder();
        // The first page's item list gives the tiles in the order they are laid out.
        for (GridItems tile : first.gridItems) tiles.append(tile.title).append('|');
        assertEquals("Dokumenter|Telefonliste|Registrering|Værksteder|", tiles.toString());
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals(TelephoneListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("102", opened.getStringExtra("grpid"));
    }

    @Test
    public void theRecommendDialogStartsTheSmsAndTheEmail() {
        NewsActivity news = follow(logIn("anna@firma.dk", "anna123"), NewsActivity.class);
        click(news, R.id.imageViewlike);
        android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.imgsms).performClick();
        Intent sms = shadowOf(news).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        click(news, R.id.imageViewlike);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.imageemail).performClick();
        Intent mail = shadowOf(news).getNextStartedActivity();
        assertTrue(String.valueOf(mail.getData()).startsWith("mailto:"));
    }

    @Test
    public void aCompanyWithNoColoursSetStillOpensLoginNewsAndHome() throws Exception {
        // The empty AppColor is tried first, then an empty background on a fresh start of home,
        // then both colours as JSON null.
        server.db.getJSONObject("company").put("AppColor", "");
        HomeActivity home = home();
        assertEquals("Jensen & Hansen ApS", text(home, R.id.editText_home_header));
        server.db.getJSONObject("company").put("appBackground", "");
        home = start(HomeActivity.class);
        assertEquals("Jensen & Hansen ApS", text(home, R.id.editText_home_header));
        // colours that the server sends as null are none either
        server.db.getJSONObject("company").put("AppColor", JSONObject.NULL).put("appBackground", JSONObject.NULL);
        home = home();
        assertEquals("Jensen & Hansen ApS", text(home, R.id.editText_home_header));
    }

    @Test
    public void theHomeOpensWithNoBackgroundColourSavedYet() {
        NewsActivity news = follow(logIn("anna@firma.dk", "anna123"), NewsActivity.class);
        // as on a fresh install whose news screen has not saved the company's colours
        news.getSharedPreferences(NewsActivity.PREFS_NAME, Context.MODE_PRIVATE).edit().clear().commit();
        HomeActivity home = start(HomeActivity.class);
        assertEquals("Jensen & Hansen ApS", text(home, R.id.editText_home_header));
    }

    @Test
    public void theNewsAndTheHomeGridShowTheirItemsAfterARotation() {
        Intent toNews = shadowOf(logIn("anna@firma.dk", "anna123")).getNextStartedActivity();
        ActivityController<NewsActivity> news = Robolectric.buildActivity(NewsActivity.class, toNews).setup();
        settle();
        // recreate destroys and rebuilds the activity as a rotation does; the rebuilt fragments
        // must still show their items.
        news.recreate();
        settle();
        ViewPager newsPager = news.get().findViewById(R.id.pager1);
        NewsFragment page = (NewsFragment) ((FragmentStatePagerAdapter) newsPager.getAdapter()).instantiateItem(newsPager, 0);
        GridView newsGrid = page.getView().findViewById(R.id.gridView);
        assertEquals("Velkommen til firmaets app\nHer finder du nyheder, dokumenter og telefonlisten.",
                text(newsGrid.getAdapter().getView(0, null, newsGrid), R.id.txt_namee));

        click(news.get(), R.id.btn_next);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class,
                shadowOf(news.get()).getNextStartedActivity()).setup();
        settle();
        home.recreate();
        settle();
        ViewPager pager = home.get().findViewById(R.id.pager);
        GridFragment first = (GridFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, 0);
        GridView grid = first.getView().findViewById(R.id.gridView);
        assertNotNull(grid.getAdapter());
        assertEquals(4, grid.getAdapter().getCount());
        // Tile position 1 is Telefonliste, whose group id 102 must go along as grpid.
        View tile = grid.getAdapter().getView(1, null, grid);
        grid.performItemClick(tile, 1, 1);
        settle();
        assertEquals("102", shadowOf(home.get()).getNextStartedActivity().getStringExtra("grpid"));
    }

    @Test
    public void newsAndHomeClosedWhileTheirRequestsLoadLeaveNoDialogShowing() {
        Intent toNews = shadowOf(logIn("anna@firma.dk", "anna123")).getNextStartedActivity();
        // The held tasks run only after both activities are destroyed; after that, no dialog may
        // still be showing.
        List<Runnable> waiting = holdTasks();
        Robolectric.buildActivity(NewsActivity.class, toNews).setup().pause().stop().destroy();
        Robolectric.buildActivity(HomeActivity.class).setup().pause().stop().destroy();
        runHeld(waiting);
        noDialogShows();
    }

    /** Puts in the view the picture that Picasso's load of the earlier item would have put there (it loads none here). */
    private static void showPicture(ImageView view) {
        view.setImageResource(R.drawable.none);
    }

    @Test
    public void aRecycledNewsRowShowsOnlyItsOwnPicture() {
        // The first item has a picture URL, the second an empty one.
        ItemNews[] items = {new ItemNews(0, "Med billede", server.imageUrl("nyhed.png"), "top"),
                new ItemNews(0, "Uden billede", "", "")};
        GridView parent = new GridView(RuntimeEnvironment.getApplication());
        NewsAdapter adapter = new NewsAdapter(RuntimeEnvironment.getApplication(), items);
        View row = adapter.getView(0, null, parent);
        showPicture((ImageView) row.findViewById(R.id.image_top));
        // Passing the first row as convertView reuses it for the second item. With an empty URL,
        // both image views must end up empty rather than keep the earlier picture.
        row = adapter.getView(1, row, parent);
        settle();
        assertEquals("Uden billede", text(row, R.id.txt_namee));
        assertNull(((ImageView) row.findViewById(R.id.image_top)).getDrawable());
        assertNull(((ImageView) row.findViewById(R.id.image_pagere)).getDrawable());
    }

    @Test
    @Config(qualifiers = "xxhdpi")
    public void aRecycledHomeTileOnAWideScreenShowsItsOwnItem() {
        GridItems[] items = {new GridItems(0, "Dokumenter", server.imageUrl("ikon_dokumenter.png"), "1", "101"),
                new GridItems(1, "Intranet", "", "6", "106")};
        GridView parent = new GridView(RuntimeEnvironment.getApplication());
        GridAdapter adapter = new GridAdapter(RuntimeEnvironment.getApplication(), items);
        View cell = adapter.getView(0, null, parent);
        // a screen wider than 800 pixels gets the wide layout
        showPicture((ImageView) cell.findViewById(R.id.image_pager));
        // The cell from the first item is reused for the second, which has no image URL.
        cell = adapter.getView(1, cell, parent);
        settle();
        assertEquals("Intranet", text(cell, R.id.txt_name));
        assertEquals("106", text(cell, R.id.groupid));
        assertNull(((ImageView) cell.findViewById(R.id.image_pager)).getDrawable());
    }

    private static Grid_Home_Model homeTile(final String name, final String image) {
        // Overrides only getName and getImage; any other getter keeps Grid_Home_Model's own
        // behaviour.
        return new Grid_Home_Model() {
            @Override public String getName() { return name; }
            @Override public String getImage() { return image; }
        };
    }

    @Test
    public void theHomeGridAdapterShowsTheDataItIsGivenAfterwards() {
        Grid_HomeAdapter adapter = new Grid_HomeAdapter(RuntimeEnvironment.getApplication(), R.layout.grid_element,
                new ArrayList<>(Arrays.asList(homeTile("Dokumenter", server.imageUrl("ikon_dokumenter.png")))));
        // setProductData replaces the one-item list with two items, and getCount must follow the
        // new list.
        adapter.setProductData(new ArrayList<>(Arrays.asList(homeTile("Dokumenter", server.imageUrl("ikon_dokumenter.png")),
                homeTile("Intranet", ""))));
        assertEquals(2, adapter.getCount());
        GridView parent = new GridView(RuntimeEnvironment.getApplication());
        View row = adapter.getView(0, null, parent);
        ImageView picture = row.findViewById(R.id.image);
        showPicture(picture);
        row = adapter.getView(1, row, parent);
        settle();
        assertEquals("Intranet", text(row, R.id.txt_name));
        // picture is the image view inside the reused row, so binding the second item must clear
        // the first item's picture.
        assertNull(picture.getDrawable());
    }
}
