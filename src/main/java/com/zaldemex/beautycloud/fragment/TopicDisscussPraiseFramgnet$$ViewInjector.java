/*
 * Binds the four views the praise fragment needs from a source object through the ButterKnife
 * Finder, and clears them again. inject looks up each id in field order, throws
 * IllegalStateException at the first id that is not found, and casts each found view to its
 * field's type. reset sets all four fields back to null so the fragment stops holding the views.
 */
package com.zaldemex.beautycloud.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.view.MyGridView;

public class TopicDisscussPraiseFramgnet$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, TopicDisscussPraiseFramgnet target, Object source)
  {
    // Lookups run one after another, so when a later id is missing, the fields assigned before it
    // stay set while the ones after it stay untouched.
    View view = finder.findById(source, R.id.id_stickynavlayout_innerscrollview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230735' for field 'priseGridView' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast throws ClassCastException if the view with this id is not a MyGridView, and the
    // same holds for each later cast.
    target.priseGridView = ((MyGridView)view);
    view = finder.findById(source, R.id.footerView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231677' for field 'footerView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.footerView = ((LinearLayout)view);
    view = finder.findById(source, R.id.pull_to_load_footer_progressbar);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131232029' for field 'mProgressBar' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mProgressBar = ((ProgressBar)view);
    view = finder.findById(source, R.id.pull_to_load_footer_hint_textview);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131232030' for field 'mHintView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.mHintView = ((TextView)view);
  }
  
  public static void reset(TopicDisscussPraiseFramgnet target)
  {
    target.priseGridView = null;
    target.footerView = null;
    target.mProgressBar = null;
    target.mHintView = null;
  }
}
