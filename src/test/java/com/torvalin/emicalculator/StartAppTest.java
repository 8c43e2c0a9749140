package com.torvalin.emicalculator;

import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.core.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as a user does (also the README's start command): MainActivity past the splash
 * shows the welcome screen. Prints the texts on screen and writes target/screenshot.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {

    @Test
    public void firstStartShowsWelcome() throws Exception {
        MainActivity activity = AppHost.start();
        // These are the welcome screen's controls, and each must be found.
        for (String id : new String[]{"VIEW4", "VIEW5", "BUTTON5", "BUTTON2", "BUTTON4"}) {
            assertNotNull(id + " shown", AppHost.view(activity, id));
        }
        System.out.println("== Texts on screen:\n" + AppHost.texts(activity));
        View root = activity.getWindow().getDecorView();
        // start() must have laid out the decor view. A zero width or height makes createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The target folder must already exist, because FileOutputStream creates no folders.
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== Screenshot: target/screenshot.png");
    }
}
