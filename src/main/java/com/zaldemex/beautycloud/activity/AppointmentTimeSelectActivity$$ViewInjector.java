/*
 * Binds each view of the appointment-time screen to its field on the target by looking it up by
 * resource id in the given source, and clears those fields again. inject must run after the
 * screen's layout is in place so that every lookup can find a view. reset nulls the same seven
 * fields that inject assigns, so the target drops its view references.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

public class AppointmentTimeSelectActivity$$ViewInjector {
  /**
   * Lookups run in field order and stop at the first missing view: a null result throws
   * IllegalStateException naming the field, and fields after it stay unset. Each found view is
   * cast to the field's widget type, so an id that belongs to a different kind of widget fails
   * with ClassCastException.
   */
  public static void inject(ButterKnife.Finder finder, final AppointmentTimeSelectActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.backImage);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131230853" + "' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.backImage = (ImageView) view;
    view = finder.findById(source, R.id.rightText);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131232080" + "' for field 'rightText' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.rightText = (TextView) view;
    view = finder.findById(source, R.id.title);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131230855" + "' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.title = (TextView) view;
    view = finder.findById(source, R.id.allLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131230899" + "' for field 'allLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.allLayout = (LinearLayout) view;
    view = finder.findById(source, R.id.timeSelectLayout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131230901" + "' for field 'timeSelectLayout' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The lookups pull out containers as well as single widgets: a LinearLayout and a
    // RelativeLayout for the screen's layout sections.
    target.timeSelectLayout = (RelativeLayout) view;
    view = finder.findById(source, R.id.whatTimeExperience);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131230903" + "' for field 'whatTimeExperience' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.whatTimeExperience = (TextView) view;
    view = finder.findById(source, R.id.nextStep);
    if (view == null) {
      throw new IllegalStateException("Required view with id '" + "2131230761" + "' for field 'nextStep' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.nextStep = (Button) view;
  }

  /**
   * Only assigns null to each field that inject sets and does no lookups, so it can run whether or
   * not inject succeeded.
   */
  public static void reset(AppointmentTimeSelectActivity target) {
    target.backImage = null;
    target.rightText = null;
    target.title = null;
    target.allLayout = null;
    target.timeSelectLayout = null;
    target.whatTimeExperience = null;
    target.nextStep = null;
  }
}
