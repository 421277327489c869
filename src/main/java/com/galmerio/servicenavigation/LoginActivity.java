/*
 * Drives the sign-in screen: the user picks an authentication kind and a server or domain from a
 * popup list, then fills in a user name and password. The activity then either runs a
 * UserLoginTask in the background or hands KDC_G sign-ins to KdcLoginActivity and waits for its
 * result. mAuthType, mDomain and the inputServerName, inputUserName and inputPassword fields are
 * shared state: the popup handlers and setup methods write them, and attemptLogin, savePreferences
 * and onSaveInstanceState read them. While a field is unfocused, a long value is shown cut short
 * with a trailing ellipsis, so each reader of a field checks for that character and uses the
 * stored full value instead. After a successful login the state is written to SharedPreferences
 * and a session dialog leads on to MainActivity.
 */
package com.galmerio.servicenavigation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.textfield.TextInputLayout;
import com.galmerio.servicenavigation.adapters.ServerListRecyclerViewAdapter;
import com.galmerio.servicenavigation.common.Defines;
import com.galmerio.servicenavigation.customui.QuickPopupWindow;
import com.galmerio.servicenavigation.utils.Common;
import com.galmerio.servicenavigation.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class LoginActivity extends AppCompatActivity
{
    /**
     * Request code passed to startActivityForResult for KdcLoginActivity and matched again in
     * onActivityResult.
     */
    private static final int REQ_KDC_LOGIN = 2;
    /**
     * Static, so the value is shared by every instance of this activity; it is read from the saved
     * state and, when true, the progress dialog is shown again.
     */
    private static boolean mIsLoginProgressShowing;
    @BindView(R.id.user_name)
    EditText mUserName;
    @BindView(R.id.server_name)
    EditText mServerName;
    @BindView(R.id.password)
    EditText mPassword;
    @BindView(R.id.user_password_layout)
    TextInputLayout mPasswordLayout;
    @BindView(R.id.login_button)
    Button mLoginButton;
    @BindView(R.id.rightIcon)
    ImageView mSelectServer;
    @BindView(R.id.clearUserNameIcon)
    ImageView mClearUserName;
    @BindView(R.id.clearPasswordIcon)
    ImageView mClearPassword;
    @BindView(R.id.clearServerIcon)
    ImageView mClearServer;
    @BindView(R.id.rememberCheckbox)
    CheckBox mRememberCheckBox;
    @BindView(R.id.kfs_footer)
    TextView mCopyright;

    /**
     * Back button and header inside the server-list popup; they are looked up again each time
     * showServerListWindow builds a new popup.
     */
    Button mBackButton;
    TextView mHeaderText;
    /**
     * Which level of the popup list is on screen; the item click handler in setupRecyclerView
     * branches on it.
     */
    AuthListType mCurrentList;
    private Defines.AUTH_TYPE mAuthType;
    /**
     * Non-null while a UserLoginTask is running; attemptLogin returns early in that case, and the
     * task sets it back to null when it finishes or is cancelled.
     */
    private UserLoginTask mAuthTask = null;

    private static AlertDialog mLoginProgressDialog;
    private boolean mIsSessionMsgShowing = false;
    private boolean mIsSelectServerShowing = false;
    /**
     * The popup that is open now, or null; list handlers dismiss it after a choice, and onDestroy
     * dismisses it too.
     */
    private QuickPopupWindow tempWindow;
    private ServerListRecyclerViewAdapter m_RecycleViewAdapter;
    private ProgressDialog mProgressDialog = null;
    /**
     * Full field values kept while the visible text is cut short with an ellipsis; the focus
     * listeners set them and put them back.
     */
    private String inputServerName;
    private String inputUserName;
    private String inputPassword;
    /**
     * Domain for KDC_G sign-in, used for the user name hint, the auto-appended suffix and the
     * saved preferences.
     */
    private String mDomain;

    /**
     * Levels of the popup list: SELECT_AUTH is the top list of sign-in kinds, and the other three
     * are the sub-lists reached from it.
     */
    private enum AuthListType
    {
        SELECT_AUTH,
        KFS,
        PARTNER,
        KDC
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        //Retrieve current year from calendar
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        mCopyright.setText(getString(R.string.copyright, String.valueOf(currentYear)));

        // Lock handheld devices to portrait
        if (getResources().getBoolean(R.bool.isHandheld))
        {
            // Only devices whose isHandheld resource is true are locked to portrait; other devices
            // may rotate, which is why state is saved and restored below.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // Restore the saved state
        if (savedInstanceState != null)
        {
            // The splashed flag lives in Common; restoring it here stops the splash screen from
            // being launched again after recreation.
            Common.setSplashed(savedInstanceState.getBoolean("splashed"));
            mIsLoginProgressShowing = savedInstanceState.getBoolean(Defines.ARG_STATE_LOGIN_PROGRESS, false);
            mIsSessionMsgShowing = savedInstanceState.getBoolean(Defines.ARG_STATE_SESSION_MSG_SHOWING, false);
            mIsSelectServerShowing = savedInstanceState.getBoolean(Defines.ARG_STATE_SELECT_SERVER_SHOWING, false);
            // Restored values are both shown in the fields and kept in the input fields, so a
            // value saved in full can be cut short again when focus moves later in onCreate.
            inputServerName = savedInstanceState.getString(Defines.LOGIN_SERVER_NAME, "");
            mServerName.setText(inputServerName);
            inputUserName = savedInstanceState.getString(Defines.LOGIN_USER_NAME, "");
            mUserName.setText(inputUserName);
            inputPassword = savedInstanceState.getString(Defines.LOGIN_PASSWORD, "");
            mPassword.setText(inputPassword);
            // Dialogs that were open before recreation are built again, because the old dialog
            // instances go away with the old activity.
            if (mIsLoginProgressShowing)
            {
                showProgress();
            }
            if (mIsSessionMsgShowing)
            {
                showSessionDialog();
            }
        }
        else
        {
            // Show the splash screen
            if (!Common.isSplashed())
            {
                Intent i = new Intent(this, SplashActivity.class);
                startActivityForResult(i, Defines.SPLASH_REQUEST);
            }
        }

        // KFS is the default sign-in kind unless the remembered preferences or the saved state
        // below replace it.
        mAuthType = Defines.AUTH_TYPE.KFS;

        //Set prefs for login
        SharedPreferences prefs = getSharedPreferences("ServiceNaviPrefs", Context.MODE_PRIVATE);
        // With remember-login set, the last sign-in kind is restored through
        // Utils.getCurrentAuthType and the matching setup method is run; any kind without a case
        // leaves the fields empty.
        if (prefs != null)
        {
            boolean rememberLogin = prefs.getBoolean(Defines.PREFS_REMEMBER_LOGIN, false);
            mRememberCheckBox.setChecked(rememberLogin);
            //If login was previously remembered, prefill the text fields
            if (rememberLogin)
            {
                mAuthType = Utils.getCurrentAuthType(LoginActivity.this);
                switch (mAuthType)
                {
                    case KFS:
                        //Retrieve the set server name
                        String serverName = prefs.getString(Defines.PREFS_SERVER_NAME, "");
                        setupKFSLogin(serverName);

                        mUserName.setText(prefs.getString(Defines.PREFS_USER_NAME, ""));
                        break;

                    case PARTNER:
                        setupPartnerLogin();

                        mUserName.setText(prefs.getString(Defines.PREFS_USER_NAME, ""));
                        break;

                    // KDC_G hides the password field because that sign-in is finished in
                    // KdcLoginActivity, and setupKDCLogin also attaches the domain watcher to the
                    // user name field.
                    case KDC_G:
                        mDomain = prefs.getString(Defines.PREFS_DOMAIN, "");
                        mUserName.setText(prefs.getString(Defines.PREFS_USER_NAME, ""));
                        mPasswordLayout.setVisibility(View.GONE);

                        setupKDCLogin(mDomain);
                        break;
                }
            }
        }

        // A recreated activity keeps the sign-in type and domain chosen before recreation.
        if (savedInstanceState != null && savedInstanceState.getString("authType") != null)
        {
            // The saved authType name is turned back into the enum, so it must match a constant
            // name exactly or valueOf throws.
            mAuthType = Defines.AUTH_TYPE.valueOf(savedInstanceState.getString("authType"));
            mDomain = savedInstanceState.getString("domain");
            // The domain watcher may already have been attached by the preferences branch above;
            // removing it first keeps setupKDCLogin from adding a second copy, which would append
            // the domain twice.
            mUserName.removeTextChangedListener(mUsernameWatcher);
            switch (mAuthType)
            {
                case KFS:
                    // The server text was already restored from the saved state, so passing it
                    // back in keeps the user's value and resets the KFS field settings.
                    setupKFSLogin(mServerName.getText().toString());
                    mPasswordLayout.setVisibility(View.VISIBLE);
                    break;

                case PARTNER:
                    setupPartnerLogin();
                    mPasswordLayout.setVisibility(View.VISIBLE);
                    break;

                case KDC_G:
                    setupKDCLogin(mDomain);
                    mPasswordLayout.setVisibility(View.GONE);
                    break;
            }
        }

        // Login button
        mLoginButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                attemptLogin();
            }
        });

        // Select server button
        mSelectServer.setOnClickListener(selectServerListener);

        // Clear text icons
        mClearUserName.setVisibility(View.GONE);
        mClearPassword.setVisibility(View.GONE);
        mClearServer.setVisibility(View.GONE);

        // Disable button if any of the fields are empty
        if (mServerName.getText().toString().isEmpty() ||
            mUserName.getText().toString().isEmpty() ||
            (mAuthType != Defines.AUTH_TYPE.KDC_G && mPassword.getText().toString().isEmpty()))
        {
            mLoginButton.setEnabled(false);
        }
        else
        {
            mLoginButton.setEnabled(true);
        }

        // Shows the clear icon only while the server field has text and rechecks the login button
        // after every edit.
        final TextWatcher ServerNameWatcher = new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if (!s.toString().isEmpty())
                {
                    mClearServer.setVisibility(View.VISIBLE);
                }
                else
                {
                    mClearServer.setVisibility(View.GONE);
                }

                enableLoginButton();
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        };

        // On focus loss, a value longer than the resource limit is saved to inputServerName and
        // shown as its first maxLength - 3 characters plus an ellipsis; with a limit of 20, a
        // 25-character name shows as 17 characters and the ellipsis. Focus regained puts the full
        // value back.
        mServerName.setOnFocusChangeListener((v, hasFocus) ->
        {
            if (!hasFocus)
            {
                int maxLength = this.getResources().getInteger(R.integer.user_login_length_before_ellipsize);
                if (mServerName.getText().toString().length() > maxLength)
                {
                    inputServerName = mServerName.getText().toString();
                    String serverNameText = mServerName.getText().toString();
                    // The ellipsized text also fires the text watcher, which only changes icon
                    // visibility and the button state, so no value is lost.
                    mServerName.setText(serverNameText.subSequence(0, maxLength - 3) + "\u2026");
                }
            }
            else
            {
                if (mServerName.getText().toString().endsWith("\u2026"))
                {
                    mServerName.setText(inputServerName);
                }
            }
        });

        mServerName.addTextChangedListener(ServerNameWatcher);

        // Clear Server text on click
        mClearServer.setOnClickListener(v -> mServerName.setText(""));

        // Same clear-icon and button handling as for the server field, applied to the user name.
        final TextWatcher UserNameWatcher = new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if (!s.toString().isEmpty())
                {
                    mClearUserName.setVisibility(View.VISIBLE);
                }
                else
                {
                    mClearUserName.setVisibility(View.GONE);
                }

                enableLoginButton();
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }
        };

        // Same cut-short and restore rule as the server field, with the full value kept in
        // inputUserName.
        mUserName.setOnFocusChangeListener((v, hasFocus) ->
        {
            if (!hasFocus)
            {
                int maxLength = this.getResources().getInteger(R.integer.user_login_length_before_ellipsize);
                if (mUserName.getText().toString().length() > maxLength)
                {
                    inputUserName = mUserName.getText().toString();
                    String UserNameText = mUserName.getText().toString();
                    mUserName.setText(UserNameText.subSequence(0, maxLength - 3) + "\u2026");
                }
            }
            else
            {
                if (mUserName.getText().toString().endsWith("\u2026"))
                {
                    mUserName.setText(inputUserName);
                }
            }
        });

        mUserName.addTextChangedListener(UserNameWatcher);

        // Clear User name text on click
        mClearUserName.setOnClickListener(v -> mUserName.setText(""));

        // Same clear-icon and button handling, applied to the password.
        final TextWatcher PasswordWatcher = new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {
                if (!s.toString().isEmpty())
                {
                    mClearPassword.setVisibility(View.VISIBLE);
                }
                else
                {
                    mClearPassword.setVisibility(View.GONE);
                }

                enableLoginButton();
            }

            @Override
            public void afterTextChanged(Editable s)
            {

            }


        };

        // Same cut-short and restore rule, with the full password kept in inputPassword.
        mPassword.setOnFocusChangeListener((v, hasFocus) ->
        {
            if (!hasFocus)
            {
                int maxLength = this.getResources().getInteger(R.integer.user_login_length_before_ellipsize);
                if (mPassword.getText().toString().length() > maxLength)
                {
                    inputPassword = mPassword.getText().toString();
                    String passwordText = mPassword.getText().toString();
                    mPassword.setText(passwordText.subSequence(0, maxLength - 3) + "\u2026");
                }
            }
            else
            {
                if (mPassword.getText().toString().endsWith("\u2026"))
                {
                    mPassword.setText(inputPassword);
                }
            }
        });

        mPassword.addTextChangedListener(PasswordWatcher);

        // Clear Password text on click
        mClearPassword.setOnClickListener(v -> mPassword.setText(""));

        // Attempt login with "DONE" command on keyboard
        mPassword.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent)
            {
                Common.appendLog("onEditorAction i = " + i + " keyEvent = " + keyEvent);
                // Handles either the keyboard's Done action or a hardware Enter key press;
                // returning true consumes the event so the default editor action does not also
                // run.
                if (i == EditorInfo.IME_ACTION_DONE || (keyEvent != null &&
                        keyEvent.getAction() == KeyEvent.ACTION_DOWN &&
                        keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER))
                {
                    // Only the user name and password are checked here, not the server field,
                    // before starting a login.
                    if (!mUserName.getText().toString().isEmpty() && !mPassword.getText().toString().isEmpty())
                    {
                        attemptLogin();
                    }

                    // Hide keyboard after attempting to login
                    InputMethodManager imm = (InputMethodManager) LoginActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (imm != null)
                    {
                        imm.hideSoftInputFromWindow(mPassword.getWindowToken(), 0);
                    }
                    return true;
                }

                return false;
            }
        });

        // Focus passes from field to field and then leaves: each field that loses focus runs its
        // focus-change listener, so long restored values are shown cut short.
        mServerName.requestFocus();
        mUserName.requestFocus();
        mPassword.requestFocus();
        mPassword.clearFocus();

        // Launch server select dialog if it was previously shown
        if (mIsSelectServerShowing)
        {
            // A popup that was open before recreation is opened again through the same click
            // listener.
            mSelectServer.performClick();
        }

        // Unchecking clears the stored user name, server name and remember flag at once; checking
        // writes nothing, and the remember flag is stored only by savePreferences after a
        // successful login.
        mRememberCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                SharedPreferences pref = getSharedPreferences("ServiceNaviPrefs", Context.MODE_PRIVATE);
                SharedPreferences.Editor edit = pref.edit();
                if (!isChecked)
                {
                    edit.putString(Defines.PREFS_USER_NAME, "");
                    edit.putString(Defines.PREFS_SERVER_NAME, "");
                    edit.putBoolean(Defines.PREFS_REMEMBER_LOGIN, false);
                }

                edit.apply();
            }
        });
    }

    View.OnClickListener selectServerListener = view -> showServerListWindow();

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * Same rule as the initial check in onCreate; it runs after every edit of any of the three
     * fields.
     */
    private void enableLoginButton()
    {
        if (mServerName.getText().toString().isEmpty() ||
                mUserName.getText().toString().isEmpty() ||
                (mAuthType != Defines.AUTH_TYPE.KDC_G && mPassword.getText().toString().isEmpty()))
        {
            mLoginButton.setEnabled(false);
        }
        else
        {
            mLoginButton.setEnabled(true);
        }
    }

    /**
     * Kept as a field so the same instance can be added in setupKDCLogin and removed when the user
     * switches sign-in kinds or the activity is recreated.
     */
    private TextWatcher mUsernameWatcher = new TextWatcher()
    {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
            // Append the domain after the first typed character
            String emailAddress = "@" + mDomain;
            // Runs only when the first character is typed into an empty field (length 1, and more
            // characters inserted than removed). With domain "d", typing "a" gives "a@d" with the
            // cursor after "a". The append fires this method again, but the length is then above
            // 1, so the domain is not added twice.
            if (s.length() == 1 && before < count) {
                mUserName.append(emailAddress);
                mUserName.setSelection(mUserName.getText().toString().length() - emailAddress.length());
            }

        }

        @Override
        public void afterTextChanged(Editable s)
        {

        }
    };

    /**
     * Builds a new popup each time, shows it next to the arrow icon, and keeps it in tempWindow so
     * the list handlers and onDestroy can dismiss it.
     */
    public void showServerListWindow()
    {
        final QuickPopupWindow popup = new QuickPopupWindow(this, R.layout.server_list_dialog, R.layout.server_list_quick_popup_window, this);

        RecyclerView recyclerView = (RecyclerView) popup.getPopupWindow().getContentView().findViewById(R.id.server_list);

        // Showing is deferred through the anchor view's message queue, so it also works when
        // called from onCreate through performClick before the anchor is laid out.
        findViewById(R.id.rightIcon).post(new Runnable()
        {
            public void run()
            {
                popup.show(findViewById(R.id.rightIcon), QuickPopupWindow.Side.LEFT);
                mIsSelectServerShowing = true;
            }
        });

        mBackButton = (Button) popup.getPopupWindow().getContentView().findViewById(R.id.back_arrow);
        mHeaderText = (TextView) popup.getPopupWindow().getContentView().findViewById(R.id.header_text);

        setupRecyclerView(recyclerView);

        // Clears the showing flag only when tempWindow is still set; tempWindow is then nulled so
        // a later dismiss call does nothing.
        popup.setOnDismissListener((QuickPopupWindow.OnDismissListener) () ->
        {
            if (tempWindow != null)
            {
                tempWindow.dismiss();
                mIsSelectServerShowing = false;
            }
            tempWindow = null;

        });

        tempWindow = popup;
    }

    /**
     * The adapter acts as a small state machine driven by mCurrentList: the top list chooses a
     * sign-in kind and loads its sub-list, and a sub-list item sets up the login fields and closes
     * the popup.
     */
    private void setupRecyclerView(RecyclerView recyclerView)
    {
        Context context = recyclerView.getContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        final List<String> selectAuthList = Arrays.asList(context.getResources().getStringArray(R.array.selectAuthList));
        final List<String> serverList = Arrays.asList(context.getResources().getStringArray(R.array.serverList));
        final List<String> serverListURL = Arrays.asList(context.getResources().getStringArray(R.array.serverListURL));
        final List<String> partnerList = Arrays.asList(context.getResources().getStringArray(R.array.partnerList));
        final List<String> partnerDesc = Arrays.asList(context.getResources().getStringArray(R.array.partnerDesc));
        final List<String> kdgList = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.kdgList)));

        // Set current list type
        mCurrentList = AuthListType.SELECT_AUTH;
        // The click handler gets a position within whichever list is loaded now, so it must read
        // the list that matches mCurrentList.
        m_RecycleViewAdapter = new ServerListRecyclerViewAdapter(selectAuthList, null, position ->
        {
            //Removing previous TextChangeListeners if present
            if (mCurrentList != AuthListType.SELECT_AUTH)
            {
                if (mUsernameWatcher != null)
                    mUserName.removeTextChangedListener(mUsernameWatcher);
            }

            switch (mCurrentList)
            {
                case SELECT_AUTH:
                    String currentList = selectAuthList.get(position);

                    mBackButton.setVisibility(View.VISIBLE);

                    // The chosen row is matched against the localized labels, so the
                    // selectAuthList array must contain these exact strings.
                    if (currentList.equals(getString(R.string.sign_in_kfs)))
                    {
                        m_RecycleViewAdapter.showArrow(false);
                        m_RecycleViewAdapter.reloadAdapterWithList(serverList, serverListURL);
                        mHeaderText.setText(R.string.kfs);

                        // Set current list type
                        mCurrentList = AuthListType.KFS;
                    }
                    else if (currentList.equals(getString(R.string.sign_in_kdc_g)))
                    {
                        m_RecycleViewAdapter.showArrow(false);
                        m_RecycleViewAdapter.reloadAdapterWithList(kdgList, null);
                        mHeaderText.setText(R.string.select_account);

                        // Set current list type
                        mCurrentList = AuthListType.KDC;
                    }
                    else if (currentList.equals(getString(R.string.sign_in_partner)))
                    {
                        m_RecycleViewAdapter.showArrow(false);
                        m_RecycleViewAdapter.reloadAdapterWithList(partnerList, partnerDesc);
                        mHeaderText.setText(R.string.select_account);

                        // Set current list type
                        mCurrentList = AuthListType.PARTNER;
                    }
                    break;

                // Maps a region label to its server address; any other label gives an empty server
                // name, which leaves the login button disabled.
                case KFS:
                    String server = serverList.get(position);
                    String serverName;

                    if (server.equals(getString(R.string.server_asia_ocenia)))
                    {
                        serverName = "https://fs.example";
                    }
                    else if (server.equals(getString(R.string.server_europe_middle_east_africa)))
                    {
                        serverName = "https://fs-eu.example";
                    }
                    else if (server.equals(getString(R.string.server_north_central_south)))
                    {
                        serverName = "https://fs-us.example";
                    }
                    else
                    {
                        serverName = "";
                    }

                    // The new server is compared with the full current value (inputServerName when
                    // the field is cut short); user name and password are cleared only when the
                    // server actually changes.
                    if(!serverName.equals(mServerName.getText().toString().endsWith("\u2026") ? inputServerName : mServerName.getText().toString()))
                    {
                        mUserName.setText("");
                        mPassword.setText("");
                    }

                    setupKFSLogin(serverName);
                    tempWindow.dismiss();
                    mAuthType = Defines.AUTH_TYPE.KFS;
                    mPasswordLayout.setVisibility(View.VISIBLE);
                    break;

                case PARTNER:
                    // Credentials are cleared only when switching into PARTNER from another kind,
                    // so picking PARTNER again keeps what was typed.
                    if (mAuthType != Defines.AUTH_TYPE.PARTNER)
                    {
                        mUserName.setText("");
                        mPassword.setText("");
                        mAuthType = Defines.AUTH_TYPE.PARTNER;
                    }
                    setupPartnerLogin();
                    tempWindow.dismiss();
                    mPasswordLayout.setVisibility(View.VISIBLE);
                    break;

                case KDC:
                    mDomain = kdgList.get(position);

                    // The user name hint ends with the current domain after setupKDCLogin, so a
                    // hint that does not match means a new domain and the typed credentials are
                    // cleared.
                    if (!mUserName.getHint().toString().endsWith(mDomain))
                    {
                        mUserName.setText("");
                        mPassword.setText("");
                    }

                    setupKDCLogin(mDomain);
                    tempWindow.dismiss();
                    mAuthType = Defines.AUTH_TYPE.KDC_G;
                    mPasswordLayout.setVisibility(View.GONE);
                    break;
            }
        });
        m_RecycleViewAdapter.showArrow(true);
        recyclerView.setAdapter(m_RecycleViewAdapter);

        // Returns the popup to the top list of sign-in kinds without changing the chosen kind or
        // the fields.
        mBackButton.setOnClickListener(v ->
        {
            m_RecycleViewAdapter.showArrow(true);
            m_RecycleViewAdapter.reloadAdapterWithList(selectAuthList, null);
            mBackButton.setVisibility(View.GONE);
            mHeaderText.setText(R.string.select_authentication);

            // Set current list type
            mCurrentList = AuthListType.SELECT_AUTH;
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result from the splash request marks the splash as shown, whatever its result code.
        switch (requestCode)
        {
            case Defines.SPLASH_REQUEST:
                Common.setSplashed(true);
                break;

            case REQ_KDC_LOGIN:
                //KDC Login completed. Save SharedPreferences and show session dialog
                if (resultCode == Activity.RESULT_OK)
                {
                    // Token and user name come back in the KdcLoginActivity result; commit writes
                    // them before savePreferences, which for KDC_G skips the user name so this
                    // value is kept.
                    String token = data.getStringExtra("RESULT_TOKEN");
                    String userName = data.getStringExtra("EXTRA_USERNAME");

                    SharedPreferences pref = getSharedPreferences("ServiceNaviPrefs", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();

                    editor.putString(Defines.PREFS_KDC_AUTH_TOKEN, token);
                    editor.putString(Defines.PREFS_USER_NAME, userName);
                    editor.commit();

                    savePreferences();
                    // KDC_G success ends the same way as a UserLoginTask success: preferences are
                    // saved, then the session dialog is shown.
                    showSessionDialog();
                }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        outState.putBoolean("splashed", Common.isSplashed());
        outState.putBoolean(Defines.ARG_STATE_LOGIN_PROGRESS, mIsLoginProgressShowing);
        outState.putBoolean(Defines.ARG_STATE_SESSION_MSG_SHOWING, mIsSessionMsgShowing);
        outState.putBoolean(Defines.ARG_STATE_SELECT_SERVER_SHOWING, mIsSelectServerShowing);
        // The sign-in kind and domain are saved so onCreate can rebuild the matching field setup
        // after recreation.
        outState.putString("authType", mAuthType.name());
        outState.putString("domain", mDomain);
        // For a field that is cut short, the stored full value is saved instead of the ellipsized
        // text.
        if (mServerName.getText().toString().endsWith("\u2026"))
            outState.putString(Defines.LOGIN_SERVER_NAME, inputServerName);
        else
            outState.putString(Defines.LOGIN_SERVER_NAME, mServerName.getText().toString());
        if (mUserName.getText().toString().endsWith("\u2026"))
            outState.putString(Defines.LOGIN_USER_NAME, inputUserName);
        else
            outState.putString(Defines.LOGIN_USER_NAME, mUserName.getText().toString());
        if (mPassword.getText().toString().endsWith("\u2026"))
            outState.putString(Defines.LOGIN_PASSWORD, inputPassword);
        else
            outState.putString(Defines.LOGIN_PASSWORD, mPassword.getText().toString());
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        // Open dialogs and the popup are dismissed here, since they belong to this activity's
        // window.
        dismissProgressBar();
        if (tempWindow != null)
        {
            tempWindow.dismiss();
            mIsSelectServerShowing = false;
        }
        tempWindow = null;

        // Set keyboard to be hidden if opened
        Common.hideSoftKeyboard(this);
    }

    @Override
    protected void onPostResume()
    {
        super.onPostResume();
    }

    /**
     * Attempts to sign in with the account specified by the login form.
     * KDC logins are handed to KdcLoginActivity; other types start a UserLoginTask.
     */
    private void attemptLogin()
    {
        // Reset errors.
        mServerName.setError(null);
        mUserName.setError(null);
        mPassword.setError(null);

        // Hide keyboard and prevent it from reopening
        Common.hideSoftKeyboard(LoginActivity.this);

        // KDC_G sign-in is handed to KdcLoginActivity with the full user name; its outcome comes
        // back in onActivityResult under REQ_KDC_LOGIN.
        if(mAuthType == Defines.AUTH_TYPE.KDC_G){
            Intent intent = new Intent(LoginActivity.this, KdcLoginActivity.class);
            intent.putExtra("EXTRA_USERNAME", mUserName.getText().toString().endsWith("\u2026") ? inputUserName : mUserName.getText().toString());
            startActivityForResult(intent, REQ_KDC_LOGIN);
        }
        else {
            // Only one UserLoginTask may run at a time; another press while one is running does
            // nothing.
            if (mAuthTask != null)
            {
                return;
            }

            // Store values at the time of the login attempt.
            String server;
            // Each value is taken in full: a field that ends with the ellipsis is replaced by the
            // value kept when it lost focus.
            server = mServerName.getText().toString().endsWith("\u2026") ? inputServerName : mServerName.getText().toString();
            String user;
            user = mUserName.getText().toString().endsWith("\u2026") ? inputUserName : mUserName.getText().toString();
            String password;
            password = mPassword.getText().toString().endsWith("\u2026") ? inputPassword : mPassword.getText().toString();

            Common.appendLog("mServerName = " + server + " mUserName = " + user);

            mAuthTask = new UserLoginTask(server, user, password, mAuthType);
            mAuthTask.execute((Void) null);
        }
    }

    /**
     * The spinner cannot be cancelled by the user, so it stays until dismissProgressBar is called
     * when the task finishes or is cancelled.
     */
    public void showProgress()
    {
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(getString(R.string.processing));
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.show();
    }

    public void dismissProgressBar()
    {
        // Dismisses and drops the dialog only while it is showing; an already hidden dialog is
        // left in place.
        if (mProgressDialog != null && mProgressDialog.isShowing())
        {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }

    /**
     * Represents an asynchronous login task used to authenticate
     * the user.
     */
    public class UserLoginTask extends AsyncTask<Void, Void, Integer> {

        /**
         * Values are captured when the task is created, so edits made while the request runs do
         * not affect it.
         */
        private final String mServer;
        private final String mUser;
        private final String mPassword;
        private LoginController mLoginController;
        private Defines.AUTH_TYPE mAuthType;

        UserLoginTask(String server_name, String user_name, String pwd, Defines.AUTH_TYPE type)
        {
            mServer = server_name;
            mUser = user_name;
            mPassword = pwd;
            mAuthType = type;
            // The controller gets the activity as its context.
            mLoginController = new LoginController(LoginActivity.this);
        }

        @Override
        public void onPreExecute()
        {

            Common.appendLog("UserLoginTask onPreExecute() ");
            showProgress();
        }

        @Override
        protected Integer doInBackground(Void... params)
        {
            // Picks the controller method for the captured kind; any other kind gets 401, the same
            // result as rejected credentials.
            int loginStatus;

            switch (mAuthType)
            {
                case KFS:
                    loginStatus = mLoginController.loginKFS(mServer, mUser, mPassword);
                    break;

                case PARTNER:
                    loginStatus = mLoginController.loginPartner(mUser, mPassword);
                    break;

                default:
                    loginStatus = 401;
                    break;
            }

            return loginStatus;
        }


        @Override
        protected void onPostExecute(Integer serverResponseCode)
        {
            // Cleared first so that a failed attempt allows a new login.
            mAuthTask = null;

            Common.appendLog("UserLoginTask onSuccess() status = " + serverResponseCode);

            // Hide progress dialog
            dismissProgressBar();

            // Only 200 counts as success; 401, 400, 500 and 403 each show their own message, and
            // every other code shows the same message as 400.
            if (serverResponseCode == 200)
            {
                Log.d("LoginActivity", "Login successful...");

                Common.appendLog("LOGIN SUCCESS... storing preferences");
                savePreferences();

                showSessionDialog();
            }
            else
            {
                Log.d("LoginActivity", "Unable to login...");

                Common.appendLog("LOGIN FAILED = " + serverResponseCode);

                if (serverResponseCode == 401)
                {
                    Toast.makeText(LoginActivity.this, getString(R.string.error_invalid_user_password), Toast.LENGTH_SHORT).show();
                }
                else if (serverResponseCode == 400)
                {
                    Toast.makeText(LoginActivity.this, getString(R.string.error_unable_connect_server), Toast.LENGTH_SHORT).show();
                }
                else if (serverResponseCode == 500)
                {
                    Toast.makeText(LoginActivity.this, getString(R.string.error_internal_server), Toast.LENGTH_SHORT).show();
                }
                else if (serverResponseCode == 403)
                {
                    Toast.makeText(LoginActivity.this, getString(R.string.error_no_permission), Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(LoginActivity.this, getString(R.string.error_unable_connect_server), Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        protected void onCancelled()
        {
            Common.appendLog("UserLoginTask onCancelled()");

            // Cancellation resets the same state as completion but shows no message.
            mAuthTask = null;
            dismissProgressBar();
        }
    }

    /**
     * Makes the server field editable again, shows its clear icon, and removes the touch listener
     * that partner or KDC setup may have set.
     */
    private void setupKFSLogin(String serverName){
        // Store the server name entered
        mServerName.setText(serverName);
        mServerName.setInputType(InputType.TYPE_CLASS_TEXT);

        // Show the clear option for server name
        mClearServer.setVisibility(View.VISIBLE);
        mUserName.setHint(R.string.user_id_email);
        mServerName.setOnTouchListener(null);
    }

    private void setupPartnerLogin(){
        mServerName.setText(R.string.kda_partner);
        // TYPE_NULL keeps the soft keyboard from opening, so the server field acts as a button
        // that opens the server list.
        mServerName.setInputType(InputType.TYPE_NULL);
        // Hide the clear option for server name
        mClearServer.setVisibility(View.GONE);
        mUserName.setHint(R.string.user_id);
        // Opens the list on finger-up and returns true for every touch event, so the field never
        // handles touches itself.
        mServerName.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                if (MotionEvent.ACTION_UP == motionEvent.getAction())
                {
                    showServerListWindow();
                    mServerName.requestFocus();
                }
                return true;
            }
        });
    }

    private void setupKDCLogin(String domain){
        // The hint shows the expected form of the user name, such as user@domain, and the KDC list
        // handler checks its ending to detect a domain change.
        String hint = getString(R.string.user) + "@" + domain;
        mUserName.setHint(hint);
        mServerName.setText(R.string.kdc_group_employee);
        mServerName.setInputType(InputType.TYPE_NULL);
        // Hide the clear option for server name
        mClearServer.setVisibility(View.GONE);

        // Attaches the domain watcher; callers remove it first when setup may run more than once,
        // to avoid a second copy.
        mUserName.addTextChangedListener(mUsernameWatcher);

        mServerName.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                if (MotionEvent.ACTION_UP == motionEvent.getAction())
                {
                    showServerListWindow();
                    mServerName.requestFocus();
                }
                return true;
            }
        });
    }

    /**
     * Saves the login state to SharedPreferences after a successful login.
     */
    private void savePreferences(){
        // Server name and domain are first emptied, then only the one that matches the current
        // sign-in kind is written back.
        SharedPreferences pref = getSharedPreferences("ServiceNaviPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();

        // Save that the user is logged in
        edit.putBoolean(Defines.PREFS_IS_LOGGEDIN, true);
        edit.putString(Defines.PREFS_AUTH_TYPE, mAuthType.name());
        edit.putString(Defines.PREFS_SERVER_NAME, "");
        edit.putString(Defines.PREFS_DOMAIN, "");
        // KDC_G skips the user name because onActivityResult has just stored the one returned by
        // KdcLoginActivity.
        if(mAuthType != Defines.AUTH_TYPE.KDC_G)
            edit.putString(Defines.PREFS_USER_NAME, mUserName.getText().toString().endsWith("\u2026") ? inputUserName : mUserName.getText().toString());

        if (mAuthType == Defines.AUTH_TYPE.KFS)
            edit.putString(Defines.PREFS_SERVER_NAME, mServerName.getText().toString().endsWith("\u2026") ? inputServerName : mServerName.getText().toString());
        else if (mAuthType == Defines.AUTH_TYPE.KDC_G)
            edit.putString(Defines.PREFS_DOMAIN, mDomain);

        edit.putBoolean(Defines.PREFS_SEND_SERVER_DOMAIN_PROPERTY, false);
        // The checkbox state is read at the moment of a successful login, so unchecking it before
        // logging in leaves nothing remembered.
        if (mRememberCheckBox.isChecked())
        {
            edit.putBoolean(Defines.PREFS_REMEMBER_LOGIN, true);
        }
        else
        {
            edit.putBoolean(Defines.PREFS_REMEMBER_LOGIN, false);
        }
        // Store the current system time
        long currentTimeMillis = new Date().getTime();
        // The login time is stored in milliseconds since the epoch.
        edit.putLong(Defines.PREFS_LOGIN_DATE, currentTimeMillis);
        edit.apply();
    }

    private void showSessionDialog()
    {
        AlertDialog alert = new AlertDialog.Builder(this)
                .setTitle(R.string.success)
                .setMessage(String.format(getString(R.string.session_expire), TimeUnit.MILLISECONDS.toDays(604800000L)))
                .setCancelable(false)
                .setPositiveButton(getResources().getString(R.string.ok),
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(
                                    DialogInterface dialogInterface,
                                    int i)
                            {
                                // Confirming moves on to MainActivity and finishes this activity
                                // so it is not left behind it in the back stack.
                                mIsSessionMsgShowing = false;
                                Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                                startActivity(intent);

                                Common.appendLog("startActivity() MainActivity...");

                                finish();

                                Common.appendLog("finish() LoginActivity...");
                            }
                        }).create();

        // Show if the activity is not in the process of finishing
        if (!LoginActivity.this.isFinishing())
        {
            alert.show();

            mIsSessionMsgShowing = true;
        }
    }
}
