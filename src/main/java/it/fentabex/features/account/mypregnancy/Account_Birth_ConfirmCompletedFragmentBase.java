/*
 * Shows a screen where the user confirms that the birth has happened and picks its date, then
 * reports that status to the server. onCreateView fills the layout from the public text fields,
 * which subclasses overwrite before calling it. It then calls setPicker, which sets selectedDate
 * to now and wires up the date dialog. The dialog's listeners update selectedDate and the shown
 * text. Pressing save runs confirm, which sends selectedDate with status BORN and, on success,
 * opens the birth-completed screen. The datePickerIsActive flag, shared by the click, set and
 * cancel listeners, keeps a second dialog from opening while one is up.
 */
package it.fentabex.features.account.mypregnancy;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import it.fentabex.BaseFragment;
import it.fentabex.Globals;
import it.fentabex.R;
import it.fentabex.api.APIFactory;
import it.fentabex.api.requests.UpdatePregnancyStatusRequest;
import it.fentabex.helpers.AnalyticsHelper;
import it.fentabex.helpers.DurationHelper;
import it.fentabex.helpers.ViewRouter;
import it.fentabex.ui.button.WaitButton;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Account_Birth_ConfirmCompletedFragmentBase extends BaseFragment {
    /**
     * These display texts are read once, in onCreateView; subclasses assign their own values
     * before calling super.onCreateView, otherwise these defaults show.
     */
    public String pageTitle = "";
    public String headerTitle = "Grattis!";
    public String contentText = "Har du haft lyckan att äntligen föda ditt barn? Ange datum nedan och bekräfta.";
    public String labelDate = "DATUM";
    public String saveButtonText = "BEKRÄFTA";

    /**
     * The date sent by confirm. It starts as the moment setPicker ran and changes only through the
     * date dialog, so it is not null once the view is built.
     */
    private Date selectedDate;

    private DatePickerDialog.OnDateSetListener datePickerDateSetListener;
    private DialogInterface.OnCancelListener datePickerCancelListener;
    private TextView txtDate;
    /**
     * True from opening the date dialog until a date is set or the dialog is cancelled; a click
     * while it is true does nothing.
     */
    private boolean datePickerIsActive = false;

    private WaitButton btnSave;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.account_mypregnancy_birth_comfirm, container, false);

        Typeface playfairDisplayRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/PlayfairDisplay-Regular.ttf");
        Typeface openSansRegular = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Regular.ttf");

        TextView txtHeaderTitle = view.findViewById(R.id.txtHeaderTitle);
        txtHeaderTitle.setText(this.headerTitle);

        TextView txtContent = view.findViewById(R.id.txtContent);
        txtContent.setText(this.contentText);

        TextView lblExpectedDate = view.findViewById(R.id.lblExpectedDate);
        lblExpectedDate.setTypeface(openSansRegular);
        lblExpectedDate.setText(this.labelDate);

        txtDate = view.findViewById(R.id.txtExpectedDate);
        txtDate.setTypeface(playfairDisplayRegular);

        // This must run after txtDate is found, since setPicker writes today's date into it and
        // attaches its click listener.
        this.setPicker();

        btnSave = view.findViewById(R.id.btnSave);
        btnSave.setText(this.saveButtonText);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Account_Birth_ConfirmCompletedFragmentBase.this.confirm();
            }
        });

        return view;
    }

    /**
     * Sends the chosen date to the server and leaves the screen only after a successful reply; the
     * button shows loading and the overlay stays up until a reply or failure arrives.
     */
    private void confirm() {
        View view = getView();
        // The event is logged before the view check, so it is recorded even when no request is
        // sent.
        AnalyticsHelper.getInstance().logEvent("birth_registered");

        // getView() is null once the fragment's view is gone; then no request is made and no
        // loading state is shown.
        if (view != null) {
            this.btnSave.setLoading(true);
            this.showProgressOverlay();

            final SharedPreferences pref = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);
            // The date goes out as year-month-day with zero-padded month and day; only the
            // calendar day of selectedDate is sent, and its time of day is dropped.
            String statusDate = new SimpleDateFormat("yyyy-MM-dd").format(this.selectedDate);

            UpdatePregnancyStatusRequest request = new UpdatePregnancyStatusRequest();
            // A missing stored id is sent as an empty string rather than stopping the request.
            request.userid = pref.getString("userId", "");
            request.statusDate = statusDate;
            request.pregnancyStatus = "BORN";

            // Start time for the delay below, which DurationHelper derives from the request's
            // start and end times.
            final long startTime = System.currentTimeMillis();
            APIFactory.getInstance().updatePregnancyStatus(request).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    long endTime = System.currentTimeMillis();
                    long remainingTime = DurationHelper.getRemainingTime(startTime, endTime);

                    if (response.isSuccessful()) {
                        Log.i("Body", new Gson().toJson(response.body()));

                        Account_Birth_ConfirmCompletedFragmentBase.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The Handler is created on the UI thread, so the delayed block
                                // also runs there; it waits remainingTime milliseconds before
                                // clearing the loading state and navigating.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Account_Birth_ConfirmCompletedFragmentBase.this.btnSave.setLoading(false);
                                        Account_Birth_ConfirmCompletedFragmentBase.this.hideProgressOverlay();

                                        // Tells the start page to reload when it resumes, since
                                        // the pregnancy status has just changed.
                                        Globals.getInstance().refreshStartPageOnResume = true;

                                        BaseFragment nextFragment = ViewRouter.getFragmentView(ViewRouter.ViewID.ACCOUNT_BIRTH_COMPLETED);

                                        Account_Birth_ConfirmCompletedFragmentBase.this.pushContent(nextFragment, null, "MY_PREGNANCY", false, "");
                                    }
                                }, remainingTime);
                            }
                        });
                    } else {
                        // On an error reply the screen stays where it is, with the button usable
                        // again so the user can retry; no message is shown.
                        Log.i("ErrorBody", new Gson().toJson(response.errorBody()));

                        Account_Birth_ConfirmCompletedFragmentBase.this.btnSave.setLoading(false);
                        Account_Birth_ConfirmCompletedFragmentBase.this.hideProgressOverlay();
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    // A network failure is handled the same way as an error reply.
                    Account_Birth_ConfirmCompletedFragmentBase.this.btnSave.setLoading(false);
                    Account_Birth_ConfirmCompletedFragmentBase.this.hideProgressOverlay();
                }
            });
        }
    }

    /**
     * Sets selectedDate to now, shows it, and builds the dialog listeners. The click listener
     * reads datePickerDateSetListener and datePickerCancelListener only when clicked, by which
     * time the assignments at the end of this method have run.
     */
    private void setPicker() {
        SimpleDateFormat presentationSDF = new SimpleDateFormat("d MMMM y");

        selectedDate = new Date();
        txtDate.setText(presentationSDF.format(selectedDate));

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectedDate);

        // These values are captured once, so each time the dialog opens it starts at the day
        // setPicker ran, not at a date picked earlier. MONTH is zero-based, which matches what
        // DatePickerDialog expects.
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);

        // With no input type the field takes no typed text, so the date changes only through the
        // dialog.
        txtDate.setInputType(InputType.TYPE_NULL);
        txtDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Account_Birth_ConfirmCompletedFragmentBase.this.datePickerIsActive) {
                    return;
                }

                Account_Birth_ConfirmCompletedFragmentBase.this.datePickerIsActive = true;

                DatePickerDialog datePicker = new DatePickerDialog(Account_Birth_ConfirmCompletedFragmentBase.this.getContext(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth, datePickerDateSetListener, year, month, day);
                datePicker.setOnCancelListener(datePickerCancelListener);

                // The birth has happened, so today is the latest day that can be picked.
                datePicker.getDatePicker().setMaxDate(new Date().getTime());
                datePicker.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                datePicker.show();
            }
        });

        datePickerDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                Account_Birth_ConfirmCompletedFragmentBase.this.datePickerIsActive = false;

                Calendar cal = Calendar.getInstance();
                // The picker's month is zero-based like Calendar's, so March arrives as 2 and is
                // passed straight through. Hours and minutes stay those of now, and the formats
                // used here ignore them.
                cal.set(year, month, day);
                selectedDate = cal.getTime();

                Log.wtf("DateSet", year + " " + month + " " + day);

                txtDate.setText(new SimpleDateFormat("d MMMM y").format(selectedDate));
            }
        };

        datePickerCancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling clears the flag too; without this, the guard in the click listener
                // would block every later attempt to open the dialog.
                Account_Birth_ConfirmCompletedFragmentBase.this.datePickerIsActive = false;

                Log.wtf("DatePicker","--> Cancel");
            }
        };
    }
}
