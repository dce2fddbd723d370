package it.fentabex;

import android.content.Intent;
import android.os.Bundle;

import it.fentabex.helpers.ViewRouter;

/**
 * The launcher: restores the country chosen at signup into Globals, then opens the screen where the user
 * left off: country selection, account creation, the due date, or the main screen (which gets this
 * intent's deep link and "appLink" extra). It finishes itself.
 */
public class StartActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String country = prefs.getString("user_country", "");
        Intent intent;
        if (country.isEmpty()) {
            intent = new Intent(getApplicationContext(), ViewRouter.getActivityView(ViewRouter.ViewID.SIGNUP_SELECT_COUNTRY));
        } else {
            Globals.getInstance().setCountry(Globals.Countries.valueOf(country));
            if (prefs.getString("userId", "").isEmpty()) {
                intent = new Intent(getApplicationContext(), ViewRouter.getActivityView(ViewRouter.ViewID.SIGNUP_CREATE_ACCOUNT));
            } else if ("2".equals(prefs.getString("step", ""))) {
                intent = new Intent(getApplicationContext(), ViewRouter.getActivityView(ViewRouter.ViewID.SIGNUP_SET_DATE));
            } else {
                intent = new Intent(getApplicationContext(), ViewRouter.getMainTabBar());
                intent.setData(getIntent().getData());
                intent.putExtra("appLink", getIntent().getStringExtra("appLink"));
            }
        }
        startActivity(intent);
        finish();
    }
}
