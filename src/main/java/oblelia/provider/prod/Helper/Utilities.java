/*
 * Static helpers used across screens: one shared progress dialog, entry points into the Freshchat
 * support chat, saving a bitmap into the cache directory, and an IBAN check. The progress dialog
 * lives in a single static field, so showProgressDialog and disableProgressDialog work as a pair.
 * A second show while one dialog is visible is ignored, and dismissing clears the field so the
 * next show builds a fresh dialog.
 */
package oblelia.provider.prod.Helper;

import oblelia.provider.prod.R;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;

import com.freshchat.consumer.sdk.ConversationOptions;
import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Utilities {

    /**
     * Holds a dialog bound to one Activity; it is cleared on dismiss so the field keeps no closed
     * screen.
     */
    private static ProgressDialog progressDialog;

    // one dialog at a time, shown while a request runs
    public static void showProgressDialog(Context context) {
        // A dialog needs a live Activity window, and showing one from an application context or a
        // finishing Activity fails, so both cases are skipped.
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) return;
        if (progressDialog != null && progressDialog.isShowing()) return;
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void disableProgressDialog() {
        if (progressDialog == null) return;
        try {
            if (progressDialog.isShowing()) progressDialog.dismiss();
        } catch (Exception e) {
            // its screen is already gone
        }
        // Cleared even when dismiss threw, so the field never keeps the dialog of a screen that is
        // gone.
        progressDialog = null;
    }

    // support chat
    public static void freshOptions(Context context) {
        Freshchat.showConversations(context, new ConversationOptions());
    }

    // support chat about one order
    public static void freshChat(Context context, String orderId) {
        List<String> tags = new ArrayList<>();
        tags.add("order");
        String text = context.getString(R.string.order_id) + " " + orderId;
        // The message is sent only when there is an order id; either way the tag list and text go
        // to filterByTags, so the conversation view opens filtered to the order tag.
        if (orderId != null) {
            Freshchat.sendMessage(context, new FreshchatMessage().setTag("order").setMessage(text));
        }
        Freshchat.showConversations(context, new ConversationOptions().filterByTags(tags, text));
    }

    public static File bitmapToFile(Context context, Bitmap bitmap, String fileName) {
        File file = new File(context.getCacheDir(), fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The format follows the file name: names ending in .png, in any letter case, are
            // written as PNG, and every other name as JPEG at quality 90; PNG ignores the quality
            // value.
            Bitmap.CompressFormat format = fileName.toLowerCase(Locale.ENGLISH).endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            bitmap.compress(format, 90, out);
            return file;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    // ISO 13616: country code, check digits, then the account; the number read from the rearranged text mod 97 must be 1
    public static boolean isIbanValid(String iban) {
        String value = iban.replace(" ", "").toUpperCase(Locale.ENGLISH);
        // Spaces are removed and letters upper-cased first. The text must then be 15 to 34
        // characters long and made of two letters, two digits, then letters or digits, or the
        // result is false with no arithmetic done.
        if (value.length() < 15 || value.length() > 34 || !value.matches("[A-Z]{2}[0-9]{2}[A-Z0-9]+")) return false;
        // The first four characters move to the end, so GB82... becomes ...GB82.
        String rearranged = value.substring(4) + value.substring(0, 4);
        StringBuilder digits = new StringBuilder();
        for (char c : rearranged.toCharArray()) {
            // getNumericValue keeps each digit as itself and turns letters into 10 to 35, so the
            // trailing GB82 becomes 161182.
            digits.append(Character.getNumericValue(c));
        }
        // BigInteger is used because the digit string can reach 68 digits, far beyond a long; a
        // remainder of 1 means the check digits fit.
        return new BigInteger(digits.toString()).mod(BigInteger.valueOf(97)).intValue() == 1;
    }
}
