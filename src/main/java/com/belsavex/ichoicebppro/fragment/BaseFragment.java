/*
 * Base class for fragments in this app. onAttach keeps the context. onCreateView asks the subclass
 * for its root view, injects xUtils-annotated fields into it, then calls initView. onDestroyView
 * clears the shared subscription set.
 */
package com.belsavex.ichoicebppro.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;

import rx.subscriptions.CompositeSubscription;

public abstract class BaseFragment extends Fragment implements View.OnClickListener {
    protected Context context;

    /**
     * Subclasses add their Rx subscriptions here. clear() leaves the set usable when the view is
     * created again.
     */
    protected CompositeSubscription subscriptions = new CompositeSubscription();
    protected  String tag = this.getClass().getSimpleName();
    protected  View rootView;

    protected abstract View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initView();


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = createContentView(inflater, container, savedInstanceState);
        // Injection must run before initView so the annotated view fields are set when it reads
        // them.
        ViewUtils.inject(this, rootView);
        initView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends what the subclass collected, so it no longer holds this fragment or its views.
        subscriptions.clear();
    }

    @Override
    public void onClick(View v) {

    }
}
