package it.fentabex.features.account.mypregnancy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import it.fentabex.BaseFragment;
import it.fentabex.R;

/**
 * Shown once a birth is confirmed: a header, a text and a button back to the home tab. The public
 * text fields are defaults that regional subclasses overwrite before calling onCreateView.
 */
public class Account_Birth_CompletedInfoFragmentBase extends BaseFragment {
    public String pageTitle = "";
    public String headerTitle = "Congratulations!";
    public String contentText = "Your baby is here. The app now follows your life with your baby.";
    public String buttonText = "TO THE HOME PAGE";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.account_mypregnancy_info, container, false);

        ((TextView) view.findViewById(R.id.txtHeaderTitle)).setText(this.headerTitle);
        ((TextView) view.findViewById(R.id.txtContent)).setText(this.contentText);

        Button btnSave = view.findViewById(R.id.btnSave);
        btnSave.setText(this.buttonText);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick();
            }
        });

        return view;
    }

    /** Returns to the root of the home tab. */
    protected void onButtonClick() {
        goToHomeScreen();
    }
}
