/*
 * Binds ImageFragment's five views. inject looks up each id in the source through the ButterKnife
 * finder, throws IllegalStateException naming the field when one is missing, and casts the view
 * into the matching field; the photo view is typed as PhotoView and the GIF view as WebView. reset
 * nulls the same five fields.
 */
package com.zaldemex.beautycloud.fragment;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zaldemex.beautycloud.R;
import com.zaldemex.beautycloud.utils.image_tools.PhotoView;

public class ImageFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.fragment.ImageFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.image);
    // Lookups go in field order, so a missing later view leaves the earlier fields already
    // assigned when the exception is thrown. A view of a different class fails at the cast
    // instead.
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231212' for field 'image' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.image = (PhotoView) view;
    view = finder.findById(source, R.id.number);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131230861' for field 'number' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.number = (TextView) view;
    view = finder.findById(source, R.id.gifWebView);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231213' for field 'gifWebView' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.gifWebView = (WebView) view;
    view = finder.findById(source, R.id.beautysalonName);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231216' for field 'beautysalonName' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.beautysalonName = (TextView) view;
    view = finder.findById(source, R.id.contentTv);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131231217' for field 'contentTv' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.contentTv = (TextView) view;
  }

  /**
   * Clears every field that inject set, so the fragment holds no view references afterwards.
   */
  public static void reset(com.zaldemex.beautycloud.fragment.ImageFragment target) {
    target.image = null;
    target.number = null;
    target.gifWebView = null;
    target.beautysalonName = null;
    target.contentTv = null;
  }
}
