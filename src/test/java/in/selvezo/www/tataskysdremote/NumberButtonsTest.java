/*
 * Tests numberbuttons, the digit-key screen: MainActivity's number key opens it, it shows an ad
 * banner and an up arrow leading back to MainActivity, and each digit key vibrates, logs and
 * transmits its own IR pattern, with or without an emitter. Up goes to the system's activity
 * client controller, which Robolectric does not answer, so the test swaps in a proxy that records
 * the navigateUpTo call and forwards every other call.
 */
package in.selvezo.www.tataskysdremote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityClient;
import android.app.ActivityTaskManager;
import android.app.IActivityClientController;
import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.support.v7.app.ActionBar;
import android.view.ViewGroup;

import com.facebook.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowServiceManager;

import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import standin.ir.IrEmitter;

@RunWith(RobolectricTestRunner.class)
public class NumberButtonsTest {

    @Test
    public void numberKeyOpensNumberScreenWhoseUpReturnsToTheRemote() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, Start.launchIntent()).setup().get();
        main.findViewById(R.id.stb_number_buttons).performClick();
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(numberbuttons.class.getName(), opened.getComponent().getClassName());

        // Built from the captured intent, the screen starts as MainActivity would start it.
        numberbuttons activity = Robolectric.buildActivity(numberbuttons.class, opened).setup().get();
        // The banner's AdView must be the container's first child.
        assertTrue(((ViewGroup) activity.findViewById(R.id.banner_container2)).getChildAt(0) instanceof AdView);
        ActionBar actionBar = activity.getSupportActionBar();
        assertTrue(actionBar.isShowing());
        // Masking the display options shows the home-as-up flag is set.
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

        // Up asks the system to navigate up; Robolectric's system answers no calls, so the test
        // takes that call in its place.
        Intent[] up = new Intent[1];
        // The real controller is kept so every call other than navigateUpTo still reaches it.
        IActivityClientController system = ActivityTaskManager.getService().getActivityClientController();
        IActivityClientController previous = ActivityClient.setActivityClientController(
                (IActivityClientController) Proxy.newProxyInstance(getClass().getClassLoader(),
                        new Class<?>[] {IActivityClientController.class}, (proxy, method, args) -> {
                            if (!method.getName().equals("navigateUpTo")) {
                                return method.invoke(system, args);
                            }
                            // navigateUpTo's second argument is the up intent; it is kept, and
                            // true reports the navigation as done.
                            up[0] = (Intent) args[1];
                            return true;
                        }));
        shadowOf(activity).clickMenuItem(android.R.id.home);
        // The previous controller is put back so later code in the same process talks to it again.
        ActivityClient.setActivityClientController(previous);
        assertEquals(MainActivity.class.getName(), up[0].getComponent().getClassName());
    }

    @Test
    public void digitKeysVibrateLogAndTransmitTheirOwnCodes() {
        IrEmitter emitter = Start.addEmitter();
        numberbuttons activity = Robolectric.buildActivity(numberbuttons.class).setup().get();
        // A positive height for stb_zero shows layout ran and the last digit key got room on the
        // screen.
        assertTrue(activity.findViewById(R.id.stb_zero).getHeight() > 0);
        activity.findViewById(R.id.stb_one).performClick();

        // Divisor 0x72: 114 * 0.241246 us a carrier period gives 36360 Hz, 27.5028 us a period;
        // bursts 0x60, 0x20, 0x10, 0x11, ... 0x0B6D periods, each rounded to a whole us.
        assertEquals(36360, emitter.carrierFrequency);
        // Worked numbers: 96 x 27.5028 = 2640.3, so 2640; pattern[3] is 17 x 27.5028 = 467.5, so
        // 468; the last, 2925 x 27.5028 = 80445.7, so 80446.
        assertEquals(50, emitter.pattern.length);
        assertEquals(2640, emitter.pattern[0]);
        assertEquals(468, emitter.pattern[3]);
        assertEquals(80446, emitter.pattern[49]);
        // As on the main remote, the frequency must be the first message under the Remote tag.
        assertEquals("frequency: 36360", ShadowLog.getLogsForTag("Remote").get(0).msg);
        assertEquals(10, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        int[] digits = {R.id.stb_one, R.id.stb_two, R.id.stb_three, R.id.stb_four, R.id.stb_five,
                R.id.stb_six, R.id.stb_seven, R.id.stb_eight, R.id.stb_nine, R.id.stb_zero};
        Set<String> sent = new HashSet<>();
        for (int digit : digits) {
            activity.findViewById(digit).performClick();
            // Each pattern is kept as a string, since int[] compares by identity; ten digits must
            // give ten distinct patterns.
            sent.add(Arrays.toString(emitter.pattern));
        }
        assertEquals(digits.length, sent.size());
    }

    @Test
    public void digitKeyOnAPhoneWithoutEmitterStillGivesFeedback() {
        // No IR service is available, yet the digit press must still vibrate for 10 ms.
        ShadowServiceManager.setServiceAvailability(Context.CONSUMER_IR_SERVICE, false);
        numberbuttons activity = Robolectric.buildActivity(numberbuttons.class).setup().get();
        activity.findViewById(R.id.stb_one).performClick();
        assertEquals(10, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }
}
