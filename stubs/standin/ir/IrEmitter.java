// Stand-in for the phone's infrared emitter (a device, not to be had here): the consumer IR service
// behind ConsumerIrManager. The host registers it; it keeps the last transmission for a run to read.
package standin.ir;

import android.hardware.IConsumerIrService;

public class IrEmitter extends IConsumerIrService.Stub {
    public int carrierFrequency;
    public int[] pattern;

    @Override
    public boolean hasIrEmitter() {
        return true;
    }

    @Override
    public void transmit(String packageName, int carrierFrequency, int[] pattern) {
        // Only records the transmission; no infrared is sent.
        this.carrierFrequency = carrierFrequency;
        this.pattern = pattern;
    }

    @Override
    public int[] getCarrierFrequencies() {
        return new int[] {30000, 60000};
    }
}
