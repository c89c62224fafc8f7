/*
 * Binds the splash layout, whose ConstraintLayout root is exposed both through getRoot and as
 * main, alongside a single progress bar. inflate creates the view and delegates to bind, which
 * needs only that one child lookup.
 */
package com.galranor.sayuwonmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranor.sayuwonmanager.R;

public final class ActivitySplashBinding implements ViewBinding {
    public final ConstraintLayout main;
    public final ProgressBar progressBar;
    private final ConstraintLayout rootView;

    private ActivitySplashBinding(ConstraintLayout rootView, ConstraintLayout main, ProgressBar progressBar) {
        this.rootView = rootView;
        this.main = main;
        this.progressBar = progressBar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static ActivitySplashBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root stays detached unless attachToParent is true, in which case parent must be
     * non-null.
     */
    public static ActivitySplashBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivitySplashBinding bind(View rootView) {
        // The cast runs before any lookup, so a root that is not a ConstraintLayout throws
        // ClassCastException before the progress bar is checked.
        ConstraintLayout main = (ConstraintLayout) rootView;
        int id = R.id.progressBar;
        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
        // A missing progress bar is the only failure reported by ID; the message carries the
        // resource name resolved from the view's resources.
        if (progressBar == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new ActivitySplashBinding((ConstraintLayout) rootView, main, progressBar);
    }
}
