/*
 * Adapter for a plain list of mixed items bound with data binding. Each item's getType serves both
 * as the view type and as the layout resource to inflate. getVariableId names the binding variable
 * that receives the item. The mutators edit the list directly and notify nothing, so callers must
 * call a notify method after changing items.
 */
package com.ralrotix.base.base.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class MultiTypeAdapter extends RecyclerView.Adapter<MultiTypeAdapter.BindingViewHolder> {

    public interface Typed {
        /**
         * Must return a layout resource id, because onCreateViewHolder inflates viewType directly.
         */
        int getType();

        int getVariableId();
    }

    private List<Typed> items = new ArrayList<>();

    public void addItem(Typed t) {
        this.items.add(t);
    }

    public void addItemAt(Typed t, int position) {
        this.items.add(position, t);
    }

    public void addItems(List<Typed> list) {
        this.items.addAll(list);
    }

    public void clearItems() {
        this.items.clear();
    }

    public List<Typed> getItems() {
        // Returns the live list, so changes made through it change the adapter's contents too.
        return items;
    }

    @Override
    public void onBindViewHolder(BindingViewHolder holder, int position) {
        holder.bind(items.get(position));
    }

    @Override
    public BindingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return BindingViewHolder.createViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getType();
    }

    public void removeItem(Typed t) {

        // Removes only the first element equal to t, and does nothing if there is none.
        this.items.remove(t);
    }

    public void replaceWithItem(Typed typed) {
        clearItems();
        addItem(typed);
    }

    public void replaceItems(List<Typed> typedList) {
        clearItems();
        addItems(typedList);
    }

    public static class BindingViewHolder extends RecyclerView.ViewHolder {

        private final ViewDataBinding binding;

        public BindingViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public static BindingViewHolder createViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // attachToParent is false because RecyclerView adds the row view itself.
            return new BindingViewHolder(DataBindingUtil.inflate(inflater, viewType, parent, false));
        }

        public void bind(Typed item) {
            binding.setVariable(item.getVariableId(), item);
            // Applies the bindings at once, so the row shows the new item before it is measured
            // instead of on the next frame.
            binding.executePendingBindings();
        }
    }
}
