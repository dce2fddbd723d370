/*
 * Runs the create-account step of signup. It fills the form from public text fields, checks name,
 * surname, email with its confirmation, and terms consent, then posts a registration request. On
 * success it saves the returned user id and step "2" in the "UserData" preferences and opens the
 * date screen; on a server error it shows the first message of each error list in a dialog. A
 * Google path signs out the cached account, launches the sign-in activity, and sends the returned
 * ID token to the server, whose signupStatus chooses between the main tab bar and the date screen.
 * One shared timestamp throttles taps on the legal links and the login link.
 */
package it.fentabex.features.signup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.CompoundButtonCompat;
import androidx.credentials.CredentialManager;
import androidx.credentials.GetCredentialRequest;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.rd.PageIndicatorView;

import it.fentabex.BaseActivity;
import it.fentabex.Globals;
import it.fentabex.R;
import it.fentabex.api.API;
import it.fentabex.api.APIFactory;
import it.fentabex.api.requests.EmptyRequest;
import it.fentabex.api.requests.LoginGoogleRequest;
import it.fentabex.api.requests.RegisterAddRequest;
import it.fentabex.api.responses.BaseResponse;
import it.fentabex.api.responses.LoginGoogleResponse;
import it.fentabex.api.responses.RegisterAddResponse;
import it.fentabex.helpers.AnalyticsHelper;
import it.fentabex.helpers.DurationHelper;
import it.fentabex.helpers.ViewRouter;
import it.fentabex.ui.browser.WebBrowserDialog;
import it.fentabex.ui.button.WaitButton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Base activity for the create-account screen. The public String and Boolean fields below are read
 * while onCreate builds the views, and a few again on later taps, so a subclass has to set them
 * before calling super.onCreate for the screen to show its values.
 */
public class Signup_CreateAccountActivityBase extends BaseActivity {

    CredentialManager credentialManager;
    GetCredentialRequest credentialRequest;
    /**
     * Built again on each Google sign-in attempt and read inside the sign-out callback to get the
     * sign-in intent, so it must be assigned before signOut is called.
     */
    private GoogleSignInClient googleSignInClient;
    /**
     * onActivityResult compares the request code against this value to pick out the result of the
     * Google sign-in activity.
     */
    private static final int RC_SIGN_IN = 123; // Request code for GoogleSignIn


    /**
     * Elapsed-realtime milliseconds of the last accepted tap on the terms link, the privacy link
     * or the login link. All three share this value, so a tap on any of them within 1000 ms of an
     * accepted tap on another is ignored too.
     */
    private long mLastClickTime = 0;
    private boolean credentialManagerStatus = false;

    Context mContext;
    LinearLayout errorLabelName;
    LinearLayout errorLabelSurname;
    LinearLayout errorLabelEmail;
    LinearLayout errorLabelCheckBox;
    /**
     * Name, surname, email and email-confirmation inputs, matched with the labels set in onCreate;
     * Validate checks them in this order.
     */
    EditText editTextCA1;
    EditText editTextCA2;
    EditText editTextCA3;
    EditText editTextCA4;

    TextView textViewCA1;
    TextView textViewCA2;
    TextView textViewCA3;
    TextView textViewCA4;
    /**
     * Label and value of the region row; the value is filled only by choosing an item in the
     * region dialog.
     */
    private TextView lblRegion;
    private TextView textRegion;
    
    /**
     * Shows the loading state for the email registration and the Google login alike; each request
     * callback switches it back off.
     */
    private WaitButton btnCreate;
    CheckBox checkBox;
    CheckBox checkBoxEmailConsent;

    // --- TRANSLATABLE MESSAGES ---
    public String pageTitle = "Create an account";
    public String labelName = "NAME";
    public String labelSurname = "LAST NAME";
    public String labelRegion = "REGION";
    public String labelEmail = "EMAIL";
    public String labelEmailConfirm = "CONFIRM E-MAIL";
    public String termsAndConditionsText = "Please read our terms and privacy policy";
    public String termsAndConditionsTermsLinkText = "terms";
    public String termsAndConditionsPrivacyLinkText = "privacy policy";
    public String termsTitleLabel = "Terms and conditions";
    public String privacyPolicyTitleLabel = "Privacy policy";
    public String existingAccountText = "Already have an account? Click ";
    public String existingAccountButtonLabel = "HERE";
    public String createAccountButtonText = "JOIN NOW";

