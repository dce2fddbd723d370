/*
 * Stand-in for Google's account chooser: a plain form where a name (@android:id/text1) and an e-mail
 * (@android:id/text2) are typed; "Sign in" (@android:id/button1) answers RESULT_OK with that account and an
 * id token in the JWT form (header.payload., unsigned) whose payload carries the e-mail, the names and the
 * requested server client id, which the stand-in server reads.
 */
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.util.Base64;
import android.util.Patterns;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class GoogleSignInFormActivity extends Activity {

    static final String EXTRA_SERVER_CLIENT_ID = "serverClientId";
    static final String EXTRA_ID_TOKEN = "idToken";
    static final String EXTRA_GIVEN_NAME = "givenName";
    static final String EXTRA_FAMILY_NAME = "familyName";

    private EditText name;
    private EditText email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        form.setPadding(pad, pad, pad, pad);

        TextView title = new TextView(this);
        title.setText("Sign in with Google");
        form.addView(title);

        name = new EditText(this);
        name.setId(android.R.id.text1);
        name.setHint("Name");
        form.addView(name);

        email = new EditText(this);
        email.setId(android.R.id.text2);
        email.setHint("E-mail");
        email.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        form.addView(email);

        Button signIn = new Button(this);
        signIn.setId(android.R.id.button1);
        signIn.setText("Sign in");
        signIn.setOnClickListener(v -> signIn());
        form.addView(signIn);

        setContentView(form);
    }

    private void signIn() {
        String fullName = name.getText().toString().trim();
        String address = email.getText().toString().trim();
        if (fullName.isEmpty() || !Patterns.EMAIL_ADDRESS.matcher(address).matches()) {
            email.setError("Type a name and an e-mail address");
            return;
        }
        // The given and family names come from splitting the typed name at its first space. A real
        // account carries them from its profile.
        int space = fullName.indexOf(' ');
        String givenName = space < 0 ? fullName : fullName.substring(0, space);
        String familyName = space < 0 ? "" : fullName.substring(space + 1).trim();
        try {
            JSONObject payload = new JSONObject()
                    .put("aud", getIntent().getStringExtra(EXTRA_SERVER_CLIENT_ID))
                    .put("email", address)
                    .put("given_name", givenName)
                    .put("family_name", familyName);
            // Real Google ID tokens are signed and also carry claims such as iss, sub, iat and
            // exp. This payload holds only aud, email and the two names.
            String idToken = base64Url("{\"alg\":\"none\"}") + "." + base64Url(payload.toString()) + ".";
            setResult(RESULT_OK, new Intent()
                    .putExtra(EXTRA_ID_TOKEN, idToken)
                    .putExtra(EXTRA_GIVEN_NAME, givenName)
                    .putExtra(EXTRA_FAMILY_NAME, familyName));
            finish();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64Url(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
