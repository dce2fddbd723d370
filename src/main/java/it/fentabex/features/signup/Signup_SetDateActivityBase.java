/*
 * Asks for the expected delivery date, sends it to the API as the request's birthdate field, and
 * then opens the main tab screen. The public text fields are read once in onCreate, so a subclass
 * sets them before calling super.onCreate. Tapping the date field opens a DatePickerDialog limited
 * to roughly the next nine months; its listeners set expectedDate and release the one-dialog lock.
 * saveSettings checks that a date was picked and sends it. On success it clears the saved signup
 * step before navigating; on failure it marks the date in error colours.
 */
package it.fentabex.features.signup;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;

import com.google.gson.Gson;

import it.fentabex.BaseActivity;
import it.fentabex.R;
import it.fentabex.api.APIFactory;
import it.fentabex.api.requests.SetBirthdayRequest;
import it.fentabex.api.responses.SettingsResponse;
import it.fentabex.helpers.AnalyticsHelper;
import it.fentabex.helpers.DurationHelper;
import it.fentabex.helpers.GlobalSettings;
import it.fentabex.helpers.ViewRouter;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Signup_SetDateActivityBase extends BaseActivity {

    public Button btnSave;
    /**
     * Null until the user picks a date in the dialog, and validate fails while it is null.
     */
    private Date expectedDate;
    public TextView txtExpectedDate;
    private TextView lblExpectedDate;

    // -- Date Picker Dialog
    private DatePickerDialog.OnDateSetListener datePickerDateSetListener;
    private DialogInterface.OnCancelListener datePickerCancelListener;

    // TEXTS
    public String pageTitle = "";
    /**
     * Default texts in Swedish. Subclasses overwrite these fields before super.onCreate reads
     * them.
     */
    public String headerTitle = "Förlossningsdatum";
    public String labelCalculatedText = "Känner du till ditt förlossningsdatum?";
    public String lastPeriodText = "Behöver du hjälp att räkna ut ditt förlossningsdatum?";
    public String buttonSetCalculatedDate = "SPARA";
    public String buttonSetLastPeriodDate = "Räkna ut";
    public String introText = "Skriv in ditt beräknade förlossningsdatum eller låt oss hjälpa dig att räkna ut det för att få rätt uppdateringar i appen.";
    public String labelDate = "Beräknat datum";


    /**
     * Set while a dialog is open so a second tap does not open another one. The cancel and
     * date-set listeners clear it.
     */
    private  boolean datePickerIsActive = false; //prevent multiple clicks

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_birthdate);

        // assign layout components
        TextView txtHeaderTitle = findViewById(R.id.txtHeaderTitle);
        txtHeaderTitle.setText(headerTitle);

        TextView lblCalculatedText = findViewById(R.id.lblCalculatedText);
        lblCalculatedText.setText(labelCalculatedText);

        TextView intro = findViewById(R.id.txtIntro);
        intro.setText(introText);

        lblExpectedDate = findViewById(R.id.lblExpectedDate);
        lblExpectedDate.setText(labelDate);

        txtExpectedDate = findViewById(R.id.txtExpectedDate);

        // Needs txtExpectedDate to be found first, since setPicker attaches the click handler to
        // it.
        setPicker();

        btnSave = findViewById(R.id.btnSave);
        // Upper-cased here, so a subclass text such as "Guardar" shows as "GUARDAR".
        btnSave.setText(buttonSetCalculatedDate.toUpperCase());
        btnSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                saveSettings();
            }
        });

        TextView lblLastPeriodText = findViewById(R.id.lblLastPeriodText);
        lblLastPeriodText.setText(lastPeriodText);

        Button openLastPeriodPicker = findViewById(R.id.btnSetLastPeriodDate);
        openLastPeriodPicker.setText(buttonSetLastPeriodDate.toUpperCase());
        openLastPeriodPicker.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // SIGNUP_SET_LAST_PERIOD_DATE
                Intent intent = new Intent(getApplicationContext(), ViewRouter.getActivityView(ViewRouter.ViewID.SIGNUP_SET_LAST_PERIOD_DATE));
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);;
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Closes with the slide-right animation, the mirror of the forward slide.
        finish();
        overridePendingTransition(R.anim.slide_out_right, R.anim.slide_in_right);;
    }

    /**
     * Resets a field and its label to their normal colours. validate calls it first so an earlier
     * error state is cleared, and picking a date calls it too.
     */
    private void cleanEditor(TextView editText, TextView label) {

        label.setTextColor(getResources().getColor(R.color.greycaption));

        ColorStateList cState = ColorStateList.valueOf(getResources().getColor(R.color.colorBlack));
        editText.setTextColor(getResources().getColor(R.color.colorBlack));
        editText.setBackgroundTintList(cState);
    }


    private boolean validate() {

        boolean validated = true;

        int cError = getResources().getColor(R.color.colorError);

        ColorStateList csError = ColorStateList.valueOf(cError);

        cleanEditor(txtExpectedDate, lblExpectedDate);

        // This is the only rule checked: a date must have been picked.
        if (expectedDate == null) {
            validated = false;
            txtExpectedDate.setTextColor(getResources().getColor(R.color.colorError));
            lblExpectedDate.setTextColor(getResources().getColor(R.color.colorError));
            txtExpectedDate.setBackgroundTintList(csError);
        }

        return  validated;
    }


    private void saveSettings() {

        // When no date was picked, nothing is sent and only the error colours change.
        if (!validate()) {
            return;
        }

        SharedPreferences prefs = getSharedPreferences("UserData", Context.MODE_PRIVATE);

        // The API receives only the calendar day in yyyy-MM-dd form. The time of day held in
        // expectedDate is dropped.
        String birthdate = new SimpleDateFormat("yyyy-MM-dd").format(this.expectedDate);

        // Load user settings from cache
        SettingsResponse sRes = GlobalSettings.getInstance().getFromGlobalCache(GlobalSettings.CacheKeys.USER_SETTINGS, SettingsResponse.class);


        SetBirthdayRequest request = new SetBirthdayRequest();
        // Becomes an empty string when no userId was saved in UserData, and it is sent as is.
        request.userid = prefs.getString("userId", "");
        request.birthdate = birthdate;

        // Start time of the request, used after the answer arrives to work out the wait before
        // navigating.
        final long startTime = System.currentTimeMillis();

        APIFactory.getInstance().setBirthday(request).enqueue(new Callback<Void>() {

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

                long endTime = System.currentTimeMillis();
                // DurationHelper.getRemainingTime derives the delay from the request's start and
                // end times. Only the success path waits for it.
                final long timeToWait = DurationHelper.getRemainingTime(startTime, endTime);

                if(response.isSuccessful()) {
                    Log.i("Body", new Gson().toJson(response.body()));
                    AnalyticsHelper.getInstance().logUserProgressEvent(AnalyticsHelper.UserProgessEvents.bm_pregnancy_registered_done);

                    // If the callback is already on the main thread, runOnUiThread runs the block
                    // at once. Either way the Handler created inside binds to the main looper.
                    runOnUiThread(new Runnable() {
                        public void run() {

                            // After the delay, removes the saved signup "step" from UserData and
                            // opens the main tab screen with a fade. A failed save leaves "step"
                            // in place.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    // clean step
                                    prefs.edit().remove("step").apply();

                                    Intent intent = new Intent(getApplicationContext(), ViewRouter.getMainTabBar());
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                                }
                            }, timeToWait);
                        }
                    });

                } else {
                    // Non-2xx answers and network failures both end in showSaveFailed, and the
                    // user stays on this screen.
                    Log.i("ErrorBody", new Gson().toJson(response.errorBody()));
                    showSaveFailed();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                showSaveFailed();
            }
        });
    }

    /**
     * A save that failed marks the date in the error colours, as validate does, so the user sees
     * that it was not saved and can tap SAVE again.
     */
    private void showSaveFailed() {
        txtExpectedDate.setTextColor(getResources().getColor(R.color.colorError));
        lblExpectedDate.setTextColor(getResources().getColor(R.color.colorError));
    }


    /**
     * Wires the date field to the dialog and creates the two listeners. The click handler reads
     * the listener fields only when tapped, so assigning them later in this method still works.
     */
    private void setPicker() {

        final SimpleDateFormat isoFormat = new SimpleDateFormat("yyyy-MM-dd");

        final Calendar today = Calendar.getInstance();
        today.setTime(new Date());
        final int mDay = today.get(Calendar.DAY_OF_MONTH);
        final int mMonth = today.get(Calendar.MONTH);
        final int mYear = today.get(Calendar.YEAR);
        final SimpleDateFormat displayFormat = new SimpleDateFormat("d MMMM y");



        // TYPE_NULL keeps the keyboard from opening, so the field only reacts to taps.
        txtExpectedDate.setInputType(InputType.TYPE_NULL);
        txtExpectedDate.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {

                if (datePickerIsActive) {
                    return;
                } else {
                    datePickerIsActive = true;
                }

                // The dialog opens on today's date, which lies before the minimum set below.
                DatePickerDialog dateDialog = new DatePickerDialog(Signup_SetDateActivityBase.this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth, datePickerDateSetListener, mYear, mMonth, mDay);

                dateDialog.setOnCancelListener(datePickerCancelListener);

                // The allowed range runs from tomorrow to nine months after tomorrow. For example,
                // a pick made on the 10th of a month allows dates up to the 11th, nine months
                // later.
                final Calendar calendar = Calendar.getInstance();
                calendar.add(Calendar.DATE, 1);
                Date startDate = calendar.getTime();
                final Calendar futureCalendar = Calendar.getInstance();
                futureCalendar.setTime(startDate);
                futureCalendar.add(Calendar.MONTH, 9);
                Date endDate = futureCalendar.getTime();

                // The minimum is tomorrow at the current time of day, less 10 seconds.
                dateDialog.getDatePicker().setMinDate(startDate.getTime() - 10000);
                dateDialog.getDatePicker().setMaxDate(endDate.getTime());

                dateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dateDialog.show();
            }
        });

        datePickerCancelListener = new DialogInterface.OnCancelListener(){
            @Override
            public void onCancel(DialogInterface dialogInterface)
            {
                datePickerIsActive = false;
                Log.wtf("DatePicker", "--> Cancel");
            }
        };

        datePickerDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {

                // Unlocks so that the next tap on the field can open a dialog again.
                datePickerIsActive = false; // unlock

                // I set my date values
                Calendar c = Calendar.getInstance();
                // The month is zero-based, as in Calendar, so it passes through unchanged. The
                // hour and minute keep the current time of day.
                c.set(year, month, day);
                SimpleDateFormat dateFormat = new SimpleDateFormat("d MMMM y");

                expectedDate = c.getTime();

                Log.wtf("DateSet", year + " " + month + " " + day);

                // Shown as the day, the full month name and the year in the default locale.
                // cleanEditor then removes any error colours.
                txtExpectedDate.setText(dateFormat.format(expectedDate));
                cleanEditor(txtExpectedDate, lblExpectedDate);

            }
        };
    }

}
