/*
 * A full-screen sheet dialog that loads the picked photo from its "ImageUri" argument, shows it
 * with a description field, and labels the hint and Save button for the current country. Save
 * disables the button, compresses the photo to JPEG, encodes it as Base64 and posts it with the
 * "StringUserId" and "IntegerWeek" arguments. When the reply arrives, a success is reported to the
 * listener, if one was set, before the dialog closes; an error or failure only closes it. A photo
 * that cannot be read closes the dialog at once.
 */
package it.fentabex.features.home.widgets.belly;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import it.fentabex.Globals;
import it.fentabex.R;
import it.fentabex.api.APIFactory;
import it.fentabex.api.requests.BellyAddRequest;
import it.fentabex.ui.widget.PopupSheetDialogFragment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the picked belly photo (its URI "ImageUri") for week "IntegerWeek" with an optional
 * description; Save posts it as JPEG to /api/bellypic/add and reports itemChanged(true) on success.
 */
public class BellySavePhoto extends PopupSheetDialogFragment {
    /**
     * Optional; while null, a successful save is not reported to anyone. It is not kept across
     * recreation, so it must be set again.
     */
    private OnEventListener onEventListener;

    /**
     * Labels keyed by country; get returns null for a country not put here, which leaves the
     * button without text.
     */
    private static final Map<Globals.Countries, String> saveText = new HashMap<>();
    /**
     * Hints keyed by country; a country not put here gets a null hint, so the field shows none.
     */
    private static final Map<Globals.Countries, String> descriptionHint = new HashMap<>();

    static {
        saveText.put(Globals.Countries.IT, "Salva");
        saveText.put(Globals.Countries.SE, "Spara");
        saveText.put(Globals.Countries.ES, "Guardar");
        saveText.put(Globals.Countries.FR, "Enregistrer");
        saveText.put(Globals.Countries.DE, "Speichern");
        saveText.put(Globals.Countries.GB, "Save");
        saveText.put(Globals.Countries.MX, "Guardar");

        descriptionHint.put(Globals.Countries.IT, "Descrizione");
        descriptionHint.put(Globals.Countries.SE, "Beskrivning");
        descriptionHint.put(Globals.Countries.ES, "Descripción");
        descriptionHint.put(Globals.Countries.FR, "Description");
        descriptionHint.put(Globals.Countries.DE, "Beschreibung");
        descriptionHint.put(Globals.Countries.GB, "Description");
        descriptionHint.put(Globals.Countries.MX, "Descripción");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.widget_belly_save_photo, container, false);
        Bitmap bitmap;
        // The whole picked image is decoded into memory; an unreadable URI closes the dialog and
        // returns the bare layout without wiring any button.
        try {
            // Only the picked image's URI is in the arguments, which are saved with the state.
            bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), getArguments().getParcelable("ImageUri"));
        } catch (IOException e) {
            e.printStackTrace();
            dismiss();
            return view;
        }
        ((ImageView) view.findViewById(R.id.imgBellyPhoto)).setImageBitmap(bitmap);
        EditText description = view.findViewById(R.id.edtBellyDescription);
        description.setHint(descriptionHint.get(Globals.getInstance().getCountry()));
        TextView btnSave = view.findViewById(R.id.btnBellySave);
        btnSave.setText(saveText.get(Globals.getInstance().getCountry()));
        // The button is disabled before saving so a second tap cannot post the photo twice; it is
        // never re-enabled because every reply closes the dialog.
        btnSave.setOnClickListener(v -> {
            btnSave.setEnabled(false);
            // Leading and trailing spaces are trimmed, so a description of only spaces counts as
            // empty.
            savePhoto(bitmap, description.getText().toString().trim());
        });
        // Tapping the transparent background closes the dialog without saving.
        view.findViewById(R.id.MenuTransBackground).setOnClickListener(v -> dismiss());
        return view;
    }

    /**
     * The window is sized to the whole screen here, after it exists; getDialog is null when the
     * fragment is not shown as a dialog, and then nothing changes.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
            dialog.getWindow().setBackgroundDrawableResource(R.color.colorTransparent);
        }
    }

    private void savePhoto(Bitmap bitmap, String description) {
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // Quality 85 of 100; the original bitmap is not changed, only the bytes in the stream.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, jpeg);
        BellyAddRequest request = new BellyAddRequest();
        request.userid = getArguments().getString("StringUserId");
        // getInt gives 0 when "IntegerWeek" is missing from the arguments.
        request.week = getArguments().getInt("IntegerWeek");
        // NO_WRAP keeps the Base64 text on a single line with no newline characters.
        request.image = Base64.encodeToString(jpeg.toByteArray(), Base64.NO_WRAP);
        // An empty description is sent as null rather than as an empty string.
        request.description = description.isEmpty() ? null : description;
        APIFactory.getInstance().addBellyPic(request).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Only a 2xx status counts as saved; an error status dismisses without calling the
                // listener.
                if (response.isSuccessful() && onEventListener != null) {
                    onEventListener.itemChanged(true);
                }
                // A dialog already detached (the screen rotated) has nothing left to dismiss.
                if (isAdded()) {
                    dismiss();
                }
            }

            // A network failure closes the dialog without reporting anything to the listener.
            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                if (isAdded()) {
                    dismiss();
                }
            }
        });
    }

    /**
     * Must be set before the save reply arrives to receive the result.
     */
    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    /**
     * In this class itemChanged is only ever called with true, after a successful upload.
     */
    public interface OnEventListener {
        void itemChanged(boolean success);
    }
}
