/*
 * Fills the about-cesarean screen with Spanish-language texts: an empty page title, a header, a
 * body of several paragraphs and an OK button label. It sets these inherited fields in
 * onCreateView and then hands over to the superclass's onCreateView, returning the view that call
 * builds.
 */
package it.fentabex.features.account.mypregnancy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class Account_AboutCesareanIInfoFragment_ES extends Account_AboutCesareanIInfoFragmentBase {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fields are assigned before super.onCreateView runs, so anything the superclass reads
        // from them while building the view sees these values; assigning them after the call would
        // come too late for that.
        this.pageTitle = "";
        this.headerTitle = "Sobre la cesárea";
        // Paragraphs are separated by a blank line, made of two newline characters split across
        // the concatenated strings.
        this.contentText = "Por muchas razones diferentes, se puede decidir que un embarazo se interrumpa con una cesárea. Sea cual sea la razón por la que tengas que pasar por esto, es importante recordar que la decisión se ha tomado por tu bien y el de tus hijos, para que vengan al mundo con la mayor seguridad posible. Para muchas, puede resultar incómodo tener que someterse a una cesárea y que le quiten a una el sueño de dar a luz por vía vaginal. Recuerda que hacer una incisión es un parto, como dar a luz por vía vaginal.\n" +
                "\n" +
                "Y piensa en el tiempo que te espera, nerviosa y con cosquilleos, pero también preocupada. En España tenemos un sistema sanitario increíble que cuidará bien de ti y de tus hijos en el próximo parto. Tanto si la fecha prevista está cerca como si está lejos, ahora tienes la oportunidad de prepararte, porque ya sabes el día en que tus hijos vendrán al mundo y se acuesten y lloren sobre tu pecho.\n" +
                "\n" +
                "Tómate este tiempo para descansar, abastecer el congelador con tuppers de comida, quedarte en casa para el pequeño/los pequeños y asegurarte de que tienes en casa todo lo que puede ser bueno para ti después de someterte a una cesárea.\n" +
                "\n" +
                "También nos gustaría recordarte nuestra categoría \"Cesárea\", que puedes encontrar en el apartado de conocimientos de la aplicación. Allí encontrarás información e historias de partos que terminaron con diferentes tipos de cesáreas.";

        this.buttonText = "OK";

        // Returns whatever view the superclass builds, which may be null as the annotation allows.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
