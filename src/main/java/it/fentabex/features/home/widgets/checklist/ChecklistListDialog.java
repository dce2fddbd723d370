/*
 * A full-screen dialog where the user names a checklist, either creating a new one or renaming an
 * existing one, chosen by the "actionType" argument. onCreateView reads the arguments, fills the
 * labels from static country-keyed maps and attaches a TextWatcher that keeps listTitle and fTitle
 * in step with the text field. Tapping Save sends an add or update request through Retrofit
 * asynchronously and closes the dialog with a delayed animated dismiss. Only a successful response
 * reaches the registered OnEventListener: itemChanged after a create, listEdited after a rename.
 * Non-2xx replies and network failures are dropped without any callback.
 */
package it.fentabex.features.home.widgets.checklist;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import it.fentabex.Globals;
import it.fentabex.R;
import it.fentabex.api.API;
import it.fentabex.api.APIFactory;
import it.fentabex.api.requests.AddCheckListRequest;
import it.fentabex.api.requests.UpdateCheckListRequest;
import it.fentabex.api.responses.AddCheckListResponse;
import it.fentabex.helpers.AnalyticsHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChecklistListDialog extends DialogFragment {

	/**
	 * Each map is keyed by Globals.Countries and looked up with the current Globals country, so a
	 * country not put in by initLocales returns null.
	 */
	private static final Map<Globals.Countries, String> message = new HashMap<>();
	private static final Map<Globals.Countries, String> messageEdit = new HashMap<>();
	private static final Map<Globals.Countries, String> buttonYes = new HashMap<>();
	private static final Map<Globals.Countries, String> buttonNo = new HashMap<>();
	private static final Map<Globals.Countries, String> checklistTitle = new HashMap<>();
	private static final Map<Globals.Countries, String> checkListHint = new HashMap<>();

	private OnEventListener onEventListener;

	View TransBackground;

	TextView btnCreate,btnCancel;

	public String userId, listID, listTitle;
	/**
	 * Gates the Save button and is true only while the title field is non-empty.
	 */
	public Boolean fTitle = false;

	/**
	 * Runs on every onCreateView. Repeated put calls overwrite the same keys, so each map always
	 * holds the same seven countries: IT, SE, ES, FR, DE, GB and MX.
	 */
	public static void initLocales() {
		message.put(Globals.Countries.IT, "Crea la tua lista");
		message.put(Globals.Countries.SE, "Skapa din checklista");
		message.put(Globals.Countries.ES, "Crea tu lista");
		message.put(Globals.Countries.FR, "Créer votre liste");
		message.put(Globals.Countries.DE, "Erstelle deine eigene Checkliste");
		message.put(Globals.Countries.GB, "Create your checklist");
		message.put(Globals.Countries.MX, "Crea tu lista");

		messageEdit.put(Globals.Countries.IT, "Modifica lista");
		messageEdit.put(Globals.Countries.SE, "Redigera checklist");
		messageEdit.put(Globals.Countries.ES, "Editar lista");
		messageEdit.put(Globals.Countries.FR, "Modifier la liste");
		messageEdit.put(Globals.Countries.DE, "Checkliste bearbeiten");
		messageEdit.put(Globals.Countries.GB, "Edit checklist");
		messageEdit.put(Globals.Countries.MX, "Editar lista");

		buttonYes.put(Globals.Countries.IT, "Salva");
		buttonYes.put(Globals.Countries.SE, "Spara");
		buttonYes.put(Globals.Countries.ES, "Guardar");
		buttonYes.put(Globals.Countries.FR, "Enregistrer");
		buttonYes.put(Globals.Countries.DE, "Speichern");
		buttonYes.put(Globals.Countries.GB, "Save");
		buttonYes.put(Globals.Countries.MX, "Guardar");

		buttonNo.put(Globals.Countries.IT, "Annulla");
		buttonNo.put(Globals.Countries.SE, "Avbryt");
		buttonNo.put(Globals.Countries.ES, "Cancelar");
		buttonNo.put(Globals.Countries.FR, "Annuler");
		buttonNo.put(Globals.Countries.DE, "Abbrechen");
		buttonNo.put(Globals.Countries.GB, "Cancel");
		buttonNo.put(Globals.Countries.MX, "Cancelar");

		checklistTitle.put(Globals.Countries.IT, "Nome lista");
		checklistTitle.put(Globals.Countries.SE, "Namn");
		checklistTitle.put(Globals.Countries.ES, "Titulo de la lista");
		checklistTitle.put(Globals.Countries.FR, "Nom de la liste");
		checklistTitle.put(Globals.Countries.DE, "Titel der Checkliste");
		checklistTitle.put(Globals.Countries.GB, "Checklist title");
		checklistTitle.put(Globals.Countries.MX, "Titulo de la lista");

		checkListHint.put(Globals.Countries.IT, "Esempio");
		checkListHint.put(Globals.Countries.SE, "Exempel");
		checkListHint.put(Globals.Countries.ES, "Ejemplo");
		checkListHint.put(Globals.Countries.FR, "Exemple");
		checkListHint.put(Globals.Countries.DE, "Beispiel");
		checkListHint.put(Globals.Countries.GB, "Example");
		checkListHint.put(Globals.Countries.MX, "Ejemplo");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.checklist_create_dialog, container, false);

		initLocales();

		TransBackground = rootView.findViewById(R.id.MenuTransBackground);
		btnCreate = rootView.findViewById(R.id.btnCreate);
		btnCancel = rootView.findViewById(R.id.btnCancel);

		TextView headerText = rootView.findViewById(R.id.headerTxt);
		TextView checkTitleText = rootView.findViewById(R.id.checkTitle);
		EditText editTitle = rootView.findViewById(R.id.editTitle);

		// listId is read for both actions but only editList sends it. createList replaces it with
		// the id the server returns.
		final String actionType = getArguments().getString("actionType");
		userId = getArguments().getString("userId");
		listID = getArguments().getString("listId");

		// The TextWatcher is attached only after this point, so setText here fires no callbacks.
		// That is why listTitle and fTitle are set by hand, letting an unchanged prefilled title
		// be saved.
		if (actionType.equals("edit")) {
			headerText.setText(messageEdit.get(Globals.getInstance().getCountry()));
			listTitle = getArguments().getString("listTitle");
			editTitle.setText(listTitle);
			fTitle = true;
		}else{
			headerText.setText(message.get(Globals.getInstance().getCountry()));
		}

		// Locale.ROOT makes the upper-casing independent of the device locale.
		btnCreate.setText(buttonYes.get(Globals.getInstance().getCountry()).toUpperCase(Locale.ROOT));
		btnCancel.setText(buttonNo.get(Globals.getInstance().getCountry()).toUpperCase(Locale.ROOT));
		checkTitleText.setText(checklistTitle.get(Globals.getInstance().getCountry()));

		editTitle.setHint(checkListHint.get(Globals.getInstance().getCountry()));

		// After each change, fTitle and listTitle track the current text. Only the empty string
		// disables Save, so a single space, for example, sets fTitle to true.
		editTitle.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				if( s.toString().equals("")){
					fTitle = false;
				}else{
					fTitle = true;
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				listTitle = editTitle.getText().toString();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
		});

		btnCreate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// With an empty title the tap is ignored and the dialog stays open.
				if( fTitle ){
					// Only "create" adds a list. Any other value, including "edit", sends an
					// update.
					if (actionType.equals("create")) {
						createList();
					}else{
						editList();
					}
					// The dialog closes right after the request is queued, without waiting for the
					// reply. The response can arrive after dismissal, so the listener has to be
					// set before Save is tapped. Save then takes no further tap, so the list is
					// sent once.
					btnCreate.setEnabled(false);
					closeDialog();
				}
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				closeDialog();
			}
		});

		TransBackground.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				closeDialog();
			}
		});

		// Hides the status bar while the dialog is shown.
		getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
		return rootView;
	}

	/**
	 * The window is stretched to full screen with a transparent background, so the layout's own
	 * backdrop view covers the screen and tapping it closes the dialog.
	 */
	@Override public void onStart() {
		super.onStart();

		Dialog dialog = getDialog();
		if (dialog != null) {
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
			dialog.getWindow().setBackgroundDrawableResource(R.color.colorTransparent);
		}
	}

	/**
	 * Switches the window animation to the close style, then dismisses after a 400 ms delay posted
	 * to a Handler on the calling thread's looper.
	 */
	public void closeDialog() {
		getDialog().getWindow().setWindowAnimations(R.style.DialogCloseAnimation);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				dismiss();
			}
		}, 400);
	}

	/**
	 * The user id sent comes from the "UserData" preferences key "userId", defaulting to "", not
	 * from the userId argument. The title is whatever listTitle held when Save was tapped.
	 */
	public void createList() {
		SharedPreferences prefs = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);

		API api = APIFactory.getInstance();

		final AddCheckListRequest request = new AddCheckListRequest();
		request.userid = prefs.getString("userId", "");
		request.title = listTitle;

		api.addCheckList(request).enqueue(new Callback<AddCheckListResponse>() {
			@Override
			public void onResponse(Call<AddCheckListResponse> call, Response<AddCheckListResponse> response) {
				if (response.isSuccessful()) {
					// Stores the new list's id before notifying the listener. A successful reply
					// reaches itemChanged(true) and the "checklist_created" analytics event.
					listID = response.body().listID;
					onEventListener.itemChanged(true);
					AnalyticsHelper.getInstance().logEvent("checklist_created");
				}
			}

			@Override
			public void onFailure(Call<AddCheckListResponse> call, Throwable t) {
				// do nothing
			}
		});
	}

	/**
	 * Sends the preference user id, the current listTitle and the listId argument. On success the
	 * listener gets listEdited with the same title that was sent.
	 */
	public void editList() {
		SharedPreferences prefs = getActivity().getSharedPreferences("UserData", Context.MODE_PRIVATE);

		API api = APIFactory.getInstance();

		final UpdateCheckListRequest request = new UpdateCheckListRequest();
		request.userid = prefs.getString("userId", "");
		request.title = listTitle;
		request.listid = listID;

		api.updateCheckList(request).enqueue(new Callback<Void>() {
			@Override
			public void onResponse(Call<Void> call, Response<Void> response) {
				if (response.isSuccessful()) {
					onEventListener.listEdited(listTitle);
				}
			}

			@Override
			public void onFailure(Call<Void> call, Throwable t) {
				// do nothing
			}
		});
	}

	public void setOnEventListener(final OnEventListener onEventListener) {
		this.onEventListener = onEventListener;
	}

	/**
	 * itemChanged is only ever called with true, after a create. listEdited carries the new title
	 * after a rename.
	 */
	public interface OnEventListener {
		void itemChanged(boolean success);
		void listEdited(String listTitle);

	}


}
