/*
 * Simple in-app browser: opens a fixed start page with JavaScript enabled, loads a banner ad, and
 * loads the address typed into the text field when connect() runs. Back first steps through the
 * WebView's history, and only leaves the screen when there is none.
 */
package teldeza.freenet;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class Surf extends AppCompatActivity {
    WebView web;
    String url;
    EditText eT;
    Button go;
    AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_surf);
        mAdView = findViewById(R.id.adView2);
        go=findViewById(R.id.start);
        eT=findViewById(R.id.text);
        web=findViewById(R.id.webView);
        web.getSettings().setJavaScriptEnabled(true);
        web.loadUrl("https://www.google.co.za");
        // A plain WebViewClient keeps clicked links loading inside this WebView instead of handing
        // them to another app.
        web.setWebViewClient(new WebViewClient());

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        AdRequest request = new AdRequest.Builder().build();
        mAdView.loadAd(request);
        
    }

    public void onBackPressed(){

        if (web.canGoBack() == true){

            web.goBack();
        } else {

            super.onBackPressed();
        }
    }

    public void connect(View v){
        url=eT.getText().toString();
        url.toLowerCase();
        // Inputs shorter than four characters are compared whole
        String current=url.length() >= 4 ? url.substring(0,4) : url;
        if (current.equalsIgnoreCase("www.") == true){

            web.loadUrl("https://"+url);
        } else if (url.contains("://") != true){

            web.loadUrl("https://"+url);
        }else {

            web.loadUrl(url);
        }
    }
}
