/*
 * Abstract data-binding class for the activity_wx_login layout. It holds its four views (close
 * icon, login row and the two agreement/policy texts) as final fields. The static bind and inflate
 * factories pass either the default binding component or the caller's component to
 * ViewDataBinding. ViewDataBinding then builds the concrete binding for the layout id, and each
 * factory casts the result to this type.
 */
package com.ralrotix.lotterycat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ruffian.library.widget.RLinearLayout;
import com.ralrotix.lotterycat.R;

public abstract class ActivityWxLoginBinding extends ViewDataBinding {
    @NonNull
    public final ImageView blackLoginClose;

    @NonNull
    public final RLinearLayout wxLogin;

    @NonNull
    public final TextView wxLoginUserAgreeSkip;

    @NonNull
    public final TextView wxLoginUserPolicySkip;

    /**
     * Called by the concrete subclass with the views it has already looked up. The zero-or-more
     * local field count goes straight to ViewDataBinding.
     */
    public ActivityWxLoginBinding(Object _bindingComponent, View _root, int _localFieldCount,
          ImageView blackLoginClose, RLinearLayout wxLogin, TextView wxLoginUserAgreeSkip,
          TextView wxLoginUserPolicySkip) {
        super(_bindingComponent, _root, _localFieldCount);
        this.blackLoginClose = blackLoginClose;
        this.wxLogin = wxLogin;
        this.wxLoginUserAgreeSkip = wxLoginUserAgreeSkip;
        this.wxLoginUserPolicySkip = wxLoginUserPolicySkip;
    }

    /**
     * Binds an already inflated activity_wx_login view tree.
     */
    public static ActivityWxLoginBinding bind(@NonNull View view) {
        return bindViewWithComponent(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ActivityWxLoginBinding bindViewWithComponent(@NonNull View view,
          @Nullable Object bindingComponent) {
        // ViewDataBinding returns the binding registered for R.layout.activity_wx_login, which is
        // why the cast to this type holds.
        return (ActivityWxLoginBinding)ViewDataBinding.bind(bindingComponent, view, R.layout.activity_wx_login);
    }

    @NonNull
    public static ActivityWxLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * root and attachToRoot have the same meaning as in LayoutInflater.inflate.
     */
    @NonNull
    public static ActivityWxLoginBinding inflate(@NonNull LayoutInflater inflater,
          @Nullable ViewGroup root, boolean attachToRoot) {
        return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static ActivityWxLoginBinding inflateWithComponent(@NonNull LayoutInflater inflater,
          @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object bindingComponent) {
        return (ActivityWxLoginBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_wx_login, root, attachToRoot, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static ActivityWxLoginBinding inflateWithComponent(@NonNull LayoutInflater inflater,
          @Nullable Object bindingComponent) {
        // Inflates with no parent, so the returned root is not attached to any view group.
        return (ActivityWxLoginBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_wx_login, null, false, bindingComponent);
    }
}
