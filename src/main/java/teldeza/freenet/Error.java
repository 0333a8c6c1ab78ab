/*
 * Error screen that Connector and MainActivity open when their interstitial ad failed to load; it
 * only shows its layout and loads a banner ad into it.
 */
package teldeza.freenet;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class Error extends AppCompatActivity {
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_error);

        mAdView = findViewById(R.id.adView);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        AdRequest request = new AdRequest.Builder().build();
        mAdView.loadAd(request);
    }
}
