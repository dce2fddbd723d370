/*
 * Asks the user to confirm deleting either one checklist item or a whole checklist, depending on
 * the "elementType" argument. onCreateView reads the ids, fills the message and button texts from
 * static per-country maps, and wires the Yes and No buttons and the background. Yes starts the
 * delete request and begins closing at once, without waiting for the reply; the listener's
 * itemDeleted fires only when the server reports success, for items and lists alike. Closing swaps
 * in an exit animation and dismisses 400 ms later.
 */
package it.fentabex.features.home.widgets.checklist;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import it.fentabex.Globals;
import it.fentabex.R;
import it.fentabex.api.API;
import it.fentabex.api.APIFactory;
import it.fentabex.api.requests.DeleteCheckListItemRequest;
import it.fentabex.api.requests.DeleteCheckListRequest;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChecklistDeleteDialog  extends DialogFragment {

    /**
     * Four per-country text tables filled by initLocales. The button lookups are upper-cased with
     * no null check, so the current country must be one of the seven keys.
     */
    private static final Map<Globals.Countries, String> messageItem = new HashMap<>();
    private static final Map<Globals.Countries, String> messageList = new HashMap<>();
    private static final Map<Globals.Countries, String> buttonYes = new HashMap<>();
    private static final Map<Globals.Countries, String> buttonNo = new HashMap<>();

    View TransBackground;
    TextView btnDeleteYes, btnDeleteNo;

    /**
     * Taken from the arguments; only one of listId and itemId is set, chosen by elementType.
     */
    String userId, listId, itemId, elementType;
    private ChecklistDeleteDialog.OnEventListener onEventListener;

    public interface OnEventListener{
        void itemDeleted();
    }

    /**
     * Runs on every onCreateView; putting the same keys again only overwrites them with identical
     * values.
     */
    public static void initLocales(){

        messageItem.put(Globals.Countries.IT, "Sei sicura di voler rimuovere questo articolo?");
        messageItem.put(Globals.Countries.SE, "Är du säker på att du vill ta bort denna produkten?");
        messageItem.put(Globals.Countries.ES, "¿Estás segura que quieres eliminar este artículo?");
        messageItem.put(Globals.Countries.FR, "Voulez-vous supprimer cet article ?");
        messageItem.put(Globals.Countries.DE, "Soll dieser Artikel wirklich gelöscht werden?");
        messageItem.put(Globals.Countries.GB, "Are you sure you want to delete this item?");
        messageItem.put(Globals.Countries.MX, "¿Estás segura que quieres eliminar este artículo?");

        messageList.put(Globals.Countries.IT, "Sei sicura di voler eliminare questa lista?");
        messageList.put(Globals.Countries.SE, "Är du säker på att du vill ta bort denna checklista?");
        messageList.put(Globals.Countries.ES, "¿Estás segura que quiere eliminar esta lista?");
        messageList.put(Globals.Countries.FR, "Voulez-vous supprimer cette liste ?");
        messageList.put(Globals.Countries.DE, "Willst du diese Checkliste wirklich löschen?");
        messageList.put(Globals.Countries.GB, "Are you sure you want to delete this checklist?");
        messageList.put(Globals.Countries.MX, "¿Estás segura que quieres eliminar esta lista?");

        buttonYes.put(Globals.Countries.IT, "Elimina");
        buttonYes.put(Globals.Countries.SE, "Ta bort");
        buttonYes.put(Globals.Countries.ES, "Eliminar");
        buttonYes.put(Globals.Countries.FR, "Supprimer");
        buttonYes.put(Globals.Countries.DE, "Löschen");
        buttonYes.put(Globals.Countries.GB, "Delete");
        buttonYes.put(Globals.Countries.MX, "Eliminar");

        buttonNo.put(Globals.Countries.IT, "Annulla");
        buttonNo.put(Globals.Countries.SE, "Avbryt");
        buttonNo.put(Globals.Countries.ES, "Cancelar");
        buttonNo.put(Globals.Countries.FR, "Annuler");
        buttonNo.put(Globals.Countries.DE, "Abbrechen");
        buttonNo.put(Globals.Countries.GB, "Cancel");
        buttonNo.put(Globals.Countries.MX, "Cancelar");

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        super.onCreateView(inflater,container,savedInstanceState);
        View widget = inflater.inflate(R.layout.widget_delete_post_dialog, container, false);


        // getArguments is read here before the null check below, so arguments must be set, and
        // elementType must be non-null because of the equals call further down.
        elementType = this.getArguments().getString("elementType");

        Bundle bundle = getArguments();
        if(bundle != null){

            userId = bundle.getString("userId");

            // Only the exact value "list" reads listId; any other value, including "item", reads
            // itemId.
            if("list".equals(elementType))
                listId = bundle.getString("listId");
            else
                itemId = bundle.getString("itemId");
        }
        initLocales();

        TransBackground = widget.findViewById(R.id.MenuTransBackground);
        btnDeleteYes = widget.findViewById(R.id.btnDeleteYes);
        btnDeleteNo = widget.findViewById(R.id.btnDeleteNo);
        TextView btnText =  widget.findViewById(R.id.btnDeleteTxt);
        // Only "item" shows the item message; every other value shows the list message.
        if(elementType.equals("item"))
            btnText.setText(messageItem.get(Globals.getInstance().getCountry()));
        else
            btnText.setText(messageList.get(Globals.getInstance().getCountry()));

        // Locale.ROOT makes the upper-casing independent of the device locale, so the button
        // labels do not depend on device language rules.
        btnDeleteYes.setText(buttonYes.get(Globals.getInstance().getCountry()).toUpperCase(Locale.ROOT));
        btnDeleteNo.setText(buttonNo.get(Globals.getInstance().getCountry()).toUpperCase(Locale.ROOT));

        btnDeleteYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("DELETE", "onClick: YES ");
                // deleteEntry only enqueues the request, so the dialog may already be dismissed
                // when the reply arrives and the listener is called.
                deleteEntry();
                closeDialog();
            }
        });

        btnDeleteNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("DELETE", "onClick: NO ");
                closeDialog();
            }
        });

        // Tapping the full-screen background cancels the same way as No.
        TransBackground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeDialog();
            }
        });

        // Hide status bar
        Window window = getDialog().getWindow();
        View decorView = window.getDecorView();
        int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);

        return widget;
    }



    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();

        if (dialog != null)
        {
            // The window fills the screen with a transparent background, so the layout's
            // background view covers everything and receives the taps outside the dialog content.
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

            // Set animation
            dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);

            // Set transparent background
            dialog.getWindow().setBackgroundDrawableResource(R.color.colorTransparent);
        }
    }

    public void closeDialog() {

        // The close animation is set first, and dismiss is posted 400 ms later so it has time to
        // play; the Handler posts to the looper of the thread that calls this method.
        getDialog().getWindow().setWindowAnimations(R.style.DialogCloseAnimation);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                dismiss();
            }
        }, 400);
    }

    public void deleteEntry(){

        // "item" sends a DeleteCheckListItemRequest with itemId; any other value sends a
        // DeleteCheckListRequest with listId. Both report success through the same itemDeleted
        // callback, and both ignore error responses and failures.
        if(elementType.equals("item")){
            API api = APIFactory.getInstance();
            DeleteCheckListItemRequest req = new DeleteCheckListItemRequest();
            req.userid = userId;
            req.itemID = itemId;

            Log.e("ChecklistDeleteDialog", "deleteEntry: " + itemId );

            Call<Void> call = api.deleteCheckListItem(req);
            call.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {

                    if (response.isSuccessful()) {
                        if(onEventListener != null)
                            onEventListener.itemDeleted();
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {

                }
            });

        } else {
            API api = APIFactory.getInstance();
            DeleteCheckListRequest req = new DeleteCheckListRequest();
            req.userid = userId;
            req.listID = listId;

            Call<Void> call = api.deleteCheckList(req);
            call.enqueue(new Callback<Void>() {
                @Override
                public void onResponse(Call<Void> call, Response<Void> response) {

                    if (response.isSuccessful()) {
                        if(onEventListener != null)
                            onEventListener.itemDeleted();
                    }
                }

                @Override
                public void onFailure(Call<Void> call, Throwable t) {

                }
            });
        }

    }

    /**
     * Only one listener is kept; a later call replaces it, and with none set a successful delete
     * goes unreported.
     */
    public void setOnEventListener(ChecklistDeleteDialog.OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }
}
