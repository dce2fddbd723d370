/*
 * Supplies Spanish-language texts for the miscarriage message screen: an empty page title, a
 * header, a body of several paragraphs ending in a sign-off, and a button label. It then hands
 * over to the superclass's onCreateView, which builds and returns the view.
 */
package it.fentabex.features.account.mypregnancy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Account_Birth_TerminatedMiscarriageFragment_MX extends Account_Birth_TerminatedMiscarriageFragmentBase {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.pageTitle = "";
        this.headerTitle = "Lo sentimos mucho";
        // The first two strings form one paragraph because the first ends with a space rather than
        // a newline; blank lines made of two newlines separate the later paragraphs.
        this.contentText = "A veces, por desgracia, un embarazo termina de forma repentina y, en la mayoría de los casos, esto es duro y triste. Por favor, recuerda que nunca es tu culpa. Por muy duro que te parezca, superarás este difícil período. Perder al bebé que llevas en tu vientre es la pesadilla de todo futuro padre. Tus sueños y aspiraciones desaparecen en un instante y tu mundo se viene abajo. " +
                "Recuerda que es normal encontrarse mal y sentir las emociones que sientes. Pasar por un aborto espontáneo es difícil de entender para alguien que no ha pasado por ello. Atrévete a hablar y a contar cómo te sientes, ¡no estás sola! Los sentimientos de vacío, soledad e injusticia suelen invadirte durante este duro periodo.\n" +
                "\n" +
                "Si te ha ocurrido esto, desde Baby Mam queremos enviarte un cálido saludo y todo nuestro apoyo. Hay ayuda disponible para aquellos que sientan que necesitan apoyo adicional, hablad con vuestras matronas o médicos para que os orienten. Esperamos y cruzamos los dedos para que nos volvamos a ver pronto.\n" +
                "\n" +
                "Con cariño,\n" +
                "El equipo de Baby Mam";

        // Only the label is set here; what the button does is not decided in this class.
        this.buttonText = "A LA PÁGINA DE INICIO";

        // The assignments come first so that the superclass reads these values while building the
        // view.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
