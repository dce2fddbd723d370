/*
 * Reuses the start-weight sheet's view but sets its own picker position and Save handler.
 * onCreateView lets the parent build the view first, then moves the picker to the defaultWeight
 * argument and sends Save to addWeight. addWeight posts the picker's shown number. On a 2xx reply
 * it closes the dialog and hands the weight to the listener. Callers must supply arguments,
 * because onCreateView reads them without a null check.
 */
package it.fentabex.features.home.widgets.weight;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import in.goodiebag.carouselpicker.CarouselPicker;

import it.fentabex.R;
import it.fentabex.api.APIFactory;
import it.fentabex.api.requests.AddWeightRequest;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The weekly weight dialog: the start-weight sheet's layout and picker, opened on "defaultWeight";
 * Save posts the shown value to /api/weight/add and reports it to onWeightSaved.
 */
public class WeightWidgetAddWeightDialog extends WeightWidgetAddWeightDiaogFOV {
    /**
     * This field belongs to this subclass and is separate from any listener the parent holds. It
     * stays null until setOnDialogActionListener is called, and addWeight checks it before use.
     */
    private OnDialogActionListener onDialogActionListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // The parent's onCreateView sets up saveWeightBtn and weightPickerNumber, so it must run
        // before either is used below.
        View view = super.onCreateView(inflater, parent, savedInstanceState);
        ((CarouselPicker) view.findViewById(R.id.carouselFOV)).setCurrentItem(getArguments().getInt("defaultWeight", 50));
        // This replaces any click listener the parent set on Save, so Save calls this class's
        // addWeight.
        saveWeightBtn.setOnClickListener(v -> addWeight());
        return view;
    }

    public void addWeight() {
        // The number is read from the picker's label text; text that is not a plain integer makes
        // parseInt throw NumberFormatException before any request is sent.
        int weight = Integer.parseInt(weightPickerNumber.getText().toString());
        // The close animation is set before the request, so it is in place when dismiss runs in
        // the callback.
        getDialog().getWindow().setWindowAnimations(R.style.DialogCloseAnimation);

        AddWeightRequest request = new AddWeightRequest();
        request.userID = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE).getString("userId", "");
        request.weight = weight;
        APIFactory.getInstance().addWeight(request).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // The fragment may have been removed while the request was running; in that case
                // the reply is dropped without dismissing or notifying.
                if (!isAdded()) {
                    return;
                }
                // The dialog is dismissed on any reply, but the listener hears only a 2xx one. For
                // example, a reply of 500 closes the dialog and the home screen is not reloaded. A
                // network failure leaves the dialog open.
                dismiss();
                if (response.isSuccessful() && onDialogActionListener != null) {
                    onDialogActionListener.onWeightSaved(weight);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
            }
        });
    }

    public void setOnDialogActionListener(OnDialogActionListener onDialogActionListener) {
        this.onDialogActionListener = onDialogActionListener;
    }

    public interface OnDialogActionListener {
        void onWeightSaved(int weight);
    }
}
