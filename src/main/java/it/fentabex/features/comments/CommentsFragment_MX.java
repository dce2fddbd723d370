/*
 * Supplies the Spanish texts for the comments screen: its title, the empty-state prompt, the
 * context menu labels, the report form and the delete confirmation. It sets inherited string
 * fields and then hands view creation to CommentsFragmentBase.
 */
package it.fentabex.features.comments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class CommentsFragment_MX extends CommentsFragmentBase {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        pageTitle = "Comentarios";
        noCommentsTitle = "Sé la primera en comentar!";
        contextMenuLikeLabel = "Me gusta";
        contextMenuReportLabel = "Denunciar post / usuaria";
        contextMenuDeleteLabel = "Eliminar";
        contextMenuOriginalLabel = "Ver idioma original";
        contextMenuTranslatedLabel = "Mostrar traducción";
        reportPostTitle = "Denunciar post / usuaria";
        reportPostHeadingText = "EXPLICACIÓN (OPCIONAL)";
        reportPostText = "Gracias por informarnos de contenido potencialmente inapropiado.\n\nDespués de enviarnos tu informe, investigaremos y tomaremos las medidas apropiadas.\n\nSolo eliminamos los contenidos que violan las pautas de la comunidad Baby Mam.";
        reportPostButtonText = "ENVIAR";
        confirmDeleteText = "¿Estás segura de que quieres eliminar tu comentario?";
        confirmDeleteOK = "OK";
        confirmDeleteCancel = "Cancelar";

        // The assignments must come first: super.onCreateView runs after them, so anything it
        // builds from these fields gets the Spanish texts and not earlier values.
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
