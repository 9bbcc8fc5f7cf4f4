/*
 * Starts the welcome screen and follows each screen it opens until none starts another within five
 * seconds. Along the way it prints every screen's class name. It then prints the last screen's
 * visible texts and writes a PNG of its window; native graphics mode makes the draw produce real
 * pixels.
 */
package com.zaldemex.beautycloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.zaldemex.beautycloud.ui.WelComeActivity_;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The README's start command: the launcher screen with stubs/server, followed to the screen it
 * settles on; prints that screen's visible texts and writes target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartShot extends AppTest {

    @Test
    public void start() throws Exception {
        Activity screen = start(WelComeActivity_.class);
        // next returns null once five seconds pass without a new screen starting, which ends the
        // loop.
        for (Activity next = screen; next != null; next = next(screen, 5_000)) {
            screen = next;
            System.out.println("SCREEN " + screen.getClass().getName());
        }
        // Runs three seconds of main-looper clock so late answers fill the screen before it is
        // captured.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        View root = screen.getWindow().getDecorView().getRootView();
        System.out.println("SETTLED ON " + screen.getClass().getName());
        System.out.println("TEXTS " + texts(root));
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The target directory must exist; otherwise FileOutputStream throws
        // FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("PNG target/start.png " + root.getWidth() + "x" + root.getHeight());
    }
}