    /**
     * When false, onCreate hides the region section, but the listeners on the region field are
     * still attached.
     */
    public Boolean useRegions = true;
    public String labelSelectRegion = "Select region";
    /**
     * Items listed in the region dialog; the index the dialog passes back is used to read the
     * chosen text from this array.
     */
    public String[] regions = {"Hello", "World"};

    /**
     * Controls only whether the consent section is visible; the text below fills it.
     */
    public Boolean useEmailConsent = false;
    public String emailConsentText = "Acconsento a ricevere via mail comunicazioni promozionali e di marketing direttamente da parte dei partner commerciali del Titolare individuati nell’informativa, in qualità di autonomi titolari del trattamento in relazione ai propri prodotti e servizi.";

    /**
     * Shown under both the name and surname fields when their checks fail.
     */
    public String errorMandatory = "Please fill in required fields";
    public String errorMail = "Please enter  your email address in the following format: jane.doe@test.com";
    public String errorBox = "You must accept Terms & Conditions and Privacy Policy to continue";
    public String optionText = "- Or -";
    public String googleButtonText = "Sign in with Google";
    public String changeCountryButtonLabel = "CHANGE COUNTRY";
    // --- END TRANSLATABLE MESSAGES ---


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        // This runs on every creation of the screen. The flag is written only for a successful
        // answer, so a failure leaves it unset and the event is sent again next time.
        sendAppInstallEvent();

        // The screen is locked to portrait before the layout is inflated.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Every findViewById call below depends on this layout being set first.
        setContentView(R.layout.activity_create_account);
        // Kept for the dialog builders inside listeners, where this would refer to the listener
        // and not the activity.
        mContext = this;

