/*
 * Reads the due date from the launching intent, shows it reformatted for reading, and on confirm
 * sends the same unformatted string with the stored user id to setBirthday. A 2xx reply logs the
 * registration event, clears the "step" preference and opens the main tab bar. Any other reply, or
 * a network failure, only ends the button's loading state. The text fields are read once in
 * onCreate, so a subclass must assign them before it runs.
 */
package it.fentabex.features.signup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import it.fentabex.BaseActivity;
import it.fentabex.R;
import it.fentabex.api.APIFactory;
import it.fentabex.api.requests.SetBirthdayRequest;
import it.fentabex.helpers.AnalyticsHelper;
import it.fentabex.helpers.ViewRouter;
import it.fentabex.ui.button.WaitButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the calculated due date (extra "birthdate", yyyy-MM-dd); confirming it saves it as the due date
 * and opens the main screen, as the set-date screen does. Subclasses replace the texts.
 */
public class Signup_ConfirmDateActivityBase extends BaseActivity {

    private WaitButton btnSave;

    // TEXTS
    public String headerTitle = "Your due date";
    public String introText = "Based on your last period, your baby is due on";
    public String buttonConfirm = "CONFIRM";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_confirm_date);

        final String birthdate = getIntent().getStringExtra("birthdate");

        ((TextView) findViewById(R.id.txtHeaderTitle)).setText(headerTitle);
        ((TextView) findViewById(R.id.txtIntro)).setText(introText);
        // Turns the yyyy-MM-dd string into day, full month name and year in the device's default
        // locale. A string that does not parse is shown as it came.
        try {
            ((TextView) findViewById(R.id.txtExpectedDate)).setText(new SimpleDateFormat("d MMMM y")
                    .format(new SimpleDateFormat("yyyy-MM-dd").parse(birthdate)));
        } catch (ParseException e) {
            ((TextView) findViewById(R.id.txtExpectedDate)).setText(birthdate);
        }

        btnSave = findViewById(R.id.btnSave);
        btnSave.setText(buttonConfirm);
        btnSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                save(birthdate);
            }
        });
    }

    /**
     * The value sent is the original extra, not the formatted text on screen.
     */
    private void save(String birthdate) {
        SetBirthdayRequest request = new SetBirthdayRequest();
        request.userid = prefs.getString("userId", "");
        request.birthdate = birthdate;

        // Loading is switched off in both callbacks, so the button never stays busy after a reply
        // or a failure.
        btnSave.setLoading(true);
        APIFactory.getInstance().setBirthday(request).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                btnSave.setLoading(false);
                if (response.isSuccessful()) {
                    AnalyticsHelper.getInstance().logUserProgressEvent(AnalyticsHelper.UserProgessEvents.bm_pregnancy_registered_done);
                    // Removes the signup marker that the code-login screen sets to "2" for
                    // accounts whose signup is not complete.
                    prefs.edit().remove("step").apply();
                    startActivity(new Intent(getApplicationContext(), ViewRouter.getMainTabBar()));
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                btnSave.setLoading(false);
            }
        });
    }
}
