package com.xp1024;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.os.Looper;
import android.support.customtabs.CustomTabsIntent;
import android.support.customtabs.CustomTabsService;
import android.util.Base64;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
    private final BrowserStandIn browser = new BrowserStandIn();
    private final Intent bind = new Intent(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION).setPackage("com.android.chrome");

    private ActivityController<MainActivity> launch() {
        // This must run before the activity is built so that its bind during setup finds the
        // binder.
        app.setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName("com.android.chrome", "Tabs"),
                browser.onBind(bind));
        return Robolectric.buildActivity(MainActivity.class, RuntimeEnvironment.getApplication()
                .getPackageManager().getLaunchIntentForPackage("com.xp1024"));
    }

    private Intent tap(MainActivity activity, int id) {
        activity.findViewById(id).performClick();
        // Gives null when the click started nothing, and each call removes the intent it returns.
        return shadowOf(activity).getNextStartedActivity();
    }

    private IBinder session(Intent intent) {
        // getExtras is null for an intent without extras, so this is used only where a session is
        // expected.
        return intent.getExtras().getBinder(CustomTabsIntent.EXTRA_SESSION);
    }

    @Test
    public void withoutBrowserButtonsOpenTheirAddresses() {
        // bindService then fails for this action, so the buttons must fall back to plain VIEW
        // intents.
        app.declareActionUnbindable(bind.getAction());
        ActivityController<MainActivity> controller = launch().setup();
        MainActivity activity = controller.get();
        assertTrue(activity.getSupportActionBar().isShowing());
        for (int id : new int[] {R.id.url1, R.id.url1_backup, R.id.url2, R.id.url2_backup}) {
            assertTrue(((Button) activity.findViewById(id)).getText().length() > 0);
        }
        Intent view = tap(activity, R.id.url2_backup);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The resource holds the address Base64-encoded without line breaks, so the opened URI is
        // encoded the same way to compare.
        assertEquals(activity.getString(R.string.url_2_backup),
                Base64.encodeToString(view.getDataString().getBytes(), Base64.NO_WRAP));
        assertNotEquals(view.getData(), tap(activity, R.id.url1).getData());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        controller.pause().stop();
        // The bind failed, so stopping has nothing to unbind.
        assertTrue(app.getUnboundServiceConnections().isEmpty());
    }

    @Test
    public void startWarmsUpBrowserAndTapsShareOneSessionUntilStop() {
        ActivityController<MainActivity> controller = launch().setup();
        // Warm-up happens once the connection arrives during setup.
        assertEquals(1, browser.warmups);
        IBinder session = session(tap(controller.get(), R.id.url1));
        assertEquals(session, session(tap(controller.get(), R.id.url2)));
        assertEquals(1, browser.sessions);
        controller.pause().stop();
        // Stop unbinds exactly once.
        assertEquals(1, app.getUnboundServiceConnections().size());
        controller.restart().resume();
        // Delivers the queued connection for the new bind; without idling, warmups would stay at
        // 1.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, browser.warmups);
        assertNotEquals(session, session(tap(controller.get(), R.id.url1)));
    }

    @Test
    public void connectionSurvivesGarbageCollectionBeforeItArrives() {
        launch().create().start();
        // If the pending connection were reachable only weakly, this collection could drop it and
        // warmups would stay 0.
        System.gc();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, browser.warmups);
    }
}
