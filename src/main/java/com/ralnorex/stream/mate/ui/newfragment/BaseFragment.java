/*
 * Base for screens that inflate their layout early, in onCreate, instead of in onCreateView. A
 * subclass calls setContentView from onCreate, and the root it inflates is kept in containerView.
 * getView returns that root before the framework has a view, so binding can run at once;
 * onCreateView hands it to the framework, and onDestroyView detaches it from its old parent so it
 * can be attached again. Toolbar helpers send navigation and menu taps to the activity's back
 * stack or to MainActivity, and getSetting gives injected preferences or falls back to a private
 * file.
 */
package com.ralnorex.stream.mate.ui.newfragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.ShareCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.ralnorex.stream.mate.MainActivity;
import com.ralnorex.stream.mate.R;
import com.ralnorex.stream.mate.developer.Developer;
import com.miguelcatalan.materialsearchview.MaterialSearchView;

public abstract class BaseFragment extends Fragment {

    /**
     * Root inflated by setContentView; it stays null until a subclass calls it and is not cleared
     * in onDestroyView, so the same view is shown again.
     */
    protected View containerView;

    protected LayoutInflater inflater;

    private SharedPreferences setting;

    protected MenuItem menuItem;


    public BaseFragment() {
    }

    public BaseFragment(SharedPreferences setting) {
        this.setting = setting;
    }

    public void setSetting(SharedPreferences setting) {
        this.setting = setting;
    }

    /**
     * Returns the injected preferences or, when none were given, opens the private SETTING_PRES
     * file on every call without storing it; this needs an attached fragment, because getContext
     * is null otherwise.
     */
    public SharedPreferences getSetting() {
        if (setting == null) {
            return getContext().getSharedPreferences("SETTING_PRES", Context.MODE_PRIVATE);
        }
        return setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Returns the view built in onCreate; if setContentView was never called this is null and the
     * fragment shows nothing.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated in setContentView during onCreate
        return this.containerView;
    }


    /**
     * Needs an attached activity for the inflater. Inflating with a null root drops the layout
     * root's own size attributes, so the view is then forced to fill its parent both ways.
     */
    public void setContentView(int layout) {
        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        containerView = inflater.inflate(layout, null, false);
        containerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }


    /**
     * Works before onCreateView because it searches the early-inflated root; calling it before
     * setContentView throws a NullPointerException.
     */
    public View findViewById(int idView) {
        return containerView.findViewById(idView);
    }

    /**
     * Hands the menu's search item to the search view, which then controls it; no click listener
     * is set here.
     */
    protected void initToolbarMenu(Toolbar toolbar, MaterialSearchView searchView) {
        toolbar.inflateMenu(R.menu.top_right_menu);
        menuItem = toolbar.getMenu().findItem(R.id.action_search);
        searchView.setMenuItem(menuItem);
    }

    public void setTitlteActionbar(Toolbar toolbar, String str) {
        if (toolbar != null) {
            toolbar.setTitle(str);
        }
    }

    /**
     * Pops one back stack entry; with an empty stack the tap does nothing.
     */
    public void initToolbarBack(Toolbar toolbar) {
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        toolbar.setNavigationContentDescription(R.string.back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int count = getActivity().getSupportFragmentManager().getBackStackEntryCount();
                if (count > 0) {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    fragmentManager.popBackStack();
                }
            }
        });
    }

    /**
     * With isMenu true a tap opens the drawer, which needs the host to be MainActivity or the cast
     * throws; otherwise it acts like initToolbarBack.
     */
    public void initToolbarBackDrawer(Toolbar toolbar, boolean isMenu) {
        if (isMenu) {
            toolbar.setNavigationIcon(R.drawable.ic_menu);
            toolbar.setNavigationContentDescription(R.string.menu);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) getActivity()).eventMenuDrawer();
                }
            });
        } else {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
            toolbar.setNavigationContentDescription(R.string.back);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int count = getActivity().getSupportFragmentManager().getBackStackEntryCount();
                    if (count > 0) {
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentManager.popBackStack();
                    }
                }
            });
        }
    }

    /**
     * Only search has an action; returning true marks every item click as handled, including items
     * with no case.
     */
    public void initToolbarMenuRight(Toolbar toolbar) {
        toolbar.inflateMenu(R.menu.top_right_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_search:
                        ((MainActivity) getActivity()).goToFragmentNewAnim(FragmentSearch.newInstance(), FragmentSearch.class.toString());
                        break;
                }
                return true;
            }
        });
    }

    /**
     * The feedback dialog cannot be dismissed by back or outside taps, so the user must choose one
     * of its two buttons.
     */
    public void initToolbarMenu(Toolbar toolbar) {
        toolbar.inflateMenu(R.menu.top_right_home_menu);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.action_search:
                        ((MainActivity) getActivity()).goToFragmentNewAnim(FragmentSearch.newInstance(), FragmentSearch.class.toString());
                        break;
                    case R.id.action_send_feedback:
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                        builder.setTitle(getString(R.string.send_feed_back));
                        builder.setMessage(getString(R.string.send_feed_back_suggest));
                        builder.setPositiveButton(getString(R.string.send_feed_back_now), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Builds an email with the device details from
                                // Developer.deviceInfo as its body and lets the user pick the mail
                                // app.
                                ShareCompat.IntentBuilder.from(getActivity())
                                        .setType("message/rfc822")
                                        .addEmailTo("feedback@mail.example")
                                        .setSubject(getString(R.string.send_feed_back_subject))
                                        .setText(Developer.deviceInfo(getContext()))
                                        .setChooserTitle(getString(R.string.send_feed_back_title))
                                        .startChooser();
                            }
                        });
                        builder.setNegativeButton(getString(R.string.rate_app_cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        });
                        builder.setCancelable(false);
                        builder.show();

                        break;
                }
                return true;
            }
        });
    }


    /**
     * Returns the early root when present, so subclasses can bind views inside onCreate before
     * onCreateView runs.
     */
    @Nullable
    @Override
    public View getView() {
        return containerView != null ? containerView : super.getView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Detach the reused view from its old parent
        if (containerView != null) {
            // The reused root must leave its old parent, or adding it to a new one later fails
            // with an IllegalStateException; this clears every child of that parent, and any
            // failure is only logged.
            try {
                ViewGroup parentViewGroup = (ViewGroup) containerView.getParent();
                if (parentViewGroup != null) {
                    parentViewGroup.removeAllViews();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


}
