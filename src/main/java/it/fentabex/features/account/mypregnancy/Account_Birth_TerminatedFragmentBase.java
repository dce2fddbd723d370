/*
 * onCreateView inflates the layout, fills the title and text from the public fields, and binds
 * each WaitButton to record with its status string and the ViewRouter ID to open next. record puts
 * the button into its loading state, shows the overlay, builds an UpdatePregnancyStatusRequest
 * from the stored userId and today's date, and enqueues it through APIFactory. A successful
 * response waits a delay from DurationHelper, then sets the Globals refresh flag, reloads
 * GlobalSettings and pushes the next screen. Any other outcome only ends the loading state.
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

import java.text.SimpleDateFormat;
import java.util.Date;

import it.fentabex.BaseFragment;
import it.fentabex.Globals;
import it.fentabex.R;
import it.fentabex.api.APIFactory;
import it.fentabex.api.requests.UpdatePregnancyStatusRequest;
import it.fentabex.helpers.DurationHelper;
import it.fentabex.helpers.GlobalSettings;
import it.fentabex.helpers.ViewRouter;
import it.fentabex.ui.button.WaitButton;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The terminated-pregnancy choice: each button records its outcome (MISCARRIAGE or ABORTION, dated
 * today) and then opens that outcome's screen. The public text fields are defaults that regional
 * subclasses overwrite before calling onCreateView.
 */
public class Account_Birth_TerminatedFragmentBase extends BaseFragment {
    /**
     * These are read only inside onCreateView, so changing them after the view exists does not
     * change what is shown.
     */
    public String pageTitle = "Pregnancy ended";
    public String contentText = "Sometimes a pregnancy ends early, and a hard time follows. Whatever you feel is all right, and support is there if you need it.";
    public String misscarriageButtonText = "I HAD A MISCARRIAGE";
    public String abortionButtonText = "I HAD AN ABORTION";

    private WaitButton btnMiscarriage;
    private WaitButton btnAbortion;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.account_mypregnancy_birth_terminated, container, false);

        setActionBarTitle(view, this.pageTitle);
        ((TextView) view.findViewById(R.id.txtContent)).setText(this.contentText);

        // Kept as fields because the anonymous click listeners refer to them and pass them on to
        // record.
        btnMiscarriage = view.findViewById(R.id.btnMiscarriage);
        btnMiscarriage.setText(this.misscarriageButtonText);
        btnMiscarriage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                record("MISCARRIAGE", btnMiscarriage, ViewRouter.ViewID.ACCOUNT_BIRTH_TERMINATED_MISCARRIAGE);
            }
        });

        btnAbortion = view.findViewById(R.id.btnAbortion);
        btnAbortion.setText(this.abortionButtonText);
        btnAbortion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                record("ABORTION", btnAbortion, ViewRouter.ViewID.ACCOUNT_BIRTH_TERMINATED_ABORTION);
            }
        });

        return view;
    }

    /** Sends the status; on success opens next, otherwise the user stays here and can retry. */
    private void record(String pregnancyStatus, final WaitButton button, final ViewRouter.ViewID next) {
        // The loading state and the overlay are undone on each callback path: after the delay on
        // success, and at once through onFailure otherwise.
        button.setLoading(true);
        showProgressOverlay();

        UpdatePregnancyStatusRequest request = new UpdatePregnancyStatusRequest();
        // A missing userId entry yields an empty string, and the request is still sent with it.
        request.userid = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE).getString("userId", "");
        // Today's date in the default time zone and locale, formatted as yyyy-MM-dd.
        request.statusDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        request.pregnancyStatus = pregnancyStatus;

        final long startTime = System.currentTimeMillis();
        APIFactory.getInstance().updatePregnancyStatus(request).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Retrofit counts only HTTP 2xx codes as successful; other codes are routed to
                // onFailure with a null Throwable, so t may be null there.
                if (!response.isSuccessful()) {
                    onFailure(call, null);
                    return;
                }
                // The Runnable is held back for the time DurationHelper.getRemainingTime computes
                // from startTime and the moment the response arrived.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        button.setLoading(false);
                        hideProgressOverlay();
                        Globals.getInstance().refreshStartPageOnResume = true;
                        // getContext() returns null once the fragment is detached; the settings
                        // are then not reloaded, but the push below still runs.
                        if (getContext() != null) {
                            GlobalSettings.getInstance().loadUserSettings(getContext());
                        }
                        // Opens the fragment that ViewRouter maps from next, which is the
                        // miscarriage or the abortion screen depending on the button pressed.
                        pushContent(ViewRouter.getFragmentView(next), null, "MY_PREGNANCY", false, "");
                    }
                }, DurationHelper.getRemainingTime(startTime, System.currentTimeMillis()));
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                button.setLoading(false);
                hideProgressOverlay();
            }
        });
    }
}
