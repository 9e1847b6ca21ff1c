/*
 * Persists a quick action as a Realm object keyed by actionId with a primary and a secondary
 * ContactData, and turns one ContactData into a label, an icon and a click handler on given views.
 * setActionLabel, setActionIcon and bindAction each branch on the ContactData type string
 * separately, so a new type needs a branch in each of them. Each click handler follows a common
 * shape: return early on an empty value, possibly run the publishFeedback callback, log the tap
 * through AnalyticsTracker, then start an intent, open a dialog or open the chat screen. Equality
 * and hashing depend only on actionId.
 */
package app.content.model;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.graphics.drawable.DrawableCompat;

import com.belrito.BelritoApplication;
import com.belrito.base.activity.CommonShowcaseUrlActivity;
import com.belrito.base.util.BelritoAlertDialogBuilder;

import app.R;
import app.util.AlertDialogHelper;
import app.util.AppHelper;
import app.util.AccountSettings;
import app.util.AnalyticsTracker;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.Realm;

import java.net.MalformedURLException;
import java.net.URL;

public class ContactAction extends RealmObject {
    @PrimaryKey
    public int actionId;
    /**
     * Both contacts start null until set; bindAction hides its view when handed a null
     * ContactData.
     */
    public ContactData primaryContact;
    public ContactData secondaryContact;

    /**
     * Realm needs this public no-argument constructor.
     */
    public ContactAction() {
    }

    public ContactData getSecondaryContact() {
        return secondaryContact;
    }

    public void setSecondaryContact(ContactData secondaryContact) {
        this.secondaryContact = secondaryContact;
    }

    public void setPrimaryContact(ContactData primaryContact) {
        this.primaryContact = primaryContact;
    }

    public ContactData getPrimaryContact() {
        return primaryContact;
    }

    public void setActionId(int actionId) {
        this.actionId = actionId;
    }

    public int getActionId() {
        return actionId;
    }

    /**
     * Colours and fills a label for one ContactData; a null textColor keeps whatever colour the
     * view already has.
     */
    public final void setActionLabel(TextView actionLabelText, 
                                     ContactData contactData, @Nullable String textColor) {
        // Color.parseColor accepts forms such as "#FF0000" and throws IllegalArgumentException for
        // a string it cannot parse, so an invalid textColor stops the method before the label text
        // is set.
        if(textColor!=null) {
            actionLabelText.setTextColor(Color.parseColor(textColor));
        }

        // The label is shown only for a non-empty type. EVDAVO_MESSAGE also needs messaging
        // enabled in the account settings; otherwise the label is removed from layout.
        if (!TextUtils.isEmpty(contactData.getType()) &&
                (contactData.getType()==null||!contactData.getType().equals("EVDAVO_MESSAGE") ||
                AccountSettings.getStoreSettings(Realm.getDefaultInstance()).isMessageEnabled())) {
            actionLabelText.setText(contactData.getTitle());
        } else {
            actionLabelText.setVisibility(View.GONE);
        }
    }

