/*
 * Shows the buy-remote page, its view inflated from fragment_buyremote.
 */
package in.selvezo.www.tataskysdremote;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BuyremoteFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is returned unattached; the fragment manager adds it, and container only
        // supplies layout parameters.
        return inflater.inflate(R.layout.fragment_buyremote, container, false);
    }
}
