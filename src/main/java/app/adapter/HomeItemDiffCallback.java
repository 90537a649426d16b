/*
 * Diffs explore home rows. Two rows are the same row when their type and title match. A row is
 * rebound in place when its selection or its thumbnail list changes.
 */
package app.adapter;

import com.appyet.fragment.ExploreHomeFragment.HomeItem;

import java.util.List;
import java.util.Objects;

public class HomeItemDiffCallback extends ListDiffCallback<HomeItem> {

    public HomeItemDiffCallback(List newList, List oldList) {
        super(newList, oldList);
    }

    @Override
    protected boolean isSameItem(HomeItem oldItem, HomeItem newItem) {
        // With no id to go by, a change of title makes the old row go and a new row come in.
        return Objects.equals(oldItem.type, newItem.type) && Objects.equals(oldItem.title, newItem.title);
    }

    @Override
    protected boolean isSameContents(HomeItem oldItem, HomeItem newItem) {
        return oldItem.selected == newItem.selected
                && Objects.equals(oldItem.title, newItem.title)
                && Objects.equals(oldItem.thumbnails, newItem.thumbnails);
    }
}