    /**
     * Picks the icon by type. EMAIL, EVDAVO_MESSAGE and FACEBOOK_MESSENGER share the message
     * icon. A type with no branch here, such as INSTAGRAM, leaves the view visible with its
     * current drawable.
     */
    public final void setActionIcon(Context context, ImageView actionIconImage,
                               ContactData contactData, @Nullable String drawableColor) {
        // An empty or null type hides the icon with GONE; TextUtils.isEmpty covers both, so the
        // equals calls below never see null.
        if (TextUtils.isEmpty(contactData.getType())) {
            actionIconImage.setVisibility(View.GONE);
        } else {
            if (contactData.getType().equals("FACEBOOK")) {
                Drawable icon = context.getResources().getDrawable(R.drawable.facebook);
                // drawableColor only decides whether the drawable is wrapped with
                // DrawableCompat.wrap before it is set, and the same pattern repeats in every
                // branch.
                if(drawableColor!=null) {
                    icon = DrawableCompat.wrap(icon);
                }
                actionIconImage.setImageDrawable(icon);
            } else if (contactData.getType().equals("TWITTER")) {
                Drawable icon = context.getResources().getDrawable(R.drawable.twitter);
                if(drawableColor!=null) {
                    icon = DrawableCompat.wrap(icon);
                }
                actionIconImage.setImageDrawable(icon);
            } else if (contactData.getType().equals("MAP")) {
                Drawable icon = context.getResources().getDrawable(R.drawable.pin);
                if(drawableColor!=null) {
                    icon = DrawableCompat.wrap(icon);
                }
                actionIconImage.setImageDrawable(icon);
            } else if (contactData.getType().equals("PHONE")) {
                Drawable icon = context.getResources().getDrawable(R.drawable.phone);
                if(drawableColor!=null) {
                    icon = DrawableCompat.wrap(icon);
                }
                actionIconImage.setImageDrawable(icon);
            } else if (contactData.getType().equals("EMAIL")) {
                Drawable icon = context.getResources().getDrawable(R.drawable.message);
                if(drawableColor!=null) {
                    icon = DrawableCompat.wrap(icon);
                }
                actionIconImage.setImageDrawable(icon);
            }else if (contactData.getType().equals("WHATSAPP")) {
                Drawable icon = context.getResources().getDrawable(R.drawable.whatsapp);
                if(drawableColor!=null) {
                    icon = DrawableCompat.wrap(icon);
                }
                actionIconImage.setImageDrawable(icon);
            } else if (contactData.getType().equals("URL")) {
                Drawable icon = context.getResources().getDrawable(R.drawable.link);
                if(drawableColor!=null) {
                    icon = DrawableCompat.wrap(icon);
                }
                actionIconImage.setImageDrawable(icon);
            }else if (contactData.getType().equals("EVDAVO_MESSAGE")) {
                Drawable icon = context.getResources().getDrawable(R.drawable.message);
                if(drawableColor!=null) {
                    icon = DrawableCompat.wrap(icon);
                }
                actionIconImage.setImageDrawable(icon);
            }
            else if (contactData.getType().equals("FACEBOOK_MESSENGER")) {
                Drawable icon = context.getResources().getDrawable(R.drawable.message);
                if(drawableColor!=null) {
                    icon = DrawableCompat.wrap(icon);
                }
                actionIconImage.setImageDrawable(icon);
            }
        }
    }

    /**
     * Compares only actionId, so two actions with different contacts but the same id are equal.
     * getClass must match exactly, and a Realm-managed instance is a generated proxy subclass, so
     * it does not equal an unmanaged instance with the same id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ContactAction that = (ContactAction) o;
        return getActionId() == that.getActionId();
    }

    @Override
    public int hashCode() {
        // Returns actionId itself as the hash, which keeps it consistent with equals; for example,
        // an action with id 7 hashes to 7.
        return getActionId();
    }

    /**
     * Installs the click listener that matches the ContactData type. A null ContactData or a null
     * type hides the view; any other type with no branch, including an empty string, leaves the
     * view visible and keeps whatever listener it had before.
     */
    public void bindAction(final Context context, View actionView,
                           final ContactData contactData, @Nullable final Runnable publishFeedback,
                           @Nullable Integer textColor,
                           @Nullable Integer drawableColor) {
        if (contactData == null || contactData.getType() == null) {
            actionView.setVisibility(View.GONE);
        } else {
            if (contactData.getType().equals("FACEBOOK")) {
                // Each lambda captures contactData, publishFeedback and context, and hands the
                // clicked view on as v.
                actionView.setOnClickListener(v -> openFacebook(contactData, publishFeedback, context, v));
            } else if (contactData.getType().equals("TWITTER")) {
                // openTwitter takes context before publishFeedback, the reverse of most handlers,
                // so keep this argument order when editing the call.
                actionView.setOnClickListener(v -> openTwitter(contactData, context, publishFeedback, v));
            } else if (contactData.getType().equals("MAP")) {
                actionView.setOnClickListener(v -> openMap(contactData, publishFeedback, context, v));
            } else if (contactData.getType().equals("PHONE")) {
                actionView.setOnClickListener(v -> callPhone(contactData, publishFeedback, context, v));
            } else if (contactData.getType().equals("EMAIL")) {
                actionView.setOnClickListener(v -> sendEmail(contactData, publishFeedback, context, v));
            }else if (contactData.getType().equals("WHATSAPP")) {
                actionView.setOnClickListener(v -> openWhatsapp(contactData, publishFeedback, context, v));
            }else if (contactData.getType().equals("INSTAGRAM")) {
                // The INSTAGRAM, URL and FACEBOOK_MESSENGER handlers take no publishFeedback, so
                // the callback never runs for those types.
                actionView.setOnClickListener(v -> openInstagram(contactData, context, v));
            }else if (contactData.getType().equals("URL")) {
                actionView.setOnClickListener(v -> openUrl(contactData, context, v));
            }else if (contactData.getType().equals("FACEBOOK_MESSENGER")) {
                // openMessenger and openWhatsapp are instance methods because they call the
                // instance method isPackageInstalled; the other handlers are static.
                actionView.setOnClickListener(v -> openMessenger(contactData, context, v));
            }
            else if (contactData.getType().equals("EVDAVO_MESSAGE")) {
                actionView.setOnClickListener(v -> openInAppMessage(contactData, publishFeedback, context, v));
            }
        }
    }

