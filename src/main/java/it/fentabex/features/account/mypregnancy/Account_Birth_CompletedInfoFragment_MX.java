/*
 * Sets Spanish-language texts for a birth-completed message screen: an empty page title, a header,
 * a body of several paragraphs with a sign-off, and a button label. It then delegates building the
 * view to the superclass's onCreateView, so the fields must be set before that call.
 */
package it.fentabex.features.account.mypregnancy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Account_Birth_CompletedInfoFragment_MX extends Account_Birth_CompletedInfoFragmentBase {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.pageTitle = "";
        this.headerTitle = "¡Enhorabuena!";
        // The paragraphs are separated by blank lines, and the two-line sign-off at the end is
        // split by a single newline.
        this.contentText = "Por fin ha llegado el día que esperabas, ¡te has convertido en madre y tu pequeño/s bebé/bebés han llegado! Desde Baby Mam te damos la enhorabuena y te deseamos lo mejor para el futuro. Ahora es cuando empieza el verdadero viaje, el viaje de la vida. Nuevos retos, nuevos sentimientos que no sabías que existían y toda una vida de amor.\n" +
                "\n" +
                "Nos sentimos increíblemente afortunados y agradecidos por haber podido acompañarte, guiarte y apoyarte durante todo tu embarazo.\n" +
                "\n" +
                "Probablemente, ahora mismo tienes las manos llenas las 24 horas del día y el tiempo es escaso para cualquier cosa que no sea conocer la obra maestra de tu vida. Si tienes tiempo libre y te gustaría darnos tu opinión, estaremos encantados de recibirla. Por supuesto, esperamos volver a verte en algún momento en el futuro.\n" +
                "\n" +
                "Recuerda que la primera vez con un bebé es tumultuosa, no todo es un baile de rosas, y esto se aplica a todo. Disfruta de los pequeños momentos e intenta descansar y coger fuerzas cuando puedas, lo harás bien mamá, ¡creemos y te animamos!\n" +
                "\n" +
                "Todo lo mejor,\n" +
                "El equipo de Baby Mam";

        // Only the label is set here; the button's action is not chosen in this class.
        this.buttonText = "A LA PÁGINA DE INICIO";

        // The texts are assigned first so that the superclass can read them while it builds and
        // returns the view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
