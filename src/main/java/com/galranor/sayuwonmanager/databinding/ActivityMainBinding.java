/*
 * Binds the main screen's layout: a RelativeLayout root holding a bottom navigation bar and a
 * frame container, both found by ID when the binding is built. inflate delegates to bind, which
 * requires both children and throws NullPointerException naming the first one not found.
 */
package com.galranor.sayuwonmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.galranor.sayuwonmanager.R;

public final class ActivityMainBinding implements ViewBinding {
    public final BottomNavigationView bottomNavigation;
    public final FrameLayout container;
    private final RelativeLayout rootView;

    private ActivityMainBinding(RelativeLayout rootView, BottomNavigationView bottomNavigation, FrameLayout container) {
        this.rootView = rootView;
        this.bottomNavigation = bottomNavigation;
        this.container = container;
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    public static ActivityMainBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing false to the inflater keeps the root detached while still taking layout params from
     * parent. Calling with attachToParent true needs a non-null parent.
     */
    public static ActivityMainBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_main, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityMainBinding bind(View rootView) {
        int id = R.id.bottom_navigation;
        BottomNavigationView bottomNavigation = ViewBindings.findChildViewById(rootView, id);
        if (bottomNavigation != null) {
            id = R.id.container;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container != null) {
                // Reached only when both lookups succeed; the cast requires the layout root to be
                // a RelativeLayout.
                return new ActivityMainBinding((RelativeLayout) rootView, bottomNavigation, container);
            }
        }
        // id still holds the ID of the lookup that failed, so the message names bottom_navigation
        // or container accordingly.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
