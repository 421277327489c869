package com.galmerio.servicenavigation.content;

import static com.galmerio.servicenavigation.Screens.current;
import static com.galmerio.servicenavigation.Screens.shows;
import static com.galmerio.servicenavigation.Screens.waitFor;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.contentful.vault.Vault;
import com.galmerio.servicenavigation.MainActivity;
import com.galmerio.servicenavigation.ModelDetailsFragment;
import com.galmerio.servicenavigation.R;
import com.galmerio.servicenavigation.Screens;
import com.galmerio.servicenavigation.ServiceNaviFragment;
import com.galmerio.servicenavigation.StandIns;
import com.galmerio.servicenavigation.common.Defines;
import com.galmerio.servicenavigation.common.Globals;
import com.galmerio.servicenavigation.vault.MainUnitSpace;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Test support for the content jobs: a signed-in MainActivity on the model list, and ways to read and tap its lists. */
final class ContentScreens {

    private ContentScreens() {
    }

    /** Stand-ins up and none of the app's static state (models, favourites, caches, Vaults) left from another test. */
    static void reset() {
        StandIns.start();
        Globals.setMfpModels(null);
        Globals.setKnownMfpModels(new ArrayList<>());
        Globals.setFavorites(new ArrayList<>());
        Globals.getOnlineCacheList().clear();
        Globals.setAppUserGuideCache(null);
        Vault.with(RuntimeEnvironment.getApplication(), MainUnitSpace.class).releaseAll();
    }

    /** Signed in with the given auth type and user, starting on the model list. */
    static MainActivity start(Defines.AUTH_TYPE authType, String userName) {
        Screens.signedIn(authType, userName)
                .putBoolean(Defines.PREFS_WI_FI_ONLY_DOWNLOAD, false)
                .putString(Defines.PREFS_INITIAL_SCREEN, ServiceNaviFragment.TAG)
                .commit();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> current(activity) instanceof ServiceNaviFragment);
        return activity;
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

    /** From the model list: opens the model with the given label, then its option with the given name. */
    static void openOption(MainActivity activity, String model, int option) {
        row(list(activity, R.id.models_list), model).performClick();
        waitFor(() -> current(activity) instanceof ModelDetailsFragment);
        row(list(activity, R.id.mRecyclerView), activity.getString(option)).performClick();
        waitFor(() -> !(current(activity) instanceof ModelDetailsFragment));
    }
}