    /**
     * Opens the chat screen without checking the value, so an empty value still reaches
     * AppHelper.openChatScreen; the tap is logged before publishFeedback runs.
     */
    public static void openInAppMessage(ContactData contactData, Runnable publishFeedback,
                                        Context context, View v){
        AnalyticsTracker.getInstance().logQuickAction(contactData.getId(),
                contactData.getTitle(),
                contactData.getValue());
        if(publishFeedback!=null){
            publishFeedback.run();
        }
        AppHelper.openChatScreen(context);
    }

    /**
     * Only a value that fully matches Patterns.WEB_URL becomes the link; any other non-empty value
     * leaves facebook_link empty, so publishFeedback still runs but no activity starts.
     */
    public static void openFacebook(ContactData contactData, Runnable publishFeedback,
                                    Context context, View v){
        if (TextUtils.isEmpty(contactData.getValue())) {
            return;
        }
        if(publishFeedback!=null){
            publishFeedback.run();
        }
        Uri uri;
        String facebook_link = "";
        if (Patterns.WEB_URL.matcher(contactData.getValue()).matches()) {
            facebook_link = contactData.getValue();
        }
        uri = Uri.parse(facebook_link);
        // getApplicationInfo throws NameNotFoundException when the package com.facebook.katana is
        // absent, and the catch then keeps the plain web uri.
        try {
            // Prefer the Facebook app when it is installed and can handle the link
            if (context.getPackageManager().getApplicationInfo("com.facebook.katana",
                    0).enabled) {
                if (!TextUtils.isEmpty(facebook_link)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(
                            "fb://facewebmodal/f?href=" + facebook_link));
                    if (intent.resolveActivity(context.
                            getPackageManager()) != null) {
                        uri = Uri.parse("fb://facewebmodal/f?href=" + facebook_link);
                    }
                }
            }
        } catch (Exception ignored) {
        }

        Intent facebookAppIntent = new Intent(Intent.ACTION_VIEW, uri);
        // Logs facebook_link rather than the raw value, so a value that fails the match is logged
        // as an empty string.
        AnalyticsTracker.getInstance().logQuickAction(
                contactData.getId(),
                contactData.getTitle(),
                facebook_link);

