/*
 * Replaces the default header, body, date label and save-button texts of the confirm-birth screen
 * with Spanish-language ones. It then lets the base onCreateView build the screen, which copies
 * these fields into its views.
 */
package it.fentabex.features.account.mypregnancy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Account_Birth_ConfirmCompletedFragment_MX extends Account_Birth_ConfirmCompletedFragmentBase {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.pageTitle = "";
        this.headerTitle = "¡Enhorabuena!";
        this.contentText = "Por fin has podido conocer a tus hijos después de una larga espera. Buen trabajo mamá, has pasado por algunos de los retos más duros pero más bonitos a los que te puedes enfrentar en esta vida.\n" +
                "\n" +
                "Introduce la fecha de nacimiento de tus hijos:";

        this.labelDate = "FECHA";
        this.saveButtonText = "CONFIRMAR";

        // This call must come after the assignments, because the base class copies the fields into
        // the views during it, so later changes would not show.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
