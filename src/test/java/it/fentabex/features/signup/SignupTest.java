/*
 * Runs each signup path through its activities against the StubServer that Backend.start returns,
 * with Italy already chosen in both the preferences and Globals. Tests open screens with open()
 * and fill fields with type() and pickDate(). They follow each hand-off with started(), which
 * takes the next launched intent off the application's queue; that intent is often passed to
 * open() to build the following screen. Results are checked in the server's user records and in
 * the "UserData" preferences, which hold userId and the signup step.
 */
package it.fentabex.features.signup;

import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignInFormActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.LocalDate;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneId;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import it.fentabex.Backend;
import it.fentabex.Globals;
import it.fentabex.R;
import it.fentabex.features.navigation.MainTabHostActivity_IT;
import it.fentabex.ui.browser.WebBrowserDialog;
import stubserver.StubServer;
import stubserver.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The signup jobs, each through its activities against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SignupTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = app.getSharedPreferences("UserData", Context.MODE_PRIVATE);
    /**
     * The setup reassigns this for each test, so users made through it live on that test's server.
     */
    private StubServer server;

    @Before
    public void countryChosen() {
        server = Backend.start();
        // commit() writes synchronously, so the screens opened afterwards read IT at once.
        prefs.edit().putString("user_country", "IT").commit();
        Globals.getInstance().setCountry(Globals.Countries.IT);
    }

    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup() runs create, start and resume, so the returned activity has its views in place.
        // A null intent gives the activity its default launch.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Waits for the next activity the app starts and checks its class. */
    private Intent started(Class<?> expected) {
        // Launches can follow server callbacks, so the queue is checked through Backend.await
        // before the intent is removed with getNextStartedActivity.
        assertTrue("nothing started", Backend.await(() -> shadowOf(app).peekNextStartedActivity() != null));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private User userWith(String email) {
        // The user exists only on the server. Nothing is written to preferences, so the app is not
        // signed in as this user.
        User u = server.newUser();
        u.email = email;
        u.firstname = "Anna";
        return u;
    }

    private Signup_CreateAccountActivity_IT fillForm(String firstname, String email, String confirm) {
        Signup_CreateAccountActivity_IT a = open(Signup_CreateAccountActivity_IT.class, null);
        // Fields 1 to 4 take the first name, last name, e-mail and its confirmation. The checkbox
        // is ticked before submitting, so only the given values decide whether the form passes.
        type(a, R.id.editTextCA1, firstname);
        type(a, R.id.editTextCA2, "Rossi");
        type(a, R.id.editTextCA3, email);
        type(a, R.id.editTextCA4, confirm);
        a.findViewById(R.id.checkBox).performClick();
        a.findViewById(R.id.buttonCA1).performClick();
        return a;
    }

    /** Picks a date in the date picker the field opens and confirms it. */
    private static void pickDate(Activity a, int field, LocalDate date) {
        a.findViewById(field).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The picker counts months from zero, so a LocalDate month 4 (April) is passed as 3. The
        // day and the year pass through unchanged.
        dialog.getDatePicker().updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the date callback, so the field holds the picked value
        // before the caller continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void createAccountByEmail() {
        fillForm("Giulia", "giulia@example.org", "giulia@example.org");
        Intent next = started(Signup_SetDateActivity_IT.class);
        assertNotNull(next);
        // The preferences hold the id that the server assigned, and that id finds the new record.
        User u = server.users.get(prefs.getString("userId", ""));
        assertEquals("giulia@example.org", u.email);
        assertEquals("Giulia", u.firstname);
        // Step "2" marks that the account exists but the due date is still missing. setTheDueDate
        // checks that the key is removed once a date is saved.
        assertEquals("2", prefs.getString("step", ""));
        assertTrue(prefs.getBoolean("AppInstallTracked", false));
    }

    @Test
    public void invalidOrTakenAccountIsRefused() {
        // A one-letter first name is rejected on the device: the name error shows and the progress
        // overlay never appears.
        Signup_CreateAccountActivity_IT a = fillForm("J", "j@example.org", "j@example.org");
        assertEquals(View.VISIBLE, a.findViewById(R.id.errorLabelName).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.progress_overlay).getVisibility());

        a = fillForm("Paola", "paola@example.org", "paola@exemple.org"); // the confirmation differs
        assertEquals(View.VISIBLE, a.findViewById(R.id.errorLabelEmail).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.progress_overlay).getVisibility());

        // The server already holds this address, so the form passes its own checks and the refusal
        // arrives as an alert dialog.
        userWith("taken@example.org");
        fillForm("Giulia", "taken@example.org", "taken@example.org");
        assertTrue(Backend.await(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog));
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("An account with this e-mail already exists", message.getText().toString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void termsLinkOpensTheConfiguredPageAndTheBackArrowCountrySelection() {
        prefs.edit().putString("config.termsURL", "http://127.0.0.1/files/terms.html").commit();
        Signup_CreateAccountActivity_IT a = open(Signup_CreateAccountActivity_IT.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the links ignore taps in the first second
        TextView terms = a.findViewById(R.id.txtTermsAndConditions);
        Spanned text = (Spanned) terms.getText();
        // The clickable span at the first "terms" in the text is invoked directly, instead of
        // tapping a position in the view.
        int at = text.toString().indexOf("terms");
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(terms);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment browser = a.getSupportFragmentManager().findFragmentByTag(WebBrowserDialog.TAG);
        // The browser dialog gets the configured URL as the url parameter of a document viewer
        // address, not as the raw page.
        assertEquals("https://docs.google.com/gview?embedded=true&url=http://127.0.0.1/files/terms.html", browser.getArguments().getString("url"));
        assertEquals("Terms and conditions", browser.getArguments().getString("title"));

        a.findViewById(R.id.backArrow).performClick();
        // The back arrow leads to country selection, which is checked from the next launched
        // intent.
        started(Signup_SelectCountryActivity.class);
    }

    @Test
    public void theEmailConsentSectionShowsWhereTheCountryAsksForIt() {
        assertEquals(View.GONE, open(Signup_CreateAccountActivity_IT.class, null).findViewById(R.id.sectionEmailConsent).getVisibility());
        ActivityController<Signup_CreateAccountActivity_IT> withConsent = Robolectric.buildActivity(Signup_CreateAccountActivity_IT.class);
        // The flag is set on the instance before setup() runs the lifecycle, so the layout built
        // during creation already sees it. The first activity keeps the default and hides the
        // section.
        withConsent.get().useEmailConsent = true;
        assertEquals(View.VISIBLE, withConsent.setup().get().findViewById(R.id.sectionEmailConsent).getVisibility());
    }

    /** Google sign-in through the stand-in form, answered to the create-account screen. */
    private void signInWithGoogle(String email) {
        Signup_CreateAccountActivity_IT a = open(Signup_CreateAccountActivity_IT.class, null);
        a.findViewById(R.id.googleButton).performClick();
        // The sign-in form is launched for a result, so the request is read from the activity's
        // shadow.
        assertTrue(Backend.await(() -> shadowOf(a).peekNextStartedActivityForResult() != null));
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        // The same launch also sits in the application's queue. Taking it off keeps the caller's
        // started() from finding the sign-in form instead of the next screen.
        shadowOf(app).getNextStartedActivity();
        GoogleSignInFormActivity form = open(GoogleSignInFormActivity.class, request.intent);
        // The app splits the typed full name into a first name and a last name, as the test
        // asserts.
        type(form, android.R.id.text1, "Sofia Bianchi");
        type(form, android.R.id.text2, email);
        form.findViewById(android.R.id.button1).performClick();
        // The form's result code and intent are delivered back to the create-account activity
        // under the original request, and that continues the sign-in.
        shadowOf(a).receiveResult(request.intent, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }

    @Test
    public void googleSignInOpensTheDueDateForANewUserAndTheMainScreenOnceItIsSet() {
        signInWithGoogle("sofia@example.org");
        started(Signup_SetDateActivity_IT.class);
        User u = server.users.get(prefs.getString("userId", ""));
        assertEquals("Sofia", u.firstname);
        assertEquals("Bianchi", u.lastname);

        // With a due date on the server record, the same address leads to the main screen and
        // keeps the same user id.
        u.dueDate = LocalDate.now().plusMonths(5).toString();
        signInWithGoogle("sofia@example.org");
        started(MainTabHostActivity_IT.class);
        assertEquals(u.id, prefs.getString("userId", ""));
    }

    private static LocalDate day(long millis) {
        // Turns the picker bounds, which are epoch milliseconds, into calendar days in the
        // device's zone.
        return Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    @Test
    public void setTheDueDate() {
        User u = userWith("anna.date@example.org");
        prefs.edit().putString("userId", u.id).putString("step", "2").commit();
        Signup_SetDateActivity_IT a = open(Signup_SetDateActivity_IT.class, null);

        // Saving with no date picked neither starts a screen nor sends a date to the server.
        a.findViewById(R.id.btnSave).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(u.dueDate);

        a.findViewById(R.id.txtExpectedDate).performClick();
        DatePicker picker = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        // The earliest pickable day must be tomorrow and the latest must be nine months after
        // tomorrow. The minimum is moved ten seconds later before it is turned into a day.
        assertEquals(LocalDate.now().plusDays(1), day(picker.getMinDate() + 10000));
        assertEquals(LocalDate.now().plusDays(1).plusMonths(9), day(picker.getMaxDate()));
        ShadowDialog.getLatestDialog().cancel();
        // The probe dialog is closed and the looper is run, so pickDate finds its own dialog as
        // the latest one.
        shadowOf(Looper.getMainLooper()).idle();

        LocalDate due = LocalDate.now().plusMonths(4);
        pickDate(a, R.id.txtExpectedDate, due);
        a.findViewById(R.id.btnSave).performClick();
        started(MainTabHostActivity_IT.class);
        assertEquals(due.toString(), u.dueDate);
        // A saved due date ends signup, so the step key is removed.
        assertNull(prefs.getString("step", null));
    }

    @Test
    public void aDueDateTheServerRefusedOrNeverGotIsMarked() {
        // No user has the id "unknown", so the save gets a not-found answer.
        prefs.edit().putString("userId", "unknown").putString("step", "2").commit();
        Signup_SetDateActivity_IT a = open(Signup_SetDateActivity_IT.class, null);
        pickDate(a, R.id.txtExpectedDate, LocalDate.now().plusMonths(4));
        TextView label = a.findViewById(R.id.lblExpectedDate);
        int error = a.getResources().getColor(R.color.colorError);

        a.findViewById(R.id.btnSave).performClick(); // the server answers 404
        assertTrue(Backend.await(() -> label.getCurrentTextColor() == error));
        System.setProperty("api.url", "http://127.0.0.1:1/");
        a.findViewById(R.id.btnSave).performClick(); // no connection
        // The colour resets as soon as save is tapped, before the failed request marks the label
        // again.
        assertTrue(label.getCurrentTextColor() != error);
        assertTrue(Backend.await(() -> label.getCurrentTextColor() == error));
        assertNull(shadowOf(app).getNextStartedActivity());
        // Neither failure moves past the due-date step.
        assertEquals("2", prefs.getString("step", null));
    }

    @Test
    public void calculateTheDueDateFromTheLastPeriod() {
        User u = userWith("anna.calc@example.org");
        prefs.edit().putString("userId", u.id).putString("step", "2").commit();
        open(Signup_SetDateActivity_IT.class, null).findViewById(R.id.btnSetLastPeriodDate).performClick();
        Signup_SetDateLastPeriodActivityBase period = open(Signup_SetDateLastPeriodActivity_IT.class, started(Signup_SetDateLastPeriodActivity_IT.class));

        LocalDate lastPeriod = LocalDate.now().minusDays(30);
        pickDate(period, R.id.txtLastPeriodDate, lastPeriod);
        period.findViewById(R.id.btnCalculate).performClick();
        Intent confirm = started(Signup_ConfirmDateActivity_IT.class);
        // The due date is 280 days after the last period. With the period 30 days ago, the
        // birthdate extra is 250 days from today.
        assertEquals(lastPeriod.plusDays(280).toString(), confirm.getStringExtra("birthdate"));

        // The confirmation screen gets the intent that carries the birthdate extra, and saving
        // writes that date to the server record.
        open(Signup_ConfirmDateActivity_IT.class, confirm).findViewById(R.id.btnSave).performClick();
        started(MainTabHostActivity_IT.class);
        assertEquals(lastPeriod.plusDays(280).toString(), u.dueDate);
    }

    @Test
    public void logInWithAMailedCode() {
        User u = userWith("marta@example.org");
        u.dueDate = LocalDate.now().plusMonths(3).toString();
        Signup_CreateAccountActivity_IT a = open(Signup_CreateAccountActivity_IT.class, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the link ignores taps in the first second
        a.findViewById(R.id.txtLogin).performClick();
        Signup_ForgotPasswordActivityBase request = open(Signup_ForgotPasswordActivity_IT.class, started(Signup_ForgotPasswordActivity_IT.class));

        // The server prints each login code to standard output. The output is therefore captured,
        // and the original stream is restored in finally even when an assertion fails.
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // With autoflush on, each printed line reaches the buffer at once, before the code is
        // searched for.
        System.setOut(new PrintStream(printed, true));
        try {
            type(request, R.id.editEmail, "marta@example.org");
            request.findViewById(R.id.btnSend).performClick();
            Intent sent = started(Signup_ForgotPasswordSentActivity_IT.class);
            Signup_ForgotPasswordSentActivityBase login = open(Signup_ForgotPasswordSentActivity_IT.class, sent);

            type(login, R.id.editCode, "wrong");
            login.findViewById(R.id.btnLogin).performClick();
            assertTrue(Backend.await(() -> login.findViewById(R.id.txtError).getVisibility() == View.VISIBLE));
            // A wrong code shows the error and stores no user id.
            assertNull(prefs.getString("userId", null));

            // The digits after the address are read back from the captured output and typed in as
            // the code.
            Matcher code = Pattern.compile("login code for marta@example.org: (\\d+)").matcher(printed.toString());
            assertTrue(code.find());
            type(login, R.id.editCode, code.group(1));
            login.findViewById(R.id.btnLogin).performClick();
            started(MainTabHostActivity_IT.class);
            assertEquals(u.id, prefs.getString("userId", ""));
        } finally {
            System.setOut(console);
        }
    }
}
