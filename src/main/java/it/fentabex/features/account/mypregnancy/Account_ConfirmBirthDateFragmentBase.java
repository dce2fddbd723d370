/*
 * onCreateView inflates the layout, sets the header and text from the public fields, hides the
 * expected-date label, and shows the birthdate argument reformatted for reading. The raw argument
 * string is kept in a field. save sends that string unchanged in an
 * UpdateBirthdateSettingsRequest, together with the stored userId. A successful response waits a
 * delay from DurationHelper, then sets the Globals refresh flag, reloads GlobalSettings and leaves
 * for the home screen. Any other outcome only ends the loading state, so the user can press save
 * again.
 */
package it.fentabex.features.account.mypregnancy;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import it.fentabex.BaseFragment;
import it.fentabex.Globals;
import it.fentabex.R;
import it.fentabex.api.APIFactory;
import it.fentabex.api.requests.UpdateBirthdateSettingsRequest;
import it.fentabex.helpers.DurationHelper;
import it.fentabex.helpers.GlobalSettings;
import it.fentabex.ui.button.WaitButton;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the estimated birth date it is handed (argument "birthdate", yyyy-MM-dd) and saves it as the
 * user's due date, then returns to the home tab. The public text fields are defaults that regional
 * subclasses overwrite before calling onCreateView.
 */
public class Account_ConfirmBirthDateFragmentBase extends BaseFragment {
    public String pageTitle = "";
    public String headerTitle = "Estimated due date";
    public String contentText = "Based on your last period, your baby's estimated due date is:";
    public String saveButtonText = "SAVE";

    private String birthdate;
    private WaitButton btnSave;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.account_mypregnancy_birth_comfirm, container, false);

        ((TextView) view.findViewById(R.id.txtHeaderTitle)).setText(this.headerTitle);
        ((TextView) view.findViewById(R.id.txtContent)).setText(this.contentText);
        view.findViewById(R.id.lblExpectedDate).setVisibility(View.GONE);

        // This is null when there are no arguments or no birthdate key. The date view then keeps
        // its layout text, and save sends a null birthdate.
        birthdate = getArguments() != null ? getArguments().getString("birthdate") : null;
        TextView txtDate = view.findViewById(R.id.txtExpectedDate);
        if (birthdate != null) {
            try {
                // Turns yyyy-MM-dd into the day, the full month name and the year in the default
                // locale, so a day written 09 is shown as 9.
                txtDate.setText(new SimpleDateFormat("d MMMM y").format(new SimpleDateFormat("yyyy-MM-dd").parse(birthdate)));
            } catch (ParseException e) {
                // Reached only on text that does not parse, which is then shown raw.
                // SimpleDateFormat is lenient by default, so an out-of-range month or day rolls
                // over instead of landing here.
                txtDate.setText(birthdate);
            }
        }

        btnSave = view.findViewById(R.id.btnSave);
        btnSave.setText(this.saveButtonText);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        return view;
    }

    /** Sends the date; on success returns to the home tab, otherwise the user stays here and can retry. */
    private void save() {
        // Both are undone on each callback path: after the delay on success, and at once through
        // onFailure otherwise.
        btnSave.setLoading(true);
        showProgressOverlay();

        UpdateBirthdateSettingsRequest request = new UpdateBirthdateSettingsRequest();
        // A missing userId entry yields an empty string, and the request is still sent.
        request.userid = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE).getString("userId", "");
        request.birthdate = birthdate;

        final long startTime = System.currentTimeMillis();
        APIFactory.getInstance().updateBirthdateSettings(request).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Only HTTP 2xx codes count as success; other codes go to onFailure with a null
                // Throwable.
                if (!response.isSuccessful()) {
                    onFailure(call, null);
                    return;
                }
                // The Runnable is held back for the time DurationHelper.getRemainingTime computes
                // from startTime and the arrival of the response.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btnSave.setLoading(false);
                        hideProgressOverlay();
                        Globals.getInstance().refreshStartPageOnResume = true;
                        // getContext() is null once the fragment is detached; the settings reload
                        // is then skipped, but navigation still runs.
                        if (getContext() != null) {
                            GlobalSettings.getInstance().loadUserSettings(getContext());
                        }
                        goToHomeScreen();
                    }
                }, DurationHelper.getRemainingTime(startTime, System.currentTimeMillis()));
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                btnSave.setLoading(false);
                hideProgressOverlay();
            }
        });
    }
}
