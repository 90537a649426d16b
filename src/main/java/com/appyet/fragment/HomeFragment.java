/*
 * Shows home rows from the "items" argument and filters them. onCreateView keeps the full list in
 * items and gives the adapter a copy. search builds each result from that full list and passes it
 * to the adapter, so every search starts from all rows, not from the last result. search needs
 * onCreateView to have run, since both fields are set there.
 */
package com.appyet.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.adapter.HomeListAdapter;

import com.appyet.activity.MainActivity;
import com.appyet.context.ApplicationContext;
import com.tradepointinv.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The home list, with its search: the rows come in the "items" argument.
 */
public class HomeFragment extends Fragment {

    public static class HomeItem implements Serializable {
        /**
         * When either row has an id, HomeDiffCallback matches rows by id alone.
         */
        public Long id;
        public String type;
        public boolean isHeader;
        public String title;
        public String subtitle;
        public String badge;
        public boolean selected;
        public ArrayList<String> thumbUrls;
        public ArrayList<String> imageUrls;
    }

    public List<HomeItem> items;
    public HomeListAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ApplicationContext context = (ApplicationContext) getActivity().getApplication();
        items = (List<HomeItem>) getArguments().getSerializable("items");
        // The adapter gets a copy, so its updates never touch items, the full list that search
        // filters.
        adapter = new HomeListAdapter(context, this, new ArrayList<>(items), R.layout.home_list_item, false, context.themeManager.isDarkTheme());
        return MainActivity.createList(getActivity(), adapter);
    }

    /**
     * Shows the header, the search row and the rows whose title holds the text, ignoring case;
     * null shows every row.
     */
    public void search(String text) {
        List<HomeItem> found = new ArrayList<>();
        for (HomeItem item : items) {
            // Header and search rows stay in every result. For example, the text "NE" on titles
            // "News" and "Sports" keeps News, because both sides are lowercased first. A null
            // title never matches a non-null text.
            if (text == null || "_HEADER".equals(item.type) || "_SEARCH".equals(item.type)
                    || (item.title != null && item.title.toLowerCase().contains(text.toLowerCase())))
                found.add(item);
        }
        adapter.updateItems(found);
    }
}
