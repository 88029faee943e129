/*
 * Drives TrendingAppActivity under Robolectric against a loopback HttpServer that plays the ad
 * service. Setup points the system property ads.base.url at the server, which records each
 * request's path and body in a shared list. The server answers display_ads with whatever
 * displayAdsReply holds when the request lands. Each test sets that reply before opening the
 * activity, then sleeps and pumps the main looper so that replies made on the server thread reach
 * the views.
 */
package photo.villa.editor.redrose.MitUtils.AdsGridServiceUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import photo.villa.editor.redrose.R;

/** Runs TrendingAppActivity as the manifest joins it, against an ad service on a loopback port. */
@RunWith(RobolectricTestRunner.class)
public class TrendingAppActivityTest {

    /** The form that Volley sends for display_ads: the package name and the (empty) network country. */
    private static final String DISPLAY_ADS_FORM = "/display_ads country=&package_name=photo.villa.editor.redrose&";

    private HttpServer server;
    private String base;
    /**
     * The default reply lists no places, and tests that need ads replace it before calling open.
     */
    private String displayAdsReply = "{\"places\":[]}";
    /**
     * The server's handler thread writes this list while the test thread reads it, hence a
     * copy-on-write list; each entry is the path, a space, then the raw body.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void startAdService() throws Exception {
        // An 8 by 8 red PNG answers every .png request, so a loaded icon can be recognised by its
        // width of 8.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system choose a free port, read back below to build base.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requests.add(path + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // Picks the body by path suffix: icon bytes for .png, the current displayAdsReply for
            // display_ads, and a plain ok for anything else such as download_app.
            byte[] body = path.endsWith(".png") ? png.toByteArray()
                    : (path.endsWith("display_ads") ? displayAdsReply : "ok").getBytes(StandardCharsets.UTF_8);
            // The exact length is sent first; closing the stream then completes the exchange.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // base ends in a slash so that icons can be written as base plus a file name, and the
        // tests expect the activity's requests to arrive here once ads.base.url holds it.
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.setProperty("ads.base.url", base);
    }

    @After
    public void stopAdService() {
        server.stop(0);
    }

    private TrendingAppActivity open() {
        return Robolectric.buildActivity(TrendingAppActivity.class).setup().get();
    }

    private static String ad(String name, String pkg, String icon) {
        return "{\"name\":\"" + name + "\",\"package_name\":\"" + pkg + "\",\"icon\":\"" + icon + "\"}";
    }

    /** Loops the main thread until the condition holds, or fails after a few seconds. */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Each round sleeps 50 ms of real time for the server thread, then moves the paused main
        // looper clock on by 150 ms and runs what falls due, for at most 100 rounds, about five
        // seconds of sleep.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        }
        // Checking once more turns a timeout into an assertion failure rather than a silent pass.
        assertTrue(condition.getAsBoolean());
    }

    /** Waits until the ad service has had that many requests, then lets their replies arrive. */
    private void waitForRequests(int count) throws InterruptedException {
        waitFor(() -> requests.size() >= count);
        // A recorded request has only reached the server, so ten more rounds let its reply be
        // delivered and run; idle runs queued tasks without moving the clock.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void offlineNoticeFollowsTheNetwork() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = cm.getActiveNetworkInfo();
        // With no active network the notice shows and no request reaches the server.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertEquals(View.VISIBLE, open().findViewById(R.id.no_internet_layout).getVisibility());
        assertTrue(requests.isEmpty());

        // Restores the network info captured at the start, after which a fresh activity hides the
        // notice.
        shadowOf(cm).setActiveNetworkInfo(connected);
        assertEquals(View.GONE, open().findViewById(R.id.no_internet_layout).getVisibility());
    }

    @Test
    public void backFinishesAndPrivacyOpensThePolicy() {
        TrendingAppActivity activity = open();
        // The privacy view opens the policy URL from string resources with ACTION_VIEW, and the
        // back button finishes the activity.
        activity.findViewById(R.id.privacy).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(activity.getString(R.string.privacy_policy_url), intent.getDataString());

        activity.findViewById(R.id.btn_Adsback).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void placeSevenAdsFillTheGridAndATapOpensTheStorePage() throws Exception {
        // Places 1, 2 and 4 carry one ad each and place 7 carries three; only place 7's ads fill
        // the grid, in reply order, while the others land in AdsLoader's lists.
        displayAdsReply = "{\"places\":["
                + "{\"id\":\"1\",\"ads\":[" + ad("One", "p.one", base + "i.png") + "]},"
                + "{\"id\":\"2\",\"ads\":[" + ad("Two", "p.two", base + "i.png") + "]},"
                + "{\"id\":\"4\",\"ads\":[" + ad("Four", "p.four", base + "i.png") + "]},"
                + "{\"id\":\"7\",\"ads\":[" + ad("Alpha", "p.alpha", base + "a.png") + ","
                + ad("Beta", "p.beta", base + "b.png") + "," + ad("Gamma", "p.gamma", base + "c.png") + "]}]}";
        TrendingAppActivity activity = open();
        GridView grid = activity.findViewById(R.id.ads_gridview);
        waitFor(() -> grid.getChildCount() == 3);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_adstext).getVisibility());
        assertEquals(1, AdsLoader.placeOneAds.size());
        assertEquals(1, AdsLoader.placeTwoAds.size());
        assertEquals(1, AdsLoader.placeFourAds.size());
        String[] names = {"Alpha", "Beta", "Gamma"};
        for (int i = 0; i < names.length; i++) {
            TextView name = grid.getChildAt(i).findViewById(R.id.txt_grid_appname);
            assertEquals(names[i], name.getText().toString());
        }
        TextView first = grid.getChildAt(0).findViewById(R.id.txt_grid_appname);
        // The app names use the bold font from the assets.
        assertSame(Typeface.createFromAsset(activity.getAssets(), "Typo Quik Bold_Demo.otf"), first.getTypeface());
        NetworkImageView icon = grid.getChildAt(0).findViewById(R.id.appicon);
        // The icon shows only after the 8-pixel PNG has been fetched from the server and decoded.
        waitFor(() -> icon.getDrawable() instanceof BitmapDrawable);
        assertEquals(8, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
        assertTrue(requests.contains(DISPLAY_ADS_FORM));

        // Tapping position 1 picks Beta, so the store URI carries p.beta.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=p.beta", intent.getDataString());
    }

    @Test
    public void gridStaysHiddenWithoutPlaceSevenOrWithABadReply() throws Exception {
        // With only place 1 the grid stays gone, and waiting on placeOneAds shows that the reply
        // was parsed.
        displayAdsReply = "{\"places\":[{\"id\":\"1\",\"ads\":[" + ad("One", "p.one", base + "i.png") + "]}]}";
        TrendingAppActivity activity = open();
        waitFor(() -> AdsLoader.placeOneAds.size() == 1);
        assertEquals(View.GONE, activity.findViewById(R.id.ads_gridview).getVisibility());

        // A reply that is not JSON also leaves the grid gone and without an adapter.
        displayAdsReply = "<html>not json</html>";
        activity = open();
        // The first open's requests, display_ads and the install report, stay in the list, so a
        // count of three also covers the second open's display_ads.
        waitForRequests(3);
        assertEquals(View.GONE, activity.findViewById(R.id.ads_gridview).getVisibility());
        assertNull(((GridView) activity.findViewById(R.id.ads_gridview)).getAdapter());
    }

    @Test
    public void theInstallIsReportedOnTheFirstRunOnly() throws Exception {
        open();
        // The first open sends display_ads and a download_app form holding the app's package name.
        waitForRequests(2);
        assertTrue(requests.contains("/download_app package_name=photo.villa.editor.redrose&"));

        // Cleared so the second open's requests stand alone: the first-run state lasts within a
        // test, so only display_ads is sent.
        requests.clear();
        open();
        waitForRequests(1);
        assertEquals(List.of(DISPLAY_ADS_FORM), requests);
    }
}
