/*
 * Tells DiffUtil that two explore rows are one row when their type and title match, and that a row
 * needs rebinding when its selection, title, badge or thumbnail URLs change; ListDiffCallback
 * settles null rows first.
 */
package app.adapter;

import com.appyet.fragment.ExploreFragment.ExploreItem;

import java.util.List;
import java.util.Objects;

public class ExploreDiffCallback extends ListDiffCallback<ExploreItem> {

    public ExploreDiffCallback(List newList, List oldList) {
        super(newList, oldList);
    }

    @Override
    protected boolean isSameItem(ExploreItem oldItem, ExploreItem newItem) {
        // With no id, renaming a row makes it a different row, so the list shows a remove and an
        // insert rather than a change.
        return Objects.equals(oldItem.type, newItem.type) && Objects.equals(oldItem.title, newItem.title);
    }

    @Override
    protected boolean isSameContents(ExploreItem oldItem, ExploreItem newItem) {
        return oldItem.selected == newItem.selected
                && Objects.equals(oldItem.title, newItem.title)
                && Objects.equals(oldItem.badge, newItem.badge)
                && Objects.equals(oldItem.thumbUrls, newItem.thumbUrls);
    }
}
