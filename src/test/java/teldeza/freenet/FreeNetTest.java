/*
 * Robolectric tests walk the app's screens from the launcher intent: the splash, the provider
 * choice, the connection progress, the in-app browser and the error screen shown after a failed
 * ad. The helpers chain: main() lets the splash's timer fire and starts the activity it asked for,
 * connector() picks a provider on that screen and presses connect, and surf() presses the browser
 * button on the Connector screen. Each screen is started from the intent the screen before it
 * recorded, so the clicks must come in that order. The ad paths are driven by
 * InterstitialAd.finishLoading, which settles a pending load as filled or failed.
 */
package teldeza.freenet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FreeNetTest {

    /** Starts the activity that an intent names, as the system does. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T start(Intent intent) throws Exception {
        // The class comes from the intent's component, so the intent must name one explicitly; an
        // intent without a component throws here.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup() runs create, start, postCreate, resume and visible, so views and click listeners
        // are ready before the test touches them.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent launcher() {
        // The package manager builds this from the manifest's launcher entry; the splash test
        // checks that it names Welcome.
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("teldeza.freenet");
    }

    private static String next(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so each call sees only activities
        // started after the previous call, and null if there are none.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static String saved(Activity activity) throws Exception {
        // Reads all of network.txt from the app's files directory with the default charset; a
        // missing file throws FileNotFoundException.
        return new String(Files.readAllBytes(new File(activity.getFilesDir(), "network.txt").toPath()));
    }

    private static String text(Activity activity, int id) {
        // The cast holds for Buttons and EditTexts too, as both extend TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private MainActivity main() throws Exception {
        Welcome welcome = start(launcher());
        // Four seconds of main-looper time lets the splash's delayed start run; the splash test
        // pins that delay at 4000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        return start(shadowOf(welcome).getNextStartedActivity());
    }

    private Connector connector() throws Exception {
        MainActivity main = main();
        // radioButton2 followed by connect saves "mtn", which the Connector screen then reads back
        // from network.txt.
        main.findViewById(R.id.radioButton2).performClick();
        main.findViewById(R.id.connect).performClick();
        return start(shadowOf(main).getNextStartedActivity());
    }

    private Surf surf() throws Exception {
        Connector connector = connector();
        connector.findViewById(R.id.browser).performClick();
        return start(shadowOf(connector).getNextStartedActivity());
    }

    /** Where an animation starts across a 100 px parent: below 0 from the left, above from the right. */
    private static float startX(View view) {
        Animation animation = view.getAnimation();
        // A 10 px view in a 100 px parent, so a delta given relative to the parent resolves
        // against 100 px; for example, -100%p would give an MTRANS_X of -100.
        animation.initialize(10, 10, 100, 100);
        Transformation transformation = new Transformation();
        // The transformation at time 0 holds the starting translation, and its matrix's MTRANS_X
        // entry is the horizontal offset in px.
        animation.getTransformation(0, transformation);
        float[] matrix = new float[9];
        transformation.getMatrix().getValues(matrix);
        return matrix[Matrix.MTRANS_X];
    }

    @Test
    public void splashSlidesInThenOpensMainActivityAndLeavesTheBackStack() throws Exception {
        assertEquals(Welcome.class.getName(), launcher().getComponent().getClassName());
        // Only create() runs at first, so the animations attached during creation are read at
        // their start, before the clock moves.
        ActivityController<Welcome> splash = Robolectric.buildActivity(Welcome.class, launcher()).create();
        Welcome welcome = splash.get();
        assertTrue(startX(welcome.findViewById(R.id.appName)) < 0);
        assertTrue(startX(welcome.findViewById(R.id.slogan)) > 0);
        splash.start().resume().visible();
        // Idling 3900 ms and then 100 ms more brackets the splash delay: nothing has started at
        // 3900 ms, and MainActivity has started at 4000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertNull(next(welcome));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(MainActivity.class.getName(), next(welcome));
        // The splash finishes itself, so Back from MainActivity does not return to it.
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void connectSavesTheProviderAndOpensConnectorWhileTheAdIsLoading() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.radioButton2).performClick();
        main.findViewById(R.id.connect).performClick();
        assertEquals("mtn", saved(main));
        // The ad is never settled here, so isLoaded() is false and connect goes straight to
        // Connector without showing it.
        assertEquals(Connector.class.getName(), next(main));
    }

    @Test
    public void providerIsTheFirstCheckedInOrderOrTheDefault() throws Exception {
        MainActivity main = main();
        main.findViewById(R.id.connect).performClick();
        // With no button checked, the default string is saved.
        assertEquals("local cell sercive", saved(main));
        main.findViewById(R.id.radioButton3).performClick();
        main.findViewById(R.id.radioButton4).performClick();
        main.findViewById(R.id.connect).performClick();
        // Both radioButton3 and radioButton4 are clicked, and the test expects "telkom" to be
        // saved.
        assertEquals("telkom", saved(main));
    }

    @Test
    public void undoUnchecksEveryProvider() throws Exception {
        MainActivity main = main();
        int[] providers = {R.id.radioButton, R.id.radioButton2, R.id.radioButton3, R.id.radioButton4};
        for (int id : providers) {
            main.findViewById(id).performClick();
        }
        // After all four buttons have been clicked, undo must leave every one of them unchecked.
        main.findViewById(R.id.undo).performClick();
        for (int id : providers) {
            assertFalse(((RadioButton) main.findViewById(id)).isChecked());
        }
    }

    /** Takes about 71 s: the progress bar runs its 31 cycles in real time. */
    @Test
    public void connectorShowsTheProviderAndConnectsAfterItsCycles() throws Exception {
        Connector connector = connector();
        Button browser = connector.findViewById(R.id.browser);
        assertEquals("Connecting...", text(connector, R.id.textView));
        assertEquals("please wait a few seconds while we connect to mtn severs", text(connector, R.id.textView1));
        assertFalse(browser.isEnabled());
        // A real-time cap of 90 s against the roughly 71 s run: if the run hangs, the assert below
        // fails instead of the loop spinning forever.
        long end = System.currentTimeMillis() + 90_000;
        while (!browser.isEnabled() && System.currentTimeMillis() < end) {
            Thread.sleep(500);
            // The progress runs in wall-clock time, so the test sleeps for real and then idles the
            // looper to run the UI updates posted meanwhile.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(browser.isEnabled());
        assertEquals("CONNECTED", text(connector, R.id.textView));
        assertEquals("", text(connector, R.id.textView1));
    }

    @Test
    public void connectorWithoutASavedProviderToastsTheErrorAndShowsNull() throws Exception {
        // Started directly in a fresh app, no provider was ever saved, so the file read fails: the
        // toast carries the exception, and the string "null" is joined into the message.
        Connector connector = start(new Intent(RuntimeEnvironment.getApplication(), Connector.class));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error java.io.FileNotFoundException"));
        assertEquals("please wait a few seconds while we connect to null severs", text(connector, R.id.textView1));
    }

    @Test
    public void browserButtonOpensSurfWhileTheAdIsLoading() throws Exception {
        Connector connector = connector();
        connector.findViewById(R.id.browser).performClick();
        // The browser button starts Surf at once while the ad is still unsettled.
        assertEquals(Surf.class.getName(), next(connector));
    }

    @Test
    public void aLoadedAdIsShownBeforeTheNextScreenAndAFailedOneLeadsToError() throws Exception {
        MainActivity main = main();
        assertAdBranches(main, main.mInterstitialAd, R.id.connect, Connector.class);
        Connector connector = connector();
        assertAdBranches(connector, connector.mInterstitialAd, R.id.browser, Surf.class);
    }

    /**
     * A filled load marks the ad loaded; the click then calls show(), which clears loaded and
     * fires onAdClosed, and that leads to the next screen. A failed load fires
     * onAdFailedToLoad(3), and the click then leads to Error. Since next() consumes each intent,
     * the second check sees only the second start.
     */
    private static void assertAdBranches(Activity screen, InterstitialAd ad, int button, Class<?> after) {
        ad.finishLoading(true);
        screen.findViewById(button).performClick();
        // loaded is false again, which shows that show() ran on the click.
        assertFalse(ad.isLoaded());
        assertEquals(after.getName(), next(screen));
        ad.finishLoading(false);
        screen.findViewById(button).performClick();
        // Error resolves to this package's class, not java.lang.Error, because package members
        // take precedence over java.lang.
        assertEquals(Error.class.getName(), next(screen));
    }

    @Test
    public void errorScreenShowsABanner() throws Exception {
        Connector connector = connector();
        // The load must fail first, so the browser button leads to Error rather than to Surf.
        connector.mInterstitialAd.finishLoading(false);
        connector.findViewById(R.id.browser).performClick();
        Error error = start(shadowOf(connector).getNextStartedActivity());
        // The banner in the Error screen's layout inflates as the AdView class.
        assertTrue(error.findViewById(R.id.adView) instanceof AdView);
    }

    @Test
    public void surfOpensGoogleWithJavaScriptAndGoesToTheTypedAddress() throws Exception {
        Surf surf = surf();
        WebView web = surf.findViewById(R.id.webView);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertNotNull(shadowOf(web).getWebViewClient());
        // Surf must open this page as soon as it starts, with JavaScript on and a WebViewClient
        // set.
        assertEquals("https://www.google.co.za", shadowOf(web).getLastLoadedUrl());
        ((EditText) surf.findViewById(R.id.text)).setText("www.example.com");
        surf.findViewById(R.id.start).performClick();
        assertEquals("https://www.example.com", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void addressGetsHttpsOnlyWhenItHasNoScheme() throws Exception {
        Surf surf = surf();
        WebView web = surf.findViewById(R.id.webView);
        String[][] cases = {{"WWW.Example.com", "https://WWW.Example.com"},
                {"example.com", "https://example.com"}, {"ww", "https://ww"},
                {"http://example.com/a", "http://example.com/a"}};
        for (String[] c : cases) {
            ((EditText) surf.findViewById(R.id.text)).setText(c[0]);
            surf.findViewById(R.id.start).performClick();
            assertEquals(c[1], shadowOf(web).getLastLoadedUrl());
        }
    }

    @Test
    public void backGoesBackInThePageHistoryThenLeaves() throws Exception {
        Surf surf = surf();
        WebView web = surf.findViewById(R.id.webView);
        // When the page can go back, Back calls goBack once and the activity stays; once it
        // cannot, Back finishes the activity.
        shadowOf(web).setCanGoBack(true);
        surf.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(surf.isFinishing());
        shadowOf(web).setCanGoBack(false);
        surf.onBackPressed();
        assertTrue(surf.isFinishing());
    }
}
