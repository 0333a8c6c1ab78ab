/*
 * Shows a timed "connecting" screen for the provider name that MainActivity saved in the private
 * file network.txt, then lets the user go on to the browser. onCreate reads that name, loads a
 * banner and an interstitial ad, and starts a background thread that only animates the progress
 * bar on a timer and enables the button at the end. surf() picks the next screen from the
 * interstitial's state: show the ad if loaded, open Error if loading failed, otherwise open Surf.
 * Closing the ad also leads to Surf, and onDestroy interrupts the progress thread.
 */
package teldeza.freenet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.InputStreamReader;

public class Connector extends AppCompatActivity {
    ProgressBar progressBar;
    Button button;
    TextView titleText,messageText;
    private AdView mAdView;
    InterstitialAd mInterstitialAd;
    /**
     * First line of network.txt, or null when read() fails or the file is empty.
     */
    String provider = null;
    /**
     * Set by the interstitial listener when loading fails, and read by surf() to choose the Error
     * screen.
     */
    boolean fail = false;
    Thread progressThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_connector);

        progressBar=findViewById(R.id.bar);
        messageText=findViewById(R.id.textView1);
        titleText=findViewById(R.id.textView);
        button=findViewById(R.id.browser);

        mAdView = findViewById(R.id.adView1);

        titleText.setText("Connecting...");
        // If read() returns null, string concatenation shows the word "null" in the message.
        provider=read();
        messageText.setText("please wait a few seconds while we connect to "+provider+" severs");

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        AdRequest request = new AdRequest.Builder().build();
        mAdView.loadAd(request);
        // Must run before setAdListener below, because interstitial() is what creates
        // mInterstitialAd.
        interstitial();

        mInterstitialAd.setAdListener( new AdListener() {
                @Override
                public void onAdLoaded() {

                }
                @Override
                public void onAdFailedToLoad(int errorCode) {
                    fail = true;
                }
                @Override
                public void onAdLeftApplication(){
                    // Shows the interstitial again when the user leaves the app through the ad.
                    mInterstitialAd.show();
                }
                @Override
                public void onAdClosed(){

                    // Closing the ad is the path to the browser when surf() showed it, so Surf is
                    // opened here instead of in surf(). A new ad is then requested so a later show
                    // has one ready.
                    Intent j = new Intent(Connector.this, Surf.class);
                    startActivity(j);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mInterstitialAd.loadAd(adRequest);
                }
            }
        );

        progressBar.setMax(100);
        loop();
    }

    public void loop(){
        progressThread = new Thread() {
            int repeat = 0;
            @Override
            public void run(){
                // repeat runs from 0 to 30, which is 31 passes.
                while (repeat <= 30){
                    try {
                        int i = 5;
                        // Each pass steps i from 5 to 100 by 5, so 20 steps of 100 ms plus the 300
                        // ms pause gives 2.3 s. The 31 passes take about 71 s before "CONNECTED"
                        // appears.
                        while (i <= 100) {
                            progressBar.setProgress(i);
                            i += 5;
                            sleep(100);
                        }
                        sleep(300);
                        progressBar.setProgress(0);
                        if (repeat == 30) {
                            // Views may only be touched on the UI thread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    button.setEnabled(true);
                                    titleText.setText("CONNECTED");
                                    messageText.setText("");
                                }
                            });
                        }
                        repeat++;
                    } catch (Exception e){
                        break;
                    }
                }
            }
        };
        progressThread.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the progress thread, so it no longer holds this activity or touches its views.
        progressThread.interrupt();
    }

    public void interstitial(){
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Reached after the progress loop enables the button; the ad, when loaded, takes priority over
     * both direct screens.
     */
    public void surf(View v){
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }else if (fail){


            Intent j = new Intent(Connector.this, Error.class);
            startActivity(j);
        }else {

            Intent i = new Intent(Connector.this, Surf.class);
            startActivity(i);
        }
    }

    /**
     * Opens network.txt from app-private storage and returns its first line. A missing or
     * unreadable file shows a toast with the exception and returns null.
     */
    public String read(){

        FileInputStream fi = null;
        BufferedReader re = null;
        String firstLine = null;

        try {

            fi = openFileInput("network.txt");
            re = new BufferedReader(new InputStreamReader(fi));
            firstLine = re.readLine();

        } catch (Exception e) {
            Toast.makeText(Connector.this, "Error "+e, Toast.LENGTH_SHORT).show();
        }finally {
            // Closing the reader also closes the underlying FileInputStream; a failure on close is
            // ignored.
            if(re != null){
                try {
                    re.close();
                } catch (Exception e) {

                }
            }
        }
        return firstLine;
    }
}
