/*
 * Binds the gate manager fragment's layout and holds each part as a typed field: an app bar with a
 * toolbar, a search button, a gate layout, four text views and two toggle buttons. Both inflate
 * overloads build the view tree and pass it to bind. bind checks each required child in a fixed
 * sequence and either returns a fully populated binding or throws, naming the first view that is
 * absent. The FrameLayout root doubles as fragmentContainer, so getRoot and that field refer to
 * the same view.
 */
package com.galranor.sayuwonmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.galranor.sayuwonmanager.R;

public final class FragmentGateManagerBinding implements ViewBinding {
    public final AppBarLayout appBarLayout;
    public final MaterialButton buttonSearch;
    /**
     * This is not found by a child lookup: bind casts the root to it, so it is the same view that
     * getRoot returns.
     */
    public final FrameLayout fragmentContainer;
    public final LinearLayout layoutGate;
    private final FrameLayout rootView;
    public final TextView textErrorCode;
    public final TextView textErrorMessage;
    public final TextView textQrCode;
    public final TextView textSecomCode;
    public final ToggleButton toggleGate;
    public final ToggleButton toggleInout;
    public final MaterialToolbar toolbar;

    private FragmentGateManagerBinding(FrameLayout rootView, AppBarLayout appBarLayout, MaterialButton buttonSearch, FrameLayout fragmentContainer, LinearLayout layoutGate, TextView textErrorCode, TextView textErrorMessage, TextView textQrCode, TextView textSecomCode, ToggleButton toggleGate, ToggleButton toggleInout, MaterialToolbar toolbar) {
        this.rootView = rootView;
        this.appBarLayout = appBarLayout;
        this.buttonSearch = buttonSearch;
        this.fragmentContainer = fragmentContainer;
        this.layoutGate = layoutGate;
        this.textErrorCode = textErrorCode;
        this.textErrorMessage = textErrorMessage;
        this.textQrCode = textQrCode;
        this.textSecomCode = textSecomCode;
        this.toggleGate = toggleGate;
        this.toggleInout = toggleInout;
        this.toolbar = toolbar;
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static FragmentGateManagerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is inflated detached, picking up layout params from parent if one is given. With
     * attachToParent true, parent must be non-null because addView is called on it directly.
     */
    public static FragmentGateManagerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_gate_manager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentGateManagerBinding bind(View rootView) {
        // Lookups run from appBarLayout through to toolbar, and each assigns id first, so a failed
        // check leaves id pointing at that view. If toggleInout were absent, for instance, every
        // earlier check would pass and the final message would name toggleInout.
        int id = R.id.appBarLayout;
        AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
        if (appBarLayout != null) {
            id = R.id.buttonSearch;
            MaterialButton buttonSearch = ViewBindings.findChildViewById(rootView, id);
            if (buttonSearch != null) {
                // The root is cast rather than searched for, so a root of another type fails with
                // ClassCastException instead of the missing-view message. Because it is nested
                // after buttonSearch, this cast runs only once the first two lookups succeed.
                FrameLayout fragmentContainer = (FrameLayout) rootView;
                id = R.id.layoutGate;
                LinearLayout layoutGate = ViewBindings.findChildViewById(rootView, id);
                if (layoutGate != null) {
                    id = R.id.textErrorCode;
                    TextView textErrorCode = ViewBindings.findChildViewById(rootView, id);
                    if (textErrorCode != null) {
                        id = R.id.textErrorMessage;
                        TextView textErrorMessage = ViewBindings.findChildViewById(rootView, id);
                        if (textErrorMessage != null) {
                            id = R.id.textQrCode;
                            TextView textQrCode = ViewBindings.findChildViewById(rootView, id);
                            if (textQrCode != null) {
                                id = R.id.textSecomCode;
                                TextView textSecomCode = ViewBindings.findChildViewById(rootView, id);
                                if (textSecomCode != null) {
                                    id = R.id.toggleGate;
                                    ToggleButton toggleGate = ViewBindings.findChildViewById(rootView, id);
                                    if (toggleGate != null) {
                                        id = R.id.toggleInout;
                                        ToggleButton toggleInout = ViewBindings.findChildViewById(rootView, id);
                                        if (toggleInout != null) {
                                            id = R.id.toolbar;
                                            MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
                                            if (toolbar != null) {
                                                // Reached only when all ten child lookups return
                                                // non-null.
                                                return new FragmentGateManagerBinding((FrameLayout) rootView, appBarLayout, buttonSearch, fragmentContainer, layoutGate, textErrorCode, textErrorMessage, textQrCode, textSecomCode, toggleGate, toggleInout, toolbar);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its package-qualified resource name, which is
        // appended after the fixed prefix of the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
