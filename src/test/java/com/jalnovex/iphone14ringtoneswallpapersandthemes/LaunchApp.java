/*
 * Starts the launcher screen through Screens, draws its window into a bitmap and writes that
 * bitmap out as a PNG. It then prints the activity's class and the file's path.
 */
package com.jalnovex.iphone14ringtoneswallpapersandthemes;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The app's start on this host: Robolectric runs the manifest's launcher activity as a device
 * would, and its screen is saved as target/start.png. Not part of the tests; the README's start
 * command runs it: mvn test -Dtest=LaunchApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchApp {

    @Test
    public void start() throws IOException {
        Activity activity = Screens.start();
        View screen = activity.getWindow().getDecorView();
        // The decor view already has its laid-out size because Screens.start takes the activity
        // through setup; a zero size would make createBitmap throw. NATIVE graphics mode makes
        // draw produce real pixels.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        File file = new File("target/start.png").getAbsoluteFile();
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality value of 100 is ignored.
        picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Started " + activity.getClass().getName() + "; its screen is in " + file);
    }
}
