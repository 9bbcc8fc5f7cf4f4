/*
 * The countdown state lives in the running timer and its end time. The static map carries an
 * unfinished end time from onDestroy to the next onCreate of the same page class.
 */
package com.zaldemex.beautycloud.view;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取短信验证码的倒计时按钮：点击后先交给页面的点击监听，再按 setLenght 的时长倒计时，
 * 倒计时中不可点，显示“剩余秒数+setTextAfter的文字”，结束后恢复 setTextBefore 的文字。
 * 页面关闭时未走完的倒计时会记下，页面再打开（onCreate）时接着走。
 */
public class TimeButton extends Button implements View.OnClickListener {
	/** 页面类名 -> 未走完的倒计时的结束时刻 */
	private static final Map<String, Long> END_TIMES = new HashMap<String, Long>();

	/**
	 * Default countdown of 60 seconds, in milliseconds.
	 */
	private long lenght = 60 * 1000;
	private String textAfter = "";
	private String textBefore = "";
	private OnClickListener mOnClickListener;
	private CountDownTimer timer;
	private long endTime;

	public TimeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The button is its own real listener; the overridden setOnClickListener only stores the
		// page's listener, so every click runs the page's listener first and then starts the
		// countdown.
		super.setOnClickListener(this);
	}

	public TimeButton setTextAfter(String textAfter) {
		this.textAfter = textAfter;
		return this;
	}

	public TimeButton setTextBefore(String textBefore) {
		this.textBefore = textBefore;
		if (timer == null) {
			setText(textBefore);
		}
		return this;
	}

	public TimeButton setLenght(long lenght) {
		this.lenght = lenght;
		return this;
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		mOnClickListener = l;
	}

	@Override
	public void onClick(View v) {
		if (mOnClickListener != null) {
			mOnClickListener.onClick(v);
		}
		startTimer(lenght);
	}

	/** 接着走上次页面关闭时未走完的倒计时 */
	public void onCreate(Bundle savedInstanceState) {
		// Keyed by the context's class name, so it is shared by every TimeButton on pages of that
		// class; remove makes each saved entry resume only once.
		Long end = END_TIMES.remove(getContext().getClass().getName());
		// elapsedRealtime does not change when the wall clock is set. E.g. a saved end of 100000
		// at a current 70000 resumes with 30000 ms left.
		if (end != null && end > SystemClock.elapsedRealtime()) {
			startTimer(end - SystemClock.elapsedRealtime());
		}
	}

	/** 页面销毁时停止倒计时，并记下结束时刻 */
	public void onDestroy() {
		if (timer != null) {
			// Saves the end time only while a countdown is running.
			END_TIMES.put(getContext().getClass().getName(), endTime);
			timer.cancel();
			timer = null;
		}
	}

	private void startTimer(long millis) {
		endTime = SystemClock.elapsedRealtime() + millis;
		setEnabled(false);
		// Shows the full seconds at once instead of waiting for the first tick.
		setText(millis / 1000 + textAfter);
		timer = new CountDownTimer(millis, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Truncated seconds, e.g. 59999 ms left shows 59.
				setText(millisUntilFinished / 1000 + textAfter);
			}

			@Override
			public void onFinish() {
				// Clearing timer lets setTextBefore update the text again.
				timer = null;
				setEnabled(true);
				setText(textBefore);
			}
		};
		timer.start();
	}
}
