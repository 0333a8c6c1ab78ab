/*
 * Splash screen that slides the app name and slogan in with two animations. After SPLASH_TIME_OUT
 * it opens MainActivity and finishes itself, so Back from the main screen does not come back here.
 */
package teldeza.freenet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

public class Welcome extends AppCompatActivity {

    TextView txt1, txt2;
    Animation leftToright, rightToleft;

    /**
     * Delay in milliseconds, 4000 ms = 4 s.
     */
    private int SPLASH_TIME_OUT = 4000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        txt1 = findViewById(R.id.appName);
        txt2 = findViewById(R.id.slogan);

        leftToright = AnimationUtils.loadAnimation(this, R.anim.lefttoright);
        txt1.setAnimation(leftToright);

        rightToleft = AnimationUtils.loadAnimation(this, R.anim.righttoleft);
        txt2.setAnimation(rightToleft);


        // A Handler created in onCreate is bound to the main thread, so the Runnable can start an
        // activity directly.
        new Handler().postDelayed(new Runnable(){
            @Override
            public void run(){
                Intent homeIntent = new Intent(Welcome.this, MainActivity.class);
                startActivity(homeIntent);
                finish();
            }
        }, SPLASH_TIME_OUT);

    }
}
