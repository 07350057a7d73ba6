package rating;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Asks the player to rate the app. The constructor names the app that the next show() asks
 * about; the rate button opens that package's store page and the other button closes the dialog.
 */
public class RatingHelper {
    private static String packageName = "";
    private static String appName = "";

    public RatingHelper(String packageName, String appName) {
        RatingHelper.packageName = packageName;
        RatingHelper.appName = appName;
    }

    public static void show(final Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("Rate " + appName)
                .setMessage("Enjoying " + appName + "? Please take a moment to rate it.")
                .setPositiveButton("RATE", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
                    }
                })
                .setNegativeButton("LATER", null)
                .show();
    }
}
