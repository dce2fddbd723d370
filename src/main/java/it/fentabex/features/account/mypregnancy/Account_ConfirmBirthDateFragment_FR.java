/*
 * Sets French-language texts for the estimated-birth-date screen: an empty page title, a header, a
 * body and a save label. It then delegates building the view to the superclass's onCreateView.
 */
package it.fentabex.features.account.mypregnancy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Account_ConfirmBirthDateFragment_FR extends Account_ConfirmBirthDateFragmentBase {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.pageTitle = "";
        this.headerTitle = "Date de naissance estimée";
        // The body ends at a colon; the date itself is not part of this text and is not set here.
        this.contentText = "Sur la base de vos règles les plus récentes, la date de naissance estimée de votre bébé est :";
        this.saveButtonText = "ENREGISTRER";

        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
