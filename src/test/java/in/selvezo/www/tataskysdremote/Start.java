/*
 * Holds the setup both test classes share, plus one runnable check. addEmitter registers a new
 * IrEmitter as the consumer IR binder service and hands it back, so a test can read what the
 * activity last sent; launchIntent gives the intent the package manager builds for this package.
 * The start test uses both, with native graphics so drawing yields real pixels.
 */
package in.selvezo.www.tataskysdremote;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.IConsumerIrService;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowServiceManager;

import java.io.FileOutputStream;

import standin.ir.IrEmitter;

/**
 * The start: does the host's part. It puts the infrared emitter stand-in in place, launches the
 * app's launcher activity as the launcher does and writes its window to target/remote.png.
 * Run it with mvn test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    static IrEmitter addEmitter() {
        IrEmitter emitter = new IrEmitter();
        ShadowServiceManager.addBinderService(Context.CONSUMER_IR_SERVICE, IConsumerIrService.class, emitter);
        return emitter;
    }

    static Intent launchIntent() {
        Context context = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null if the package declares no launcher activity.
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    @Test
    public void start() throws Exception {
        addEmitter();
        Activity activity = Robolectric.buildActivity(MainActivity.class, launchIntent()).setup().get();
        View window = activity.getWindow().getDecorView();
        // The decor view's size comes from setup's layout; a zero width or height would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // target must already exist, or FileOutputStream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/remote.png")) {
            // PNG is lossless, so the quality 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("MainActivity started; its window is in target/remote.png");
    }
}
