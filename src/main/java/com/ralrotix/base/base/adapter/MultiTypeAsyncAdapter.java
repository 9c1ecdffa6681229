/*
 * Diff-driven version of the multi-type adapter. Items come from BaseAdapter's AsyncListDiffer,
 * each item's getType is the layout resource inflated with data binding, and getVariableId is the
 * binding variable the item is set into. When a LayoutParamsCallback is supplied, it receives each
 * newly inflated row that has staggered-grid layout params, together with its view type. The most
 * recently inflated binding is kept and exposed through getLastBinding.
 */
package com.ralrotix.base.base.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.util.log.Logger;

public class MultiTypeAsyncAdapter extends BaseAdapter<MultiTypeAsyncAdapter.AsyncItem, MultiTypeAsyncAdapter.ItemViewHolder> {

    public interface AsyncItem {
        int getType();

        int getVariableId();
    }

    public interface LayoutParamsCallback {
        void onLayoutParamsCreated(StaggeredGridLayoutManager.LayoutParams layoutParams, int viewType);
    }

    public View footerView;


    /**
     * Overwritten on every onCreateViewHolder call, so it refers to the latest row created, not to
     * any particular position.
     */
    private ViewDataBinding lastBinding;
    private LayoutParamsCallback layoutParamsListener;

    public ViewDataBinding getLastBinding() {
        return lastBinding;
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private final ViewDataBinding binding;

        public ItemViewHolder(ViewDataBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public void bind(AsyncItem item) {
            binding.setVariable(item.getVariableId(), item);
            binding.executePendingBindings();
        }

        public ViewDataBinding getBinding() {
            return binding;
        }
    }

    @Override
    public int getItemCount() {
        // Follows the differ's current list, which changes only after a submitted diff has been
        // applied.
        return differ.getCurrentList().size();
    }

    @Override
    public int getItemViewType(int position) {
        return differ.getCurrentList().get(position).getType();
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {

        holder.bind(differ.getCurrentList().get(position));
        Logger.log(holder.isRecyclable());
    }

    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Inflating against parent gives the root layout params generated by the RecyclerView.
        // Under a StaggeredGridLayoutManager those are staggered-grid params, which is why the
        // instanceof check below can succeed.
        lastBinding = DataBindingUtil.inflate(inflater, viewType, parent, false);
        if (null != layoutParamsListener) {
            if (lastBinding.getRoot().getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams lp = (StaggeredGridLayoutManager.LayoutParams) lastBinding.getRoot().getLayoutParams();
                layoutParamsListener.onLayoutParamsCreated(lp, viewType);
            }
        }

        ItemViewHolder viewHolder = new ItemViewHolder(lastBinding);
        Logger.log("onCreateViewHolder");

        return viewHolder;
    }

    /**
     * layoutParamsListener may be null, which turns the callback off; the single-argument
     * constructor leaves it null.
     */
    public MultiTypeAsyncAdapter(@NonNull DiffUtil.ItemCallback<AsyncItem> itemCallback, LayoutParamsCallback layoutParamsListener) {
        super(itemCallback);
        this.layoutParamsListener = layoutParamsListener;
    }

    public MultiTypeAsyncAdapter(@NonNull DiffUtil.ItemCallback<AsyncItem> itemCallback) {
        super(itemCallback);
    }
}
