/*
 * Start screen where the user picks a mobile provider and starts connecting. begin() writes the
 * chosen name to the private file network.txt, which Connector reads as its provider. It then
 * shows the interstitial if loaded, opens Error if loading failed, or goes straight to Connector.
 * Closing the ad opens Connector and requests a new one, and undo() clears every choice.
 */
package teldeza.freenet;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.io.BufferedWriter;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public class MainActivity extends AppCompatActivity {
    Button connection;
    RadioButton cellc,mtn,vodacom,telkom;
    InterstitialAd mInterstitialAd;
    /**
     * Set when the interstitial fails to load; begin() uses it to send the user to Error.
     */
    boolean fail = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        connection=findViewById(R.id.connect);
        cellc=findViewById(R.id.radioButton);
        mtn=findViewById(R.id.radioButton2);
        vodacom=findViewById(R.id.radioButton3);
        telkom=findViewById(R.id.radioButton4);
        
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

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

                    Intent j = new Intent(MainActivity.this, Connector.class);
                    startActivity(j);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    mInterstitialAd.loadAd(adRequest);
                }
            }
        );


    }

    public void begin(View v){

        // Used when no button is checked.
        String provider="local cell sercive";

        // Checked in the order cellc, mtn, telkom, vodacom, so the first checked one in that order
        // wins.
        if(cellc.isChecked()){
            provider="cellc";
        }else if(mtn.isChecked()){
            provider="mtn";
        }else if(telkom.isChecked()){
            provider="telkom";
        }else if(vodacom.isChecked()){
            provider="vodacom";
        }

        // Written before any screen change, so Connector.read() finds the new value.
        write(provider);

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }else if (fail){

            Intent j = new Intent(MainActivity.this, Error.class);
            startActivity(j);
        }else {

            Intent i = new Intent(MainActivity.this, Connector.class);
            startActivity(i);
        }
    }

    public void undo(View v){
        cellc.setChecked(false);
        vodacom.setChecked(false);
        mtn.setChecked(false);
        telkom.setChecked(false);
    }

    public void write(String provider){
        FileOutputStream fo = null;
        BufferedWriter writer = null;
        try{
            // MODE_PRIVATE replaces any earlier contents. No newline is written, so Connector's
            // readLine returns the whole name.
            fo = openFileOutput("network.txt", MODE_PRIVATE);
            writer = new BufferedWriter(new OutputStreamWriter(fo));
            writer.write(provider);
            writer.flush();

        }catch (Exception e) {
            Toast.makeText(MainActivity.this, "Error "+e, Toast.LENGTH_SHORT).show();
            
        }finally {
            // Closing the writer also closes the FileOutputStream; a failure on close is ignored.
            if(writer != null){
                try {
                    writer.close();
                } catch (Exception e) {
                    
                }
            }
        }
    }
}
