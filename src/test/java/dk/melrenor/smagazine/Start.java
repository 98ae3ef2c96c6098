/*
 * A runnable test that launches MainActivity as on a real start and dumps the result. It prints
 * the visible text of the main screen, and of any showing dialog, as an indented tree on standard
 * output. It then saves one PNG that draws the screen with the dialog over it. It asserts nothing,
 * so it fails only if startup or drawing throws.
 */
package dk.melrenor.smagazine;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import dk.melrenor.smagazine.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app on the Robolectric host: MainActivity through the app's manifest and
 * SMagazineApplication, online with the SD card mounted. Prints what the screen shows and saves
 * target/screenshot.png. Run with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Device.setUp(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getString(R.string.app_name) + ": main screen");
        // Starting at the content view leaves out the window decor.
        print(screen.findViewById(android.R.id.content), "");
        Dialog dialog = ShadowDialog.getLatestDialog();
        View dialogView = null;
        // The latest dialog may already be dismissed, so only a showing one is printed and drawn.
        if (dialog != null && dialog.isShowing()) {
            dialogView = dialog.getWindow().getDecorView();
            System.out.println("== dialog");
            print(dialogView, "");
        }
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        screen.draw(canvas);
        if (dialogView != null) {
            canvas.drawColor(0x99000000);
            // Centers the dialog: a 480 by 800 screen with a 300 by 200 dialog shifts the canvas
            // by 90 and 300.
            canvas.translate((screen.getWidth() - dialogView.getWidth()) / 2f,
                    (screen.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
        }
        File png = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: " + png.getAbsolutePath());
    }

    private static void print(View view, String indent) {
        // An invisible or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            TextView text = (TextView) view;
            // Buttons are TextViews too and pass the check above; this tells them apart from plain
            // text.
            String kind = view instanceof Button ? "button" : "text";
            System.out.println(indent + kind + ": " + text.getText()
                    + (view.isEnabled() ? "" : " (disabled)"));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Each level indents two more spaces.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
