/*
 * Reports whether the device is online by asking the platform connectivity service, reached
 * through the application context of AppController's instance, for its active network.
 */
package photo.villa.editor.redrose.MitUtils.AdsGridServiceUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectivityReceiver {

    /**
     * True when the device has an active network that is connected.
     */
    public static boolean isConnected() {
        ConnectivityManager cm = (ConnectivityManager) AppController.getInstance()
                .getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // getActiveNetworkInfo gives null when no network is active, so the null check yields
        // false there instead of throwing.
        return activeNetwork != null && activeNetwork.isConnected();
    }
}
