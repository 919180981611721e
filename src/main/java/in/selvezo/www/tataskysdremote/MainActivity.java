/*
 * An infrared remote control screen: Pronto-style hex strings held as constants are turned into
 * carrier frequencies and on/off timing patterns once, in onCreate, and each resulting command is
 * bound to one button. A press flashes an indicator view, vibrates briefly, logs the command and
 * sends it through the platform ConsumerIrManager when an emitter is present. A navigation drawer
 * swaps information fragments into a container, shares a store link or finishes the activity. The
 * number-buttons entry opens a second activity, showing an interstitial ad first when one has
 * loaded. The IR manager, drawer, vibrator and handler are fields, so the click handlers and
 * callbacks set up in onCreate can reach them later.
 */
package in.selvezo.www.tataskysdremote;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.hardware.ConsumerIrManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Acts as its own drawer menu listener, so onNavigationItemSelected receives every item tap from
 * the NavigationView registered in onCreate.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Each CMD_ constant is a space-separated list of four-digit hex words read by hex2ir: the
     * second word sets the carrier, the first, third and fourth are dropped, and every later word
     * becomes one entry of the timing pattern.
     */
    private static final String CMD_TV_MUTE =
            "0000 0073 0000 0018 005F 001F 0010 0010 0010 0010 0010 0020 0010 001F 0021 0011 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0011 0010 0010 0010 0010 0010 0010 0010 0011 0010 0010 0010 0010 0010 0010 0020 0010 0010 0020 0020 0B59";
    private static final String CMD_TV_YELLOW =
            "0000 0073 0000 0018 005F 001F 0010 0010 0010 0010 0010 0020 0010 001F 0021 0011 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0011 0010 0010 0010 0010 0010 0010 0010 0011 0020 0010 0010 0020 0020 0010 0010 0010 0010 0010 0010 0B55";
    private static final String CMD_TV_UP =
            "0000 0074 0000 0018 005F 001F 0010 0010 0010 0010 0010 0020 0010 001F 0021 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0011 0010 0010 0010 0010 0010 0010 0010 0011 0020 0020 0020 0010 0010 0020 0010 0010 0010 0010 0010 0B39";
    private static final String CMD_TV_VOLUP =
            "0000 0074 0000 0019 005F 001F 0010 0010 0010 0010 0010 001F 0010 001F 0020 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0020 001F 0010 0010 0010 0010 0010 0010 0010 0B2E";
    private static final String CMD_TV_BACK =
            "0000 0074 0000 0018 0060 0020 0010 0010 0010 0010 0010 001F 0010 0020 0022 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0020 001F 0010 0010 0010 0010 0010 0010 0010 0010 0020 0010 0010 1138";
    private static final String CMD_TV_TV =
            "0000 0075 0000 0019 005E 001F 0010 0010 0010 0010 0010 001F 0010 001F 0020 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0020 001F 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0B21";
    private static final String CMD_TV_RED =
            "0000 0074 0000 0017 005F 001F 0010 0010 0010 0010 0010 001F 0010 001F 0020 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0020 0010 0010 001F 0020 0010 0010 001F 0020 0B3B";
    private static final String CMD_TV_OK =
            "0000 0073 0000 0018 0060 0020 0010 0010 0010 0010 0010 0020 0010 0020 0021 0011 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0011 0010 0010 0010 0010 0010 0010 0010 0011 0020 0020 0020 0010 0010 0010 0010 0020 0010 0010 0010 0B55";
    private static final String CMD_TV_ACTIVE =
            "0000 0074 0000 0017 005E 001F 0010 0010 0010 0010 0010 001F 0010 001F 0020 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0020 0010 0010 0010 0010 0010 0010 001F 0020 001F 0020 0B37";
    private static final String CMD_TV_FAV =
            "0000 0074 0000 0019 005F 001F 0010 0010 0010 0010 0010 001F 0010 001F 0021 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0011 0010 0010 0010 0010 0010 0010 0010 0011 0010 0010 0020 0010 0010 0010 0010 0010 0010 001F 0010 0010 0010 0B30";
    private static final String CMD_TV_VOLDOWN =
            "0000 0074 0000 0018 005F 001F 0010 0010 0010 0010 0010 001F 0010 001F 0020 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0020 001F 0010 0010 0010 0010 0020 0B39";
    private static final String CMD_TV_GREEN =
            "0000 0073 0000 0018 005F 001F 0010 0010 0010 0010 0010 0020 0010 001F 0021 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0011 0010 0010 0010 0010 0010 0010 0010 0011 0020 0010 0010 0020 0020 0010 0010 0010 0010 0020 0010 0B40";
    private static final String CMD_TV_LEFT =
            "0000 0074 0000 0017 005F 001F 0010 0010 0010 0010 0010 0020 0010 001F 0021 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0011 0010 0010 0010 0010 0010 0010 0010 0011 0020 0020 0020 0010 0010 0020 0020 0020 0010 0B39";
    private static final String CMD_TV_INFO =
            "0000 0074 0000 0017 005E 001F 0010 0010 0010 0010 0010 001F 0010 001F 0020 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0020 0010 0010 001F 0010 0010 0020 001F 0020 0010 0010 0B38";
    private static final String CMD_TV_CHDOWN =
            "0000 0074 0000 0018 005F 001F 0010 0010 0010 0010 0010 001F 0010 001F 0020 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0011 0010 0010 0010 0010 0010 0010 0010 0011 0010 0010 0020 001F 0010 0010 0010 0010 0010 0010 0020 0B3D";
    private static final String CMD_TV_GUIDE =
            "0000 0075 0000 0018 005E 001F 0010 0010 0010 0010 0010 001F 0010 001F 0020 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0020 0010 0010 001F 0010 0010 0020 0010 0010 001F 0010 0010 0010 0B1E";
    private static final String CMD_TV_ORGANISER =
            "0000 0074 0000 0019 005E 001F 0010 0010 0010 0010 0010 001F 0010 001F 0020 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0020 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 001F 0010 0B29";
    private static final String CMD_TV_DOWN =
            "0000 0072 0000 0017 0060 0020 0010 0010 0010 0011 0010 0020 0010 0020 0021 0011 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0011 0010 0010 0010 0010 0010 0010 0010 0011 0020 0020 0020 0011 0010 0020 0010 0010 0020 0B6A";
    private static final String CMD_TV_POWER =
            "0000 0074 0000 0019 005F 001F 0010 0010 0010 0010 0010 001F 0010 001F 0021 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0011 0010 0010 0010 0010 0010 0010 0010 0011 0010 0010 0010 0010 0010 0010 0020 0010 0010 001F 0010 0010 0010 0B32";
    private static final String CMD_TV_BLUE =
            "0000 0073 0000 0019 005F 001F 0010 0010 0010 0010 0010 0020 0010 001F 0021 0011 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0011 0010 0010 0010 0010 0010 0010 0010 0011 0020 0010 0010 0010 0010 0020 0010 0010 0010 0010 0010 0010 0010 0B43";
    private static final String CMD_TV_CHUP =
            "0000 0074 0000 0019 005F 001F 0010 0010 0010 0010 0010 0020 0010 001F 0021 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0011 0010 0010 0010 0010 0010 0010 0010 0011 0010 0010 0020 0020 0010 0010 0010 0010 0010 0010 0010 0010 0010 0B37";
    private static final String CMD_TV_HELP =
            "0000 0074 0000 0018 0060 0020 0010 000F 0010 000F 0010 001F 0010 0020 0022 0010 0010 000F 0010 000F 0010 000F 0010 000F 0010 000F 0010 000F 0010 000F 0010 000F 0010 000F 0010 000F 0010 000F 0020 001F 0010 000F 0010 000F 0010 000F 0010 000F 0010 000F 0020 1130";
    private static final String CMD_TV_SHOWCASE =
            "0000 0074 0000 0018 005F 001F 0010 0010 0010 0010 0010 001F 0010 001F 0021 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0011 0010 0010 0010 0010 0010 0010 0010 0011 0020 0010 0010 0010 0010 0010 0010 0010 0010 001F 0020 0B41";
    private static final String CMD_TV_HOME =
            "0000 0074 0000 0018 005E 001F 0010 0010 0010 0010 0010 001F 0010 001F 0020 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0020 001F 0010 0010 0010 0010 0010 0010 0020 001F 0010 0010 0010 0B27";
    private static final String CMD_TV_RIGHT =
            "0000 0072 0000 0017 0060 0020 0010 0010 0010 0010 0010 0020 0010 0020 0021 0011 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0011 0010 0010 0010 0010 0010 0010 0010 0011 0020 0020 0020 0010 0010 0020 0020 0010 0010 0B69";
    /**
     * Created during field initialisation on the thread that constructs the activity, so mLedOff
     * runs on that thread's looper, where it may touch views.
     */
    private Handler mHandler = new Handler();
    /**
     * Assigned in onCreate and used by every ClickListener for a short buzz on each press.
     */
    Vibrator vibrator;
    /**
     * One shared Runnable for all buttons; every press posts it again, and the earliest pending
     * run hides the indicator, so quick repeated presses do not lengthen the flash.
     */
    private Runnable mLedOff = new Runnable() {

        @Override
        public void run() {
            findViewById(R.id.stb_powerled).setVisibility(View.INVISIBLE);
        }
    };
    /**
     * Whatever getSystemService returned for the IR service; ClickListener checks it for null and
     * for an emitter before each send.
     */
    private ConsumerIrManager irManager;
    /**
     * Kept as a field because onNavigationItemSelected and onBackPressed both close or query it
     * after onCreate has returned.
     */
    private DrawerLayout drawer;
    /**
     * Loaded once in onCreate and shown only from the number-buttons click; its listener opens the
     * number screen after the ad is dismissed.
     */
    private InterstitialAd interstitialAd;

    @SuppressLint("WrongViewCast")
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);


        // The ad is created and its listener attached before loadAd, so callbacks for this load
        // reach the listener.
        interstitialAd = new InterstitialAd(this, "YOUR_PLACEMENT_ID");


        // Only the dismissed callback acts: it continues to the number screen the user asked for,
        // so a shown ad delays that navigation instead of replacing it.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial ad displayed callback
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                startActivity(new Intent(MainActivity.this, numberbuttons.class));
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        // Loading starts at once so an ad may be ready by the time the number-buttons view is
        // pressed; until then isAdLoaded is false and that press goes straight to the next screen.
        interstitialAd.loadAd();


        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar becomes the action bar before the drawer toggle is built, so the toggle can
        // show its icon on it.
        setSupportActionBar(toolbar);

        drawer = findViewById(R.id.drawer_layout);
        NavigationView navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState matches the toggle icon to the drawer's current open or closed state.
        toggle.syncState();
        // The service constant needs API 19, which is why onCreate carries the KITKAT requirement.
        irManager = (ConsumerIrManager) getSystemService(CONSUMER_IR_SERVICE);


        findViewById(R.id.stb_number_buttons).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With an ad ready, the next screen is opened only from onInterstitialDismissed;
                // otherwise it is opened here directly, so either way one press leads to one
                // navigation.
                if (interstitialAd.isAdLoaded()) {
                    interstitialAd.show();
                } else {
                    startActivity(new Intent(MainActivity.this, numberbuttons.class));
                }

            }
        });


        // Every code string is parsed here once per button, so a malformed hex word would throw a
        // NumberFormatException during onCreate rather than on a press.
        findViewById(R.id.stb_power).setOnClickListener(new ClickListener(hex2ir(CMD_TV_POWER)));
        findViewById(R.id.stb_mute).setOnClickListener(new ClickListener(hex2ir(CMD_TV_MUTE)));
        findViewById(R.id.stb_back).setOnClickListener(new ClickListener(hex2ir(CMD_TV_BACK)));
        findViewById(R.id.stb_red).setOnClickListener(new ClickListener(hex2ir(CMD_TV_RED)));
        findViewById(R.id.stb_green).setOnClickListener(new ClickListener(hex2ir(CMD_TV_GREEN)));
        findViewById(R.id.stb_yellow).setOnClickListener(new ClickListener(hex2ir(CMD_TV_YELLOW)));
        findViewById(R.id.stb_blue).setOnClickListener(new ClickListener(hex2ir(CMD_TV_BLUE)));
        findViewById(R.id.stb_info).setOnClickListener(new ClickListener(hex2ir(CMD_TV_INFO)));
        findViewById(R.id.stb_fav).setOnClickListener(new ClickListener(hex2ir(CMD_TV_FAV)));
        findViewById(R.id.stb_voldown).setOnClickListener(new ClickListener(hex2ir(CMD_TV_VOLDOWN)));
        findViewById(R.id.stb_volup).setOnClickListener(new ClickListener(hex2ir(CMD_TV_VOLUP)));
        findViewById(R.id.stb_chdown).setOnClickListener(new ClickListener(hex2ir(CMD_TV_CHDOWN)));
        findViewById(R.id.stb_chup).setOnClickListener(new ClickListener(hex2ir(CMD_TV_CHUP)));
        findViewById(R.id.stb_up).setOnClickListener(new ClickListener(hex2ir(CMD_TV_UP)));
        findViewById(R.id.stb_left).setOnClickListener(new ClickListener(hex2ir(CMD_TV_LEFT)));
        findViewById(R.id.stb_ok).setOnClickListener(new ClickListener(hex2ir(CMD_TV_OK)));
        findViewById(R.id.stb_right).setOnClickListener(new ClickListener(hex2ir(CMD_TV_RIGHT)));
        findViewById(R.id.stb_down).setOnClickListener(new ClickListener(hex2ir(CMD_TV_DOWN)));
        findViewById(R.id.stb_tv).setOnClickListener(new ClickListener(hex2ir(CMD_TV_TV)));
        findViewById(R.id.stb_home).setOnClickListener(new ClickListener(hex2ir(CMD_TV_HOME)));
        findViewById(R.id.stb_guide).setOnClickListener(new ClickListener(hex2ir(CMD_TV_GUIDE)));
        findViewById(R.id.stb_showcase).setOnClickListener(new ClickListener(hex2ir(CMD_TV_SHOWCASE)));
        findViewById(R.id.stb_organiser).setOnClickListener(new ClickListener(hex2ir(CMD_TV_ORGANISER)));
        findViewById(R.id.stb_active).setOnClickListener(new ClickListener(hex2ir(CMD_TV_ACTIVE)));
        findViewById(R.id.stb_help).setOnClickListener(new ClickListener(hex2ir(CMD_TV_HELP)));

    }

    /**
     * Returns true for every item, including ones the switch ignores, so the tapped item is always
     * shown as selected.
     */
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        switch (id) {
            case R.id.nav_mainmenu:
                // Starts another instance of this activity on top of the current one, since the
                // intent carries no flags.
                startActivity(new Intent(this, MainActivity.class));
                break;
            case R.id.nav_buyremote:
                // Each information screen replaces whatever fragment is in the container and is
                // added to the back stack, so Back removes it through super.onBackPressed.
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                        new BuyremoteFragment()).addToBackStack(null).commit();
                break;
            case R.id.nav_remotenotworking:
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                        new NotWorking()).addToBackStack(null).commit();
                break;
            case R.id.nav_about:
                getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container,
                        new AboutFragment()).addToBackStack(null).commit();
                break;
            case R.id.nav_share:
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // Subject and body carry the same sentence with the store link, so apps that use
                // only one of the two still get the link.
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Download Tata Sky Remote App " +
                        "https://play.google.com/store/apps/details?id=" +
                        "in.selvezo.www.tataskysdremote");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "Download Tata Sky Remote App " +
                        "https://play.google.com/store/apps/details?id=" +
                        "in.selvezo.www.tataskysdremote");
                // The chooser lists the apps that accept plain text under the given title.
                startActivity(Intent.createChooser(shareIntent, "Share Using"));
                break;
            case R.id.nav_exit:
                // finish() ends only this activity; the drawer close below still runs before the
                // method returns.
                finish();
                break;
            default:
                break;
        }

        // Closing here after the switch applies to every item, so no case needs its own close
        // call.
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the first Back press; only with the drawer closed does Back pop a
        // fragment or leave the activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // The interstitial and its listener are released with the screen, so they do not keep
        // this activity alive.
        interstitialAd.destroy();
        super.onDestroy();
    }

    /**
     * Reads the hex words in order, removing the header words from the front of a list copy, so
     * each remove(0) shifts the next word to index zero; a string with fewer than four words
     * throws IndexOutOfBoundsException.
     */
    private IRCommand hex2ir(String pronto) {
        // Splits on single spaces, so every word must be separated by exactly one space; any other
        // spacing yields empty words that parseInt rejects.
        ArrayList<String> list = new ArrayList<>(Arrays.asList(pronto.split(" ")));
        // Drops the first word without reading it.
        list.remove(0);
        // The second word holds the carrier setting that the formula below converts to hertz.
        int frequency = Integer.parseInt(list.remove(0), 16);
        // The third and fourth words are discarded unread, so the pattern length is simply however
        // many words follow, not a count taken from the header.
        list.remove(0);
        list.remove(0);

        // Converts the setting to hertz as one million over setting times 0.241246, cut to a whole
        // number: a word of 0x0064 = 100 gives 1000000 / 24.1246 = 41451 Hz; a zero word would
        // divide by zero in double arithmetic, and the int cast clamps the infinity to
        // Integer.MAX_VALUE.
        frequency = (int) (1000000D / (frequency * 0.241246));
        // One carrier period in microseconds, kept with its fraction: at 38029 Hz this is 26.3,
        // so each burst count is scaled by 26.3 and rounded once, not cut short by a whole 26.
        double period = 1000000D / frequency;
        // One output entry per remaining word, in the same order, alternating on and off durations
        // as ConsumerIrManager.transmit expects, starting with on.
        int[] pattern = new int[list.size()];
        for (int i = 0; i < list.size(); i++) {
            // Burst counts are hex numbers of carrier periods, converted here to microseconds. For
            // example, 0x0010 = 16 periods * 26.3 = 421 us.
            pattern[i] = (int) Math.round(period * Integer.parseInt(list.get(i), 16));
        }
        // The result is built once per button in onCreate and reused for every press.
        return new IRCommand(frequency, pattern);
    }

    /**
     * Holds a carrier frequency in hertz and a timing pattern in microseconds, ready to pass
     * unchanged to ConsumerIrManager.transmit.
     */
    static class IRCommand {
        private final int freq;
        private final int[] pattern;

        IRCommand(int frequency, int[] pattern) {
            this.freq = frequency;
            // Keeps the caller's array itself rather than a copy; hex2ir hands over a fresh array
            // each call, so no two commands share one.
            this.pattern = pattern;
        }
    }

    /**
     * An inner class rather than static so it can reach the activity's views, handler, vibrator
     * and IR manager at click time.
     */
    private class ClickListener implements View.OnClickListener {
        private final IRCommand cmd;

        ClickListener(IRCommand cmd) {
            this.cmd = cmd;
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        public void onClick(View v) {
            // Shows the power LED indicator. mLedOff hides it again after 100 ms, about as long
            // as a code takes to send, so the flash can be seen.
            findViewById(R.id.stb_powerled).setVisibility(View.VISIBLE);
            // Posts the shared mLedOff, so the indicator goes off 100 ms after the latest press
            // only if no earlier post is still pending.
            mHandler.postDelayed(mLedOff, 100L);
            // A 10 ms buzz confirms the press even where no emitter exists and nothing is sent.
            vibrator.vibrate(10);
            // Both values are logged on every press, whether or not a send follows, which lets the
            // parsed frequency and pattern be checked without IR hardware.
            Log.d("Remote", "frequency: " + cmd.freq);
            Log.d("Remote", "pattern: " + Arrays.toString(cmd.pattern));
            // Needs API 19, hence @RequiresApi. irManager is whatever getSystemService returned in
            // onCreate: null without the IR service, so it is sent only to a present emitter.
            if (irManager != null && irManager.hasIrEmitter()) {
                // transmit is given the frequency and pattern that hex2ir computed in onCreate,
                // unchanged.
                irManager.transmit(cmd.freq, cmd.pattern);
            }
        }
    }
}
