/*
 * Inflates or wraps the login screen's layout and keeps typed references to its button, two text
 * inputs, inner layout and two text views, so callers avoid repeated lookups. Both inflate
 * overloads end in bind, which looks up each required child in a fixed order and fails with the
 * name of the first one that is absent. The root itself is exposed both through getRoot and as
 * main.
 */
package com.galranor.sayuwonmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.galranor.sayuwonmanager.R;

public final class ActivityLoginBinding implements ViewBinding {
    public final AppCompatButton buttonLogin;
    public final EditText editTextEmail;
    public final EditText editTextPassword;
    public final LinearLayout linearLayout;
    public final LinearLayout main;
    /**
     * Same object as main, because bind passes the cast root into both constructor slots.
     */
    private final LinearLayout rootView;
    public final TextView textVersion;
    public final TextView textView6;

    private ActivityLoginBinding(LinearLayout rootView, AppCompatButton buttonLogin, EditText editTextEmail, EditText editTextPassword, LinearLayout linearLayout, LinearLayout main, TextView textVersion, TextView textView6) {
        this.rootView = rootView;
        this.buttonLogin = buttonLogin;
        this.editTextEmail = editTextEmail;
        this.editTextPassword = editTextPassword;
        this.linearLayout = linearLayout;
        this.main = main;
        this.textVersion = textVersion;
        this.textView6 = textView6;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    public static ActivityLoginBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is inflated against parent without being attached, so it takes layout params from
     * parent but stays detached unless attachToParent is true. In that case parent must be
     * non-null, since addView is called on it directly.
     */
    public static ActivityLoginBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityLoginBinding bind(View rootView) {
        // id is reassigned before each lookup, so when a check fails it still holds that view's
        // ID. For example, a layout lacking editTextEmail falls through with id equal to
        // R.id.editTextEmail, and the message names it.
        int id = R.id.buttonLogin;
        AppCompatButton buttonLogin = ViewBindings.findChildViewById(rootView, id);
        if (buttonLogin != null) {
            id = R.id.editTextEmail;
            EditText editTextEmail = ViewBindings.findChildViewById(rootView, id);
            if (editTextEmail != null) {
                id = R.id.editTextPassword;
                EditText editTextPassword = ViewBindings.findChildViewById(rootView, id);
                if (editTextPassword != null) {
                    id = R.id.linearLayout;
                    LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
                    if (linearLayout != null) {
                        // The root is cast rather than looked up, so a root that is not a
                        // LinearLayout throws ClassCastException here instead of the missing-view
                        // error.
                        LinearLayout main = (LinearLayout) rootView;
                        id = R.id.textVersion;
                        TextView textVersion = ViewBindings.findChildViewById(rootView, id);
                        if (textVersion != null) {
                            id = R.id.textView6;
                            TextView textView6 = ViewBindings.findChildViewById(rootView, id);
                            if (textView6 != null) {
                                return new ActivityLoginBinding(main, buttonLogin, editTextEmail, editTextPassword, linearLayout, main, textVersion, textView6);
                            }
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
