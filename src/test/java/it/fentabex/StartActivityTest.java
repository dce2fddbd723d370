/*
 * Drives StartActivity through Robolectric with different UserData preferences and checks which
 * screen it hands over to. Each test writes the preferences, then calls start(), which builds the
 * activity through its whole start-up, requires it to be finishing, and reads back the intent it
 * launched from the application's shadow. The country held in Globals is cleared before each test,
 * so only the stored preferences decide it, and the tests also check what the activity writes back
 * into Globals.
 */
package it.fentabex;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import it.fentabex.features.navigation.MainTabHostActivity_IT;
import it.fentabex.features.signup.Signup_CreateAccountActivity_IT;
import it.fentabex.features.signup.Signup_SelectCountryActivity;
import it.fentabex.features.signup.Signup_SetDateActivity_IT;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("UserData", Context.MODE_PRIVATE);

    @Before
    public void freshInstall() {
        // Globals is a singleton that lives longer than one test, so a country set by an earlier
        // test would otherwise carry over.
        Globals.getInstance().setCountry(null);
    }

    /**
     * A null intent lets Robolectric build a default one. getNextStartedActivity returns null when
     * nothing was started, so a missing hand-over fails at getComponent in the caller.
     */
    private Intent start(Intent intent) {
        StartActivity start = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        assertTrue(start.isFinishing());
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void noCountryOpensCountrySelection() {
        assertEquals(Signup_SelectCountryActivity.class.getName(), start(null).getComponent().getClassName());
        assertNull(Globals.getInstance().getCountry());
    }

    @Test
    public void noAccountOpensAccountCreationOfTheStoredCountry() {
        // A country with no userId leads to account creation for that country, and the country is
        // loaded into Globals.
        prefs.edit().putString("user_country", "IT").commit();
        assertEquals(Signup_CreateAccountActivity_IT.class.getName(), start(null).getComponent().getClassName());
        assertEquals(Globals.Countries.IT, Globals.getInstance().getCountry());
    }

    @Test
    public void stepTwoOpensTheDueDate() {
        // The step is stored as a string. With "2" and a userId present, the launch goes to the
        // due-date screen instead of the main one.
        prefs.edit().putString("user_country", "IT").putString("userId", "u1").putString("step", "2").commit();
        assertEquals(Signup_SetDateActivity_IT.class.getName(), start(null).getComponent().getClassName());
    }

    @Test
    public void signedUpOpensTheMainScreenWithTheLinks() {
        prefs.edit().putString("user_country", "IT").putString("userId", "u1").commit();
        // The incoming data URI and the appLink extra must both be carried over onto the main
        // screen's intent, as the asserts below check.
        Intent intent = start(new Intent(app, StartActivity.class).setData(Uri.parse("https://example.org/x/week/12")).putExtra("appLink", "app:forum"));
        assertEquals(MainTabHostActivity_IT.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://example.org/x/week/12", intent.getData().toString());
        assertEquals("app:forum", intent.getStringExtra("appLink"));
    }
}
