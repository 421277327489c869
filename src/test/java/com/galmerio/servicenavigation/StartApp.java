/*
 * Drives the app as one Robolectric test by keeping its own activity stack. open builds each
 * started activity and pushes it onto the stack. step idles the looper, then either follows the
 * top activity's next start request or pops that activity once it finishes, passing its result to
 * the activity below. start repeats step until the stack empties or ten steps in a row change
 * nothing, signs in once if asked while the login screen sits idle, then draws the top activity
 * and any dialog that activity owns.
 */
package com.galmerio.servicenavigation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README): the host's part of an Android start on Robolectric. Robolectric creates
 * ServiceNaviApp; this starts the launcher activity, then each activity the app starts, delivers results and
 * finishes as Android would, and when nothing more happens saves a PNG of the screen shown
 * (target/screen.png) and prints its visible texts. With -Dstart.signin=server,user,password it does what a
 * person does on the login form: types those into its fields, taps "Sign in", then OK on the session dialog.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * The top of the stack is the head, where push, peek and pop all work.
     */
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /**
     * Only activities opened from a recorded request have an entry here, and the entry is removed
     * when that activity finishes.
     */
    private final Map<ActivityController<? extends Activity>, ShadowActivity.IntentForResult> startedBy = new HashMap<>();

    @Test
    public void start() throws Exception {
        StandIns.start();
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("App: " + app.getClass().getName() + ", launcher: " + launch.getComponent().getClassName());
        open(launch, null);
        String signIn = System.getProperty("start.signin", "");
        // quiet counts the steps in a row in which nothing started or finished, and any change
        // resets it. At about 600 ms per step, ten quiet steps end the run.
        for (int quiet = 0; quiet < 10 && !stack.isEmpty(); ) {
            quiet = step() ? 0 : quiet + 1;
            // After three quiet steps on the login screen the sign-in runs, and clearing signIn
            // keeps it from running again.
            if (quiet > 2 && !signIn.isEmpty() && stack.peek().get() instanceof LoginActivity) {
                // The limit of 3 keeps any later commas in the password: "s,u,p,w" splits into s,
                // u and p,w.
                signIn((LoginActivity) stack.peek().get(), signIn.split(",", 3));
                signIn = "";
                quiet = 0;
            }
        }
        Activity shown = stack.isEmpty() ? null : stack.peek().get();
        System.out.println("Screen: " + (shown == null ? "(none)" : shown.getClass().getSimpleName()));
        if (shown != null) {
            View root = shown.getWindow().getDecorView();
            printTexts(root);
            // At least 1 by 1, since createBitmap rejects a zero size when the decor view was
            // never laid out.
            Bitmap screen = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                    Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(screen);
            root.draw(canvas);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A dialog owned by an activity lower in the stack is not drawn over this one.
            if (dialog != null && dialog.isShowing() && ownerOf(dialog) == shown) {
                View dialogRoot = dialog.getWindow().getDecorView();
                System.out.println(" dialog:");
                printTexts(dialogRoot);
                // Dims the screen with black at alpha 0x99, then centres the dialog on it.
                canvas.drawARGB(0x99, 0, 0, 0);
                canvas.translate((screen.getWidth() - dialogRoot.getWidth()) / 2f,
                        (screen.getHeight() - dialogRoot.getHeight()) / 2f);
                dialogRoot.draw(canvas);
            }
            save(screen, new File("target/screen.png"));
        }
    }

    /** Lets time pass, then follows one start or finish; false when nothing happened. */
    private boolean step() throws Exception {
        // Looper time moves 500 ms, and a real 100 ms sleep lets background threads progress.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        Thread.sleep(100);
        ActivityController<? extends Activity> top = stack.peek();
        ShadowActivity shadow = shadowOf(top.get());
        // Plain starts also come through here, with a negative request code. For that reason a
        // result is delivered to the activity below only for codes of 0 or more.
        ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
        if (next != null) {
            open(next.intent, next);
            // An activity that finished while starting the next one leaves at once. remove is
            // used, not pop, because the new activity is now on top.
            if (top.get().isFinishing()) {
                stack.remove(top);
                top.pause().stop().destroy();
            }
            return true;
        }
        if (top.get().isFinishing()) {
            stack.pop();
            top.pause().stop().destroy();
            ActivityController<? extends Activity> below = stack.peek();
            // Removed whether or not an activity is below, so no finished controller stays in the
            // map.
            ShadowActivity.IntentForResult started = startedBy.remove(top);
            if (below != null) {
                if (started != null && started.requestCode >= 0) {
                    // The result is delivered before resume, the order Android uses.
                    shadowOf(below.get()).receiveResult(started.intent, shadow.getResultCode(), shadow.getResultIntent());
                }
                below.resume();
            }
            return true;
        }
        return false;
    }

    private void signIn(LoginActivity login, String[] fields) throws Exception {
        System.out.println("Signs in as " + fields[1]);
        ((TextView) login.findViewById(R.id.server_name)).setText(fields[0]);
        ((TextView) login.findViewById(R.id.user_name)).setText(fields[1]);
        ((TextView) login.findViewById(R.id.password)).setText(fields[2]);
        login.findViewById(R.id.login_button).performClick();
        // Waits up to 50 steps for the session dialog and taps its positive button once shown. If
        // the dialog never appears, the run simply continues.
        for (int i = 0; i < 50; i++) {
            step();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof AlertDialog && dialog.isShowing() && ownerOf(dialog) == login
                    && ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).isShown()) {
                ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                return;
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, ShadowActivity.IntentForResult request) throws ClassNotFoundException {
        // An intent with no component is only logged, and the current activity stays on top.
        if (intent.getComponent() == null) {
            System.out.println("Leaves the app: " + intent);
            return;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("Starts " + type.getSimpleName());
        if (!stack.isEmpty()) {
            // The current activity is paused before the new one is created, as Android does.
            stack.peek().pause();
        }
        // setup takes the activity through create, start and resume and makes it visible.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        if (request != null) {
            startedBy.put(controller, request);
        }
        stack.push(controller);
    }

    private static Activity ownerOf(Dialog dialog) {
        Context context = dialog.getContext();
        // Unwraps context wrappers, such as theme wrappers, until an Activity is reached. It gives
        // null when the chain ends anywhere else.
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    private static void printTexts(View view) {
        // isShown is false under a hidden ancestor, so whole hidden subtrees are skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private static void save(Bitmap bitmap, File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }
}
