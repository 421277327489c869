package com.galmerio.servicenavigation.content;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.contentful.vault.Vault;
import com.galmerio.servicenavigation.MainActivity;
import com.galmerio.servicenavigation.R;
import com.galmerio.servicenavigation.ServiceNaviFragment;
import com.galmerio.servicenavigation.StandIns;
import com.galmerio.servicenavigation.common.Defines;
import com.galmerio.servicenavigation.common.Globals;
import com.galmerio.servicenavigation.vault.MainUnitSpace;
import com.google.firebase.FirebaseApp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Test support: a signed-in MainActivity on the model list, and ways to read and tap its lists. */
final class ContentScreens {

    private ContentScreens() {
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("ServiceNaviPrefs", Context.MODE_PRIVATE);
    }

    /** Stand-ins up, no prefs, and none of the app's static state (models, favourites, caches, Vaults) left from another test. */
    static void reset() {
        StandIns.start();
        // What Firebase's init provider does on a device.
        if (FirebaseApp.getApps(RuntimeEnvironment.getApplication()).isEmpty()) {
            FirebaseApp.initializeApp(RuntimeEnvironment.getApplication());
        }
        prefs().edit().clear().commit();
        Globals.setMfpModels(null);
        Globals.setKnownMfpModels(new ArrayList<>());
        Globals.setFavorites(new ArrayList<>());
        Globals.getOnlineCacheList().clear();
        Globals.setAppUserGuideCache(null);
        Vault.with(RuntimeEnvironment.getApplication(), MainUnitSpace.class).releaseAll();
    }

    /** Signed in with the given auth type and user, starting on the model list. */
    static MainActivity start(Defines.AUTH_TYPE authType, String userName) {
        prefs().edit()
                .putBoolean(Defines.PREFS_IS_LOGGEDIN, true)
                .putLong(Defines.PREFS_LOGIN_DATE, System.currentTimeMillis())
                .putString(Defines.PREFS_AUTH_TYPE, authType.name())
                .putString(Defines.PREFS_USER_NAME, userName)
                .putBoolean(Defines.PREFS_ANALYTICS_FIRST_DISPLAY, true)
                .putBoolean(Defines.PREFS_WI_FI_ONLY_DOWNLOAD, false)
                .putString(Defines.PREFS_INITIAL_SCREEN, ServiceNaviFragment.TAG)
                .commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> current(activity) instanceof ServiceNaviFragment);
        return activity;
    }

    static Fragment current(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
    }

    /** Idles the main looper until done, for at most 20 s (background tasks run meanwhile). */
    static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Fragment> T waitForScreen(MainActivity activity, Class<T> screen) {
        waitFor(() -> screen.isInstance(current(activity)));
        return screen.cast(current(activity));
    }

    /** The list of the current screen with the given id, once its adapter holds rows. */
    static RecyclerView list(MainActivity activity, int id) {
        waitFor(() -> {
            Fragment fragment = current(activity);
            RecyclerView list = fragment != null && fragment.getView() != null ? fragment.getView().findViewById(id) : null;
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        return current(activity).getView().findViewById(id);
    }

    /** The row views of a list, as its adapter binds them. */
    static List<View> rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            rows.add(holder.itemView);
        }
        return rows;
    }

    /** The text of the view with the given id in each row. */
    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    /** The row that shows the text somewhere. */
    static View row(RecyclerView list, String text) {
        for (View row : rows(list)) {
            if (shows(row, text)) {
                return row;
            }
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Long-presses a row (in a parent, for the context menu that follows an unhandled long click). */
    static void longPress(View row) {
        new FrameLayout(row.getContext()).addView(row);
        row.performLongClick();
    }

    static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Opens the drawer, taps the menu entry with the given title and lets the drawer close. */
    static void tapDrawerEntry(MainActivity activity, int title) {
        tapDrawerEntry(activity, title, true);
    }

    static void tapDrawerEntry(MainActivity activity, int title, boolean close) {
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ListView menu = activity.findViewById(R.id.menu_list);
        String text = activity.getString(title);
        for (int i = 0; i < menu.getCount(); i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            if (shows(row, text)) {
                menu.performItemClick(row, i, i);
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        if (close && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START, false);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** From the model list: opens the model with the given label, then its option with the given name. */
    static void openOption(MainActivity activity, String model, int option) {
        row(list(activity, R.id.models_list), model).performClick();
        waitFor(() -> current(activity) instanceof com.galmerio.servicenavigation.ModelDetailsFragment);
        row(list(activity, R.id.mRecyclerView), activity.getString(option)).performClick();
        waitFor(() -> !(current(activity) instanceof com.galmerio.servicenavigation.ModelDetailsFragment));
    }
}
