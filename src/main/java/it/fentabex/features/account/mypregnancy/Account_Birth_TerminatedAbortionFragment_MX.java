/*
 * Supplies Spanish-language texts for the abortion message screen: an empty page title, a header,
 * a multi-paragraph body with a sign-off, and a button label. It then delegates building the view
 * to the superclass's onCreateView.
 */
package it.fentabex.features.account.mypregnancy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Account_Birth_TerminatedAbortionFragment_MX extends Account_Birth_TerminatedAbortionFragmentBase {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.pageTitle = "";
        this.headerTitle = "Lo sentimos por ti";
        // Each string ends with two newlines to leave a blank line between paragraphs; the last
        // two sign-off lines are split by a single newline.
        this.contentText = "Hay muchas razones diferentes para abortar. No importa el motivo que haya detrás de la decisión. Todo el mundo tiene el mismo derecho a tomar una decisión y abortar.\n\n" +
                "Abortar no suele ser indoloro y en muchos casos puedes sentirte mal por ello. No dudes en tener a alguien que te acompañe cuando pases por esto. Recuerda que todas las emociones están bien. Permítete sentirte mal y atrévete a hablar con alguien si te hace sentir mejor.\n\n" +
                "Hay ayuda disponible si crees que la necesitas. En ese caso, ponte en contacto con tu matrona, tu médico o tu ginecólogo.\n\n" +
                "Esperamos volver a verte en el futuro,\n\n" +
                "Mucha suerte,\nEl equipo de Baby Mam";

        // Only the label is set; the button's action is not chosen in this class.
        this.buttonText = "A LA PÁGINA DE INICIO";

        // The texts are set before this call so that the superclass can read them while building
        // the view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
