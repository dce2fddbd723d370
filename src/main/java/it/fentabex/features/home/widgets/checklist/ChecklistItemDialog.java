/*
 * Shows a full-screen dialog that either adds a checklist item or edits one, depending on the
 * "actionType" argument. onCreateView fills the labels from static per-country maps and reads the
 * ids from the arguments. It also attaches text watchers that keep the name and link fields and
 * the fName/fLink flags in step with the two inputs. Save calls editItem or addItem, each of which
 * queues an asynchronous Retrofit request and, on any HTTP response, calls the listener registered
 * through setOnEventListener. The buttons and the background tap all close through closeDialog,
 * which switches to the closing animation and dismisses 400 ms later.
 */
package it.fentabex.features.home.widgets.checklist;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;

import it.fentabex.Globals;
import it.fentabex.R;
import it.fentabex.api.API;
import it.fentabex.api.APIFactory;
import it.fentabex.api.requests.AddCheckListItemRequest;
import it.fentabex.api.requests.UpdateCheckListItemRequest;
import it.fentabex.api.responses.AddCheckListItemResponse;
import it.fentabex.helpers.AnalyticsHelper;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChecklistItemDialog extends DialogFragment
{
	TextView btnCreate, btnCancel;
	/**
	 * fName is true while the name input is non-empty, and Save does nothing while it is false;
	 * fLink mirrors the same test for the link input.
	 */
	Boolean fName = false, fLink = false;
	/**
	 * name and link hold the latest text of the two inputs, copied in afterTextChanged; itemId is
	 * read only in edit mode and listId only in add mode.
	 */
	String name, link, userId,
			itemId, listId, actionType;
	View TransBackground;
	private OnEventListener onEventListener;

	/**
	 * Implemented by the host; in this class itemChanged is only ever called with true, after the
	 * server answers an add or update request.
	 */
	public interface OnEventListener
	{
		void itemChanged(boolean isChanged);
	}

	/**
	 * Per-country UI strings keyed by Globals.Countries; a country absent from a map makes get
	 * return null, and the button labels then throw at toUpperCase.
	 */
	private static final Map<Globals.Countries, String> buttonYes = new HashMap<>();
	private static final Map<Globals.Countries, String> buttonNo = new HashMap<>();
	private static final Map<Globals.Countries, String> messageAdd = new HashMap<>();
	private static final Map<Globals.Countries, String> messageEdit = new HashMap<>();
	private static final Map<Globals.Countries, String> nameTitle = new HashMap<>();
	private static final Map<Globals.Countries, String> nameHint = new HashMap<>();
	private static final Map<Globals.Countries, String> linkTitle = new HashMap<>();
	private static final Map<Globals.Countries, String> linkHint = new HashMap<>();

	/**
	 * Called on every onCreateView; because HashMap.put replaces an existing entry for the same
	 * key, repeated calls leave each map at seven entries instead of growing it.
	 */
	public static void initLocales() {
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

		messageAdd.put(Globals.Countries.IT, "Aggiungi un nuovo articolo");
		messageAdd.put(Globals.Countries.SE, "Lägg till ny produkt");
		messageAdd.put(Globals.Countries.ES, "Añadir nuevo artículo");
		messageAdd.put(Globals.Countries.FR, "Ajouter un nouvel article");
		messageAdd.put(Globals.Countries.DE, "Neuen Artikel hinzufügen");
		messageAdd.put(Globals.Countries.GB, "Add New Item");
		messageAdd.put(Globals.Countries.MX, "Añadir nuevo artículo");

		messageEdit.put(Globals.Countries.IT, "Modifica articolo");
		messageEdit.put(Globals.Countries.SE, "Redigera produkt");
		messageEdit.put(Globals.Countries.ES, "Editar artículo");
		messageEdit.put(Globals.Countries.FR, "Modifier l'article");
		messageEdit.put(Globals.Countries.DE, "Artikel bearbeiten");
		messageEdit.put(Globals.Countries.GB, "Edit Item");
		messageEdit.put(Globals.Countries.MX, "Editar artículo");

		nameTitle.put(Globals.Countries.GB, "Name");
		nameTitle.put(Globals.Countries.IT, "Nome");
		nameTitle.put(Globals.Countries.SE, "Namn");
		nameTitle.put(Globals.Countries.ES, "Nombre");
		nameTitle.put(Globals.Countries.FR, "Nom");
		nameTitle.put(Globals.Countries.DE, "Name");
		nameTitle.put(Globals.Countries.MX, "Nombre");

		nameHint.put(Globals.Countries.IT, "Esempio");
		nameHint.put(Globals.Countries.SE, "Exempel");
		nameHint.put(Globals.Countries.ES, "Ejemplo");
		nameHint.put(Globals.Countries.FR, "Exemple");
		nameHint.put(Globals.Countries.DE, "Beispiel");
		nameHint.put(Globals.Countries.GB, "Example");
		nameHint.put(Globals.Countries.MX, "Ejemplo");

		linkTitle.put(Globals.Countries.IT, "Link");
		linkTitle.put(Globals.Countries.SE, "Länk");
		linkTitle.put(Globals.Countries.ES, "Link");
		linkTitle.put(Globals.Countries.FR, "Lien");
		linkTitle.put(Globals.Countries.DE, "Link");
		linkTitle.put(Globals.Countries.GB, "Link");
		linkTitle.put(Globals.Countries.MX, "Link");

		linkHint.put(Globals.Countries.IT, "www.esempio/articolo.it");
		linkHint.put(Globals.Countries.SE, "www.exempel/artikel.se");
		linkHint.put(Globals.Countries.ES, "www.ejemplo/articulo.com");
		linkHint.put(Globals.Countries.FR, "www.exemple/article.com");
		linkHint.put(Globals.Countries.DE, "www.beispiel/artikel.de");
		linkHint.put(Globals.Countries.GB, "www.example/item.com");
		linkHint.put(Globals.Countries.MX, "www.ejemplo/articulo.com");
	}



	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.checklist_item_dialog, container, false);

		initLocales();

		// Starts both fields as empty strings so that in add mode the link.equals check in addItem
		// has a non-null value even if the link input is never touched.
		link = ""; name= "";

		TransBackground = rootView.findViewById(R.id.MenuTransBackground);
		btnCreate = rootView.findViewById(R.id.btnCreate);
		btnCancel = rootView.findViewById(R.id.btnCancel);
		TextView headerText = rootView.findViewById(R.id.headerTxt);
		TextView itemTitle = rootView .findViewById(R.id.itemTitle);
		EditText editItem = rootView.findViewById(R.id.editItem);
		TextView linkTitleTxt = rootView .findViewById(R.id.linkTitle);
		EditText editLink = rootView.findViewById(R.id.editLink);

		// Set localized text
		btnCreate.setText(buttonYes.get(Globals.getInstance().getCountry()).toUpperCase(Locale.ROOT));
		btnCancel.setText(buttonNo.get(Globals.getInstance().getCountry()).toUpperCase(Locale.ROOT));
		itemTitle.setText(nameTitle.get(Globals.getInstance().getCountry()));
		editItem.setHint(nameHint.get(Globals.getInstance().getCountry()));
		linkTitleTxt.setText(linkTitle.get(Globals.getInstance().getCountry()));
		editLink.setHint(linkHint.get(Globals.getInstance().getCountry()));

		// Any value other than "edit" is handled as add; a missing argument makes actionType null
		// and the equals call throws.
		actionType = getArguments().getString("actionType");
		if (actionType.equals("edit"))
		{
			// We are editing an item, so retrieve the item details to completely fill the edit item fields
			// and finally enable the Update button
			headerText.setText(messageEdit.get(Globals.getInstance().getCountry()));
			userId = getArguments().getString("userId");
			itemId = getArguments().getString("itemId");
			// The link defaults to "" when the argument is absent; the title has no default.
			link = getArguments().getString("itemLink", "");
			name = getArguments().getString("itemTitle");
			editLink.setText(link);
			editItem.setText(name);
			// The watchers are attached only below, so the setText calls above do not update
			// fName; it is set directly so an existing item can be saved without retyping its
			// name.
			fName = true;
		}
		else
		{
			headerText.setText(messageAdd.get(Globals.getInstance().getCountry()));
			userId = getArguments().getString("userId");
			listId = getArguments().getString("listId");
		}

		// onTextChanged sets fName from whether the text is empty, and afterTextChanged copies the
		// whole text into name; whitespace counts as content, so " " makes fName true.
		editItem.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count)
			{
				if (charSequence.toString().equals(""))
				{
					fName = false;
				}
				else
				{
					fName = true;
				}
			}

			@Override
			public void afterTextChanged(Editable editable)
			{
				name = editItem.getText().toString();
			}

		});

		// Same pattern as the name watcher, driving fLink and link from the link input.
		editLink.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count)
			{
				if (charSequence.toString().equals(""))
				{
					fLink = false;
				}
				else
				{
					fLink = true;
				}
			}

			@Override
			public void afterTextChanged(Editable editable)
			{
				link = editLink.getText().toString();
			}

		});

		btnCreate.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Log.d("Add-Edit", "onClick: YES ");
				// Save is ignored until a name exists. The dialog starts closing right after the
				// request is queued, without waiting for the server, so the listener may be called
				// after dismissal. Save then takes no further tap, so the item is sent once.
				if (fName)
				{
					if (actionType.equals("edit"))
					{
						editItem();
					}
					else
					{
						addItem();
					}
					btnCreate.setEnabled(false);
					closeDialog();
				}

			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Log.d("Add-Edit", "onClick: NO ");
				closeDialog();
			}
		});

		TransBackground.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				closeDialog();
			}
		});

		// Hides the status bar on the dialog's own window, so the full-size layout set in onStart
		// covers the whole screen.
		getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

		return rootView;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog != null)
		{
			// With both dimensions at MATCH_PARENT and a transparent window background, the
			// layout's MenuTransBackground view fills the screen, so a tap outside the dialog
			// content lands on it and closes the dialog.
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
			dialog.getWindow().setBackgroundDrawableResource(R.color.colorTransparent);
		}
	}

	/**
	 * Swaps in the closing animation, then posts dismiss on a Handler tied to the calling thread's
	 * looper after 400 ms; calling it twice posts two dismissals.
	 */
	public void closeDialog()
	{
		getDialog().getWindow().setWindowAnimations(R.style.DialogCloseAnimation);

		// after animation finish, close the dialog
		final Handler handler = new android.os.Handler();
		handler.postDelayed(new Runnable()
		{
			public void run()
			{
				dismiss();
			}
		}, 400);
	}

	/**
	 * Repeats the fName check so a direct call with no name sends nothing. Builds the request from
	 * the current name, link, userId and listId.
	 */
	public void addItem()
	{
		if (fName)
		{
			API api = APIFactory.getInstance();
			AddCheckListItemRequest addCheckListItemRequest = new AddCheckListItemRequest();
			addCheckListItemRequest.title = name;
			if (link.equals(""))
			{
				addCheckListItemRequest.url = "";
			}
			else
			{
				addCheckListItemRequest.url = link;
			}
			addCheckListItemRequest.userid = userId;
			addCheckListItemRequest.listID = listId;
			Call<AddCheckListItemResponse> call = api.addCheckListItem(addCheckListItemRequest);
			call.enqueue(new Callback<AddCheckListItemResponse>() {
				@Override
				public void onResponse(Call<AddCheckListItemResponse> call, Response<AddCheckListItemResponse> response) {
					Log.i("Add-Edit","HTTP STATUS: " + response.code() );
					Log.i("Add-Edit","RESPONSE: " + new Gson().toJson(response.body()));
					if (response.isSuccessful())
					{
						Log.i("Add-Edit","Item added" + response.body());
						// Recorded only for 2xx statuses, unlike the listener call below.
						AnalyticsHelper.getInstance().logEvent("checklist_item_created");
					}
					if (onEventListener != null)
					{
						// true=item added/updated
						onEventListener.itemChanged(true);
					}
				}

				@Override
				public void onFailure(Call<AddCheckListItemResponse> call, Throwable t) {
					// Only logs; the listener is not called, so the host gets no signal when the
					// request never reaches the server.
					Log.d("Add-Edit", "Failure on add ");
				}
			});
		}
	}

	/**
	 * Same flow as addItem, but it sends itemId instead of listId and expects no body, so the
	 * logged body is null.
	 */
	public void editItem()
	{
		if (fName)
		{
			API api = APIFactory.getInstance();
			UpdateCheckListItemRequest editCheckListItemRequest = new UpdateCheckListItemRequest();
			editCheckListItemRequest.title = name;
			if (link.equals(""))
			{
				editCheckListItemRequest.url = "";
			}
			else
			{
				editCheckListItemRequest.url = link;
			}
			editCheckListItemRequest.userid = userId;
			editCheckListItemRequest.itemID = itemId;
			Call<Void> call = api.updateCheckListItem(editCheckListItemRequest);
			call.enqueue(new Callback<Void>() {
				@Override
				public void onResponse(Call<Void> call, Response<Void> response) {
					Log.i("Add-Edit","HTTP STATUS: " + response.code() );
					Log.i("Add-Edit","RESPONSE: " + new Gson().toJson(response.body()));
					if(response.isSuccessful())
					{
						Log.i("Add-Edit","Item updated" + response.body());
					}
					if (onEventListener != null)
					{
						// true=item added/updated
						onEventListener.itemChanged(true);
					}
				}

				@Override
				public void onFailure(Call<Void> call, Throwable t) {
					Log.d("Add-Edit", "Failure on update ");
				}
			});
		}
	}

	/**
	 * Optional here: both callbacks check for null. Because the dialog may already be dismissed,
	 * the listener can be called after it is gone.
	 */
	public void setOnEventListener(OnEventListener eventListener)
	{
		onEventListener = eventListener;
	}
}
