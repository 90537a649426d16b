/*
 * Shows the explore home rows that MainActivity puts in the fragment's "items" argument. It builds
 * the list through MainActivity.createList, over an ExploreHomeListAdapter given a copy of those
 * rows.
 */
package com.appyet.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.adapter.ExploreHomeListAdapter;

import com.appyet.activity.MainActivity;
import com.appyet.context.ApplicationContext;
import com.tradepointinv.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The explore home list: the rows come in the "items" argument.
 */
public class ExploreHomeFragment extends Fragment {

    /**
     * Serializable so that a list of rows can be stored as a fragment argument and restored with
     * the fragment.
     */
    public static class HomeItem implements Serializable {
        public String type;
        public String title;
        public boolean selected;
        public ArrayList<String> thumbnails;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ApplicationContext context = (ApplicationContext) getActivity().getApplication();
        List<HomeItem> items = (List<HomeItem>) getArguments().getSerializable("items");
        // The copy gives the adapter its own list. The ArrayList constructor needs the argument to
        // hold a list, not null.
        return MainActivity.createList(getActivity(), new ExploreHomeListAdapter(context, new ArrayList<>(items), R.layout.home_list_item));
    }
}
