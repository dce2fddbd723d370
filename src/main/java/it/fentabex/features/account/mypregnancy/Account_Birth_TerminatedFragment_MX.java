/*
 * Sets Spanish-language texts for the terminated-pregnancy screen: a page title, a short body, and
 * labels for two buttons. It then delegates building the view to the superclass's onCreateView.
 */
package it.fentabex.features.account.mypregnancy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Account_Birth_TerminatedFragment_MX extends Account_Birth_TerminatedFragmentBase {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Unlike the other screens in this group, this one sets a non-empty page title and assigns
        // no header title.
        this.pageTitle = "Embarazo interrumpido";
        this.contentText = "Desgraciadamente, a veces un embarazo termina de forma abrupta y en la mayoría de los casos te espera un periodo difícil, triste y duro. Recuerda que todas las emociones que puedas sentir están bien. Hay apoyo y ayuda adicionales para quienes sientan que los necesitan.";

        this.misscarriageButtonText = "HE TENIDO UN ABORTO ESPONTÁNEO";
        this.abortionButtonText = "HE ABORTADO";

        // The fields are assigned before this call so that the superclass sees them while building
        // the view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
