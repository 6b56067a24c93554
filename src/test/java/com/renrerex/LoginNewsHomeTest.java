package com.renrerex;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.renrerex.Activity.HomeActivity;
import com.renrerex.Activity.NewsActivity;
import com.renrerex.Activity.TelephoneListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginNewsHomeTest extends AppTest {

    @Test
    public void loginWithAUserOfTheDataReachesTheNews() {
        LoginActivity login = logIn("anna@firma.dk", "anna123");
        follow(login, NewsActivity.class);
        assertEquals("1", Constant.UserRegistrationID);
    }

    @Test
    public void aWrongPasswordIsRefusedAndStays() {
        LoginActivity login = logIn("anna@firma.dk", "forkert");
        assertEquals("Ugyldig Brugernavn and Adgangskode!!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void theLoginWantsAUserNameAndAPassword() {
        LoginActivity login = logIn("", "anna123");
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
        assertEquals(3, pager.getAdapter().getCount());
        StringBuilder shown = new StringBuilder();
        for (int page = 0; page < 3; page++) {
            pager.setCurrentItem(page, false);
            settle();
            NewsFragment shownPage = (NewsFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, page);
            GridView grid = shownPage.getView().findViewById(R.id.gridView);
            shown.append(((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.txt_namee)).getText()).append('|');
        }
        assertEquals("Velkommen til firmaets app\nHer finder du nyheder, dokumenter og telefonlisten.|"
                + "Sommerfesten holdes fredag den 21. juni kl. 17 i kantinen. Tilmelding hos Anna.|"
                + "Husk at registrere din tid senest mandag kl. 12.|", shown.toString());
    }

    @Test
    public void theHomeGridShowsTheTilesAndATileOpensItsModule() {
        HomeActivity home = tapTile("102");
        ViewPager pager = home.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(0, false);
        settle();
        GridFragment first = (GridFragment) ((FragmentStatePagerAdapter) pager.getAdapter()).instantiateItem(pager, 0);
        StringBuilder tiles = new StringBuilder();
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
}
