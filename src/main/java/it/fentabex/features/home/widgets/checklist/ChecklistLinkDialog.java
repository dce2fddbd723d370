/*
 * Shows a full-screen confirmation dialog before a checklist link takes the user out of the app,
 * with a message, a sub-message and Exit/Cancel buttons drawn from static per-country maps.
 * Confirming calls link(true) on the listener set through setOnEventListener and then closes.
 * Cancel and the background tap close without calling it. Closing uses the same pattern as the
 * item dialog: switch to the closing animation, then dismiss 400 ms later.
 */
package it.fentabex.features.home.widgets.checklist;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.fentabex.Globals;
import it.fentabex.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ChecklistLinkDialog extends DialogFragment
{
	private OnEventListener onEventListener;

	public interface OnEventListener
	{
		/**
		 * This class only ever passes true; declining is signalled by the listener not being
		 * called at all.
		 */
		void link(Boolean openLink);
	}

	View TransBackground;
	TextView btnDeleteYes, btnDeleteNo;
	private static final Map<Globals.Countries, String> message = new HashMap<>();
	private static final Map<Globals.Countries, String> subMessage = new HashMap<>();
	private static final Map<Globals.Countries, String> buttonYes = new HashMap<>();
	private static final Map<Globals.Countries, String> buttonNo = new HashMap<>();
	/**
	 * The elapsedRealtime value of the last confirm tap that was acted on, starting at 0. Device
	 * uptime already far exceeds 1000 ms, so the first tap always passes.
	 */
	private long mLastClickTime = 0;

	/**
	 * Refills the static maps on each onCreateView; put overwrites the same keys, so the contents
	 * stay the same.
	 */
	public static void initLocales() {
		message.put(Globals.Countries.IT, "Questo è un link esterno all’applicazione");
		message.put(Globals.Countries.SE, "Länken leder till en sida utanför appen");
		message.put(Globals.Countries.ES, "Este link es externo a la App");
		message.put(Globals.Countries.FR, "Ce lien est externe à l'application");
		message.put(Globals.Countries.DE, "Dieser Link befindet sich außerhalb der App");
		message.put(Globals.Countries.GB, "The link is external to the app");
		message.put(Globals.Countries.MX, "Este link es externo a la App");

		subMessage.put(Globals.Countries.IT, "Vuoi uscire da Baby Mam?");
		subMessage.put(Globals.Countries.SE, "Vill du lämna Baby Mam appen?");
		subMessage.put(Globals.Countries.ES, "¿Quieres salir de Baby Mam?");
		subMessage.put(Globals.Countries.FR, "Voulez-vous quitter Baby Mam?");
		subMessage.put(Globals.Countries.DE, "Willst du Baby Mam verlassen?");
		subMessage.put(Globals.Countries.GB, "Do you wish to exit Baby Mam?");
		subMessage.put(Globals.Countries.MX, "¿Quieres salir de Baby Mam?");

		buttonYes.put(Globals.Countries.GB, "Exit");
		buttonYes.put(Globals.Countries.IT, "Esci");
		buttonYes.put(Globals.Countries.SE, "Avsluta");
		buttonYes.put(Globals.Countries.ES, "Salir");
		buttonYes.put(Globals.Countries.FR, "Quitter");
		buttonYes.put(Globals.Countries.DE, "Beenden");
		buttonYes.put(Globals.Countries.MX, "Salir");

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
		super.onCreateView(inflater, container, savedInstanceState);
		View rootView = inflater.inflate(R.layout.checklist_link_dialog, container, false);

		initLocales();

		TransBackground = rootView.findViewById(R.id.MenuTransBackground);
		btnDeleteYes = rootView.findViewById(R.id.btnDeleteYes);
		btnDeleteNo = rootView.findViewById(R.id.btnDeleteNo);
		TextView textTop = rootView.findViewById(R.id.linkTxt);
		TextView textBottom = rootView.findViewById(R.id.linkSubTxt);

		// Set localized text
		textTop.setText(message.get(Globals.getInstance().getCountry()));
		textBottom.setText(subMessage.get(Globals.getInstance().getCountry()));
		// Uppercased with Locale.ROOT so the labels do not change with the device locale's casing
		// rules.
		btnDeleteYes.setText(buttonYes.get(Globals.getInstance().getCountry()).toUpperCase(Locale.ROOT));
		btnDeleteNo.setText(buttonNo.get(Globals.getInstance().getCountry()).toUpperCase(Locale.ROOT));

		btnDeleteYes.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// setOnEventListener must have been called before the user can confirm. The
				// callback runs before the 400 ms closing delay starts, once per second at most.
				if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
					return;
				}
				mLastClickTime = SystemClock.elapsedRealtime();
				onEventListener.link(true);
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

		TransBackground.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				closeDialog();
			}
		});

		// Hides the status bar on the dialog window so the full-screen layout covers it.
		getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);

		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog != null) {
			// A full-screen window with a transparent background lets MenuTransBackground take
			// taps outside the content and close the dialog.
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			dialog.getWindow().setWindowAnimations(R.style.DialogAnimation);
			dialog.getWindow().setBackgroundDrawableResource(R.color.colorTransparent);
		}
	}

	/**
	 * Posts the dismissal on a Handler tied to the calling thread's looper, so the closing
	 * animation can run for 400 ms first.
	 */
	public void closeDialog() {
		getDialog().getWindow().setWindowAnimations(R.style.DialogCloseAnimation);

		// after animation finish, close the dialog
		final Handler handler = new android.os.Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				// The link may have taken the user out of the app, so the activity may have
				// saved its state by now.
				dismissAllowingStateLoss();
			}
		}, 400);
	}

	public void setOnEventListener(OnEventListener eventListener) {
		onEventListener = eventListener;
	}
}
