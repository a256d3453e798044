// Stand-in for BlurDialogFragment (fr.tvbarthel, android.app.DialogFragment flavour): the screen behind the dialog is dimmed, not blurred.
package fr.tvbarthel.lib.blurdialogfragment;

import android.app.DialogFragment;
import android.view.Window;
import android.view.WindowManager;

public class BlurDialogFragment extends DialogFragment {

    private static final float DIM_AMOUNT = 0.6f;

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            Window window = getDialog().getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            window.setDimAmount(DIM_AMOUNT);
        }
    }
}
