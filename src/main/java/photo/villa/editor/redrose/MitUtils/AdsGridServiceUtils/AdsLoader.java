/*
 * Fetches cross-promotion ads for this app and sorts them into four static place lists that
 * screens read directly. The constructor reads the network country code, gets the base URL from
 * the native LoadMakSekure, replaces all four lists with empty ones, and adopts the host Activity
 * as listener if it implements AdsLoadedListener. If the device is online, it then calls loadAds.
 * loadAds posts a one-time download_app form and then a display_ads form carrying the package name
 * and country. The JSON reply is parsed by place id "1", "2", "4" or "7". Each matched place is
 * appended to its list and triggers one onAdsLoaded call.
 */
package photo.villa.editor.redrose.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import photo.villa.editor.redrose.MitUtils.LoadMakSekure;

public class AdsLoader {

    /**
     * These lists are static, so every reader sees the lists of the most recently constructed
     * loader. Parsing only appends, so calling loadAds twice on one instance gives duplicate
     * entries.
     */
    public static ArrayList<AdItem> placeOneAds, placeTwoAds, placeFourAds, placeSevenAds;

    Activity activity;

    /**
     * This must be non-null by the time a response is parsed, because the notify methods call it
     * directly.
     */
    public AdsLoadedListener listener;

    /**
     * This is the key of a boolean in a preferences file named after the app package, not a file
     * name.
     */
    private static String INSTALL_PREF_NAME = "install_pref";

    private int retryCount = 0;

    private String lastResponse = "";
    private String cachedValue = "";

    // API base URL
    private String baseUrl = "";

    private LoadMakSekure secureLoader;

    String countryCode;

    public AdsLoader(Activity activity) {
        this.activity = activity;

        TelephonyManager tm = (TelephonyManager)
                activity.getSystemService(Context.TELEPHONY_SERVICE);
        countryCode = tm.getNetworkCountryIso();
        Log.e("TAG", "Country Code: " + countryCode);

        secureLoader = new LoadMakSekure(this.activity);
        // Endpoint names are concatenated onto this value directly, so it must already end with
        // the separator the server paths need.
        baseUrl = secureLoader.MitAdsService();

        placeOneAds = new ArrayList<>();
        placeFourAds = new ArrayList<>();
        placeTwoAds = new ArrayList<>();
        placeSevenAds = new ArrayList<>();

        setListener(listener);

        // The requests below finish asynchronously and Volley delivers results later on the main
        // thread. A listener set by the caller right after construction is therefore in place
        // before parsing.
        if (this.activity instanceof AdsLoadedListener)
            listener = (AdsLoadedListener) this.activity;

        // When offline, nothing is requested and the listener is never called. A later call to
        // loadAds is the only way to fetch.
        if (ConnectivityReceiver.isConnected()) {
            loadAds();
        }
    }

    public void setListener(AdsLoadedListener listener) {
        this.listener = listener;
    }

    public void loadAds() {
        // The download_app call is made on the very first run only and skipped on every later one.
        if (!wasInstalledBefore()) requestDownloadApp();
        requestAds();
    }

    /**
     * Calling this has a side effect: the first call stores true and returns false, and every
     * later call returns true. The flag is written before the download_app request is even sent,
     * so if that request fails it is not tried again on a later run.
     */
    private boolean wasInstalledBefore() {
        SharedPreferences prefs = activity.getSharedPreferences(
                activity.getPackageName(), Context.MODE_PRIVATE);
        boolean installedBefore = prefs.getBoolean(INSTALL_PREF_NAME, false);
        if (!installedBefore) prefs.edit().putBoolean(INSTALL_PREF_NAME, true).apply();
        return installedBefore;
    }

    /**
     * The lists are non-null after construction unless someone reassigns the public fields. In
     * practice each matched place produces exactly one onAdsLoaded call. For example, a reply with
     * places 1 and 7 calls the listener twice, and only the second call finds place seven filled.
     */
    private void notifyPlaceOneLoaded() {
        if (placeOneAds != null) {
            listener.onAdsLoaded();
        }
    }

    private void notifyPlaceSevenLoaded() {
        if (placeSevenAds != null) {
            listener.onAdsLoaded();
        }
    }

    private void notifyPlaceFourLoaded() {
        if (placeFourAds != null) {
            listener.onAdsLoaded();
        }
    }

    private void notifyPlaceTwoLoaded() {
        if (placeTwoAds != null) {
            listener.onAdsLoaded();
        }
    }

    public interface AdsLoadedListener {
        public void onAdsLoaded();
    }

