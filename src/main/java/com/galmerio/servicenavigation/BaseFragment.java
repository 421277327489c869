/*
 * Shared UI helpers for fragments that extend this abstract class. onCreate locks portrait
 * orientation when the isHandheld boolean resource is true. The other methods set the action bar
 * title, show and dismiss one non-cancelable spinner dialog kept in mProgressDialog, turn HTTP
 * status codes into localized snackbar messages, and pick the favorite icon from
 * FavoriteController. Every snackbar goes through getSnackbar, which sets white text and ignores
 * the bottom gesture inset, before it is shown.
 */
package com.galmerio.servicenavigation;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.galmerio.servicenavigation.model.MFPItem;
import com.galmerio.servicenavigation.model.SearchEntry;

import java.util.Objects;

public abstract class BaseFragment extends Fragment {
    /**
     * Holds the dialog from the latest showProgressBar call. It is null before any call and after
     * a dismiss.
     */
    private ProgressDialog mProgressDialog = null;

    protected BaseFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Handheld devices are locked to portrait orientation.
        if (getResources().getBoolean(R.bool.isHandheld)) {
            // requireNonNull throws if the fragment has no activity at this point.
            Objects.requireNonNull(getActivity()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void setTitle(String title){
        if(isAdded() && getActivity() != null){
            // The cast requires the host to be an AppCompatActivity. A detached fragment skips the
            // call.
            ActionBar mActionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
            if(mActionBar != null){
                mActionBar.setTitle(title);
            }
        }

    }

    public void showProgressBar(Activity activity, String message) {
        // A null activity shows nothing and leaves the field as it was.
        if (activity == null) {
            return;
        }
        // Each call builds a new dialog and overwrites the field, so dismissProgressBar and
        // isProgressShowing act only on this newest dialog.
        mProgressDialog = new ProgressDialog(activity);
        // With both cancel paths off, the dialog stays up until dismissProgressBar is called.
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(message);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.show();
    }

    public void dismissProgressBar() {
        // The reference is cleared only when the dialog was still showing. A hidden dialog stays
        // referenced.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Each listed code picks its own string resource: 404 gives http_error_404. Any other code,
     * for example 502, falls to http_error_default. Case order has no effect.
     */
    public void showHTTPError(int statusCode, View parent) {
        String mError;
        switch (statusCode) {
            case 400: {
                mError = getString(R.string.http_error_400);
                break;
            }
            case 401: {
                mError = getString(R.string.http_error_401);
                break;
            }
            case 403: {
                mError = getString(R.string.http_error_403);
                break;
            }
            case 404: {
                mError = getString(R.string.http_error_404);
                break;
            }
            case 405: {
                mError = getString(R.string.http_error_405);
                break;
            }
            case 409: {
                mError = getString(R.string.http_error_409);
                break;
            }
            case 410: {
                mError = getString(R.string.http_error_410);
                break;
            }
            case 500: {
                mError = getString(R.string.http_error_500);
                break;
            }
            case 503: {
                mError = getString(R.string.http_error_503);
                break;
            }
            case 416: {
                mError = getString(R.string.http_error_416);
                break;
            }
            default: {
                mError = getString(R.string.http_error_default);
            }
        }
        showSnackBar(mError, parent);
    }

    /**
     * Takes a string resource id, which Snackbar resolves, as opposed to the String overload
     * below.
     */
    public void showSnackBar(int message, View parent) {
        Snackbar snackbar = Snackbar.make(parent, message, Snackbar.LENGTH_SHORT);
        getSnackbar(snackbar).show();
    }

    public void showSnackBar(String mMessage, View parent) {
        Snackbar snackbar = Snackbar.make(parent, mMessage, Snackbar.LENGTH_SHORT);
        getSnackbar(snackbar).show();
    }

    /**
     * Changes the given snackbar in place and returns the same instance, so callers can chain
     * show().
     */
    private Snackbar getSnackbar(Snackbar snackbar) {
        View snackBarView = snackbar.getView();
        TextView textView = snackBarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(Color.WHITE);
        snackbar.setGestureInsetBottomIgnored(true);
        return snackbar;
    }

    public void setFavoriteDrawable(ImageView imageFavorite, MFPItem mMfpItem, SearchEntry mSearchEntry) {
        // The remove icon shows when FavoriteController reports the item and entry pair as already
        // a favorite, otherwise the add icon.
        if (FavoriteController.isExistingInFavorites(mMfpItem, mSearchEntry)) {
            imageFavorite.setImageResource(R.drawable.icon_remove_favorites);
        } else {
            imageFavorite.setImageResource(R.drawable.icon_add_favorites);
        }
    }

    public boolean isProgressShowing() {
        // This is true only while the most recently created dialog is on screen.
        return mProgressDialog != null && mProgressDialog.isShowing();
    }

}
