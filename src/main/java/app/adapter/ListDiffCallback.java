package app.adapter;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

/**
 * DiffUtil callback over two lists of rows: the subclass says when two rows are the same item
 * and when a row shows the same contents. Null rows match only null rows.
 */
public abstract class ListDiffCallback<T> extends DiffUtil.Callback {
    /**
     * Both lists are held by reference. They must not change while DiffUtil.calculateDiff runs,
     * because positions index into them.
     */
    public final List<T> newList;
    public final List<T> oldList;

    public ListDiffCallback(List<T> newList, List<T> oldList) {
        this.newList = newList;
        this.oldList = oldList;
    }

    protected abstract boolean isSameItem(T oldItem, T newItem);

    protected abstract boolean isSameContents(T oldItem, T newItem);

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        T oldItem = oldList.get(oldItemPosition);
        T newItem = newList.get(newItemPosition);
        // A null row matches only another null row, so isSameItem never receives null.
        if (oldItem == null || newItem == null)
            return oldItem == newItem;
        return isSameItem(oldItem, newItem);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        T oldItem = oldList.get(oldItemPosition);
        T newItem = newList.get(newItemPosition);
        // The same null rule applies here, so isSameContents only ever gets non-null rows.
        if (oldItem == null || newItem == null)
            return oldItem == newItem;
        return isSameContents(oldItem, newItem);
    }
}
