package it.fentabex.helpers;

public class Formatters {

    /** Collapses every run of line breaks (and the blanks between them) into a single line break. */
    public static String removeMultipleLineBreaks(String text) {
        return text.replaceAll("\\r?\\n(\\s*\\r?\\n)+", "\n");
    }
}
