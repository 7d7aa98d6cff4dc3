/*
 * Shows the user's stored playlists from a local SQLite database and lets them sync playlists from
 * a Google account. A sync tap opens the Google account picker, and the chosen account name comes
 * back through onActivityResult. That result starts a background task that fetches an OAuth token
 * for the YouTube scope. A non-empty token opens the sync screen, whose refresh callback reloads
 * the list from the database. Recoverable auth failures are passed to the UI thread to show a Play
 * services dialog or consent screen, and a successful result from either retries the token fetch
 * with the stored account name.
 */
package com.ralnorex.stream.mate.ui.newfragment;

import android.accounts.AccountManager;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnorex.stream.mate.MainActivity;
import com.ralnorex.stream.mate.R;
import com.ralnorex.stream.mate.data.DataHelper;
import com.ralnorex.stream.mate.data.playlist.PlayList;
import com.ralnorex.stream.mate.ui.adapter.SyncListAdapter;
import com.ralnorex.uilib.widget.OverScrollDecoratorHelper;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * Use the {@link PersonalNewFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PersonalNewFragment extends BaseFragment {

    @BindView(R.id.toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.rv_sync_list)
    protected RecyclerView syncView;
    @BindView(R.id.rv_play_queue_list)
    protected RecyclerView queueView;
    /**
     * Self reference set in onCreate and cleared in onDestroy; the token task checks it, so a
     * result that arrives after the fragment is destroyed opens no screen.
     */
    private PersonalNewFragment personalNewFragment;
    private DataHelper dbHelper;
    private SyncListAdapter adapter;
    private ArrayList<PlayList> favoritePlaylist;
    private ProgressDialog progressDialog;
    private ArrayList<PlayList> syncPlaylist;
    /**
     * Same values as Activity.RESULT_OK and Activity.RESULT_CANCELED; used to read the picker and
     * recovery results.
     */
    public static final int RESULT_OK = -1;
    public static final int RESULT_CANCELED = 0;
    /**
     * Account name returned by the picker, kept so a retry after an auth recovery asks for a token
     * for the same account.
     */
    private String mEmail;
    /**
     * Scope in the form GoogleAuthUtil.getToken expects: the oauth2: prefix followed by the
     * YouTube API scope URL.
     */
    private static final String SCOPE = "oauth2:https://www.googleapis.com/auth/youtube";

    /**
     * Request codes that let onActivityResult tell the account picker apart from the two recovery
     * flows.
     */
    static final int REQUEST_CODE_PICK_ACCOUNT = 1000;
    static final int REQUEST_CODE_RECOVER_FROM_AUTH_ERROR = 1001;
    static final int REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR = 1002;

    public static PersonalNewFragment newInstance() {
        Bundle args = new Bundle();
        PersonalNewFragment fragment = new PersonalNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before binding, since ButterKnife resolves the annotated views
        // from getView().
        setContentView(R.layout.view_fragment_personal);
        personalNewFragment = this;
        ButterKnife.bind(this, getView());
        toolbar.setTitle(getString(R.string.tab_my_video));
        initToolbarBackDrawer(toolbar, true);
        // Opened here and closed in onDestroy; the adapter, onResume and the sync refresh all read
        // playlists through this one helper.
        dbHelper = new DataHelper(getContext(), "db.sqlite");


        favoritePlaylist = new ArrayList<>();
        adapter = new SyncListAdapter(getContext());
        adapter.setList(dbHelper.getAllPlayList());
        // Every sync tap starts the account flow the same way; the genres argument is not used.
        adapter.setOnSynItemListener(new SyncListAdapter.OnSynItemListener() {
            @Override
            public void onClickSyn(String genres) {
                pickUserAccount();
            }
        });
        adapter.setFirstOnly(false);
        adapter.enableAnim(false);
        syncView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        OverScrollDecoratorHelper.setUpOverScroll(syncView, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);
        syncView.setAdapter(adapter);
        syncView.setHasFixedSize(true);
        syncView.setNestedScrollingEnabled(false);

        initToolbarMenu(toolbar);

        // set listener
        adapter.setOnClickItemListener(new SyncListAdapter.OnClickItemListener() {
            @Override
            public void onClickItem(ArrayList<PlayList> list, int id) {
                ((MainActivity) getActivity()).showAds();
                ((MainActivity) getActivity())
                        .goToFragmentNewAnim(UserPlayListNewFragment.newInstance(list.get(id)), UserPlayListNewFragment.class.toString());
            }
        });

        // The header row opens the favorites screen instead of a synced playlist.
        adapter.setHeaderListener(new SyncListAdapter.OnHeaderClickListener() {
            @Override
            public void onClickItem() {
                ((MainActivity) getActivity()).showAds();
                ((MainActivity) getActivity())
                        .goToFragmentNewAnim(FavoriteListFragment.newInstance(), FavoriteListFragment.class.toString());
            }
        });

    }

    // sync list

    private void pickUserAccount() {
        // Restricts the picker to Google accounts; its result arrives in onActivityResult under
        // REQUEST_CODE_PICK_ACCOUNT.
        String[] accountTypes = new String[]{"com.google"};
        Intent intent = AccountPicker.newChooseAccountIntent(null, null,
                accountTypes, false, null, null, null, null);
        startActivityForResult(intent, REQUEST_CODE_PICK_ACCOUNT);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        // Picker results are handled here and then also passed to super. Recovery results with
        // RESULT_OK are handled and return early. Any other recovery result only goes to super.
        if (requestCode == REQUEST_CODE_PICK_ACCOUNT) {
            // Receiving a result from the AccountPicker
            if (resultCode == RESULT_OK) {
                // KEY_ACCOUNT_NAME holds the chosen account's name, which for Google accounts is
                // the email address used to request the token.
                mEmail = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                // With the account name acquired, go get the auth token.
                getTask(mEmail, SCOPE);
            } else if (resultCode == RESULT_CANCELED) {
                // The account picker dialog closed without selecting an account.
                Toast.makeText(getActivity(), "You must pick an account", Toast.LENGTH_SHORT).show();
            }
        } else if ((requestCode == REQUEST_CODE_RECOVER_FROM_AUTH_ERROR ||
                requestCode == REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR)
                && resultCode == RESULT_OK) {
            // Receiving a result that follows a GoogleAuthException, try auth again
            handleAuthorizeResult(resultCode, data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Its only caller passes RESULT_OK, so a non-null intent leads to a new token fetch for the
     * stored mEmail; the cancel and unknown branches cover other result codes.
     */
    private void handleAuthorizeResult(int resultCode, Intent data) {
        if (data == null) {
            Toast.makeText(getActivity(), getString(R.string.youtube_error_unknown), Toast.LENGTH_SHORT).show();
            return;
        }
        if (resultCode == RESULT_OK) {
            getTask(mEmail, SCOPE);
        } else if (resultCode == RESULT_CANCELED) {
            Toast.makeText(getActivity(), getString(R.string.youtube_error_reject), Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(getActivity(), getString(R.string.youtube_error_unknown), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Fetches an OAuth token off the UI thread and opens the sync screen with it; email and scope
     * are copied into the task's own fields, which shadow the fragment's mEmail.
     */
    private class LoadAuthYotube extends AsyncTask<Void, Void, String> {
        private static final String TAG = "TokenInfoTask";
        protected String mScope;
        protected String mEmail;

        LoadAuthYotube(String email, String scope) {
            this.mScope = scope;
            this.mEmail = email;
        }

        @Override
        protected String doInBackground(Void... params) {
            // Stays null if the fetch throws, and onPostExecute then does nothing.
            String token = null;
            try {
                token = fetchTokenFromServer();
            } catch (IOException | JSONException e) {
            }
            return token;
        }

        @Override
        protected void onPostExecute(String response) {
            // Runs on the UI thread. A null or empty token leaves the screen as it is;
            // fetchTokenFromServer returns an empty token on any auth error.
            if (personalNewFragment != null) {
                if (response != null && !response.isEmpty()) {

                    PlayListSynNewFragment playListSynFragment = PlayListSynNewFragment.newInstance(response);
                    // The sync screen calls this back when it asks for a refresh, so the list here
                    // is reloaded from the database.
                    playListSynFragment.setRefreshData(new PlayListSynNewFragment.RefreshData() {
                        @Override
                        public void refreshData() {
                            syncPlaylist = dbHelper.getAllPlayList();
                            adapter.setList(syncPlaylist);
                            adapter.enableAnim(false);
                            adapter.notifyDataSetChanged();
                        }
                    });
                    ((MainActivity) getActivity()).goToFragmentNewAnim(playListSynFragment, PlayListSynNewFragment.class.toString());

                    ((MainActivity) getActivity()).showAds();
                }
            }
        }

        /**
         * Blocking call, so it must stay inside doInBackground. Every exception is caught and
         * leaves the token as the empty string, and recoverable auth errors are also handed to
         * handleException.
         */
        private String fetchTokenFromServer() throws IOException, JSONException {
            String token = "";
            try {
                token = GoogleAuthUtil.getToken(
                        getActivity(), mEmail, mScope);
            } catch (UserRecoverableAuthException userRecoverableException) {
                // GooglePlayServices.apk is either old, disabled, or not present
                // so we need to show the user some UI in the activity to recover.
                handleException(userRecoverableException);
            } catch (GoogleAuthException fatalException) {
                // Unrecoverable; an empty token is returned.
            } catch (Exception e) {
                // Unrecoverable; an empty token is returned.
            }
            return token;
        }

    }

    /**
     * Each call creates and runs a fresh task, since an AsyncTask instance can be executed only
     * once.
     */
    private void getTask(String name, String scope) {
        new LoadAuthYotube(name, scope).execute();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The null check covers a resume before onCreate has created the adapter and helper;
        // otherwise the list is reloaded each time the screen returns.
        if (adapter != null && dbHelper != null) {
            update();
        }
    }

    public void update() {
        adapter.setList(dbHelper.getAllPlayList());
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        //database close
        dbHelper.close();
        // Clearing this makes a token task that finishes later skip opening the sync screen.
        personalNewFragment = null;
        super.onDestroy();
    }

    /**
     * Called from the background task. The dialog and activity launches must run on the UI thread,
     * and their results come back to onActivityResult.
     */
    public void handleException(final Exception e) {
        // Because this call comes from the AsyncTask, we must ensure that the following
        // code instead executes on the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Tested first because GooglePlayServicesAvailabilityException is a subclass of
                // UserRecoverableAuthException, and this case needs the error dialog rather than
                // the intent.
                if (e instanceof GooglePlayServicesAvailabilityException) {
                    // The Google Play services APK is old, disabled, or not present.
                    // Show a dialog created by Google Play services that allows
                    // the user to update the APK
                    int statusCode = ((GooglePlayServicesAvailabilityException) e)
                            .getConnectionStatusCode();
                    // The dialog's result is delivered with
                    // REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR, which onActivityResult turns
                    // into a retry on RESULT_OK.
                    Dialog dialog = GooglePlayServicesUtil
                            .getErrorDialog(statusCode, getActivity(),
                                    REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR);
                    dialog.show();
                } else if (e instanceof UserRecoverableAuthException) {
                    // Unable to authenticate, such as when the user has not yet granted
                    // the app access to the account, but the user can fix this.
                    // Forward the user to an activity in Google Play services.
                    Intent intent = ((UserRecoverableAuthException) e)
                            .getIntent();
                    // The consent screen's result uses the same request code as the Play services
                    // dialog, so both recoveries share the retry path in onActivityResult.
                    startActivityForResult(intent,
                            REQUEST_CODE_RECOVER_FROM_PLAY_SERVICES_ERROR);
                }
            }
        });
    }
}
