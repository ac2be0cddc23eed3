/*
 * Gathers shared UI and integration helpers for the app's screens. These cover view visibility and
 * animations, toasts, one tracked progress dialog, Intent launchers for activities, the Play
 * store, a browser and support email, and reads of shared preferences. It implements the Twitter
 * observer, list scroll and download callbacks with empty bodies, and it offers empty protected
 * hooks for subclasses to override. showYesNoDialog sends button and Back presses to the dialog
 * hooks, along with the caller's dialogId. sendTweet posts through the TwitterController singleton
 * only when stored OAuth tokens exist, and it passes this activity as the observer.
 */
package com.britelor.realmadrid.news;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import com.telsafen.twitter.Constants;
import com.telsafen.twitter.TwitterActionObserver;
import com.telsafen.twitter.TwitterController;
import com.zendalor.utils.Telephony;

import java.util.List;

import twitter4j.Tweet;

public class BaseActivity extends FragmentActivity implements TwitterActionObserver,
        AbsListView.OnScrollListener, ActivityCallback {
    private static final String TAG = "BaseActivity";

    /**
     * Shares the value 1 with ZendalorConstants.DIALOG_EDIT_EMAIL, so the two must not be handled by
     * the same onDialogYesPressed or onDialogNoPressed.
     */
    public static final int DIALOG_RATE_APP = 1;

    private boolean hasAuthTwitter;
    private boolean hasAuthFacebook;
    private boolean hasAuthGooglePlus;

    /**
     * Holds the dialog from the latest showProgressDialog call, which replaces any earlier
     * reference; dismissProgressDialog acts only on this one.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Loaded lazily by getTypeFace and then reused for the life of this activity instance.
     */
    private Typeface font;

    public void setHeaderText(String text) {
        TextView headerText = (TextView) findViewById(R.id.header_bar_txt);
        if (headerText != null) {
            headerText.setText(text);
        }
    }

    protected final void disableTitleBar() {
        // Must run before the content view is set, because Android rejects window feature requests
        // after that point.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static void initialiseTwitterSettings(Context context) {
        // Static, so it can run without an activity instance; it copies the callback host and the
        // consumer key and secret from string resources into the Twitter Constants holder.
        Constants.setCallbackHost(ZendalorConstants.HOST);
        Constants.setConsumerKey(context.getString(R.string.twitter_comsumer_key));
        Constants.setConsumerSecret(context.getString(R.string.twitter_comsumer_secret));
    }

    public Typeface getTypeFace() {
        // The first call reads the font file from the APK assets; later calls return the cached
        // object.
        if (font == null) {
            font = Typeface.createFromAsset(getAssets(), "lamebrai.ttf");
        }
        return font;
    }

    public void blurScreenBehind() {
        // The mask argument equals the flag, so only the blur bit changes and the other window
        // flags are kept.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
    }

    public void dimeScreenBehind() {
        // Uses the same masking as blurScreenBehind, applied to the dim bit.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND, WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public void hideViewById(int id) {
        View view = findViewById(id);
        // An id that is missing from the current layout is ignored rather than throwing, so
        // screens without this view can still share the call.
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    public void showViewById(int id) {
        View view = findViewById(id);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.d(TAG, "onCreateOptionsMenu()");
        MenuInflater inflater = getMenuInflater();
        // Every screen that extends this class gets the feedback menu unless it overrides this
        // method.
        inflater.inflate(R.menu.feedback_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_feedback) {
            onEmailSupport();
        }
        // Returns true for every item, including items not handled here, so each selection is
        // reported as consumed.
        return true;
    }

    protected void onTwitterPressed() {
    }

    protected void onTextEdited(int dialogId, String message) {
    }

    public static boolean isUserLoggedIn(Context context) {
        // Reads the private SHARE_PREFERENCE file; a missing SP_REGISTRED key counts as not logged
        // in.
        return context.getSharedPreferences(ZendalorConstants.SHARE_PREFERENCE, MODE_PRIVATE).getBoolean(ZendalorConstants.SP_REGISTRED, false);
    }

    /**
     * Stores a country code in the shared preferences if none has been set yet.
     */
    public void ensureCountrySelection() {
        SharedPreferences shared = getSharedPreferences(ZendalorConstants.SHARE_PREFERENCE, MODE_PRIVATE);
        String country = shared.getString(ZendalorConstants.SP_COUNTRY, null);

        // Only an absent key triggers detection, so once any country code is stored, this method
        // never overwrites it.
        if (country == null) {
            String countryCode = Telephony.getCountryCode(this);
            SharedPreferences.Editor edit = shared.edit();
            edit.putString(ZendalorConstants.SP_COUNTRY, countryCode);
            // commit writes synchronously, so the value is persisted before the method returns.
            edit.commit();
            Log.d(TAG, "Country Set!");
        }
    }

    protected void onCommentReply() {
    }

    protected void onThumbsUp() {
    }

    public void searchMarket(String item) {
        // The market scheme opens the store listing for the given package id; item is appended as
        // is.
        String url = "market://details?id=" + item;

        try {
            Uri uri = Uri.parse(url);
            Intent searchIntent = new Intent(Intent.ACTION_VIEW);
            searchIntent.setData(uri);
            startActivity(searchIntent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Static variant for callers that hold an Activity but not a BaseActivity; null extras are
     * skipped.
     */
    public static void showActivity(Activity context, Class<?> classLaunched, Bundle extras) {
        Intent i = new Intent(context, classLaunched);
        if (extras != null) {
            i.putExtras(extras);
        }
        context.startActivity(i);
    }

    public void showActivity(Class<?> classLaunched, Bundle extras) {
        Intent i = new Intent(this, classLaunched);
        if (extras != null) {
            i.putExtras(extras);
        }
        startActivity(i);
    }

    public void showActivityForResult(Class<?> classLaunched, int requestCode, Bundle extras) {
        Intent i = new Intent(this, classLaunched);
        if (extras != null) {
            i.putExtras(extras);
        }
        // The result arrives in this activity's onActivityResult with the same requestCode.
        startActivityForResult(i, requestCode);
    }

    public void shakeView(View v) {
        if (v != null) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
            v.startAnimation(shake);
        }
    }

    public void fadeOutView(View v) {
        if (v != null) {
            Animation shake = AnimationUtils.loadAnimation(this, R.anim.fade_out);
            v.startAnimation(shake);
        }
    }

    public void fadeInView(View v) {
        if (v != null) {
            Animation fade = AnimationUtils.loadAnimation(this, R.anim.fade_in);
            v.startAnimation(fade);
        }
    }

    public void showToastMessage(String message, int type) {
        // type is passed straight through as the Toast duration, so callers should give
        // Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
        Toast.makeText(this, message, type).show();
    }

    public void showProgressDialog(Context context, String message, boolean isCancelable) {
        // Shows an empty title and an indeterminate spinner; the context parameter lets the caller
        // choose which window hosts the dialog.
        mProgressDialog = ProgressDialog.show(context, "", message, true, isCancelable);
    }

    public void showProgressDialog(String message, boolean isCancelable) {
        mProgressDialog = ProgressDialog.show(this, "", message, true, isCancelable);
    }

    public void dismissProgressDialog() {
        // Does nothing when no dialog has been shown yet.
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
    }

    protected void onSendComment(int feedId, String message) {
    }

    public void sendTweet(String message, String miid, boolean addHashTag) {
        // Tokens are looked up in the default shared preferences, not in the SHARE_PREFERENCE
        // file.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean loggedWithOauth = TwitterController.getInstance().hasUserSecretTokens(prefs);
        // Without stored OAuth tokens, the method returns silently and the message is dropped.
        if (loggedWithOauth) {
            if (miid != null && miid.length() > 0) {
                // miid is appended with no separator, so any spacing must already be part of one
                // of the two strings.
                message = message + miid;
            }
            if (addHashTag) {
                message = message + " " + getString(R.string.zendalor_hashtag);
            }
            // Validation runs after both suffixes are added, so it sees the final text.
            message = TwitterController.getInstance().validateTweetChars(message);
            // This activity is passed as the TwitterActionObserver argument; subclasses override
            // the handle callbacks to react to the outcome.
            TwitterController.getInstance().sendTweet(prefs, message, this);
        }
    }

    protected void onEmailSupport() {
        // Build a send intent addressed to support
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("plain/text");
        // set the recipient
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                new String[]{getString(R.string.support_email)});
        // set the Subject
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                getString(R.string.support_email_subject));
        // ActivityNotFoundException is caught, so on a device with no app for the send intent the
        // trace is printed and nothing else happens.
        try {
            startActivity(emailIntent);
        } catch (ActivityNotFoundException e) {
            // no app can handle the intent
            e.printStackTrace();
        }

    }

    protected void showYesNoDialog(final int dialogId, String title,
                                   String message, String yes, String no) {
        // create() is used rather than show(), so the buttons and the key listener can be attached
        // before the single show() call at the end.
        final AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, yes,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onDialogYesPressed(dialogId);
                    }
                });
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, no,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onDialogNoPressed(dialogId);
                    }
                });
        // Back is treated exactly like the No button: the dialog closes and onDialogNoPressed
        // receives the same dialogId.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                boolean handled = false;
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    onDialogNoPressed(dialogId);
                    handled = true;
                }
                // Other keys return false, so the dialog's normal key handling still runs.
                return handled;
            }
        });
        dialog.show();
    }

    /**
     * Empty by default; subclasses override it and switch on dialogId, so the ids handled in one
     * subclass must be distinct.
     */
    protected void onDialogYesPressed(final int dialogId) {
    }

    /**
     * Reached both from the No button and from the Back key.
     */
    protected void onDialogNoPressed(final int dialogId) {
    }

    /**
     * Empty, so subclasses override only the scroll events they need.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    public void launchBrowser(String url) {
        // A null url is ignored; failures to parse or launch are printed and swallowed.
        if (url != null) {
            try {
                Uri uri = Uri.parse(url);
                Intent searchIntent = new Intent(Intent.ACTION_VIEW);
                searchIntent.setData(uri);
                startActivity(searchIntent);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public static int convertPxToDp(float density, int px) {
        // Multiplies by density and adds 0.5 before the int cast, which rounds to nearest for
        // non-negative values; for example, px 3 with density 1.5 gives 4.5 + 0.5 = 5.0, so the
        // result is 5.
        return (int) ((px * density) + 0.5);
    }

    /**
     * The Twitter observer callbacks are empty here; subclasses override the ones that match their
     * requests.
     */
    @Override
    public void handleSuccessfulAction(int event) {
    }

    @Override
    public void handleFailedAction(int event) {
    }

    @Override
    public void handleStringListAction(List<String> event) {
    }

    @Override
    public void handleListAction(List<Tweet> event) {
    }

    /**
     * The download callbacks are empty; the parameter is the id given by whoever reports the
     * download.
     */
    @Override
    public void onDownloadFinished(int feedId) {
    }

    @Override
    public void onDownloadStarted(int feedId) {
    }
}