        LinearLayout googleButton = findViewById(R.id.googleButton);
        TextView textGoogleButton = findViewById(R.id.textGoogleButton);
        textGoogleButton.setText(this.googleButtonText);
        googleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startGoogleSignIn();
            }
        });

        TextView labelCreateAccount = findViewById(R.id.textView2);
        labelCreateAccount.setText(this.pageTitle);
        labelCreateAccount.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/PlayfairDisplay-Regular.ttf"));

        ImageView backButton = findViewById(R.id.backArrow);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to the country-selection screen by starting it anew; this activity is
                // not finished, so it stays on the back stack.
                Intent intent = new Intent(getApplicationContext(), ViewRouter.getActivityView(ViewRouter.ViewID.SIGNUP_SELECT_COUNTRY));
                startActivity(intent);
            }
        });

        btnCreate = findViewById(R.id.buttonCA1);
        btnCreate.setText(this.createAccountButtonText);
        btnCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                createAccount();
            }
        });

        textViewCA1 = findViewById(R.id.textViewCA1);
        textViewCA1.setText(this.labelName);

        editTextCA1 = findViewById(R.id.editTextCA1);

        textViewCA2 = findViewById(R.id.textViewCA2);
        textViewCA2.setText(this.labelSurname);
        editTextCA2 = findViewById(R.id.editTextCA2);

        textViewCA3 = findViewById(R.id.textViewCA3);
        textViewCA3.setText(this.labelEmail);
        editTextCA3 = findViewById(R.id.editTextCA3);

        textViewCA4 = findViewById(R.id.textViewCA4);
        textViewCA4.setText(this.labelEmailConfirm);
        editTextCA4 = findViewById(R.id.editTextCA4);

        lblRegion = findViewById(R.id.labelRegion);
        lblRegion.setText(this.labelRegion);
        textRegion = findViewById(R.id.textRegion);


        checkBox = findViewById(R.id.checkBox);

        errorLabelName = findViewById(R.id.errorLabelName);
        TextView txtErrorLabelName = findViewById(R.id.txtErrorName);
        txtErrorLabelName.setText(this.errorMandatory);
        errorLabelSurname = findViewById(R.id.errorLabelSurname);
        TextView txtErrorLabelSurname = findViewById(R.id.txtErrorSurname);
        txtErrorLabelSurname.setText(this.errorMandatory);
        errorLabelEmail = findViewById(R.id.errorLabelEmail);
        TextView txtErrorLabelEmail = findViewById(R.id.txtErrorEmail);
        txtErrorLabelEmail.setText(errorMail);
        errorLabelCheckBox = findViewById(R.id.errorLabelCheckBox);
        TextView txtErrorLabelCheckBox = findViewById(R.id.txtErrorCheckbox);
        txtErrorLabelCheckBox.setText(this.errorBox);

        TextView txtOrText = findViewById(R.id.txtOr);
        txtOrText.setText(this.optionText);

        checkBox.setChecked(false);
        // Any change, to checked or unchecked, puts the purple tint back on the box and hides the
        // consent error that Validate showed.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Log.d("Checkbox", Boolean.toString(isChecked));
                CompoundButtonCompat.setButtonTintList(checkBox, ColorStateList.valueOf(getResources().getColor(R.color.purple600)));
                errorLabelCheckBox.setVisibility(View.GONE);
            }
        });

        // email consent
        findViewById(R.id.sectionEmailConsent).setVisibility(useEmailConsent ? View.VISIBLE : View.GONE);

        TextView txtEmailConsentTextView = findViewById(R.id.txtEmailConsent);
        txtEmailConsentTextView.setText(emailConsentText);

        // Tapping a field clears its error colours and hides all four error labels, so the
        // messages from the last Validate go away as soon as the user starts editing.
        editTextCA1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cleanEditor(editTextCA1, textViewCA1);
                cleanEditor(editTextCA1, textViewCA1);
                cleanErrorLabels();
            }
        });
        editTextCA2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cleanEditor(editTextCA2, textViewCA2);
                cleanEditor(editTextCA2, textViewCA2);
                cleanErrorLabels();
            }
        });
        editTextCA3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cleanEditor(editTextCA3, textViewCA3);
                cleanEditor(editTextCA3, textViewCA3);
                cleanErrorLabels();
            }
        });
        editTextCA4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cleanEditor(editTextCA4, textViewCA4);
                cleanEditor(editTextCA4, textViewCA4);
                cleanErrorLabels();
            }
        });

        // Only the section is hidden; Validate still resets the region field's colours, and none
        // of its checks read the region.
        if (!useRegions) {
            findViewById(R.id.sectionRegion).setVisibility(View.GONE);
        }


        textRegion = findViewById(R.id.textRegion);
        // Both this listener and the click listener below open the same region dialog, this one
        // when the field gains focus and the other on a click.
        textRegion.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                Log.wtf("TEST", "textRegion focuuschanged; has focus = " + hasFocus);
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    View focusedView = getCurrentFocus();
                    // Hides the soft keyboard using the window token of the view that now has
                    // focus, before the dialog opens.
                    imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);

                    final AlertDialog.Builder regionDialog = new AlertDialog.Builder(mContext);
                    regionDialog.setTitle(labelSelectRegion);
                    regionDialog.setItems(regions, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Writes the chosen item into the region field; the empty-string
                            // prefix turns the array item into the text to show.
                            textRegion.setText("" + regions[which]);
                        }
                    });

                    regionDialog.show();
                }
            }
        });
        textRegion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.wtf("TEST", "textRegion click");
                final AlertDialog.Builder regionDialog = new AlertDialog.Builder(mContext);
                regionDialog.setTitle(labelSelectRegion);
                regionDialog.setItems(regions, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        textRegion.setText("" + regions[which]);
                    }
                });

                regionDialog.show();
            }
        });


        // T&C AND PRIVACY ===============================================
        TextView text = findViewById(R.id.txtTermsAndConditions);
        // The sentence is placed in the view first, so that fullString below holds exactly the
        // text the spans will index into.
        text.setText(termsAndConditionsText);

        String fullString = text.getText().toString();
        SpannableString ss = new SpannableString(fullString);

        String privacyLinkText = termsAndConditionsPrivacyLinkText;
        // Example with the default texts: in "Please read our terms and privacy policy", "privacy
        // policy" starts at 26 and ends at 26 + 14 = 40, and "terms" spans 16 to 21. Because the
        // end comes from lastIndexOf, a word that appears twice would be covered from its first to
        // its last occurrence.
        int startIndexPrivacy = fullString.indexOf(privacyLinkText);
        int endIndexPrivacy = fullString.lastIndexOf(privacyLinkText) + privacyLinkText.length();

        String termsLinkText = termsAndConditionsTermsLinkText;
        int startIndexTerms = fullString.indexOf(termsLinkText);
        int endIndexTerms = fullString.lastIndexOf(termsLinkText) + termsLinkText.length();

        ClickableSpan mySpanTerms = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
            }

            @Override
            public void onClick(View widget) {
                // avoid multiple clicks
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                WebBrowserDialog webBrowserDialog = new WebBrowserDialog();
                Bundle b = new Bundle();
                // The terms address comes from the stored "config.termsURL" preference and is
                // appended, without encoding, as the url parameter of a document-viewer address
                // that the dialog loads.
                b.putString("url", "https://docs.google.com/gview?embedded=true&url=" + getSharedPreferences("UserData", MODE_PRIVATE).getString("config.termsURL", ""));
                b.putString("title", termsTitleLabel);
                webBrowserDialog.setArguments(b);
                webBrowserDialog.show(getSupportFragmentManager()
                        .beginTransaction(), WebBrowserDialog.TAG);
            }
        };

        ClickableSpan mySpanPrivacy = new ClickableSpan() {

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
            }

            @Override
            public void onClick(View widget) {
                // avoid multiple clicks
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                WebBrowserDialog webBrowserDialog = new WebBrowserDialog();
                Bundle b = new Bundle();
                // Same as the terms link, but it reads "config.privacyURL" and uses the privacy
                // title.
                b.putString("url", "https://docs.google.com/gview?embedded=true&url=" + getSharedPreferences("UserData", MODE_PRIVATE).getString("config.privacyURL", ""));
                b.putString("title", privacyPolicyTitleLabel);
                webBrowserDialog.setArguments(b);
                webBrowserDialog.show(getSupportFragmentManager()
                        .beginTransaction(), WebBrowserDialog.TAG);
            }
        };



        // When a link text is not found, indexOf gives -1 and setSpan throws, so translated
        // sentences must contain both link texts exactly. Each link gets a click span and a colour
        // span over the same range.
        ss.setSpan(mySpanPrivacy, startIndexPrivacy, endIndexPrivacy, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.rgb(186, 94, 152)), startIndexPrivacy, endIndexPrivacy, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ss.setSpan(mySpanTerms, startIndexTerms, endIndexTerms, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.rgb(186, 94, 152)), startIndexTerms, endIndexTerms, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        text.setText(ss);
        // Without LinkMovementMethod the view would not send taps to the ClickableSpans.
        text.setMovementMethod(LinkMovementMethod.getInstance());
        //END T&C AND PRIVACY ==============================================

        TextView txtExistingAccount = findViewById(R.id.textView21);
        txtExistingAccount.setText(this.existingAccountText);

        TextView txtExistingAccountButton = findViewById(R.id.txtLogin);
        txtExistingAccountButton.setText(this.existingAccountButtonLabel);
        txtExistingAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // avoid multiple clicks
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();

                Intent intent = new Intent(getApplicationContext(), ViewRouter.getActivityView(ViewRouter.ViewID.SIGNUP_REQUEST_PASSWORD));
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

            }
        });

        // A stored gift-signup flag sets the step indicator to 5 dots instead of 3; this screen
        // marks the first one.
        boolean useGiftSignup = getSharedPreferences("UserData", MODE_PRIVATE).getBoolean("config.useGiftSignup", false);
        PageIndicatorView pageIndicatorView = findViewById(R.id.pageIndicatorView);
        pageIndicatorView.setCount(useGiftSignup ? 5 : 3); // specify total count of indicators
        pageIndicatorView.setProgress(0, 1);

    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing this screen, so back
        // cannot return to earlier signup steps.
        moveTaskToBack(true);
    }


    /**
     * Sends the app-init event once per install. The "AppInstallTracked" flag in "UserData" is set
     * only after a successful response, so any other outcome leads to a new attempt.
     */
    public void sendAppInstallEvent() {
        final SharedPreferences prefs = getSharedPreferences("UserData", MODE_PRIVATE);
        if (prefs.getBoolean("AppInstallTracked",false)) {
            Log.d("SendAppInstall","==> Already tracked");
        } else {
            Log.d("SendAppInstall","==> Sending AppInstalledEvent");
            // The call is queued and runs off the caller's thread; its result comes back only
            // through the two callbacks.
            APIFactory.getInstance().sendAppInitEvent(EmptyRequest.INSTANCE).enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {
                    if (!response.isSuccessful()) {
                        return;
                    }
                    Log.d("SendAppInstall","==> Sent OK");
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("AppInstallTracked", true);
                    editor.apply();

                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {
                    Log.d("SendAppInstall","==> failed with " + t.getMessage());
                }
            });       }
    }
    /**
     * Runs Validate, switches on the loading state and posts the entered names and email. Its
     * callbacks either go on to the date screen or reset the loading state and report errors.
     */
    private void createAccount() {

        // validate form
        if (!Validate()) {
            return;
        }

        // start loading
        btnCreate.setLoading(true);
        findViewById(R.id.progress_overlay).setVisibility(View.VISIBLE);

        // Post request to create account
        RegisterAddRequest request = new RegisterAddRequest();
        request.firstname = editTextCA1.getText().toString();
        request.lastname = editTextCA2.getText().toString();
        request.email = editTextCA3.getText().toString();

        // The names are saved before the request is sent, so they stay stored even when
        // registration then fails.
        SharedPreferences.Editor editor = getSharedPreferences("UserData", MODE_PRIVATE).edit();
        editor.putString("Firstname", request.firstname);
        editor.putString("Lastname", request.lastname);
        editor.apply();

        // The start time is passed with the end time to DurationHelper, which gives the delay used
        // before leaving the screen.
        final long startTime = System.currentTimeMillis();
        APIFactory.getInstance().registrationAdd(request).enqueue(new Callback<RegisterAddResponse>() {
            @Override
            public void onResponse(Call<RegisterAddResponse> call, Response<RegisterAddResponse> response) {

                final long endTime = System.currentTimeMillis();
                long waitTime = DurationHelper.getRemainingTime(startTime, endTime);

                if (response.isSuccessful()) {
                    Log.i("Body", new Gson().toJson(response.body()));

                    // The user id is read here on the success path and written to preferences only
                    // when the delayed step runs.
                    final String userid = response.body().userID;
                    // go to the next screen
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The Handler is created inside runOnUiThread, so it posts to the main
                            // thread; the delayed step clears the loading state, saves userId and
                            // step "2", logs the sign-up events and opens the date screen.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    btnCreate.setLoading(false);
                                    findViewById(R.id.progress_overlay).setVisibility(View.GONE);

                                    SharedPreferences.Editor editor = getSharedPreferences("UserData", MODE_PRIVATE).edit();
                                    editor.putString("userId", userid);
                                    editor.putString("step", "2");
                                    editor.apply();


                                    AnalyticsHelper.getInstance().logEvent("sign_up");
                                    AnalyticsHelper.getInstance().logEvent("signup_email");
                                    AnalyticsHelper.getInstance().logUserProgressEvent(AnalyticsHelper.UserProgessEvents.bm_account_created_done);

                                    Intent intent = new Intent(getApplicationContext(), ViewRouter.getActivityView(ViewRouter.ViewID.SIGNUP_SET_DATE));
                                    startActivity(intent);
                                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

                                }
                            }, waitTime);
                        }
                    });
                } else {
                    // try to read error messages
                    btnCreate.setLoading(false);
                    findViewById(R.id.progress_overlay).setVisibility(View.GONE);

                    try{
                        // The error body is read as text and parsed into a BaseResponse. A missing
                        // body or unreadable JSON ends in the catch, which only logs, so the user
                        // then sees no dialog.
                        String bodyError = response.errorBody().string();
                        BaseResponse codeError = new Gson().fromJson(bodyError, BaseResponse.class);
                        handleErrors(codeError);
                        Log.d("Errors", bodyError);
                    }catch (Exception e){
                        Log.d("ErrorBody", e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<RegisterAddResponse> call, Throwable t) {
                // A network failure only clears the loading state; no message is shown.
                btnCreate.setLoading(false);
                findViewById(R.id.progress_overlay).setVisibility(View.GONE);
            }
        });

    }

    /**
     * Each of the three lists, when present and non-empty, shows its first entry in its own
     * dialog, so one response can open up to three dialogs stacked on each other.
     */
    private void handleErrors(BaseResponse response) {

        if (response.requestStatus != null && !response.requestStatus.isEmpty())
            showAlert(response.requestStatus.get(0));

        if (response.validationStatus != null && !response.validationStatus.isEmpty())
            showAlert(response.validationStatus.get(0));

        if (response.errors != null && !response.errors.isEmpty())
            showAlert(response.errors.get(0));
    }

    private void showAlert(String message) {
        // The dialog cannot be closed by tapping outside or pressing back; the OK button, with an
        // empty listener, is the only way to dismiss it.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(mContext);
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });
        androidx.appcompat.app.AlertDialog alert = builder.create();
        alert.show();
    }


    /**
     * Puts the label back to the caption colour and the field's text and underline back to black.
     * It takes plain TextViews so the region field can be reset the same way as the inputs.
     */
    private void cleanEditor(TextView editText, TextView labelView) {
        labelView.setTextColor(getResources().getColor(R.color.greycaption));
        ColorStateList editTextColor = ColorStateList.valueOf(getResources().getColor(R.color.colorBlack));
        editText.setTextColor(getResources().getColor(R.color.colorBlack));
        editText.setBackgroundTintList(editTextColor);
    }

    /**
     * Hides all four error rows at once, whichever of them was showing.
     */
    private void cleanErrorLabels() {
        errorLabelEmail.setVisibility(View.GONE);
        errorLabelName.setVisibility(View.GONE);
        errorLabelSurname.setVisibility(View.GONE);
        errorLabelCheckBox.setVisibility(View.GONE);
    }

    /**
     * Resets all error colours, then checks the fields in order and stops at the first one that
     * fails, so only one error shows at a time.
     */
    private Boolean Validate() {
        cleanEditor(editTextCA1, textViewCA1);
        cleanEditor(editTextCA2, textViewCA2);
        cleanEditor(editTextCA3, textViewCA3);
        cleanEditor(editTextCA4, textViewCA4);
        cleanEditor(textRegion, lblRegion);
        cleanErrorLabels();

        ColorStateList tintError = ColorStateList.valueOf(getResources().getColor(R.color.colorError));

        // The name must be 2 to 32 characters and contain neither "@" nor ".". For example "Al"
        // passes, "A" fails for length, and "J.R." fails because of the dot.
        if (editTextCA1.getText().toString().equals("") || editTextCA1.getText().toString().contains("@")
                || editTextCA1.getText().toString().contains(".")
                || editTextCA1.getText().toString().length() < 2 || editTextCA1.getText().toString().length() > 32) {
            editTextCA1.setTextColor(getResources().getColor(R.color.colorError));
            textViewCA1.setTextColor(getResources().getColor(R.color.colorError));
            editTextCA1.setBackgroundTintList(tintError);
            errorLabelName.setVisibility(View.VISIBLE);
            return false;
        }

        // Same rule for the surname: 2 to 32 characters, with no "@" and no ".".
        if (editTextCA2.getText().toString().equals("") || editTextCA2.getText().toString().contains("@")
                || editTextCA2.getText().toString().contains(".")
                || editTextCA2.getText().toString().length() < 2 || editTextCA2.getText().toString().length() > 32
        ) {
            editTextCA2.setTextColor(getResources().getColor(R.color.colorError));
            textViewCA2.setTextColor(getResources().getColor(R.color.colorError));
            editTextCA2.setBackgroundTintList(tintError);
            errorLabelSurname.setVisibility(View.VISIBLE);
            return false;
        }

        // An empty string already fails the pattern; the extra equals check changes nothing. The
        // confirmation field must repeat the address.
        if (!isValidEmail(editTextCA3.getText().toString()) || editTextCA3.getText().toString().equals("")
                || !editTextCA3.getText().toString().equals(editTextCA4.getText().toString())) {
            editTextCA3.setTextColor(getResources().getColor(R.color.colorError));
            textViewCA3.setTextColor(getResources().getColor(R.color.colorError));
            editTextCA3.setBackgroundTintList(tintError);
            errorLabelEmail.setVisibility(View.VISIBLE);
            return false;
        }

        // The terms box must be ticked; a failure turns its tint to the error colour, and the
        // box's change listener turns it back.
        if (!checkBox.isChecked()) {
            CompoundButtonCompat.setButtonTintList(checkBox, tintError);
            errorLabelCheckBox.setVisibility(View.VISIBLE);
            return false;
        }

        return true;
    }

    public static final boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    // Google Login
    private void startGoogleSignIn() {

        // Asking for an ID token with the web client id from Globals makes the returned account
        // carry the token that is posted to the server.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
               .requestIdToken(Globals.getInstance().getGoogleSignInWebClientId())
                .requestEmail()
                .build();

        googleSignInClient = GoogleSignIn.getClient(this, gso);
        // The cached Google account is signed out first, and the sign-in intent is started only
        // once that completes, so the account chooser appears on every attempt.
        googleSignInClient.signOut().addOnCompleteListener(this, new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                Intent signInIntent = googleSignInClient.getSignInIntent();
                startActivityForResult(signInIntent, RC_SIGN_IN);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with other request codes are passed to the superclass only.
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleSignInResult(task);
        }
    }

    private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in is cancelled or fails, which jumps to the
            // catch below and clears the loading state.
            GoogleSignInAccount account = completedTask.getResult(ApiException.class);

            // start login spinner
            btnCreate.setLoading(true);
            // Logged in successfully
            Log.d("Social Login", "token received");

            // post to server for validation
            LoginGoogleRequest loginRequest = new LoginGoogleRequest();
            // The server receives the Google ID token together with the given and family names
            // from the account.
            loginRequest.token = account.getIdToken();
            loginRequest.firstname = account.getGivenName();
            loginRequest.lastname = account.getFamilyName();

            API api = APIFactory.getInstance();
            final long startTime = System.currentTimeMillis();
            api.loginGoogle(loginRequest).enqueue(new Callback<LoginGoogleResponse>() {
                @Override
                public void onResponse(Call<LoginGoogleResponse> call, Response<LoginGoogleResponse> response) {
                    if(response.isSuccessful()) {
                        long endTime = System.currentTimeMillis();
                        // The remaining time is computed but not used; the navigation helpers
                        // below post with no delay.
                        DurationHelper.getRemainingTime(startTime, endTime);

                        SharedPreferences.Editor editor = getSharedPreferences("UserData", MODE_PRIVATE).edit();
                        // Names and user id are taken from the server's response, not from the
                        // Google account, before a screen is chosen.
                        editor.putString("Firstname", response.body().firstname);
                        editor.putString("Lastname", response.body().lastname);
                        editor.putString("userId", response.body().userID);
                        editor.apply();

                        // Only the exact status "COMPLETE" is treated as an existing account and
                        // goes to the main screen; any other value continues signup at the date
                        // screen.
                        if (response.body().signupStatus.equals("COMPLETE")) {
                            AnalyticsHelper.getInstance().logEvent("login");
                            AnalyticsHelper.getInstance().logEvent("login_google");
                            goToMainScreen();
                        } else {
                            AnalyticsHelper.getInstance().logEvent("sign_up");
                            AnalyticsHelper.getInstance().logUserProgressEvent(AnalyticsHelper.UserProgessEvents.bm_account_created_done);
                            AnalyticsHelper.getInstance().logEvent("signup_google");
                            goToDateScreen();
                        }
                    } else
                        btnCreate.setLoading(false);
                }

                @Override
                public void onFailure(Call<LoginGoogleResponse> call, Throwable t) {
                    Log.w("Social Login", "Validation with Token failed");
                    btnCreate.setLoading(false);
                }
            });

        } catch (ApiException e) {
            // The ApiException status code indicates the detailed failure reason.
            Log.w("Social Login", "signInResult:failed code=" + e.getStatusCode());
            btnCreate.setLoading(false);
        }
    }

    /**
     * Removes the saved signup step, sets a fade transition, clears the loading state and opens
     * the main tab bar, all inside a zero-delay post on the main thread.
     */
    private void goToMainScreen() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // remove step information
                        prefs.edit().remove("step").apply();

                        overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                        btnCreate.setLoading(false);

                        // go to main screen here
                        Intent intent = new Intent(getApplicationContext(), ViewRouter.getMainTabBar());
                        startActivity(intent);
                    }
                }, 0);
            }
        });
    }

    /**
     * Records step "2" for the Google sign-up path, the same value the email path stores, clears
     * the loading state and opens the date screen with a slide animation.
     */
    private void goToDateScreen() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SharedPreferences.Editor editor = getSharedPreferences("UserData", MODE_PRIVATE).edit();
                        editor.putString("step", "2");
                        editor.apply();

                        btnCreate.setLoading(false);

                        // go to date scroller
                        Intent intent = new Intent(getApplicationContext(), ViewRouter.getActivityView(ViewRouter.ViewID.SIGNUP_SET_DATE));
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    }
                }, 0);
            }
        });
    }

}
