/*
 * Screen that shows the place-seven promoted apps in a grid, with a back button and a privacy
 * link. It builds an AdsLoader in onCreate. Because this activity implements the listener, the
 * loader reports to onAdsLoaded, which fills the grid only once place seven has entries. Tapping a
 * cell opens that app's page through LinkHelper.
 */
package photo.villa.editor.redrose.MitUtils.AdsGridServiceUtils;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import photo.villa.editor.redrose.MitUtils.LinkHelper;
import photo.villa.editor.redrose.R;
import photo.villa.editor.redrose.utils.UnderlineTextView;

public class TrendingAppActivity extends AppCompatActivity implements AdsLoader.AdsLoadedListener {

    private GridView adsGridView;
    private Activity activity;

    UnderlineTextView privacyText;

    RelativeLayout layoutAdsText;

    AdsLoader adsLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trendind_app);

        activity = this;

        // The loader is created before the views are looked up. This works because responses
        // arrive on the main thread only after onCreate returns, so adsGridView and layoutAdsText
        // are bound by then.
        adsLoader = new AdsLoader(activity);

        ImageView btn_AdsBack = findViewById(R.id.btn_Adsback);
        RelativeLayout noInternetLayout = findViewById(R.id.no_internet_layout);
        layoutAdsText = findViewById(R.id.layout_adstext);
        adsGridView = findViewById(R.id.ads_gridview);

        // Connectivity is checked once, at creation. The offline panel does not update if the
        // network changes later.
        if (ConnectivityReceiver.isConnected()) {
            noInternetLayout.setVisibility(View.GONE);
        } else {
            noInternetLayout.setVisibility(View.VISIBLE);
        }

        btn_AdsBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        privacyText = findViewById(R.id.privacy);
        privacyText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LinkHelper.openPrivacyPolicy(activity);
            }
        });

    }

    @Override
    public void onAdsLoaded() {
        // This runs once for every matched place, not only place seven. While place seven is
        // empty, the call does nothing. If place seven has arrived, each later notification builds
        // a fresh adapter over the same list.
        if (AdsLoader.placeSevenAds.size() != 0){
            adsGridView.setVisibility(View.VISIBLE);
            layoutAdsText.setVisibility(View.VISIBLE);
            AdsGridAdapter adapter = new AdsGridAdapter(activity, R.layout.ads_griditem, AdsLoader.placeSevenAds);
            adsGridView.setAdapter(adapter);
            adsGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The click reads from the same static list that backs the adapter, so the
                    // position maps straight to the tapped cell.
                    String pkgName = AdsLoader.placeSevenAds.get(position).getPackageName();
                    LinkHelper.openAppPage(activity, pkgName);
                }
            });
        }
    }

}
