/*
 * A tap on the date field opens a picker, and the chosen date is stored in lastPeriodDate and
 * shown in the field. The calculate button then checks that a date exists, sends it with the
 * stored user id, and holds the button in its loading state until an answer or failure arrives.
 * Only a successful answer with a body moves on to the confirmation screen. The three public text
 * fields are read once in onCreate, so a subclass has to set them before super.onCreate runs, for
 * example in its field initializers.
 */
package it.fentabex.features.signup;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import it.fentabex.BaseActivity;
import it.fentabex.R;
import it.fentabex.api.APIFactory;
import it.fentabex.api.requests.CalculateBirthdayRequest;
import it.fentabex.api.responses.CalculateBirthdayResponse;
import it.fentabex.helpers.ViewRouter;
import it.fentabex.ui.button.WaitButton;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Calculates the due date from the first day of the last period: the date goes to the server, and the
 * date it answers is shown for confirmation on SIGNUP_CONFIRM_BIRTH_DATE. Subclasses replace the texts.
 */
public class Signup_SetDateLastPeriodActivityBase extends BaseActivity {

    /**
     * Null until the user confirms a date in the picker; calculate sends nothing while it is null.
     */
    private Date lastPeriodDate;
    private TextView txtLastPeriodDate;
    private WaitButton btnCalculate;

    // TEXTS
    public String headerTitle = "Calculate your due date";
    public String labelDate = "First day of your last period";
    public String buttonCalculate = "CALCULATE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_last_period);

        ((TextView) findViewById(R.id.txtHeaderTitle)).setText(headerTitle);
        ((TextView) findViewById(R.id.lblLastPeriodDate)).setText(labelDate);

        txtLastPeriodDate = findViewById(R.id.txtLastPeriodDate);
        // TYPE_NULL asks for no soft keyboard, so the value can only come from the picker.
        txtLastPeriodDate.setInputType(InputType.TYPE_NULL);
        txtLastPeriodDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens a fresh dialog on every tap; it starts on today, not on the date picked
                // before.
                showPicker();
            }
        });

        btnCalculate = findViewById(R.id.btnCalculate);
        btnCalculate.setText(buttonCalculate);
        btnCalculate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                calculate();
            }
        });
    }

    /** The last period began at most 280 days ago (the length of a pregnancy) and at the latest today. */
    private void showPicker() {
        Calendar today = Calendar.getInstance();
        DatePickerDialog dateDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                Calendar c = Calendar.getInstance();
                // The picker gives a zero-based month, the same convention Calendar.set uses, so
                // it passes through unchanged; the time of day stays the current time.
                c.set(year, month, day);
                lastPeriodDate = c.getTime();
                // Display form only: day, full month name and year, in the device's default
                // locale.
                txtLastPeriodDate.setText(new SimpleDateFormat("d MMMM y").format(lastPeriodDate));
            }
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
        Calendar earliest = Calendar.getInstance();
        // Counts 280 calendar days back from now; together with the max date below, this bounds
        // the choice to that window ending today.
        earliest.add(Calendar.DATE, -280);
        dateDialog.getDatePicker().setMinDate(earliest.getTimeInMillis());
        dateDialog.getDatePicker().setMaxDate(today.getTimeInMillis());
        dateDialog.show();
    }

    private void calculate() {
        // Without a date the field is coloured with colorError and no request is made.
        if (lastPeriodDate == null) {
            txtLastPeriodDate.setTextColor(getResources().getColor(R.color.colorError));
            return;
        }
        CalculateBirthdayRequest request = new CalculateBirthdayRequest();
        // prefs comes from BaseActivity; a missing userId is sent as an empty string.
        request.userid = prefs.getString("userId", "");
        // The server gets year-month-day digits, independent of the locale-dependent display text.
        request.lastPeriodDate = new SimpleDateFormat("yyyy-MM-dd").format(lastPeriodDate);

        // Both callbacks clear the loading state, so the button never stays stuck in it after an
        // answer or a failure.
        btnCalculate.setLoading(true);
        APIFactory.getInstance().calculateBirthdate(request).enqueue(new Callback<CalculateBirthdayResponse>() {
            @Override
            public void onResponse(Call<CalculateBirthdayResponse> call, Response<CalculateBirthdayResponse> response) {
                btnCalculate.setLoading(false);
                // An error code or an empty body only ends loading; the user stays on this screen
                // and can retry.
                if (response.isSuccessful() && response.body() != null) {
                    // ViewRouter picks the activity class for the confirmation screen; the
                    // server's birthdate goes along unchanged as the "birthdate" extra.
                    Intent intent = new Intent(getApplicationContext(), ViewRouter.getActivityView(ViewRouter.ViewID.SIGNUP_CONFIRM_BIRTH_DATE));
                    intent.putExtra("birthdate", response.body().birthdate);
                    startActivity(intent);
                }
            }

            @Override
            public void onFailure(Call<CalculateBirthdayResponse> call, Throwable t) {
                btnCalculate.setLoading(false);
            }
        });
    }
}
