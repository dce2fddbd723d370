/*
 * Sends the e-mail from the previous step, together with the typed code, to loginCode. A 2xx reply
 * with a body stores the returned first name, last name and user id in prefs. The reply's
 * signupStatus then picks the next screen: "COMPLETE" clears the "step" marker and opens the main
 * tab bar, while any other value, null included, stores step "2" and opens SIGNUP_SET_DATE. A
 * non-2xx reply or an empty body shows the wrong-code text. A network failure only ends the
 * button's loading state.
 */
package it.fentabex.features.signup;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import it.fentabex.BaseActivity;
import it.fentabex.R;
import it.fentabex.api.APIFactory;
import it.fentabex.api.requests.LoginCodeRequest;
import it.fentabex.api.responses.LoginCodeResponse;
import it.fentabex.helpers.AnalyticsHelper;
import it.fentabex.helpers.ViewRouter;
import it.fentabex.ui.button.WaitButton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Logging in to an existing account, step 2: the one-time code sent to the e-mail (extra "email"). A right
 * code logs in: the main screen opens, or the set-date screen when the account has no due date yet.
 * Subclasses replace the texts.
 */
public class Signup_ForgotPasswordSentActivityBase extends BaseActivity {

    private EditText editCode;
    private TextView txtError;
    private WaitButton btnLogin;

    // TEXTS
    public String headerTitle = "Check your e-mail";
    public String introText = "We have sent a code to ";
    public String labelCode = "CODE";
    public String buttonLogin = "LOG IN";
    public String errorWrongCode = "The code is not right. Please check it and try again.";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signup_forgot_password_sent);

        // Read once here and reused, unchanged, in the request of every login attempt on this
        // screen.
        final String email = getIntent().getStringExtra("email");

        ((TextView) findViewById(R.id.txtHeaderTitle)).setText(headerTitle);
        ((TextView) findViewById(R.id.txtIntro)).setText(introText + email);
        ((TextView) findViewById(R.id.lblCode)).setText(labelCode);
        editCode = findViewById(R.id.editCode);
        txtError = findViewById(R.id.txtError);

        btnLogin = findViewById(R.id.btnLogin);
        btnLogin.setText(buttonLogin);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                login(email);
            }
        });
    }

    private void login(String email) {
        // Hides any earlier wrong-code message before the new attempt starts.
        txtError.setVisibility(View.GONE);
        LoginCodeRequest request = new LoginCodeRequest();
        request.email = email;
        // Trimmed but otherwise unchecked; an empty code is still sent and left to the server to
        // reject.
        request.code = editCode.getText().toString().trim();

        btnLogin.setLoading(true);
        APIFactory.getInstance().loginCode(request).enqueue(new Callback<LoginCodeResponse>() {
            @Override
            public void onResponse(Call<LoginCodeResponse> call, Response<LoginCodeResponse> response) {
                btnLogin.setLoading(false);
                // Both tests are needed, because body() is null for non-2xx replies and every line
                // below dereferences it.
                if (!response.isSuccessful() || response.body() == null) {
                    txtError.setText(errorWrongCode);
                    txtError.setVisibility(View.VISIBLE);
                    return;
                }
                // Names, user id and the step marker are staged in one editor and written together
                // by the single apply call below.
                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("Firstname", response.body().firstname);
                editor.putString("Lastname", response.body().lastname);
                editor.putString("userId", response.body().userID);
                AnalyticsHelper.getInstance().logEvent("login");
                Intent intent;
                // The constant is compared first, so a null signupStatus counts as incomplete
                // instead of throwing.
                if ("COMPLETE".equals(response.body().signupStatus)) {
                    editor.remove("step");
                    intent = new Intent(getApplicationContext(), ViewRouter.getMainTabBar());
                } else {
                    // The confirm-date screen removes this marker once the due date has been
                    // saved.
                    editor.putString("step", "2");
                    intent = new Intent(getApplicationContext(), ViewRouter.getActivityView(ViewRouter.ViewID.SIGNUP_SET_DATE));
                }
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so the activity started next already sees the new values.
                editor.apply();
                startActivity(intent);
            }

            @Override
            public void onFailure(Call<LoginCodeResponse> call, Throwable t) {
                // On a network failure nothing is stored and no message is shown; only the loading
                // state ends.
                btnLogin.setLoading(false);
            }
        });
    }
}