    /**
     * The country and package are sent as form fields. A failed request is only logged, so on
     * error the listener hears nothing and the lists stay empty.
     */
    private void requestAds() {
        try {
            String url = baseUrl + AdsConstants.ENDPOINT_DISPLAY_ADS;

            // Response listener
            Response.Listener<String> resPonse = new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {
                    parseAdsResponse(response);
                }
            };
            // error response listener
            Response.ErrorListener error = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("Error Grid Ads", "==>" + error.getMessage());
                }
            };
            // request instance

            StringRequest request = new StringRequest(Request.Method.POST, url,
                    resPonse, error) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(AdsConstants.KEY_PACKAGE_NAME, activity.getPackageName());
                    params.put(AdsConstants.KEY_COUNTRY, countryCode);
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return AdsConstants.CONTENT_TYPE_FORM;
                }

            };
            // adding to request queue
            AppController.getInstance().addToRequestQueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The reply is expected to be an object whose places array holds objects with an id and an ads
     * array of objects with name, package_name and icon. Any missing key throws JSONException,
     * which ends the whole parse. Places handled earlier keep their ads and their notification.
     * The failing place keeps the ads added before the bad entry but sends no notification. Places
     * with any other id are skipped.
     */
    private void parseAdsResponse(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONArray jsonArray = jsonObject.getJSONArray("places");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject place = jsonArray.getJSONObject(i);
                // Android's getString coerces values, so a numeric id such as 7 is read as "7" and
                // still matches.
                String id = place.getString("id");
                if (id.equalsIgnoreCase("1")) {
                    JSONArray ads = place.getJSONArray("ads");
                    for (int j = 0; j < ads.length(); j++) {
                        JSONObject ad = ads.getJSONObject(j);
                        String name = ad.getString("name");
                        String packageName = ad.getString("package_name");
                        String icon = ad.getString("icon");
                        AdItem adItem = new AdItem();
                        adItem.setName(name);
                        adItem.setPackageName(packageName);
                        adItem.setIcon(icon);
                        placeOneAds.add(adItem);
                    }
                    notifyPlaceOneLoaded();
                }

                if (id.equalsIgnoreCase("2")) {
                    JSONArray ads = place.getJSONArray("ads");
                    for (int j = 0; j < ads.length(); j++) {
                        JSONObject ad = ads.getJSONObject(j);

                        String name = ad.getString("name");
                        String packageName = ad.getString("package_name");
                        String icon = ad.getString("icon");

                        AdItem adItem = new AdItem();
                        adItem.setName(name);
                        adItem.setPackageName(packageName);
                        adItem.setIcon(icon);
                        placeTwoAds.add(adItem);
                    }
                    notifyPlaceTwoLoaded();
                }

                if (id.equalsIgnoreCase("4")) {
                    JSONArray ads = place.getJSONArray("ads");
                    for (int j = 0; j < ads.length(); j++) {
                        JSONObject ad = ads.getJSONObject(j);

                        String name = ad.getString("name");
                        String packageName = ad.getString("package_name");
                        String icon = ad.getString("icon");

                        AdItem adItem = new AdItem();
                        adItem.setName(name);
                        adItem.setPackageName(packageName);
                        adItem.setIcon(icon);
                        placeFourAds.add(adItem);

                    }
                    notifyPlaceFourLoaded();
                }

                if (id.equalsIgnoreCase("7")) {
                    JSONArray ads = place.getJSONArray("ads");
                    for (int j = 0; j < ads.length(); j++) {
                        JSONObject ad = ads.getJSONObject(j);

                        String name = ad.getString("name");
                        String packageName = ad.getString("package_name");
                        String icon = ad.getString("icon");

                        AdItem adItem = new AdItem();
                        adItem.setName(name);
                        adItem.setPackageName(packageName);
                        adItem.setIcon(icon);
                        placeSevenAds.add(adItem);
                    }
                    notifyPlaceSevenLoaded();
                }


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Only the package name is posted here. The reply is kept in lastResponse and logged, and
     * errors are ignored without any log.
     */
    private void requestDownloadApp() {
        try {

            String url = baseUrl + "download_app";

            // Response listener
            Response.Listener<String> resPonse = new Response.Listener<String>() {

                @Override
                public void onResponse(String response) {
                    lastResponse = response;
                    Log.e("TAG", "Response :" + lastResponse);
                }
            };
            // error response listener
            Response.ErrorListener error = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                }
            };
            // request instance

            StringRequest request = new StringRequest(
                    Request.Method.POST, url, resPonse, error) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put(AdsConstants.KEY_PACKAGE_NAME, activity.getPackageName());
                    return params;
                }

                @Override
                public String getBodyContentType() {
                    return AdsConstants.CONTENT_TYPE_FORM;
                }
            };
            // adding to request queue
            AppController.getInstance().addToRequestQueue(request);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
