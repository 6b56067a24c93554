package com.renrerex;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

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
    public void theNewsPagesShowTheNews() {
        NewsActivity news = follow(logIn("anna@firma.dk", "anna123"), NewsActivity.class);
        ViewPager pager = news.findViewById(R.id.pager1);
        assertEquals(3, pager.getAdapter().getCount());
    }

    @Test
    public void theHomeGridShowsTheTilesAndATileOpensItsModule() {
        HomeActivity home = tapTile("102");
        ViewPager pager = home.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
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
