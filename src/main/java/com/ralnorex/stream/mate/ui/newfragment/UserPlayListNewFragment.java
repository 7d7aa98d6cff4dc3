package com.ralnorex.stream.mate.ui.newfragment;

import android.os.Bundle;

import com.ralnorex.stream.mate.data.playlist.PlayList;

/* A synced playlist of the user's YouTube account: its videos, as PlayListDetailFragment shows a playlist. */
public class UserPlayListNewFragment extends PlayListDetailFragment {

    public static UserPlayListNewFragment newInstance(PlayList playList) {
        UserPlayListNewFragment fragment = new UserPlayListNewFragment();
        fragment.setPlayListId(playList.getPlaylistId());
        fragment.setPlayListTitle(playList.getTitle());
        fragment.setArguments(new Bundle());
        return fragment;
    }
}
