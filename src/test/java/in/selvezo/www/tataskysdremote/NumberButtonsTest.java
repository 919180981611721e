package in.selvezo.www.tataskysdremote;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import standin.ir.IrEmitter;

@RunWith(RobolectricTestRunner.class)
public class NumberButtonsTest {

    @Test
    public void digitKeysVibrateLogAndTransmitTheirOwnCodes() {
        IrEmitter emitter = Start.addEmitter();
        numberbuttons activity = Robolectric.buildActivity(numberbuttons.class).setup().get();
        activity.findViewById(R.id.stb_one).performClick();

        // Divisor 0x72: 114 * 0.241246 us a carrier period gives 36360 Hz, 27 whole us a period;
        // bursts 0x60, 0x20, 0x10, 0x11, ... 0x0B6D periods.
        assertEquals(36360, emitter.carrierFrequency);
        assertEquals(50, emitter.pattern.length);
        assertEquals(0x60 * 27, emitter.pattern[0]);
        assertEquals(0x11 * 27, emitter.pattern[3]);
        assertEquals(0x0B6D * 27, emitter.pattern[49]);
        assertEquals("frequency: 36360", ShadowLog.getLogsForTag("Remote").get(0).msg);
        assertEquals(10, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        int[] digits = {R.id.stb_one, R.id.stb_two, R.id.stb_three, R.id.stb_four, R.id.stb_five,
                R.id.stb_six, R.id.stb_seven, R.id.stb_eight, R.id.stb_nine, R.id.stb_zero};
        Set<String> sent = new HashSet<>();
        for (int digit : digits) {
            activity.findViewById(digit).performClick();
            sent.add(Arrays.toString(emitter.pattern));
        }
        assertEquals(digits.length, sent.size());
    }
}
