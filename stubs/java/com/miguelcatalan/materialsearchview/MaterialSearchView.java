// Stand-in for the MaterialSearchView library (com.miguelcatalan:materialsearchview), which no
// registry serves: a search box (query field over a suggestion list) opened from a menu item.
package com.miguelcatalan.materialsearchview;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class MaterialSearchView extends FrameLayout {

    public interface OnQueryTextListener {
        boolean onQueryTextSubmit(String query);

        boolean onQueryTextChange(String newText);
    }

    private final EditText query;
    private final ListView suggestions;
    private OnQueryTextListener listener;
    private boolean ellipsize;
    private boolean open;

    public MaterialSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setBackgroundColor(Color.WHITE);
        query = new EditText(context);
        query.setSingleLine(true);
        query.setTextColor(Color.BLACK);
        query.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        suggestions = new ListView(context);
        suggestions.setVisibility(GONE);
        box.addView(query, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        box.addView(suggestions, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(box, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        setVisibility(GONE);

        query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (listener != null) listener.onQueryTextChange(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A hardware enter key reports both its down and its up: submit once, on the down.
                boolean once = event == null || event.getAction() == KeyEvent.ACTION_DOWN;
                // The library skips a blank query and closes the search when the listener returns
                // false. This stub submits any text, empty included, and never closes the search.
                if (once && listener != null) listener.onQueryTextSubmit(query.getText().toString());
                return true;
            }
        });
    }

    public void setMenuItem(MenuItem item) {
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                showSearch(true);
                return true;
            }
        });
    }

    // This stand-in has no voice button: there is nothing to show or hide.
    public void setVoiceSearch(boolean voiceSearch) {
    }

    public void setCursorDrawable(int drawable) {
        // Below Android Q this stub sets nothing, while the library sets the cursor drawable
        // through reflection on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) query.setTextCursorDrawable(drawable);
    }

    // Long suggestions end in "..." on one line instead of wrapping.
    public void setEllipsize(boolean ellipsize) {
        this.ellipsize = ellipsize;
    }

    public void setOnQueryTextListener(OnQueryTextListener listener) {
        this.listener = listener;
    }

    public void setAdapter(ListAdapter adapter) {
        if (adapter instanceof SearchAdapter) ((SearchAdapter) adapter).ellipsize = ellipsize;
        suggestions.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        suggestions.setOnItemClickListener(listener);
    }

    public void showSuggestions() {
        suggestions.setVisibility(VISIBLE);
    }

    public void showSearch(boolean animate) {
        setVisibility(VISIBLE);
        if (animate) {
            setAlpha(0f);
            animate().alpha(1f);
        }
        query.requestFocus();
        open = true;
    }

    public void closeSearch() {
        open = false;
        query.setText(null);
        suggestions.setVisibility(GONE);
        setVisibility(GONE);
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(query.getWindowToken(), 0);
    }

    public boolean isSearchOpen() {
        return open;
    }
}
