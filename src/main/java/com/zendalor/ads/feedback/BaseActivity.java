package com.zendalor.ads.feedback;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.zendalor.ads.R;

/**
 * Clase base con funcionalidad comun para las activities.
 * 
 * Esta activity base debe ser extendida por todas las activity de este
 * proyecto.
 * 
 */
public class BaseActivity extends FragmentActivity {
	// tag para poder filtrar en el log por BaseActivity
	private static final String TAG = "BaseActivity";

	public static Context mContext;

	// crea las constantes de los distintos View que se usan en la otras
	// activities
	public final static int DISPLAY_HOME = 1;
	/**
	 * Ids are only distinct within one group: the DISPLAY_, DIALOG_ and ACTION_ constants reuse
	 * the same numbers, e.g. 1.
	 */
	public final static int DISPLAY_UNINSTALLER = 2;
	public final static int DISPLAY_STORAGE_MANAGER = 3;
	public final static int DISPLAY_APP_EDITOR = 4;
	public final static int DISPLAY_CATEGORIES = 5;
	public final static int DISPLAY_SHARE = 6;
	public final static int DISPLAY_TASK_MANAGER = 7;

	public final static int DIALOG_BILLING_NOT_SUPPORTED = 8;
	public final static int DIALOG_INSTALL_APP_SHORTCUT = 1;
	public final static int DIALOG_HELP_TASK_MANAGER = 2;
	public final static int DIALOG_RATE_APP = 3;

	public final static int NOTIFICATION_ONGOING = 1;

	public final static int RETURN_RECENT_APPS = 28;

	public final static int ACTION_MANAGE_APP = 1;
	public final static int ACTION_UNINSTALL_APP = 2;

	public final static String EXTRA_BOOLEAN = "EXTRA_BOOLEAN";

	public final static String EXTRA_INDEX = "EXTRA_INDEX";

	public final static String EXTRA_DATA = "EXTRA_DATA";

	public final static String EXTRA_TITLE = "EXTRA_TITLE";

	public final static String EXTRA_PACKAGE_BROADCAST = "EXTRA_PACKAGE_BROADCAST";

	/**
	 * Convierte los pixeles en DP. Necesario para poder dibujar los tamaños de
	 * las letras
	 * 
	 * @param act
	 *            recibe como parametro una activity
	 * @param pixel
	 *            recibe un tipo int con el valor en pixeles a transformar
	 * @return el valor escalado por la densidad de la pantalla
	 */
	public static int convertPxToDp(Activity act, int pixel) {
		DisplayMetrics metrics = new DisplayMetrics();
		act.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		float logicalDensity = metrics.density;
		// Scales by density and rounds: 10 at density 1.5 gives (int)(15 + 0.5) = 15. The cast
		// truncates toward zero, so -10 gives -14.
		int p = (int) (pixel * logicalDensity + 0.5);
		return p;
	}

	/**
	 * Disables the title bar. Call it before setContentView()
	 */
	protected final void disableTitleBar() {
		// Throws AndroidRuntimeException if content has already been added to the window.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

	}

