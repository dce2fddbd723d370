/*
 * A full-screen popup sheet offering Edit and Delete for either a whole checklist or one checklist
 * item, chosen by the "elementType" argument. It copies ids and titles from its arguments and
 * labels both buttons in the current country's language. Each tap opens ChecklistDeleteDialog,
 * ChecklistListDialog or ChecklistItemDialog with forwarded arguments, then closes the sheet.
 * Those dialogs are shown on the activity's FragmentManager and report back through listeners that
 * relay to this sheet's own OnEventListener: itemChanged(true) on any change, plus listEdited or
 * listDeleted for lists.
 */
package it.fentabex.features.home.widgets.checklist;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.fentabex.Globals;
import it.fentabex.R;
import it.fentabex.ui.widget.PopupSheetDialogFragment;

import java.util.HashMap;
import java.util.Map;

public class ChecklistReviewPopupSheet extends PopupSheetDialogFragment {

	/**
	 * Separate list and item maps hold the same words at present, but they let the two button sets
	 * be labelled differently.
	 */
	private static final Map<Globals.Countries, String> EditList = new HashMap<>();
	private static final Map<Globals.Countries, String> DeleteList = new HashMap<>();
	private static final Map<Globals.Countries, String> EditItem = new HashMap<>();
	private static final Map<Globals.Countries, String> DeleteItem = new HashMap<>();

	private OnEventListener onEventListener;

	TextView btnDelete, btnEdit;

	/**
	 * Only the list fields are filled when elementType is "list", and only the item fields
	 * otherwise. userId is filled in both cases.
	 */
	String listId, listTitle, itemId, itemTitle, itemLink, userId;

	public static void initLocales() {
		EditList.put(Globals.Countries.IT, "Modifica");
		EditList.put(Globals.Countries.SE, "Redigera");
		EditList.put(Globals.Countries.ES, "Editar");
		EditList.put(Globals.Countries.FR, "Modifier");
		EditList.put(Globals.Countries.DE, "Bearbeiten");
		EditList.put(Globals.Countries.GB, "Edit");
		EditList.put(Globals.Countries.MX, "Editar");

		DeleteList.put(Globals.Countries.IT, "Cancella");
		DeleteList.put(Globals.Countries.SE, "Ta bort");
		DeleteList.put(Globals.Countries.ES, "Eliminar");
		DeleteList.put(Globals.Countries.FR, "Supprimer");
		DeleteList.put(Globals.Countries.DE, "Löschen");
		DeleteList.put(Globals.Countries.GB, "Delete");
		DeleteList.put(Globals.Countries.MX, "Eliminar");

		EditItem.put(Globals.Countries.IT, "Modifica");
		EditItem.put(Globals.Countries.SE, "Redigera");
		EditItem.put(Globals.Countries.ES, "Editar");
		EditItem.put(Globals.Countries.FR, "Modifier");
		EditItem.put(Globals.Countries.DE, "Bearbeiten");
		EditItem.put(Globals.Countries.GB, "Edit");
		EditItem.put(Globals.Countries.MX, "Editar");

		DeleteItem.put(Globals.Countries.IT, "Cancella");
		DeleteItem.put(Globals.Countries.SE, "Ta bort");
		DeleteItem.put(Globals.Countries.ES, "Eliminar");
		DeleteItem.put(Globals.Countries.FR, "Supprimer");
		DeleteItem.put(Globals.Countries.DE, "Löschen");
		DeleteItem.put(Globals.Countries.GB, "Delete");
		DeleteItem.put(Globals.Countries.MX, "Eliminar");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.widget_belly_review_menu_dialog, container, false);
		initLocales();

		btnDelete = rootView.findViewById(R.id.BellyBtnDeletePhoto);
		btnEdit = rootView.findViewById(R.id.BellyBtnEditDescription);

		// Any elementType other than "list" is handled as an item throughout this method.
		final String elementType = getArguments().getString("elementType");

		Bundle args = getArguments();

		if( args != null ){
			userId = args.getString("userId");
			if( "list".equals(elementType) ){
				listId = args.getString("listId");
				listTitle = args.getString("listTitle");
			} else {
				itemId = args.getString("itemId");
				itemTitle = args.getString("itemTitle");
				itemLink = args.getString("itemLink");
			}
		}

