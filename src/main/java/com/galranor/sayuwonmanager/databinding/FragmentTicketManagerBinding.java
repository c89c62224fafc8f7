/*
 * Holds typed references to the views of the ticket manager fragment layout, set once when the
 * layout is inflated or bound. The inflate overloads inflate R.layout.fragment_ticket_manager and
 * hand the resulting tree to bind. bind looks up each required child by id and passes the results
 * to the private constructor. If a lookup finds nothing, bind throws a NullPointerException naming
 * that id, so a binding object exists only when every looked-up field refers to a real view. The
 * root view doubles as fragmentContainer, so those two fields hold the same FrameLayout.
 */
package com.galranor.sayuwonmanager.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.galranor.sayuwonmanager.R;

/**
 * Instances are built only through bind, either directly or through inflate. All fields are final
 * and assigned once, so a binding keeps referring to the views of the tree it was bound to for as
 * long as the binding is held.
 */
public final class FragmentTicketManagerBinding implements ViewBinding {
  /**
   * Top of the bound tree and the value getRoot returns. bind casts the root to FrameLayout, so
   * the layout's root must be a FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Button buttonCert;

  @NonNull
  public final Button buttonMoney;

  @NonNull
  public final Button buttonRegistGiftNo;

  @NonNull
  public final Button buttonResetInOut;

  @NonNull
  public final MaterialButton buttonSearch;

  /**
   * Same object as rootView: bind assigns the cast root here instead of searching for a child with
   * this name.
   */
  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final TextView labelGiftNo;

  @NonNull
  public final LinearLayout layoutDiscount;

  @NonNull
  public final LinearLayout layoutGift;

  @NonNull
  public final LinearLayout layoutGiftNo;

  @NonNull
  public final LinearLayout layoutInOutDate;

  @NonNull
  public final FloatingActionButton scanButton;

  @NonNull
  public final Space spaceGiftNo;

  @NonNull
  public final TextView textDate;

  @NonNull
  public final TextView textDiscount;

  @NonNull
  public final TextView textError;

  @NonNull
  public final EditText textGiftNo;

  @NonNull
  public final TextView textGiftNoInfo;

  @NonNull
  public final TextView textName;

  @NonNull
  public final TextView textNo;

  @NonNull
  public final TextView textProduct;

  @NonNull
  public final TextView textTicketNo;

  @NonNull
  public final TextView textValid;

  @NonNull
  public final MaterialToolbar toolbar;

