/*
 * Checks the typed e-mail's format locally with Signup_CreateAccountActivityBase.isValidEmail,
 * then calls requestCode. On a 2xx reply it passes the trimmed address on to the next step. Any
 * other reply is reported as an unknown e-mail, while a network failure only ends the button's
 * loading state. The text fields are read in onCreate and on errors, so a subclass must assign
 * them before onCreate runs.
 */
package it.fentabex.features.signup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import it.fentabex.BaseActivity;
import it.fentabex.R;
import it.fentabex.api.APIFactory;
import it.fentabex.api.requests.RequestCodeRequest;
import it.fentabex.helpers.ViewRouter;
import it.fentabex.ui.button.WaitButton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Logging in to an existing account, step 1: the e-mail of the account, to which the server sends a
 * one-time code; then SIGNUP_REQUEST_PASSWORD_SENT takes the code. Subclasses replace the texts.
 */
public class Signup_ForgotPasswordActivityBase extends BaseActivity {

    private EditText editEmail;
    private TextView txtError;
    private WaitButton btnSend;

    // TEXTS
    public String headerTitle = "Log in";
    public String introText = "Enter the e-mail of your account and we will send you a code to log in.";
    public String labelEmail = "EMAIL";
    public String buttonSend = "SEND CODE";
    public String errorMail = "Please enter your email address in the following format: jane.doe@test.com";
    public String errorUnknownEmail = "There is no account with this e-mail.";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_forgot_password);

        ((TextView) findViewById(R.id.txtHeaderTitle)).setText(headerTitle);
        ((TextView) findViewById(R.id.txtIntro)).setText(introText);
        ((TextView) findViewById(R.id.lblEmail)).setText(labelEmail);
        editEmail = findViewById(R.id.editEmail);
        txtError = findViewById(R.id.txtError);

        btnSend = findViewById(R.id.btnSend);
        btnSend.setText(buttonSend);
        btnSend.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                requestCode();
            }
        });
    }

    private void requestCode() {
        // Trimmed so that leading or trailing spaces neither fail the format check nor reach the
        // server.
        final String email = editEmail.getText().toString().trim();
        // Hides the previous attempt's error first, so only the current outcome is ever shown.
        txtError.setVisibility(View.GONE);
        // An address that fails the local format check returns here, before any request is built.
        if (!Signup_CreateAccountActivityBase.isValidEmail(email)) {
            showError(errorMail);
            return;
        }
        RequestCodeRequest request = new RequestCodeRequest();
        request.email = email;

        btnSend.setLoading(true);
        APIFactory.getInstance().requestCode(request).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                btnSend.setLoading(false);
                // The HTTP status alone decides the outcome: every non-2xx reply, whatever its
                // cause, is shown with the unknown-e-mail text.
                if (response.isSuccessful()) {
                    Intent intent = new Intent(getApplicationContext(), ViewRouter.getActivityView(ViewRouter.ViewID.SIGNUP_REQUEST_PASSWORD_SENT));
                    // The next screen reads this extra and sends it with the code, so it must be
                    // the same trimmed address.
                    intent.putExtra("email", email);
                    startActivity(intent);
                } else {
                    showError(errorUnknownEmail);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                // No message is shown on a network failure; only the loading state ends.
                btnSend.setLoading(false);
            }
        });
    }

    /**
     * Used both for the local format error and for the server's rejection. The text stays visible
     * until the next attempt hides it.
     */
    private void showError(String message) {
        txtError.setText(message);
        txtError.setVisibility(View.VISIBLE);
    }
}
