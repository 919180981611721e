/*
 * Shows ten number buttons, each of which sends a fixed infrared command through the platform
 * ConsumerIrManager, and shows a banner ad. In onCreate, hex2ir parses each Pronto hex string once
 * into an IRCommand holding a carrier frequency in Hz and an on/off pattern in microseconds, and
 * binds it to its button through a ClickListener. A tap vibrates briefly, logs the command and
 * transmits it if an emitter exists. The vibrator and irManager fields are set in onCreate and
 * read by the listeners at click time. The ad view is created in onCreate and released in
 * onDestroy.
 */
package in.selvezo.www.tataskysdremote;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.RequiresApi;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class numberbuttons extends AppCompatActivity {
    Vibrator vibrator;
    private ConsumerIrManager irManager;
    private AdView adview;

    /**
     * Each command is a string of four-digit hex words separated by single spaces. hex2ir drops
     * the first, third and fourth words, reads the second as the frequency and treats every later
     * word as a duration, so any replacement string must keep that four-word header.
     */
    private static final String CMD_TV_ONE = "0000 0072 0000 0019 0060 0020 0010 0011 0010 0011 0010 0020 0010 0020 0021 0011 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0011 0010 0010 0010 0010 0010 0010 0010 0011 0010 0010 0010 0010 0010 0010 0010 0010 0010 0011 0010 0011 0020 0B6D";
    private static final String CMD_TV_TWO = "0000 0072 0000 0019 0060 0020 0010 0011 0010 0011 0010 0020 0010 0020 0021 0011 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0011 0010 0010 0010 0010 0010 0010 0010 0011 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0020 0020 0010 0B5E";
    private static final String CMD_TV_THREE = "0000 0073 0000 0019 0060 0020 0010 0011 0010 0011 0010 0020 0010 0020 0021 0011 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0011 0010 0010 0010 0010 0010 0010 0010 0011 0010 0010 0010 0010 0010 0010 0010 0010 0010 0011 0020 0011 0010 0B6C";
    private static final String CMD_TV_FOUR = "0000 0073 0000 0019 0060 0020 0010 0010 0010 0010 0010 0020 0010 0020 0021 0011 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0011 0010 0010 0010 0010 0010 0010 0010 0011 0010 0010 0010 0010 0010 0010 0010 0010 0020 0020 0010 0010 0010 0B58";
    private static final String CMD_TV_FIVE = "0000 0073 0000 0018 0060 0020 0010 0011 0010 0011 0010 0020 0010 0020 0021 0011 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0011 0010 0010 0010 0010 0010 0010 0010 0011 0010 0010 0010 0010 0010 0010 0010 0010 0020 0020 0020 0B6C";
    private static final String CMD_TV_SIX = "0000 0073 0000 0019 0060 0020 0010 0010 0010 0010 0010 0020 0010 0020 0021 0011 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0011 0010 0010 0010 0010 0010 0010 0010 0011 0010 0010 0010 0010 0010 0010 0010 0010 0020 0010 0010 0020 0010 0B58";
    private static final String CMD_TV_SEVEN = "0000 0073 0000 0019 0060 0020 0010 0011 0010 0010 0010 0020 0010 0020 0021 0011 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0011 0010 0010 0010 0010 0010 0010 0010 0011 0010 0010 0010 0010 0010 0010 0010 0010 0020 0011 0010 0010 0010 0B6E";
    private static final String CMD_TV_EIGHT = "0000 0073 0000 0019 0060 0020 0010 0010 0010 0010 0010 0020 0010 0020 0021 0011 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0011 0010 0010 0010 0010 0010 0010 0010 0011 0010 0010 0010 0010 0010 0010 0020 0020 0010 0010 0010 0010 0010 0B5C";
    private static final String CMD_TV_NINE = "0000 0073 0000 0018 0060 0020 0010 0011 0010 0011 0010 0020 0010 0020 0021 0011 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0011 0010 0010 0010 0010 0010 0010 0010 0011 0010 0010 0010 0010 0010 0010 0020 0020 0010 0010 0020 0B71";
    private static final String CMD_TV_ZERO = "0000 0073 0000 001A 0060 0020 0010 0010 0010 0010 0010 0020 0010 0020 0021 0011 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0011 0010 0010 0010 0010 0010 0010 0010 0011 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0010 0B5A";

    /**
     * ConsumerIrManager exists only from API 19 (KitKat), which is why this method and onClick
     * carry the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_numberbuttons);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        adview = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_HEIGHT_50);

        // Find the Ad Container
        LinearLayout adContainer = findViewById(R.id.banner_container2);

        // Add the ad view to your activity layout
        adContainer.addView(adview);

        // Request an ad
        adview.loadAd();


        vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
        // This can be null on devices without the service. The value is kept rather than rejected
        // here, because onClick checks it before each send.
        this.irManager = (ConsumerIrManager) getSystemService(Context.CONSUMER_IR_SERVICE);
        // hex2ir runs once per button here rather than on every tap. A malformed hex word throws
        // NumberFormatException at this point, so onCreate fails instead of the tap.
        findViewById(R.id.stb_one).setOnClickListener(new ClickListener(hex2ir(CMD_TV_ONE)));
        findViewById(R.id.stb_two).setOnClickListener(new ClickListener(hex2ir(CMD_TV_TWO)));
        findViewById(R.id.stb_three).setOnClickListener(new ClickListener(hex2ir(CMD_TV_THREE)));
        findViewById(R.id.stb_four).setOnClickListener(new ClickListener(hex2ir(CMD_TV_FOUR)));
        findViewById(R.id.stb_five).setOnClickListener(new ClickListener(hex2ir(CMD_TV_FIVE)));
        findViewById(R.id.stb_six).setOnClickListener(new ClickListener(hex2ir(CMD_TV_SIX)));
        findViewById(R.id.stb_seven).setOnClickListener(new ClickListener(hex2ir(CMD_TV_SEVEN)));
        findViewById(R.id.stb_eight).setOnClickListener(new ClickListener(hex2ir(CMD_TV_EIGHT)));
        findViewById(R.id.stb_nine).setOnClickListener(new ClickListener(hex2ir(CMD_TV_NINE)));
        findViewById(R.id.stb_zero).setOnClickListener(new ClickListener(hex2ir(CMD_TV_ZERO)));
    }

    @Override
    protected void onDestroy() {
        // The ad view is released with the screen, so it does not keep this activity alive.
        adview.destroy();
        super.onDestroy();
    }

    private IRCommand hex2ir(String hexCommand) {
        // Arrays.asList returns a fixed-size list whose remove throws
        // UnsupportedOperationException. The copy into an ArrayList lets the header words be
        // removed. A string with fewer than four words makes one of the removes below throw
        // IndexOutOfBoundsException.
        List<String> list = new ArrayList<>(Arrays.asList(hexCommand.split(" ")));
        list.remove(0); // Pronto format word, unused.
        int frequency = Integer.parseInt(list.remove(0), 16); // Frequency word.

        list.remove(0); // Length of the first sequence, unused.
        list.remove(0); // Length of the second sequence, unused.

        // For example, the word 0x64 (100) gives 100 * 0.241246 = 24.1246, and 1000000 / 24.1246
        // is about 41451.9. The cast truncates this to 41451 rather than rounding. A zero word
        // makes the double division infinite, which the cast turns into Integer.MAX_VALUE.
        frequency = (int) (1000000L / (frequency * 0.241246)); // Convert frequency from Pronto to Hz.

        // The period keeps its fraction: at 41451 Hz it is about 24.12 microseconds. Each
        // duration below is rounded once, so the error does not grow with the count.
        double period = 1000000D / frequency; // Period in microseconds.
        // Only duration words remain at this point. Because both sequence-length words are
        // discarded, the durations of both sequences are sent together as one pattern.
        int[] pattern = new int[list.size()];
        for(int i = 0; i < list.size(); i++) {
            // Each remaining word is a count of carrier cycles for alternating on and off times,
            // starting with on. ConsumerIrManager.transmit expects microseconds, hence the
            // multiplication by the period. For example, 0x10 (16) cycles at 24.12 microseconds
            // gives 386.
            pattern[i] = (int) Math.round(Integer.parseInt(list.get(i), 16) * period);
        }
        // The period, and therefore every duration, was derived from the truncated integer
        // frequency. This is the same value handed to transmit as the carrier.
        return new IRCommand(frequency, pattern);
    }

    /**
     * Pairs a carrier frequency with its duration pattern. The array reference is stored as given,
     * not copied.
     */
    private class IRCommand {
        private final int freq;
        private final int[] pattern;
        private IRCommand(int freq, int[] pattern) {
            this.freq = freq;
            this.pattern = pattern;
        }
    }

    /**
     * One listener exists per button, holding the command built for it in onCreate. Nothing is
     * parsed at click time.
     */
    private class ClickListener implements View.OnClickListener {
        private final IRCommand cmd;
        ClickListener(IRCommand command) {
            cmd = command;
        }
        @Override
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        public void onClick(View view) {
            // Gives a 10 millisecond pulse as touch feedback on every tap, whether or not an IR
            // emitter is present.
            vibrator.vibrate(10);
            // Both values are logged on every tap, which lets a pattern be compared against its
            // hex string during testing.
            Log.d("Remote", "frequency: " + cmd.freq);
            Log.d("Remote", "pattern: " + Arrays.toString(cmd.pattern));

            // getSystemService gives null on a device without the IR service, and a service with
            // no emitter cannot transmit, so the command is sent only when both are there.
            if (irManager != null && irManager.hasIrEmitter()) {
                // The frequency and pattern are passed exactly as hex2ir produced them, with every
                // duration already in microseconds.
                irManager.transmit(cmd.freq, cmd.pattern);
            }
        }
    }
}
