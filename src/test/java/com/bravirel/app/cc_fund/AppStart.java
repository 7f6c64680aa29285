package com.bravirel.app.cc_fund;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start (not a test: its name does not end in Test, so `mvn test` leaves it out). Run by
 * {@code mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false}: AppTestBase starts the stand-in server
 * and points the app's settings at it, Robolectric creates the manifest's application, then the LAUNCHER activity is
 * started and the app's own flow runs on its clock (the window drawn on each step as a display does; what it starts,
 * activities and services, is run as Android would) until its screen stays the same for a while. Then the screen is
 * saved as app-start.png in the build dir (target/) and the texts on it are printed; then the app is started again,
 * as a later launch, and that screen is saved as app-start-next.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestBase {

    private static final long STEP_MS = 50;
    private static final long SETTLED_MS = 8000;
    private static final long LIMIT_MS = 60000;

    private final List<ActivityController<? extends Activity>> activities = new ArrayList<>();

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The device: location allowed when the app was installed, and a fix in Beijing.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9042);
        fix.setLongitude(116.4074);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        launch(app, launcher, "app-start.png");
        // The first launch waits at the welcome login for the user. The next start of the app (its process gone,
        // what it saved kept) runs the app's flow for a later launch: welcome -> main.
        for (ActivityController<? extends Activity> controller : activities) controller.pause().stop().destroy();
        activities.clear();
        launch(app, launcher, "app-start-next.png");
    }

    /** Starts the launcher intent and runs the app until its screen settles; saves and prints that screen. */
    private void launch(Application app, Intent launcher, String name) throws Exception {
        start(launcher);
        String screen = screen();
        for (long quiet = 0, time = 0; quiet < SETTLED_MS && time < LIMIT_MS; time += STEP_MS) {
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) start(next);
            while ((next = shadowOf(app).getNextStartedService()) != null) {
                Robolectric.buildService(Class.forName(next.getComponent().getClassName()).asSubclass(Service.class), next)
                        .create().startCommand(0, 1);
            }
            draw();
            String now = screen();
            quiet = now.equals(screen) ? quiet + STEP_MS : 0;
            screen = now;
        }
        Activity top = top();
        Bitmap bitmap = draw();
        File png = new File(System.getProperty("app.start.dir", "target"), name).getAbsoluteFile();
        png.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screen " + top.getClass().getName() + " saved as " + png);
        System.out.println("[start] texts on it:");
        System.out.print(screen.substring(screen.indexOf('\n') + 1));
    }

    /** Starts an activity as Android does: it comes on top, and the one below pauses (or goes, if finishing). */
    private void start(Intent intent) throws ClassNotFoundException {
        if (intent.getComponent() == null) { // for another app (an installer, a dialler): not on this device
            System.out.println("[start] no app here takes " + intent);
            return;
        }
        if (!activities.isEmpty()) {
            ActivityController<? extends Activity> below = activities.get(activities.size() - 1);
            below.pause().stop();
            if (below.get().isFinishing()) {
                below.destroy();
                activities.remove(below);
            }
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        activities.add(Robolectric.buildActivity(type, intent).setup());
    }

    /** Draws the top activity's window, as the display does on every frame (views finish their scrolls there). */
    private Bitmap draw() {
        View decor = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        return bitmap;
    }

    private Activity top() {
        return activities.get(activities.size() - 1).get();
    }

    /** The top activity's name and the texts of its TextViews that show on the screen, one a line. */
    private String screen() {
        StringBuilder texts = new StringBuilder(top().getClass().getSimpleName()).append('\n');
        addTexts(top().getWindow().getDecorView(), texts);
        return texts.toString();
    }

    private static void addTexts(View view, StringBuilder texts) {
        if (!view.isShown() || view.getAlpha() == 0f || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text.length() > 0) texts.append("  ").append(text).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) addTexts(((ViewGroup) view).getChildAt(i), texts);
        }
    }
}