        if (!TextUtils.isEmpty(facebook_link)) {
            context.startActivity(facebookAppIntent);
        }
    }

    /**
     * Logs the tap before anything else, then opens the value with ACTION_VIEW only when
     * isValidUrl accepts it; publishFeedback runs last, whether or not an activity was started.
     */
    public static void openTwitter(ContactData contactData, Context context, Runnable publishFeedback,
                                   View v){
        if (TextUtils.isEmpty(contactData.getValue())) {
            return;
        }

        AnalyticsTracker.getInstance().logQuickAction(
                contactData.getId(),
                contactData.getTitle(),
                contactData.getValue());
        Uri uri = Uri.parse(contactData.getValue());
        try {
            if (context.getPackageManager().getApplicationInfo("com.twitter.android", 0)
                    .enabled) {
                if (!TextUtils.isEmpty(uri.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(contactData.getValue()));
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        uri = Uri.parse(contactData.getValue());
                    }
                }
            }
        } catch (Exception ignored) {
        }

        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!TextUtils.isEmpty(contactData.getValue()) &&
                isValidUrl(contactData.getValue())) {
            context.startActivity(intent);
        }
        if(publishFeedback!=null){
            publishFeedback.run();
        }
    }


    /**
     * Builds a geo URI at zoom 10, using the raw value both in the geo path and as the q search
     * term. For example, 48.85,2.35 gives geo:48.85,2.35?z=10&q=48.85,2.35.
     */
    public static void openMap(ContactData contactData, @Nullable Runnable publishFeedback, Context context, View v) {
        if (TextUtils.isEmpty(contactData.getValue())) {
            return;
        }
        if(publishFeedback!=null){
            publishFeedback.run();
        }
        final String uriString = "geo:" + contactData.getValue() + "?z=10&q=" + contactData.getValue();
        Intent googleMapsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));
        AnalyticsTracker.getInstance().logQuickAction(
                contactData.getId(),
                contactData.getTitle(),
                contactData.getValue());
        // Any failure to start the activity, such as no app handling geo URIs, is caught and
        // dropped, so after the feedback and logging the tap does nothing further.
        try{
            context.startActivity(googleMapsIntent);
        } catch (Exception e) {
        }
    }

    /**
     * Does not dial directly: it runs publishFeedback and then opens a confirmation dialog, and
     * only the positive button hands the contact id and number to
     * AlertDialogHelper.onCallConfirmed. Unlike most handlers, this method logs nothing to
     * AnalyticsTracker itself.
     */
    public static void callPhone(ContactData contactData, @Nullable Runnable publishFeedback, Context context, View v) {
        if (TextUtils.isEmpty(contactData.getValue())) {
            return;
        }
        if(publishFeedback!=null){
            publishFeedback.run();
        }
        String quickActionButtonTitleCall = context.getString(R.string.quick_action_button_title_call).toUpperCase();
        String messageTitle = context.getString(R.string.application_alert_message_no_internet_content)
                .replace("£#$",
                        contactData.getValue());

        int buttonColor = context.getResources().getColor(R.color.alert_question);
        AlertDialogHelper alertDialogHelper = new AlertDialogHelper(context);
        Integer finalContactId = contactData.getId();
        String finalMessageTitle = contactData.getValue();
        // The title is the call button string in upper case, and the message is the call alert
        // string with its £#$ placeholder replaced verbatim by the value, e.g. +1 555 0100.
        alertDialogHelper.dialogBuilder = new BelritoAlertDialogBuilder(alertDialogHelper.context, (BelritoApplication.instance.getResources().getString(R.string.quick_action_button_title_call)).toUpperCase(), BelritoApplication.instance.getResources().getString(R.string.quick_action_alert_message_call).replace("£#$", finalMessageTitle), null, null,
                R.drawable.call_icon, -1);
        alertDialogHelper.dialogBuilder.show();
        alertDialogHelper.prepareDialog();

        alertDialogHelper.dialogBuilder.getPositiveButton().setText(BelritoApplication.instance.getResources().getString(R.string.quick_action_button_title_call));
        AlertDialogHelper.stylePrimaryButton(alertDialogHelper.context, alertDialogHelper.dialogBuilder.getPositiveButton());
        alertDialogHelper.dialogBuilder.getPositiveButton().setVisibility(View.VISIBLE);
        // The confirm listener passes the id and number captured above rather than the
        // ContactData, so the values are fixed when the dialog opens.
        alertDialogHelper.dialogBuilder.getPositiveButton().setOnClickListener(v1 -> alertDialogHelper.onCallConfirmed(finalContactId, finalMessageTitle, v1));
        alertDialogHelper.dialogBuilder.getNegativeButton().setVisibility(View.VISIBLE);
        alertDialogHelper.dialogBuilder.getNegativeButton().setText(BelritoApplication.instance.getResources().getString(R.string.button_title_cancel));
        AlertDialogHelper.styleSecondaryButton(alertDialogHelper.context, alertDialogHelper.dialogBuilder.getNegativeButton());
        // Cancel only dismisses the dialog; publishFeedback has already run by this point.
        alertDialogHelper.dialogBuilder.getNegativeButton().setOnClickListener(alertDialogHelper::dismissDialog);
    }

    /**
     * Sends ACTION_SEND of type text/html with the value as the only recipient in EXTRA_EMAIL,
     * through a chooser titled Email, so the user picks the app each time; any non-empty value is
     * passed as the recipient.
     */
    public static void sendEmail(ContactData contactData, @Nullable Runnable publishFeedback, Context context, View v) {
        if (TextUtils.isEmpty(contactData.getValue())) {
            return;
        }
        if(publishFeedback!=null){
            publishFeedback.run();
        }
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/html");
        emailIntent.putExtra(Intent.EXTRA_EMAIL,
                new String[] {contactData.getValue()});
        AnalyticsTracker.getInstance().logQuickAction(
                contactData.getId(),
                contactData.getTitle(),
                contactData.getValue());
        context.startActivity(Intent.createChooser(emailIntent, "Email"));
    }

    public static boolean isValidUrl(String url) {
        try {
            new URL(url);
            return URLUtil.isValidUrl(url) &&
                    Patterns.WEB_URL.matcher(url).matches();
        } catch (MalformedURLException e) {
            return false;
        }
    }

    /**
     * Opens the value with ACTION_VIEW only when isValidUrl accepts it; the tap is logged before
     * that check, and publishFeedback is not involved.
     */
    public static void openInstagram(ContactData contactData, Context context, View v) {
        if (TextUtils.isEmpty(contactData.getValue())) {
            return;
        }
        AnalyticsTracker.getInstance().logQuickAction(
                contactData.getId(),
                contactData.getTitle(),
                contactData.getValue());
        Uri uri = Uri.parse(contactData.getValue());
        try {
            if (context.getPackageManager().getApplicationInfo("com.instagram.android", 0)
                    .enabled) {
                if (!TextUtils.isEmpty(uri.toString())) {
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(contactData.getValue()));
                    if (intent.resolveActivity(context.getPackageManager()) != null) {
                        uri = Uri.parse(contactData.getValue());
                    }
                }
            }
        } catch (Exception ignored) {
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!TextUtils.isEmpty(contactData.getValue()) &&
                isValidUrl(contactData.getValue())) {
            context.startActivity(intent);
        }
    }

    /**
     * Opens the value inside the app's CommonShowcaseUrlActivity through its url extra instead of
     * sending an implicit view intent; an invalid URL is still logged but opens nothing.
     */
    public static void openUrl(ContactData contactData, Context context, View v) {
        if (TextUtils.isEmpty(contactData.getValue())) {
            return;
        }
        AnalyticsTracker.getInstance().logQuickAction(
                contactData.getId(),
                contactData.getTitle(),
                contactData.getValue());
        Uri uri = Uri.parse(contactData.getValue());
        Intent intent = new Intent(context, CommonShowcaseUrlActivity.class);
        intent.putExtra("url",contactData.getValue());
        if (isValidUrl(contactData.getValue())) {
            context.startActivity(intent);
        }
    }

    /**
     * Runs publishFeedback before checking that the package com.whatsapp is installed; when it is
     * not installed, an OK-only message dialog is shown instead. Every exception, including one
     * from startActivity, is caught and ignored.
     */
    public void openWhatsapp(ContactData contactData, Runnable publishFeedback, Context context, View v) {
        if (TextUtils.isEmpty(contactData.getValue())) {
            return;
        }
        if(publishFeedback!=null)
            publishFeedback.run();
        try {
            if (!isPackageInstalled("com.whatsapp")) {
                new AlertDialogHelper(context).showMessage(context.getString(
                        R.string.quick_action_alert_message_whatsapp_not_installed_message),
                        context.getString(R.string.button_title_ok).toUpperCase(), null, false);
                return;
            }
            String phoneText = contactData.getValue();
            // The WhatsApp jid is the phone number without the leading "+"
            if (!TextUtils.isEmpty(phoneText) && phoneText.contains("+")) {
                phoneText = phoneText.replace("+", "");
            }
            Intent sendIntent = new Intent("android.intent.action.MAIN");
            sendIntent.setComponent(new ComponentName("com.whatsapp",
                    "com.whatsapp.Conversation"));
            // setAction replaces the MAIN action given to the constructor, so the intent goes out
            // as ACTION_SEND to the explicit com.whatsapp.Conversation component.
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra("jid", phoneText + "@s.whatsapp.net");
            sendIntent.setPackage("com.whatsapp");
            // Logs getItemId, where most handlers log getId.
            AnalyticsTracker.getInstance().logQuickAction(
                    contactData.getItemId(),
                    contactData.getTitle(),
                    contactData.getValue());
            context.startActivity(sendIntent);
        } catch (Exception ignored) {
        }
    }

    /**
     * Opens the value with ACTION_VIEW, pinned to the package com.facebook.orca when it is
     * installed and otherwise left to any app that handles it. Only a value accepted by isValidUrl
     * is opened, a missing handler is caught, and, like openWhatsapp, it logs getItemId.
     */
    public void openMessenger(ContactData contactData, Context context, View v1) {

        if (TextUtils.isEmpty(contactData.getValue())) {
            return;
        }

        AnalyticsTracker.getInstance().logQuickAction(
                contactData.getItemId(),
                contactData.getTitle(),
                contactData.getValue());

        Uri uri = Uri.parse(contactData.getValue());
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (isPackageInstalled("com.facebook.orca")) {
            intent.setPackage("com.facebook.orca");
        }
        try {
            if (isValidUrl(contactData.getValue())) {
                context.startActivity(intent);
            }
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /**
     * Asks the package manager of BelritoApplication.instance, not a passed Context, for the
     * package; success means true and NameNotFoundException means false. Under the platform's
     * package-visibility rules, a package this app is not allowed to see also reports false.
     */
    public final boolean isPackageInstalled(String packagename) {
        PackageManager pm = BelritoApplication.instance.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
