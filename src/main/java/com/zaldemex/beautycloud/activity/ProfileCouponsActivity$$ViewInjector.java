/*
 * Binds the eight view fields of ProfileCouponsActivity to views found by resource id in a given
 * source, and clears them again. inject must run once the layout holding those ids is in place. It
 * fills the fields one by one in a fixed order, so a missing view stops the binding partway with
 * the earlier fields already set. reset nulls exactly the fields that inject assigns.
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
import com.zaldemex.beautycloud.view.refreash.PullToRefreshListView;

public class ProfileCouponsActivity$$ViewInjector
{
	/**
	 * Each view is looked up through finder on source, checked for null, then cast to the field's
	 * declared type. A view of another class under the same id fails at the cast with
	 * ClassCastException rather than at the null check.
	 */
	public static void inject(ButterKnife.Finder finder, final com.zaldemex.beautycloud.activity.ProfileCouponsActivity target, Object source)
	{
		View view;
		view = finder.findById(source, R.id.backImage);
		if (view == null)
		{
			// The message carries the numeric id and the field name, so a layout that lacks any of
			// these ids makes the screen fail while it is being created.
			throw new IllegalStateException("Required view with id '" + R.id.backImage + "' for field 'backImage' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.backImage = (ImageView) view;
		view = finder.findById(source, R.id.rightText);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '" + R.id.rightText + "' for field 'rightText' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.rightText = (TextView) view;
		view = finder.findById(source, R.id.title);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '" + R.id.title + "' for field 'title' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.title = (TextView) view;
		view = finder.findById(source, R.id.mListView);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '" + R.id.mListView + "' for field 'mListView' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.mListView = (PullToRefreshListView) view;
		view = finder.findById(source, R.id.selectLayout);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '" + R.id.selectLayout + "' for field 'selectLayout' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.selectLayout = (LinearLayout) view;
		view = finder.findById(source, R.id.couponsToast);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '" + R.id.couponsToast + "' for field 'couponsToast' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.couponsToast = (TextView) view;
		view = finder.findById(source, R.id.surebtn);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '" + R.id.surebtn + "' for field 'surebtn' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.surebtn = (Button) view;
		view = finder.findById(source, R.id.couponsWebView);
		if (view == null)
		{
			throw new IllegalStateException("Required view with id '" + R.id.couponsWebView + "' for field 'couponsWebView' was not found. If this view is optional add '@Optional' annotation.");
		}
		target.couponsWebView = (RelativeLayout) view;
	}
	
	/**
	 * Drops every reference that inject set so the views are no longer held by the activity; it
	 * touches no view itself and works whether or not inject finished.
	 */
	public static void reset(com.zaldemex.beautycloud.activity.ProfileCouponsActivity target)
	{
		target.backImage = null;
		target.rightText = null;
		target.title = null;
		target.mListView = null;
		target.selectLayout = null;
		target.couponsToast = null;
		target.surebtn = null;
		target.couponsWebView = null;
	}
}
