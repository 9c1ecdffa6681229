/*
 * RecyclerView adapter base whose items live in an AsyncListDiffer. Each edit copies the current
 * list, changes the copy and submits it. The differ then computes the changes off the main thread
 * and notifies this adapter.
 */
package com.ralrotix.base.base.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.AsyncListDiffer;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<B, V extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<V> {

    public AsyncListDiffer<B> differ;

    public BaseAdapter(@NonNull DiffUtil.ItemCallback<B> itemCallback) {

        differ = new AsyncListDiffer<>(this, itemCallback);
    }

    public void clearData() {
        if (null == differ) return;
        // Submitting null empties the list.
        differ.submitList(null);
    }

    public List<B> getCurrentItems() {
        return differ.getCurrentList();
    }

    public void removeItem(int index) {
        if (null == differ) return;
        // The differ's current list cannot be modified, so edits go through a copy; an index
        // outside the list makes remove throw.
        List<B> list = new ArrayList<>(differ.getCurrentList());
        list.remove(index);
        differ.submitList(list);
    }

    public void addItem(B item) {
        if (null == item) return;
        if (null == differ) return;
        List<B> list = new ArrayList<>(differ.getCurrentList());
        list.add(item);
        differ.submitList(list);
    }

    public void setItems(List<B> items) {
        if (null == items) return;
        if (null == differ) return;
        List<B> list = new ArrayList<>(items);
        differ.submitList(list);
    }

    public void updateItems(List<B> list) {
        if (null == list) return;
        if (null == differ) return;
        // Unlike setItems, this submits the caller's own list, so the caller must not change it
        // afterwards or the diff may be wrong.
        differ.submitList(list);
    }

}
