/*
 * Lets the home list update in place. Rows match by id when they have one, or else by type and
 * title. A matched row is rebound when its header flag, selection, title, subtitle, badge,
 * thumbnails or images differ.
 */
package app.adapter;

import com.appyet.fragment.HomeFragment.HomeItem;

import java.util.List;
import java.util.Objects;

public class HomeDiffCallback extends ListDiffCallback<HomeItem> {

    public HomeDiffCallback(List newList, List oldList) {
        super(newList, oldList);
    }

    @Override
    protected boolean isSameItem(HomeItem oldItem, HomeItem newItem) {
        // If either row has an id, the ids alone decide: a row with id 5 and a row with no id
        // differ even when type and title match. Only when both ids are null do type and title
        // decide.
        if (oldItem.id != null || newItem.id != null)
            return Objects.equals(oldItem.id, newItem.id);
        return Objects.equals(oldItem.type, newItem.type) && Objects.equals(oldItem.title, newItem.title);
    }

    @Override
    protected boolean isSameContents(HomeItem oldItem, HomeItem newItem) {
        return oldItem.isHeader == newItem.isHeader
                && oldItem.selected == newItem.selected
                && Objects.equals(oldItem.title, newItem.title)
                && Objects.equals(oldItem.subtitle, newItem.subtitle)
                && Objects.equals(oldItem.badge, newItem.badge)
                && Objects.equals(oldItem.thumbUrls, newItem.thumbUrls)
                && Objects.equals(oldItem.imageUrls, newItem.imageUrls);
    }
}
