/*
 * Shows a full-screen sheet over the belly photo gallery with one working entry, delete, labelled
 * from a per-country table. A tap disables the button and posts a delete for the user in
 * "StringUserId" and the week taken from "IntegerWeek". Any response closes the sheet, success or
 * not, and only a success reaches the listener that the caller set through setOnEventListener
 * before showing the sheet.
 */
package it.fentabex.features.home.widgets.belly;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.fentabex.Globals;
import it.fentabex.R;
import it.fentabex.api.APIFactory;
import it.fentabex.api.requests.BellyDeleteRequest;
import it.fentabex.ui.widget.PopupSheetDialogFragment;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The gallery's menu for the shown week ("IntegerWeek" is the 0-based page, so the week is one
 * more): delete posts /api/bellypic/delete and reports itemChanged(true) on success. The API has no
 * call to change a description, so that entry stays hidden.
 */
public class BellyWidgetPhotoMenuDialog extends PopupSheetDialogFragment {
    private OnEventListener onEventListener;

    /**
     * Delete labels keyed by app country, filled once when the class loads. The label shown is the
     * entry for Globals' current country.
     */
    private static final Map<Globals.Countries, String> deletePhoto = new HashMap<>();

    static {
        deletePhoto.put(Globals.Countries.IT, "Cancella la foto");
        deletePhoto.put(Globals.Countries.SE, "Ta bort bilden");
        deletePhoto.put(Globals.Countries.ES, "Eliminar la foto");
        deletePhoto.put(Globals.Countries.FR, "Supprimer la photo");
        deletePhoto.put(Globals.Countries.DE, "Bild löschen");
        deletePhoto.put(Globals.Countries.GB, "Delete photo");
        deletePhoto.put(Globals.Countries.MX, "Eliminar la foto");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.widget_belly_review_menu_dialog, container, false);
        // Only the delete entry of the shared menu layout is used here.
        view.findViewById(R.id.BellyBtnEditDescription).setVisibility(View.GONE);
        TextView btnDelete = view.findViewById(R.id.BellyBtnDeletePhoto);
        btnDelete.setText(deletePhoto.get(Globals.getInstance().getCountry()));
        // Disabling the button before the request keeps a second tap from posting a second delete
        // while the first is pending. Nothing enables it again, because both callbacks dismiss the
        // sheet while it is added.
        btnDelete.setOnClickListener(v -> {
            btnDelete.setEnabled(false);
            deletePhoto();
        });
        // A tap on the root, outside the button, closes the sheet without sending a request.
        view.setOnClickListener(v -> dismiss());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog is null when the fragment is not shown as a dialog. Otherwise the window fills
        // the screen with a transparent background, so only the inflated layout is visible.
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
            dialog.getWindow().setBackgroundDrawableResource(R.color.colorTransparent);
        }
    }

    private void deletePhoto() {
        BellyDeleteRequest request = new BellyDeleteRequest();
        request.userid = getArguments().getString("StringUserId");
        // Bundle.getInt yields 0 for a missing key, so a missing page deletes week 1. Page 9
        // deletes week 10.
        request.week = getArguments().getInt("IntegerWeek") + 1;
        APIFactory.getInstance().deleteBellyPic(request).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // itemChanged is only ever called with true here. An error status or a network
                // failure reports nothing to the listener.
                if (response.isSuccessful() && onEventListener != null) {
                    onEventListener.itemChanged(true);
                }
                // A dialog already detached (the screen rotated) has nothing left to dismiss.
                if (isAdded()) {
                    dismiss();
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                if (isAdded()) {
                    dismiss();
                }
            }
        });
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    public interface OnEventListener {
        void itemChanged(boolean success);
    }
}