	/**
	 * Muestra una pantalla de Android con informacion acerca de la
	 * aplicacion(Obtenida)
	 */
	public void launchSettingsIntent(String packageName) {
		try {
			// launches settings window for the app; falls back to the
			// applications list if it can't be opened
			Intent i = new Intent(
					android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			i.addCategory(Intent.CATEGORY_DEFAULT);
			i.setData(Uri.parse("package:" + packageName));
			// Both branches use request code 1, so a result can't tell which screen was shown.
			startActivityForResult(i, 1);
		} catch (Exception e) {
			try {
				Intent I = new Intent(
						android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
				I.addCategory(Intent.CATEGORY_DEFAULT);
				startActivityForResult(I, 1);
			} catch (Exception e1) {
				// If neither settings screen can be started, nothing is shown and no error reaches
				// the caller.
				return;
			}
		}
	}

	/**
	 * Shows a new activity on top of the current activity
	 * 
	 * @param bundle
	 *            an optional Bundle object use it to store data passed to the
	 *            activity to be launched
	 */
	public void showActivity(Class<?> classLaunched, Bundle bundle) {
		Intent i = new Intent(this, classLaunched);
		// A null bundle starts the activity with no extras.
		if (bundle != null) {
			i.putExtras(bundle);
		}
		startActivity(i);

	}

	/**
	 * Shows a new activity on top of the current activity and returns data from
	 * the launched activity
	 * 
	 * @param what
	 *            the request code to send to the launched activity
	 * @param bundle
	 *            an optional Bundle object use it to store data passed to the
	 *            activity to be launched
	 */
	public void showActivityForResult(Class<?> classLaunched, int what,
			Bundle bundle) {
		Intent i = new Intent(this, classLaunched);
		if (bundle != null) {
			i.putExtras(bundle);
		}
		startActivityForResult(i, what);
	}

	/**
	 * Anima un objeto en la pantalla con un efecto de sacudida.
	 * 
	 * @param v
	 *            v is the View that the animation will be applied to
	 */
	public void shakeView(View v) {
		if (v != null) {
			Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
			v.startAnimation(shake);
		}
	}

	/**
	 * The method fadeOutView(View) apply a {@link R.anim#fade_out} that
	 * progressively fadeout
	 * 
	 * 
	 * @param v
	 *            v is the View that the animation will be applied to
	 */
	public void fadeOutView(View v) {
		if (v != null) {
			Animation fadeOut = AnimationUtils.loadAnimation(this,
					R.anim.fade_out);
			v.startAnimation(fadeOut);
		}
	}

	/**
	 * The method fadeInView(View) apply a {@link R.anim#fade_in} that
	 * progressively shows the animation
	 * 
	 * 
	 * @param v
	 *            v is the View that the animation will be applied to
	 */
	public void fadeInView(View v) {
		if (v != null) {
			Animation fadeIn = AnimationUtils
					.loadAnimation(this, R.anim.fade_in);
			v.startAnimation(fadeIn);
		}
	}

	/**
	 * Called when a row item of a list is clicked; subclasses may override
	 * it.
	 * 
	 * @param position
	 *            the position of the visual representation of the item
	 *            displayed in the listview
	 */
	public void onRowItemClicked(int position) {
	}

	/**
	 * Shows a Toast message in the bottom of the screen
	 * 
	 * @param message
	 *            message is the message to be shown
	 * @param duration
	 *            duration how much time to show the message
	 */
	public void showToastMessage(String message, int duration) {
		// duration is expected to be Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
		Toast.makeText(BaseActivity.this, message, duration).show();
	}

	/**
	 * Shows an AlertDialog with 2 buttons
	 * 
	 * @param dialogId
	 *            an integer used to uniquely identify the dialog
	 * @param title
	 *            String the title of the AlertDialog
	 * @param message
	 *            String the message of the AlertDialog
	 * @param buttonYesTitle
	 *            String the text in the Yes button
	 * @param buttonNoTitle
	 *            String the text in the No button
	 */
	protected void showYesNoDialog(final int dialogId, String title,
			String message, String buttonYesTitle, String buttonNoTitle) {

		AlertDialog alertDialog = new AlertDialog.Builder(this).create();

		alertDialog.setTitle(title);

		alertDialog.setMessage(message);

		// Both buttons dismiss first, then pass the dialogId given here to the matching callback.
		alertDialog.setButton(Dialog.BUTTON_POSITIVE, buttonYesTitle,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						onDialogYesPressed(dialogId);

					}
				});

		alertDialog.setButton(Dialog.BUTTON_NEGATIVE, buttonNoTitle,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						onDialogNoPressed(dialogId);

					}
				});

		alertDialog.setOnKeyListener(new Dialog.OnKeyListener() {
			public boolean onKey(DialogInterface dialogInterface, int keyCode,
					KeyEvent event) {
				// Back is consumed and reported as No; other keys return false so the dialog
				// handles them itself.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialogInterface.dismiss();
					onDialogNoPressed(dialogId);
					return true;
				} else {
					return false;
				}

			}
		});

		alertDialog.show();
	}

	/**
	 * Called when a Dialog's Yes button has been pressed. Subclasses may
	 * override it.
	 * 
	 * @param dialogId
	 *            the id used to uniquely identify the Dialog,
	 */

	protected void onDialogYesPressed(final int dialogId) {
	}

	/**
	 * Called when a Dialog's No button or the back key has been pressed.
	 * Subclasses may override it.
	 * 
	 * @param dialogId
	 *            the id used to uniquely identify the Dialog,
	 */

	protected void onDialogNoPressed(final int dialogId) {
	}

	/**
	 * Launches a Browser window to visit an url;
	 * 
	 * @param url
	 *            the url to visit
	 */
	public void launchBrowser(String url) {

		// A null url is ignored; a failure to start a viewer is only printed.
		if (url != null) {
			Intent intent = null;
			try {
				Uri uri = Uri.parse(url);

				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(uri);
				this.startActivity(intent);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	/**
	 * Shows a view specified by the id parameter
	 * 
	 * @param id
	 *            ID the id of the view to be displayed
	 */
	public void showViewById(int id) {
		// An id not in the current layout is ignored.
		View v = findViewById(id);

		if (v != null) {
			v.setVisibility(View.VISIBLE);

		}
	}

	/**
	 * Hides a view specified by the id parameter
	 * 
	 * @param id
	 *            ID the id of the view to be hidden
	 */
	public void hideViewById(int id) {
		View v = findViewById(id);

		if (v != null) {
			v.setVisibility(View.GONE);

		}
	}

	/**
	 * Shows a view with an animation
	 * 
	 * @param id
	 *            ID the id of the view to be shown
	 * @param animate
	 *            animate should the view be shwon using an animation ?
	 */
	public void showViewById(int id, boolean animate) {
		final View v = findViewById(id);

		if (v != null) {
			if (animate) {
				BaseActivity.this.fadeInView(v);
				// new Handler() binds to the calling thread's Looper, so this must run on the UI
				// thread. The view turns VISIBLE 500 ms after the fade-in starts.
				new Handler().postDelayed(new Runnable() {

					public void run() {
						v.setVisibility(View.VISIBLE);
					}
				}, 500);
			} else {
				v.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * Hides a view with an animation
	 * 
	 * @param id
	 *            ID the id of the view to be hidden
	 * @param animate
	 *            animate should the view be hidden using an animation ?
	 */
	public void hideViewById(int id, boolean animate) {
		final View v = findViewById(id);

		if (v != null) {
			if (animate) {
				BaseActivity.this.fadeOutView(v);

				// The view keeps its layout space during the 500 ms fade and becomes GONE only
				// when the Runnable runs.
				new Handler().postDelayed(new Runnable() {

					public void run() {
						v.setVisibility(View.GONE);
					}
				}, 500);
			} else {
				v.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Shows a view with an animation
	 * 
	 * @param v
	 *            view the view to be shown
	 * @param animate
	 *            animate should the view be shwon using an animation ?
	 */
	public void showViewById(final View v, boolean animate) {

		if (v != null) {
			if (animate) {
				BaseActivity.this.fadeInView(v);
				// Same timing as the id-based overload: VISIBLE after 500 ms.
				new Handler().postDelayed(new Runnable() {

					public void run() {
						v.setVisibility(View.VISIBLE);
					}
				}, 500);
			} else {
				v.setVisibility(View.VISIBLE);
			}

		}
	}

	/**
	 * Hides a view an animation
	 * 
	 * @param v
	 *            the view to be hidden
	 * @param animate
	 *            animate should the view be hidden using an animation ?
	 */
	public void hideViewById(final View v, boolean animate) {

		if (v != null) {
			if (animate) {
				BaseActivity.this.fadeOutView(v);

				// Same timing as the id-based overload: GONE after 500 ms.
				new Handler().postDelayed(new Runnable() {

					public void run() {
						v.setVisibility(View.GONE);
					}
				}, 500);
			} else {
				v.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Launches an email client to send an e-mail
	 * 
	 * @param receiptAddress
	 *            who the e-mail is to be sent to
	 * @param subject
	 *            the subject of the email
	 * @param body
	 *            the body of the e-mail
	 */
	public void sendEmail(String receiptAddress, String subject, String body) {
		Intent email = new Intent(android.content.Intent.ACTION_SEND);

		email.setType("plain/text");

		// EXTRA_EMAIL takes a String array, even for a single recipient.
		email.putExtra(android.content.Intent.EXTRA_EMAIL,
				new String[] { receiptAddress });
		email.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
		email.putExtra(android.content.Intent.EXTRA_TEXT, body);

		try {

			// With no app to handle ACTION_SEND the exception is printed and nothing is shown.
			BaseActivity.this.startActivity(email);

		} catch (Exception ex) {
			ex.printStackTrace();

		}
	}

	/**
	 * Starts an activity to search the Android market
	 * 
	 * @param packageName
	 *            the packagename search in the market
	 */
	public void searchMarket(String packageName) {
		// A null packageName becomes the text "null" in the URI.
		String urlString = "market://details?id=" + packageName;

		try {
			Uri uri = Uri.parse(urlString);
			Intent searchIntent = new Intent(Intent.ACTION_VIEW);
			searchIntent.setData(uri);
			this.startActivity(searchIntent);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Empty hooks for subclasses; what identifies the download.
	 */
	public void onDownloadStarted(int what) {

	}

	public void onDownloadFinished(int what) {

	}

	public void onDownloadError(int what, Exception e) {

	}
}
