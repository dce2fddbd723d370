/*
 * Mexican Spanish version of the delivery-date screen. It overwrites the base texts and then calls
 * super.onCreate, which reads them, so the assignments must stay before that call.
 */
package it.fentabex.features.signup;

import android.os.Bundle;

public class Signup_SetDateActivity_MX extends Signup_SetDateActivityBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        this.pageTitle = "";
        this.headerTitle = "Día de nacimiento";
        this.labelCalculatedText = "¿Sabes tu fecha de parto?";
        this.buttonSetCalculatedDate = "Guardar";
        this.lastPeriodText = "¿Necesitas ayuda para calcular tu fecha prevista de parto?";
        this.buttonSetLastPeriodDate = "Calcular";
        this.introText = "Para obtener actualizaciones precisas sobre el progreso del embarazo, facilítanos tu fecha prevista de parto o deja que te ayudemos a calcularla.";
        this.labelDate = "Fecha de parto estimada";

        super.onCreate(savedInstanceState);
    }

}