		if( elementType.equals("list") ) {
			btnDelete.setText(DeleteList.get(Globals.getInstance().getCountry()));
			btnEdit.setText(EditList.get(Globals.getInstance().getCountry()));
		} else {
			btnDelete.setText(DeleteItem.get(Globals.getInstance().getCountry()));
			btnEdit.setText(EditItem.get(Globals.getInstance().getCountry()));
		}

		//Listeners
		btnDelete.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The delete dialog receives userId, elementType and only the id that matches the
				// element type.
				ChecklistDeleteDialog dialog = new ChecklistDeleteDialog();
				Bundle args = new Bundle();
				args.putString("userId", userId);
				args.putString("elementType", elementType);
				if( elementType.equals("list") ){
					args.putString("listId", listId);
				} else {
					args.putString("itemId", itemId);
				}
				dialog.setArguments(args);
				dialog.setOnEventListener(new ChecklistDeleteDialog.OnEventListener() {
					@Override
					public void itemDeleted() {
						Log.d("CheckList", "List deleted");
						if( onEventListener != null ) {
							onEventListener.itemChanged(true);
							if( elementType.equals("list") ){
								onEventListener.listDeleted();
							}
						}
					}
				});
				// The child dialog is shown before this sheet starts its delayed close, so the two
				// briefly overlap. The relay listeners capture this sheet and keep using its
				// listener field after dismissal.
				dialog.show(getActivity().getFragmentManager(), "p");
				closeDialog();
			}
		});

		btnEdit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if( elementType.equals("list") ) {
					//Dialog
					ChecklistListDialog dialog = new ChecklistListDialog();
					Bundle args = new Bundle();
					args.putString("userId", userId);
					args.putString("actionType", "edit");
					args.putString("listId", listId);
					args.putString("listTitle", listTitle);
					dialog.setArguments(args);
					// Only "edit" is passed here, so ChecklistListDialog runs editList and calls
					// listEdited, which the host receives as itemChanged(true) followed by
					// listEdited with the new title.
					dialog.setOnEventListener(new ChecklistListDialog.OnEventListener() {
						@Override
						public void itemChanged(boolean success) {
							Log.d("CheckList", "List edited");
							if( onEventListener != null ) {
								onEventListener.itemChanged(true);
							}
						}

						@Override
						public void listEdited(String listTitle) {
							Log.d("CheckList", "List edited");
							if( onEventListener != null ) {
								onEventListener.itemChanged(true);
								onEventListener.listEdited(listTitle);
							}
						}
					});
					dialog.show(getActivity().getFragmentManager(), "p");
					closeDialog();
				} else {
					//Dialog
					ChecklistItemDialog dialog = new ChecklistItemDialog();
					Bundle args = new Bundle();
					args.putString("userId", userId);
					args.putString("actionType", "edit");
					args.putString("itemId", itemId);
					args.putString("itemTitle", itemTitle);
					args.putString("itemLink", itemLink);
					dialog.setArguments(args);
					dialog.setOnEventListener(new ChecklistItemDialog.OnEventListener() {
						@Override
						public void itemChanged(boolean success) {
							Log.d("CheckList", "List edited");
							if( onEventListener != null ) {
								onEventListener.itemChanged(true);
							}
						}
					});
					dialog.show(getActivity().getFragmentManager(), "p");
					closeDialog();
				}
			}
		});

		getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
		return rootView;
	}

	/**
	 * Full-screen, transparent-window setup, matching the other checklist dialogs.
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
	 * Dismissal waits 400 ms after switching to the close animation, on a Handler bound to the
	 * calling thread's looper.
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

	public void setOnEventListener(final OnEventListener onEventListener) {
		this.onEventListener = onEventListener;
	}

	/**
	 * itemChanged is always called with true. listEdited and listDeleted are called only when the
	 * element is a list.
	 */
	public interface OnEventListener {
		void itemChanged(boolean success);

		void listEdited(String listTitle);

		void listDeleted();
	}
}
