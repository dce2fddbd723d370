/*
 * Drives the country selection screen through Robolectric against the backend that is started
 * before each test. Each test builds the activity, sometimes taps a row, and presses the save
 * button. It then checks what was launched, what was stored in the "UserData" preferences and what
 * was set on the Globals singleton. The setup clears the country and fixes the default locale to
 * US, so every run starts from the same state.
 */
package it.fentabex.features.signup;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Locale;

import it.fentabex.Backend;
import it.fentabex.Globals;
import it.fentabex.R;
import it.fentabex.ui.button.WaitButton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SelectCountryTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("UserData", Context.MODE_PRIVATE);

    @Before
    public void freshInstall() {
        Backend.start();
        Globals.getInstance().setCountry(null);
        Locale.setDefault(Locale.US);
    }

    @Test
    public void confirmingATappedCountryStoresItAndOpensItsAccountCreation() {
        Signup_SelectCountryActivity activity = Robolectric.buildActivity(Signup_SelectCountryActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        // The list offers seven rows, and row 3 is the one the later assertions identify as IT.
        assertEquals(7, list.getCount());

        // The row view is built from the adapter and passed with position and id 3, as a real tap
        // would deliver it. Selecting it changes the page title before anything is saved.
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        assertEquals("Benvenuto!", ((android.widget.TextView) activity.findViewById(R.id.pageTitle)).getText().toString());
        activity.findViewById(R.id.btnSave).performClick();

        // The next screen is launched only after the backend answers, so the check goes through
        // Backend.await instead of reading the queue at once.
        assertTrue(Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(Signup_CreateAccountActivity_IT.class.getName(), next.getComponent().getClassName());
        assertEquals("IT", prefs.getString("user_country", ""));
        assertEquals(Globals.Countries.IT, Globals.getInstance().getCountry());
        // Confirming also leaves the configured terms URL in preferences, which the create-account
        // screen links to later.
        assertTrue(prefs.getString("config.termsURL", "").endsWith("/files/terms.html"));
    }

    @Test
    public void confirmWithoutAConnectionCanBeTappedAgain() {
        Signup_SelectCountryActivity activity = Robolectric.buildActivity(Signup_SelectCountryActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listView);
        list.performItemClick(list.getAdapter().getView(3, null, list), 3, 3);
        // Port 1 on the loopback address is set after the row is chosen, so only the save request
        // finds no server.
        System.setProperty("api.url", "http://127.0.0.1:1/");
        activity.findViewById(R.id.btnSave).performClick();

        WaitButton button = activity.findViewById(R.id.btnSave);
        // Once the button leaves its loading state it must be enabled again, and no screen may
        // have started.
        assertTrue(Backend.await(() -> !button.isLoading()));
        assertTrue(button.isEnabled());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void confirmWithoutASupportedCountryDoesNothing() {
        Signup_SelectCountryActivity activity = Robolectric.buildActivity(Signup_SelectCountryActivity.class).setup().get();
        // No row is tapped, so no supported country is chosen. The looper runs a second before and
        // after the tap so that any posted work gets its chance to act.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.btnSave).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(prefs.contains("user_country"));
        assertNull(Globals.getInstance().getCountry());
    }
}
