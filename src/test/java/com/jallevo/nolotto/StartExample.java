package com.jallevo.nolotto;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.jallevo.stubs.AppServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app (README: mvn -B test -Dtest=StartExample -Dsurefire.failIfNoSpecifiedTests=false):
 * the stub server, then MainActivityFragment from its launcher intent; prints the init messages
 * as they come and the privacy screen a first start ends on, accepts, and prints the texts of
 * the generator that follows, saved as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() throws Exception {
        AppServer server = new AppServer();
        AppDriver.useServer(server.start());
        System.out.println("stub server: " + server.baseUrl());
        try {
            MainActivityFragment activity = AppDriver.launch(null);
            // A one-element array, because the lambda may only capture effectively final locals;
            // it holds the last message printed, so each message is printed once.
            String[] shown = {""};
            AppDriver.waitUntil(() -> {
                TextView message = activity.findViewById(R.id.tvInitMsg);
                if (message != null && !message.getText().toString().equals(shown[0])) {
                    shown[0] = message.getText().toString();
                    System.out.println("init: " + shown[0]);
                }
                // The wait ends as soon as the privacy screen's button exists.
                return activity.findViewById(R.id.privacyAcceptButton) != null;
            });
            // A first start asks about the privacy policy; the user accepts and the generator follows.
            System.out.println("privacy screen: " + AppDriver.visibleTexts(activity.findViewById(R.id.fragmentContainerId)));
            activity.findViewById(R.id.privacyAcceptButton).performClick();
            AppDriver.waitUntil(() -> "Generator".equals(AppDriver.title(activity)));
            System.out.println("draws in the database: "
                    + AppDriver.query("select count(distinct draw_id) from drawsnumbers")
                    + ", newest " + AppDriver.query("select max(draw_id) || ' of ' || max(draw_date) from drawsnumbers"));
            View screen = activity.getWindow().getDecorView();
            System.out.println("screen texts: " + AppDriver.visibleTexts(screen));
            // The decor view has to be laid out first; createBitmap throws
            // IllegalArgumentException on a width or height of 0.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The target directory has to exist, or FileOutputStream throws FileNotFoundException.
            try (FileOutputStream out = new FileOutputStream("target/start.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screen saved: target/start.png");
        } finally {
            // The server is stopped even when a wait or an assertion fails.
            server.stop();
        }
    }
}