  /**
   * Private, so the null checks in bind cannot be skipped. The constructor only stores its
   * arguments, which come in the same order as the fields.
   */
  private FragmentTicketManagerBinding(@NonNull FrameLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Button buttonCert, @NonNull Button buttonMoney,
      @NonNull Button buttonRegistGiftNo, @NonNull Button buttonResetInOut,
      @NonNull MaterialButton buttonSearch, @NonNull FrameLayout fragmentContainer,
      @NonNull TextView labelGiftNo, @NonNull LinearLayout layoutDiscount,
      @NonNull LinearLayout layoutGift, @NonNull LinearLayout layoutGiftNo,
      @NonNull LinearLayout layoutInOutDate, @NonNull FloatingActionButton scanButton,
      @NonNull Space spaceGiftNo, @NonNull TextView textDate, @NonNull TextView textDiscount,
      @NonNull TextView textError, @NonNull EditText textGiftNo, @NonNull TextView textGiftNoInfo,
      @NonNull TextView textName, @NonNull TextView textNo, @NonNull TextView textProduct,
      @NonNull TextView textTicketNo, @NonNull TextView textValid,
      @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.buttonCert = buttonCert;
    this.buttonMoney = buttonMoney;
    this.buttonRegistGiftNo = buttonRegistGiftNo;
    this.buttonResetInOut = buttonResetInOut;
    this.buttonSearch = buttonSearch;
    this.fragmentContainer = fragmentContainer;
    this.labelGiftNo = labelGiftNo;
    this.layoutDiscount = layoutDiscount;
    this.layoutGift = layoutGift;
    this.layoutGiftNo = layoutGiftNo;
    this.layoutInOutDate = layoutInOutDate;
    this.scanButton = scanButton;
    this.spaceGiftNo = spaceGiftNo;
    this.textDate = textDate;
    this.textDiscount = textDiscount;
    this.textError = textError;
    this.textGiftNo = textGiftNo;
    this.textGiftNoInfo = textGiftNoInfo;
    this.textName = textName;
    this.textNo = textNo;
    this.textProduct = textProduct;
    this.textTicketNo = textTicketNo;
    this.textValid = textValid;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters from a container. The caller
   * must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static FragmentTicketManagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTicketManagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false and attaches afterwards. Attaching inside inflate would
    // return the parent rather than the layout's own root, and bind needs the layout's root.
    View root = inflater.inflate(R.layout.fragment_ticket_manager, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required view in turn inside the labeled block missingId. The first lookup that
   * returns null breaks out of the block, which skips the constructor call and falls through to
   * the throw at the end. At that point id still holds the identifier that failed.
   */
  @NonNull
  public static FragmentTicketManagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is assigned before each lookup so that, after a break, it names the view that was not
      // found. For example, if only the toolbar is absent, every earlier check passes and the
      // error names R.id.toolbar.
      id = R.id.appBarLayout;
      // The lookup's generic return type lets each assignment compile without an explicit cast. If
      // the layout holds a view of a different class under this id, the failure is a
      // ClassCastException at the assignment, not the missing-view error.
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.buttonCert;
      Button buttonCert = ViewBindings.findChildViewById(rootView, id);
      if (buttonCert == null) {
        break missingId;
      }

      id = R.id.buttonMoney;
      Button buttonMoney = ViewBindings.findChildViewById(rootView, id);
      if (buttonMoney == null) {
        break missingId;
      }

      id = R.id.buttonRegistGiftNo;
      Button buttonRegistGiftNo = ViewBindings.findChildViewById(rootView, id);
      if (buttonRegistGiftNo == null) {
        break missingId;
      }

      id = R.id.buttonResetInOut;
      Button buttonResetInOut = ViewBindings.findChildViewById(rootView, id);
      if (buttonResetInOut == null) {
        break missingId;
      }

      id = R.id.buttonSearch;
      MaterialButton buttonSearch = ViewBindings.findChildViewById(rootView, id);
      if (buttonSearch == null) {
        break missingId;
      }

      // The root itself is used as fragmentContainer, with no id lookup and no null check. A root
      // that is not a FrameLayout fails here with a ClassCastException before any later view is
      // checked.
      FrameLayout fragmentContainer = (FrameLayout) rootView;

      id = R.id.labelGiftNo;
      TextView labelGiftNo = ViewBindings.findChildViewById(rootView, id);
      if (labelGiftNo == null) {
        break missingId;
      }

      id = R.id.layoutDiscount;
      LinearLayout layoutDiscount = ViewBindings.findChildViewById(rootView, id);
      if (layoutDiscount == null) {
        break missingId;
      }

      id = R.id.layoutGift;
      LinearLayout layoutGift = ViewBindings.findChildViewById(rootView, id);
      if (layoutGift == null) {
        break missingId;
      }

      id = R.id.layoutGiftNo;
      LinearLayout layoutGiftNo = ViewBindings.findChildViewById(rootView, id);
      if (layoutGiftNo == null) {
        break missingId;
      }

      id = R.id.layoutInOutDate;
      LinearLayout layoutInOutDate = ViewBindings.findChildViewById(rootView, id);
      if (layoutInOutDate == null) {
        break missingId;
      }

      id = R.id.scanButton;
      FloatingActionButton scanButton = ViewBindings.findChildViewById(rootView, id);
      if (scanButton == null) {
        break missingId;
      }

      id = R.id.spaceGiftNo;
      Space spaceGiftNo = ViewBindings.findChildViewById(rootView, id);
      if (spaceGiftNo == null) {
        break missingId;
      }

      id = R.id.textDate;
      TextView textDate = ViewBindings.findChildViewById(rootView, id);
      if (textDate == null) {
        break missingId;
      }

      id = R.id.textDiscount;
      TextView textDiscount = ViewBindings.findChildViewById(rootView, id);
      if (textDiscount == null) {
        break missingId;
      }

      id = R.id.textError;
      TextView textError = ViewBindings.findChildViewById(rootView, id);
      if (textError == null) {
        break missingId;
      }

      id = R.id.textGiftNo;
      // textGiftNo is typed as EditText while the other text views are TextView, so the layout
      // must define this id as an EditText or a subclass of it.
      EditText textGiftNo = ViewBindings.findChildViewById(rootView, id);
      if (textGiftNo == null) {
        break missingId;
      }

      id = R.id.textGiftNoInfo;
      TextView textGiftNoInfo = ViewBindings.findChildViewById(rootView, id);
      if (textGiftNoInfo == null) {
        break missingId;
      }

      id = R.id.textName;
      TextView textName = ViewBindings.findChildViewById(rootView, id);
      if (textName == null) {
        break missingId;
      }

      id = R.id.textNo;
      TextView textNo = ViewBindings.findChildViewById(rootView, id);
      if (textNo == null) {
        break missingId;
      }

      id = R.id.textProduct;
      TextView textProduct = ViewBindings.findChildViewById(rootView, id);
      if (textProduct == null) {
        break missingId;
      }

      id = R.id.textTicketNo;
      TextView textTicketNo = ViewBindings.findChildViewById(rootView, id);
      if (textTicketNo == null) {
        break missingId;
      }

      id = R.id.textValid;
      TextView textValid = ViewBindings.findChildViewById(rootView, id);
      if (textValid == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view. rootView is cast again for the
      // constructor's root parameter, so rootView and fragmentContainer end up as the same object.
      return new FragmentTicketManagerBinding((FrameLayout) rootView, appBarLayout, buttonCert,
          buttonMoney, buttonRegistGiftNo, buttonResetInOut, buttonSearch, fragmentContainer,
          labelGiftNo, layoutDiscount, layoutGift, layoutGiftNo, layoutInOutDate, scanButton,
          spaceGiftNo, textDate, textDiscount, textError, textGiftNo, textGiftNoInfo, textName,
          textNo, textProduct, textTicketNo, textValid, toolbar);
    }
    // This gives the full resource name for the error message, for example "Missing required view
    // with ID: com.galranor.sayuwonmanager:id/toolbar".
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here means callers never receive a binding with a null field. If id is not a valid
    // resource, getResourceName itself throws Resources.NotFoundException before this message is
    // built.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
