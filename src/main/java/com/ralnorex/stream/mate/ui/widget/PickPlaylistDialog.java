/*
 * Shows a dialog with a thumbnail, title, detail text and a one-column list of playlists, and
 * keeps at most one dialog reachable through a static instance. Callers chain create, then the
 * setters, then show. onCreate hands the list and helper to the adapter, and onStart applies the
 * thumbnail and texts. Tapping a row flips that playlist's selected flag and its check icon, and
 * adds it to or removes it from the DataHelper. The close button dismisses the dialog and passes
 * the same list, with its current flags, to the close listener. Detaching from the window clears
 * the static instance so the next create builds a fresh dialog.
 */
package com.ralnorex.stream.mate.ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ralnorex.stream.mate.R;
import com.ralnorex.stream.mate.base.AbsRecyclerViewAdapter;
import com.ralnorex.stream.mate.base.RecyclerViewHolder;
import com.ralnorex.stream.mate.data.DataHelper;
import com.ralnorex.stream.mate.data.playlist.PlayList;
import com.ralnorex.stream.mate.developer.Developer;
import com.ralnorex.stream.mate.ui.view.DivideItemDecoration;
import com.ralnorex.uilib.view.ForegroundImageView;
import com.ralnorex.uilib.widget.OverScrollDecoratorHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PickPlaylistDialog extends AppCompatDialog implements View.OnClickListener {

    /**
     * Shared by create and the chained setters; reset in onDetachedFromWindow.
     */
    private static PickPlaylistDialog instance;
    private String thumbUrl;
    private String builderTitle;
    private String builderDetail;
    private View contentView;
    private ArrayList<PlayList> list;
    private ImageView dialogThumb;
    private TextView dialogTitle;
    private TextView dialogDetail;
    private ForegroundImageView closeDialog;
    private RecyclerView listMenu;
    private OnCloseListener listener;
    private DataHelper helper;

    private PickPlaylistAdapter adapter;

    public PickPlaylistDialog(Context context) {
        super(context);
    }

    public PickPlaylistDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected PickPlaylistDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing these two flags lets the dialog window take focus and interact with the input
        // method.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_MASK_STATE);

        contentView = View.inflate(getContext(), R.layout.view_dialog_playlist, null);
        setContentView(contentView);
        adapter = new PickPlaylistAdapter(getContext());
        adapter.enableAnim(false);
        // The list and helper are read once here, on the first show, so setPlayLists and setHelper
        // must run before that; the list must be non-null because getItemCount calls size on it.
        adapter.setListTitle(list);
        adapter.setHelper(helper);
        dialogThumb = (ImageView) contentView.findViewById(R.id.builder_dialog_thumb);
        dialogTitle = (TextView) contentView.findViewById(R.id.dialog_builder_title);
        dialogDetail = (TextView) contentView.findViewById(R.id.dialog_builder_detail);
        closeDialog = (ForegroundImageView) contentView.findViewById(R.id.close_dialog_builder);
        listMenu = (RecyclerView) contentView.findViewById(R.id.rv_dialog_menu);
        listMenu.addItemDecoration(new DivideItemDecoration(getContext(), null, false, true));
        // Thumb, detail and title clicks also reach onClick, which only acts on the close button
        // id.
        dialogThumb.setOnClickListener(this);
        dialogDetail.setOnClickListener(this);
        dialogTitle.setOnClickListener(this);
        closeDialog.setOnClickListener(this);

        listMenu.setAdapter(adapter);
        // A span count of 1 lays the rows out as a single vertical column.
        listMenu.setLayoutManager(new GridLayoutManager(getContext(), 1));
        OverScrollDecoratorHelper.setUpOverScroll(listMenu, OverScrollDecoratorHelper.ORIENTATION_VERTICAL);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.close_dialog_builder:
                // The listener receives the same list the rows toggled, so each PlayList's
                // selected flag shows the user's final choice.
                dismiss();
                if (listener != null) {
                    listener.onClose(list);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Returns the existing dialog while one is alive, ignoring the new context; a new one is built
     * only after the previous instance has been cleared.
     */
    public static PickPlaylistDialog create(Context context) {
        if (instance == null) {
            instance = new PickPlaylistDialog(context);
        }
        return instance;
    }

    /**
     * Stores the URL only; the image is fetched in onStart.
     */
    public PickPlaylistDialog load(String thumbUrl) {
        instance.setThumbUrl(thumbUrl);
        return instance;
    }


    /**
     * This String overload shadows the dialog's CharSequence setTitle for String arguments,
     * filling the custom title view in onStart rather than the window title.
     */
    public PickPlaylistDialog setTitle(String builderTitle) {
        instance.setBuilderTitle(builderTitle);
        return instance;
    }

    public PickPlaylistDialog setTitleDetail(String builderDetail) {
        instance.setBuilderDetail(builderDetail);
        return instance;
    }


    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Runs on every show, so values set between shows take effect; a null field leaves the
     * layout's existing content.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (thumbUrl != null) {
            // Loads into a 60 by 60 bitmap, showing the same avatar drawable while loading and on
            // error.
            Picasso.with(getContext()).load(thumbUrl).placeholder(R.drawable.youtube_avatar)
                    .error(R.drawable.youtube_avatar).resize(60, 60).into(dialogThumb);
        }

        if (builderTitle != null) {
            dialogTitle.setText(builderTitle);
        }
        if (builderDetail != null) {
            dialogDetail.setText(builderDetail);
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The identity check keeps a newer instance from being cleared by an older dialog
        // detaching.
        if (instance == this) instance = null;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public void setBuilderDetail(String builderDetail) {
        this.builderDetail = builderDetail;
    }

    public void setBuilderTitle(String builderTitle) {
        this.builderTitle = builderTitle;
    }

    /**
     * Returns the shared instance rather than this so calls can be chained from create.
     */
    public PickPlaylistDialog setPlayLists(ArrayList<PlayList> list) {
        this.list = list;
        return instance;
    }

    public PickPlaylistDialog setOnCloseListener(OnCloseListener listener) {
        this.listener = listener;
        return instance;
    }

    public PickPlaylistDialog setHelper(DataHelper helper) {
        this.helper = helper;
        return instance;
    }

    /**
     * Called after dismiss with the playlist list whose selected flags may have been changed.
     */
    public interface OnCloseListener {
        void onClose(ArrayList<PlayList> listTitle);
    }


    /**
     * Binds each PlayList to a row and toggles its selection through the helper on tap.
     */
    public class PickPlaylistAdapter extends AbsRecyclerViewAdapter {

        private ArrayList<PlayList> listTitle;
        private DataHelper helper;

        public PickPlaylistAdapter(Context context) {
            super(context);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            final ViewHolder hold = (ViewHolder) holder;
            // The bean is captured by the click listener; rebinding a recycled row replaces the
            // listener, so each tap acts on the item now shown.
            final PlayList bean = listTitle.get(position);
            hold.getTitle().setText(bean.getTitle());
            // The check icon follows the bean's flag, so a recycled row shows the right state
            // after scrolling.
            hold.getCheck().setVisibility(bean.isSelected() ? View.VISIBLE : View.GONE);
            hold.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: an unselected playlist is tapped, so its flag becomes true, the
                    // check shows, and addYoutubePlaylist records it; a second tap reverses all
                    // three.
                    if (!bean.isSelected()) {
                        bean.setSelected(true);
                        hold.getCheck().setVisibility(View.VISIBLE);
                        helper.addYoutubePlaylist(bean);
                        Developer.debugMsg("Pick", "add");
                    } else {
                        bean.setSelected(false);
                        hold.getCheck().setVisibility(View.GONE);
                        helper.removeYoutubePlaylist(bean);
                        Developer.debugMsg("Pick", "remove");
                    }
                }
            });
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The row is inflated against the parent for layout params but not attached, because
            // RecyclerView attaches it itself.
            View rv = LayoutInflater.from(getContext()).inflate(R.layout.item_sync_playlist, parent, false);
            return new ViewHolder(rv);
        }

        @Override
        public int getItemCount() {
            return listTitle.size();
        }

        public void setListTitle(ArrayList<PlayList> listTitle) {
            this.listTitle = listTitle;
        }

        public void setHelper(DataHelper helper) {
            this.helper = helper;
        }
    }

    /**
     * Row holder whose title and check fields Butter Knife fills from the row view in the
     * constructor.
     */
    public class ViewHolder extends RecyclerViewHolder {

        @BindView(R.id.dialog_sync_playlist_title)
        protected TextView title;

        @BindView(R.id.dialog_sync_playlist_check)
        protected ImageView check;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public TextView getTitle() {
            return title;
        }

        public ImageView getCheck() {
            return check;
        }
    }

}
