package com.renrerex;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.renrerex.Activity.HomeActivity;
import com.renrerex.Activity.NewsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: a fresh backend stand-in for each test, and the steps a user takes from the start. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        server = BackendServer.start();
        Constant.APILinkURL = server.url();
        // AsyncTasks run where they are started; their results reach the main looper, which settle() runs.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // the user has granted what the app asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.SEND_SMS, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Material's SnackbarManager is one for the whole JVM: no snackbar of an earlier test stays queued in it
        Field manager = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        manager.setAccessible(true);
        manager.set(null, null);
    }

    @After
    public void stopBackend() {
        server.stop();
    }

    /** Lets the main looper, and the work it starts, finish. */
    protected static void settle() {
        for (int i = 0; i < 5; i++) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** From now on, AsyncTasks wait, as on a device whose one task thread is still busy with an earlier request. */
    protected static List<Runnable> holdTasks() {
        List<Runnable> waiting = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(waiting::add);
        return waiting;
    }

    /** Runs the waiting tasks in the order they were started; those started from now on run at once again. */
    protected static void runHeld(List<Runnable> waiting) {
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        for (Runnable task : waiting) task.run();
        settle();
    }

    /** No dialog is left showing, over any screen. */
    protected static void noDialogShows() {
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d.isShowing());
    }

    protected static <T extends Activity> T start(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        settle();
        return activity;
    }

    protected static <T extends Activity> T start(Class<T> screen) {
        return start(screen, null);
    }

    /** Opens the screen that the activity started last, as Android would. */
    protected static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return start(screen, next);
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The text of the snackbar that shows, or null; then lets its time pass, as a user waits, so that the next one
     * shows at once (the manager holds a waiting snackbar by a weak reference only).
     */
    protected static String snackbar(Activity activity) {
        settle();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        List<TextView> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), v -> v.getId() == R.id.snackbar_text, found);
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        return found.isEmpty() ? null : found.get(found.size() - 1).getText().toString();
    }

    /** Adds the view and those under it that match to the list, in drawing order. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> void collect(View view, Predicate<View> match, List<T> found) {
        if (match.test(view)) found.add((T) view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), match, found);
        }
    }

    protected static LoginActivity logIn(String email, String password) {
        LoginActivity login = start(LoginActivity.class);
        type(login, R.id.editText_login_Email, email);
        type(login, R.id.editText_login_password, password);
        click(login, R.id.button_login_login);
        return login;
    }

    /** Logs Anna in and goes on from the news to the home grid. */
    protected static HomeActivity home() {
        NewsActivity news = follow(logIn("anna@firma.dk", "anna123"), NewsActivity.class);
        click(news, R.id.btn_next);
        return follow(news, HomeActivity.class);
    }

    /** Taps the home grid's tile of that group, as a user does, and returns the home screen it was tapped on. */
    protected static HomeActivity tapTile(String groupId) {
        HomeActivity home = home();
        ViewPager pager = home.findViewById(R.id.pager);
        for (int page = 0; page < pager.getAdapter().getCount(); page++) {
            pager.setCurrentItem(page, false);
            settle();
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (!(f instanceof GridFragment) || f.getView() == null) continue;
                GridFragment grid = (GridFragment) f;
                for (int i = 0; i < grid.gridItems.length; i++) {
                    if (grid.gridItems[i].group_id.equals(groupId)) {
                        GridView view = grid.getView().findViewById(R.id.gridView);
                        View tile = view.getAdapter().getView(i, null, view);
                        view.performItemClick(tile, i, i);
                        settle();
                        return home;
                    }
                }
            }
        }
        fail("no tile of group " + groupId);
        return null;
    }
}
