/*
 * Shows the explore rows that MainActivity puts in the fragment's "items" argument. It builds the
 * list through MainActivity.createList, over an ExploreListAdapter given a copy of those rows.
 */
package com.appyet.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.adapter.ExploreListAdapter;

import com.appyet.activity.MainActivity;
import com.appyet.context.ApplicationContext;
import com.tradepointinv.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The explore list: the rows come in the "items" argument.
 */
public class ExploreFragment extends Fragment {

    /**
     * Serializable so that a list of rows can be stored as a fragment argument and restored with
     * the fragment.
     */
    public static class ExploreItem implements Serializable {
        public String type;
        public String title;
        public String badge;
        public boolean selected;
        public ArrayList<String> thumbUrls;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ApplicationContext context = (ApplicationContext) getActivity().getApplication();
        List<ExploreItem> items = (List<ExploreItem>) getArguments().getSerializable("items");
        // The ArrayList copy keeps the adapter's changes off the argument's list. It needs a
        // non-null list, which MainActivity's argument is.
        return MainActivity.createList(getActivity(), new ExploreListAdapter(context, this, new ArrayList<>(items), R.layout.home_list_item));
    }
}
