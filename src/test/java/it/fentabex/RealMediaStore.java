package it.fentabex;

import android.provider.MediaStore;

import org.robolectric.annotation.Implements;

/**
 * Robolectric's own MediaStore.Images.Media shadow answers getBitmap with a blank bitmap, whatever was picked.
 * This empty shadow (named in robolectric.properties) replaces it, so the real code decodes the picked image
 * from the content resolver's stream, as on a phone.
 */
@Implements(MediaStore.Images.Media.class)
public class RealMediaStore {
}
