/*
 * Binds six views from AppointmentBeauticanSelectActivity's layout to that activity's fields.
 * inject looks up each id through the ButterKnife Finder in the given source and stores the cast
 * result in the matching field. reset sets the same six fields back to null. Lookups run in a
 * fixed order, and the first missing view throws IllegalStateException. In that case the fields
 * bound before it stay set and the later ones are left as they were.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

public class AppointmentBeauticanSelectActivity$$ViewInjector {
  /**
   * source is whatever the Finder searches by id. Every binding is required, so none of these
   * fields is ever left null after a normal return. If an id resolves to a widget of another type,
   * the cast throws ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final AppointmentBeauticanSelectActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.backImage);
    // A null here means the layout passed to the Finder lacks this id, so the screen fails on
    // creation rather than later on first use.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230853' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backImage = (ImageView) view;
    view = finder.findById(source, R.id.rightText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131232080' for field 'rightText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rightText = (TextView) view;
    view = finder.findById(source, R.id.title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230855' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.title = (TextView) view;
    view = finder.findById(source, R.id.beauticanSelectLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230845' for field 'beauticanSelectLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.beauticanSelectLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.whatBeauticanExperience);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230847' for field 'whatBeauticanExperience' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.whatBeauticanExperience = (TextView) view;
    view = finder.findById(source, R.id.nextStep);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230761' for field 'nextStep' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.nextStep = (Button) view;
  }

  /**
   * Clears exactly the fields that inject assigns, so the activity stops holding references to the
   * views.
   */
  public static void reset(AppointmentBeauticanSelectActivity target) {
    target.backImage = null;
    target.rightText = null;
    target.title = null;
    target.beauticanSelectLayout = null;
    target.whatBeauticanExperience = null;
    target.nextStep = null;
  }
}
