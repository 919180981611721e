/*
 * Drives MainActivity through Robolectric as a user would, by clicking remote keys, the toolbar's
 * drawer toggle and drawer items and by pressing back, then checks what the activity transmits,
 * shows, starts or finishes. Each test builds its own activity with the launcher intent through
 * start. Tests that read a transmission register an IrEmitter with Start.addEmitter before the
 * activity is built, then read its last carrierFrequency and pattern. choose joins the drawer
 * helpers: openDrawer taps the toggle, the item runs, and settle finishes each slide so drawer
 * state can be asserted.
 */
package in.selvezo.www.tataskysdremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Vibrator;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowServiceManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import standin.ir.IrEmitter;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup runs create, start, resume and makes the window visible, so views are laid out and
     * clickable when a test starts.
     */
    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class, Start.launchIntent()).setup().get();
    }

    /** Taps the toolbar's drawer toggle, as a user opens the drawer. */
    private static DrawerLayout openDrawer(MainActivity activity) {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        ArrayList<View> toggle = new ArrayList<>();
        // The toggle is found by its content description, the navigation_drawer_open string;
        // get(0) throws if no view carries it, so a missing toggle fails here.
        toolbar.findViewsWithText(toggle, activity.getString(R.string.navigation_drawer_open),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        toggle.get(0).performClick();
        return settle(activity.findViewById(R.id.drawer_layout));
    }

    /** Lets the drawer's slide finish: Robolectric draws no frames, so its scroll is run here. */
    private static DrawerLayout settle(DrawerLayout drawer) {
        // Advancing the clock a second takes the drawer's scroller past the slide, computeScroll
        // moves the drawer to its end, and the last idle runs whatever that move posted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        return drawer;
    }

    /** Opens the drawer, chooses the item as a user does and checks that the drawer closes. */
    private static void choose(MainActivity activity, int item) {
        DrawerLayout drawer = openDrawer(activity);
        NavigationView navigation = activity.findViewById(R.id.nav_view);
        // Flags 0 run the item as a tap does, through the navigation view's listener.
        navigation.getMenu().performIdentifierAction(item, 0);
        assertFalse(settle(drawer).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void startsWithToolbarAsActionBarAndDrawerToggle() {
        MainActivity activity = start();
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // A title set on the support action bar showing on the toolbar proves the toolbar was made
        // the action bar.
        activity.getSupportActionBar().setTitle("title");
        assertEquals("title", toolbar.getTitle().toString());

        assertTrue(openDrawer(activity).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void remoteKeyShowsLedVibratesLogsAndTransmitsItsCode() {
        IrEmitter emitter = Start.addEmitter();
        MainActivity activity = start();
        View led = activity.findViewById(R.id.stb_powerled);
        activity.findViewById(R.id.stb_power).performClick();

        // Divisor 0x74: 116 * 0.241246 us a carrier period gives 35734 Hz, 27.9846 us a period;
        // bursts 0x5F, 0x1F, ... 0x0B32 periods, each rounded to a whole us.
        assertEquals(35734, emitter.carrierFrequency);
        // Worked numbers: 95 periods x 27.9846 = 2658.5, so 2659; 31 x 27.9846 = 867.5, so 868;
        // the last, 2866 x 27.9846 = 80203.9, so 80204. Fifty entries are 25 on/off pairs.
        assertEquals(50, emitter.pattern.length);
        assertEquals(2659, emitter.pattern[0]);
        assertEquals(868, emitter.pattern[1]);
        assertEquals(80204, emitter.pattern[49]);
        assertEquals("frequency: 35734", ShadowLog.getLogsForTag("Remote").get(0).msg);
        // The shadow keeps the length of the last vibration; this press must buzz 10 ms.
        assertEquals(10, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        assertEquals(View.VISIBLE, led.getVisibility());
        // The led is hidden by delayed work due within 100 ms of the press; a longer delay would
        // leave it visible here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(View.INVISIBLE, led.getVisibility());
    }

    @Test
    public void remoteKeyOnAPhoneWithoutEmitterStillGivesFeedback() {
        // With the service unavailable the activity gets no IR service; the press must still not
        // throw and must still vibrate.
        ShadowServiceManager.setServiceAvailability(Context.CONSUMER_IR_SERVICE, false);
        MainActivity activity = start();
        activity.findViewById(R.id.stb_power).performClick();
        assertEquals(10, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }

    @Test
    public void eachRemoteKeySendsItsOwnCode() {
        IrEmitter emitter = Start.addEmitter();
        MainActivity activity = start();
        int[] keys = {R.id.stb_power, R.id.stb_mute, R.id.stb_back, R.id.stb_red, R.id.stb_green,
                R.id.stb_yellow, R.id.stb_blue, R.id.stb_info, R.id.stb_fav, R.id.stb_voldown,
                R.id.stb_volup, R.id.stb_chdown, R.id.stb_chup, R.id.stb_up, R.id.stb_left, R.id.stb_ok,
                R.id.stb_right, R.id.stb_down, R.id.stb_tv, R.id.stb_home, R.id.stb_guide,
                R.id.stb_showcase, R.id.stb_organiser, R.id.stb_active, R.id.stb_help};
        Set<String> sent = new HashSet<>();
        for (int key : keys) {
            activity.findViewById(key).performClick();
            // int[] compares by identity, so each pattern is kept as its string; a key that sent
            // nothing leaves the previous pattern, a duplicate, and the count check fails.
            sent.add(Arrays.toString(emitter.pattern));
        }
        assertEquals(keys.length, sent.size());
    }

    @Test
    public void drawerPagesShowOverTheRemoteAndBackReturnsToIt() {
        MainActivity activity = start();
        // The three arrays run in parallel: item, page class and text at each index belong
        // together.
        int[] items = {R.id.nav_buyremote, R.id.nav_remotenotworking, R.id.nav_about};
        Class<?>[] pages = {BuyremoteFragment.class, NotWorking.class, AboutFragment.class};
        int[] texts = {R.string.page_buyremote, R.string.page_remotenotworking, R.string.page_about};
        for (int i = 0; i < items.length; i++) {
            choose(activity, items[i]);
            Fragment page = activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            assertTrue(pages[i].isInstance(page));
            assertTrue(page.getView().isShown());
            // The cast holds only while each page layout's root is a TextView.
            assertEquals(activity.getString(texts[i]), ((TextView) page.getView()).getText().toString());

            // Back must pop the page, so each page goes on the back stack; the idle lets a queued
            // pop finish before the container is checked empty.
            activity.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container));
            assertTrue(activity.findViewById(R.id.stb_power).isShown());
        }
    }

    @Test
    public void drawerStartsRemoteSharesAndExits() {
        MainActivity activity = start();
        choose(activity, R.id.nav_mainmenu);
        // Main menu starts MainActivity again through an explicit component, as the class name
        // shows.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());

        choose(activity, R.id.nav_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        // The text ends with the app's package as an id query, and the subject repeats the text.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=in.selvezo.www.tataskysdremote"));
        assertEquals(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertFalse(activity.isFinishing());

        choose(activity, R.id.nav_exit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backClosesAnOpenDrawerFirstThenLeaves() {
        MainActivity activity = start();
        DrawerLayout drawer = openDrawer(activity);
        // The first back closes the drawer without finishing; the second, with no drawer open and
        // no page shown, finishes the activity.
        activity.onBackPressed();
        assertFalse(settle(drawer).isDrawerOpen(GravityCompat.START));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
