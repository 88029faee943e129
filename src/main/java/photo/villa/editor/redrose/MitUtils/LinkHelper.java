/*
 * Opens web and store pages from an activity with ACTION_VIEW intents: the privacy policy URL
 * comes from string resources, and an app's page is a market details URI built from its package
 * name.
 */
package photo.villa.editor.redrose.MitUtils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import photo.villa.editor.redrose.R;

public class LinkHelper {

    public static void openPrivacyPolicy(Activity activity) {
        openUrl(activity, activity.getString(R.string.privacy_policy_url));
    }

    public static void openAppPage(Activity activity, String packageName) {
        openUrl(activity, "market://details?id=" + packageName);
    }

    private static void openUrl(Activity activity, String url) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
}
