/*
 * Binds the nine view fields of AbnormalActivity to views looked up by resource id through the
 * ButterKnife Finder, and clears them again. inject walks the ids in a fixed order and casts each
 * found view to its field's widget type. It stops with an IllegalStateException at the first id
 * that yields null, so fields after a missing view stay unassigned. reset sets every one of the
 * same fields back to null, so the activity holds no view references once it no longer needs them.
 */
package com.zaldemex.beautycloud.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;

public class AbnormalActivity$$ViewInjector {
  /**
   * The Finder decides how source is searched for each id. Each cast assumes the layout declares
   * that id with a matching widget class; a different class raises ClassCastException rather than
   * the state exception.
   */
  public static void inject(ButterKnife.Finder finder, final AbnormalActivity target, Object source) {
    View view;
    view = finder.findById(source, R.id.backImage);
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
    view = finder.findById(source, R.id.resion1Layout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230754' for field 'resion1Layout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.resion1Layout = (RelativeLayout) view;
    view = finder.findById(source, R.id.checkBox1);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230756' for field 'checkBox1' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.checkBox1 = (ImageView) view;
    view = finder.findById(source, R.id.resion2Layout);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230757' for field 'resion2Layout' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.resion2Layout = (RelativeLayout) view;
    view = finder.findById(source, R.id.checkBox2);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230759' for field 'checkBox2' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.checkBox2 = (ImageView) view;
    view = finder.findById(source, R.id.otherResion);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230760' for field 'otherResion' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.otherResion = (EditText) view;
    view = finder.findById(source, R.id.nextStep);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230761' for field 'nextStep' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.nextStep = (Button) view;
  }

  /**
   * Mirrors inject field for field but performs no lookups, so it works even on a target whose
   * injection stopped part way.
   */
  public static void reset(AbnormalActivity target) {
    target.backImage = null;
    target.rightText = null;
    target.title = null;
    target.resion1Layout = null;
    target.checkBox1 = null;
    target.resion2Layout = null;
    target.checkBox2 = null;
    target.otherResion = null;
    target.nextStep = null;
  }
}
