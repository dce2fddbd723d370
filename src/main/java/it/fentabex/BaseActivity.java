package it.fentabex;

import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/** The base of every activity: the "UserData" preferences, ready before the subclass's onCreate body runs. */
public class BaseActivity extends AppCompatActivity {

    protected SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        prefs = getSharedPreferences("UserData", MODE_PRIVATE);
        super.onCreate(savedInstanceState);
    }
}
