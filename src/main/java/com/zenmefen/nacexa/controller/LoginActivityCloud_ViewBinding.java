/*
 * Connects the views of a LoginActivityCloud layout to that activity's fields and later clears
 * them. The constructor looks up fourteen views by id inside a source view and stores each one,
 * type-checked, into a field of the target. unbind drops the reference to the target and sets
 * those same fields back to null. The binding is meant for one bind followed by one unbind, both
 * on the UI thread; a second unbind throws.
 */
package com.zenmefen.nacexa.controller;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zenmefen.nacexa.R;
import com.google.android.material.textfield.TextInputLayout;

public class LoginActivityCloud_ViewBinding implements Unbinder {
  /**
   * Set only between binding and unbind; unbind treats null as already cleared.
   */
  private LoginActivityCloud target;

  @UiThread
  public LoginActivityCloud_ViewBinding(LoginActivityCloud target) {
    // With no view given, the search starts at the window's decor view, which covers all of the
    // activity's content. The layout must already be set when this runs, or the required lookups
    // below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivityCloud_ViewBinding(LoginActivityCloud target, View source) {
    this.target = target;

    // Butter Knife's required-view helper throws an IllegalStateException that names the quoted
    // field if the id is missing from source or the view is not of the given class. Every one of
    // these fourteen ids must therefore exist in the layout with that type.
    target.etUsername = Utils.findRequiredViewAsType(source, R.id.inputname, "field 'etUsername'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'etPassword'", EditText.class);
    target.btnLogin = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btnLogin'", Button.class);
    target.btnLogout = Utils.findRequiredViewAsType(source, R.id.btn_logout, "field 'btnLogout'", Button.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.inputLayoutUsername = Utils.findRequiredViewAsType(source, R.id.inputLayout_name, "field 'inputLayoutUsername'", TextInputLayout.class);
    target.inputLayoutPassword = Utils.findRequiredViewAsType(source, R.id.inputLayout_password, "field 'inputLayoutPassword'", TextInputLayout.class);
    target.iconPassword = Utils.findRequiredViewAsType(source, R.id.iconPassword, "field 'iconPassword'", ImageView.class);
    target.tvUsernameLogged = Utils.findRequiredViewAsType(source, R.id.tvUsernameLogged, "field 'tvUsernameLogged'", TextView.class);
    target.tvUsernameWord = Utils.findRequiredViewAsType(source, R.id.tvUsernameWord, "field 'tvUsernameWord'", TextView.class);
    target.otherIplaces = Utils.findRequiredViewAsType(source, R.id.otherIplaces, "field 'otherIplaces'", Button.class);
    target.containerView = Utils.findRequiredViewAsType(source, R.id.containerView, "field 'containerView'", LinearLayout.class);
    target.searchView = Utils.findRequiredViewAsType(source, R.id.search_view, "field 'searchView'", SearchView.class);
    target.icLogo = Utils.findRequiredViewAsType(source, R.id.ic_logo, "field 'icLogo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivityCloud target = this.target;
    // Copying the field to a local lets the check and the clearing below use one reference. A
    // repeated call finds null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding these views after unbind; code that
    // touches them afterwards sees null.
    target.etUsername = null;
    target.etPassword = null;
    target.btnLogin = null;
    target.btnLogout = null;
    target.recyclerView = null;
    target.inputLayoutUsername = null;
    target.inputLayoutPassword = null;
    target.iconPassword = null;
    target.tvUsernameLogged = null;
    target.tvUsernameWord = null;
    target.otherIplaces = null;
    target.containerView = null;
    target.searchView = null;
    target.icLogo = null;
  }
}
