/*
 * Popup dialog that lets the user pick a starting weight from a horizontal scale carousel and
 * posts it to the server. onCreateView reads the display texts, unit and color from the arguments
 * bundle, fills the carousel and wires two listeners. A page change writes the selected index into
 * the read-only number field. The save button copies the held value back into that field and then
 * calls addStartWeight, which parses the field, sends the request and, on success, reports the
 * integer to the registered OnDialogActionListener. onStart stretches the dialog window to full
 * screen.
 */
package it.fentabex.features.home.widgets.weight;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import in.goodiebag.carouselpicker.CarouselPicker;

import it.fentabex.R;
import it.fentabex.api.API;
import it.fentabex.api.APIFactory;
import it.fentabex.api.requests.AddWeightRequest;
import it.fentabex.ui.button.DefaultButton;
import it.fentabex.ui.widget.PopupSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WeightWidgetAddWeightDiaogFOV extends PopupSheetDialogFragment {
    /**
     * Receives the saved weight; it may stay null, in which case a successful save is only logged.
     */
    private OnDialogActionListener onDialogActionListener;
    /**
     * Points at the same view as weightPickerNumber (both are R.id.edtWeightFOV).
     */
    public EditText edtWeight;
    TextView txtWeightDialogTitle,txtWeightDialogSub;
    EditText weightPickerNumber;
    public View weightDisplay;
    View txtContainer;
    public DefaultButton saveWeightBtn;
    public String weekString;
    /**
     * Carousel page index as a string, set on each page selection; it is null until the first
     * selection.
     */
    public String weight;
    public CarouselPicker.DrawableItem large;
    /**
     * Theme code from the "color" argument, 0 when absent; only the value 3 changes the number
     * frame.
     */
    public int color;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, parent, savedInstanceState);
        View rootView = inflater.inflate(R.layout.widget_weight_add_dialog_first_time, parent, false);
        Typeface custom_font = Typeface.createFromAsset(getContext().getAssets(), "fonts/OpenSans-Regular.ttf");
        txtWeightDialogTitle = rootView.findViewById(R.id.txtWeightActiveTitleFOV);
        txtWeightDialogSub = rootView.findViewById(R.id.txtWeightActiveSubFOV);
        weightPickerNumber = rootView.findViewById(R.id.edtWeightFOV);
        saveWeightBtn = rootView.findViewById(R.id.saveWeightBtnFOV);
        edtWeight=rootView.findViewById(R.id.edtWeightFOV);
        large = new CarouselPicker.DrawableItem(R.drawable.scalelarge);
        weightDisplay = rootView.findViewById(R.id.weightDisplayFOV);
        txtContainer = rootView.findViewById(R.id.txtContainerFOV);
        // getArguments() must return a bundle here; each key falls back to 0 or "" when missing,
        // so a caller that passes only some keys gets blank texts.
        color = getArguments().getInt("color", 0);
        saveWeightBtn.setText(getArguments().getString("buttonText", ""));
        weekString = getArguments().getString("weekString", (""));
        txtWeightDialogTitle.setText(getArguments().getString("title", ""));
        // Frame2 is the default number frame and color 3 swaps in the other frame, so color 0 or 5
        // keeps frame2.
        txtWeightDialogSub.setText(getArguments().getString("content", ""));weightDisplay.setBackgroundResource(R.drawable.weight_scale_number_frame2);
        if(color==3){
            weightDisplay.setBackgroundResource(R.drawable.weight_scale_number_frame);
        }

        txtWeightDialogTitle.setTypeface(custom_font, Typeface.BOLD);
        Log.d("TAG", "onCreateView: FOV");


        TextView weightUnit = rootView.findViewById(R.id.weightUnit);
        weightUnit.setText(getArguments().getString("weightUnit", ""));
        CarouselPicker carouselPicker = rootView.findViewById(R.id.carouselFOV);
        List<CarouselPicker.PickerItem> imageItems = new ArrayList<>();
        // Adds one small scale drawable per value from 35 to 384, which makes 350 pages with
        // indices 0 to 349.
        for(int i=35; i<385; i++){
            String counting = String.valueOf(i);
            imageItems.add(new CarouselPicker.DrawableItem(R.drawable.scalesmall));
        }

        carouselPicker.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The stored value is the page index itself, so page 50 yields "50" and page 0
                // yields "0"; the field is cleared first, then set.
                weight = String.valueOf(position);
                weightPickerNumber.setText("");
                weightPickerNumber.setText(weight);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        CarouselPicker.CarouselViewAdapter imageAdapter = new CarouselPicker.CarouselViewAdapter(getContext(), imageItems, 0);
        carouselPicker.setAdapter(imageAdapter);
        // Opens the scale at index 50 instead of at the first page.
        carouselPicker.setCurrentItem(50);
        // The field only displays the picked value; disabling it blocks typing, so its text is set
        // from the carousel.
        weightPickerNumber.setEnabled(false);
        weightPickerNumber.setCursorVisible(false);
        saveWeightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("TAG", "onClick: containerview");
                // Rewrites the field from the held value before saving; addStartWeight parses this
                // text, so it must hold a whole number at this point.
                weightPickerNumber.setText(weight);
                addStartWeight();

            }
        });

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog, and the window setup is
        // then skipped.
        Dialog vDialog = getDialog();
        if (vDialog != null) {
            // Full-screen window with a transparent background and the opening animation style.
            vDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            vDialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
            vDialog.getWindow().setBackgroundDrawableResource(R.color.colorTransparent);
        }
    }

    /**
     * Posts the chosen weight with the stored userId, which falls back to "" when absent. It
     * dismisses on any HTTP response that finds it still attached, but notifies the listener
     * only on success.
     */
    public void addStartWeight(){
        // This int local shadows the String field weight; it is the value that is sent and later
        // passed to the listener.
        int weight = Integer.parseInt(edtWeight.getText().toString());

        // Switches to the close animation before the request, so the later dismiss() plays it;
        // getDialog() must be non-null here.
        getDialog().getWindow().setWindowAnimations(R.style.DialogCloseAnimation);


        final SharedPreferences userData = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);
        API mAPI = APIFactory.getInstance();
        AddWeightRequest startWeightBody = new AddWeightRequest();
        startWeightBody.userID = userData.getString("userId", "");
        startWeightBody.weight = weight;

        Call<Void> request = mAPI.addStartWeight(startWeightBody);

        request.enqueue(new Callback<Void>() {

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // Dismisses for error codes too. onFailure does nothing, so on a network failure
                // the dialog stays open. A dialog already detached (rotated or closed) has nothing
                // left to dismiss or report to.
                if (!isAdded()) {
                    return;
                }
                dismiss();

                if (response.isSuccessful()) {
                    Log.d("addStartWeight", "onResponse: ------success "+response.code());
                    if (onDialogActionListener != null)
                        onDialogActionListener.onStartWeightSaved(weight);
                } else {
                    Log.d("addStartWeight", "onResponse: ------fail "+response.code());
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) { }
        });
    }

    public void setOnDialogActionListener(OnDialogActionListener onDialogActionListener) {
        this.onDialogActionListener = onDialogActionListener;
    }

    /**
     * Callback for the host; it receives the same int that was sent in the request.
     */
    public interface OnDialogActionListener {
        void onStartWeightSaved(int weight);
    }
}
