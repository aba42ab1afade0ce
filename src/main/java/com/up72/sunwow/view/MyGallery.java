/*
 * Gallery whose touch scrolling and flinging can be switched off while programmatic stepping still
 * works: setPrevious and setNext send left or right directional key codes to onKeyDown, which the
 * scroll flag does not block.
 */
package com.up72.sunwow.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 可禁止滑动的Gallery
 */
public class MyGallery extends Gallery {

	private boolean scrollEnabled = true;

	public MyGallery(Context ctx) {
		super(ctx);
	}

	public MyGallery(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
	}

	public MyGallery(Context ctx, AttributeSet attrs, int defStyle) {
		super(ctx, attrs, defStyle);
	}

	public void setPrevious() {
		int kEvent = KeyEvent.KEYCODE_DPAD_LEFT;
		onKeyDown(kEvent, null);
	}

	public void setNext() {
		int kEvent = KeyEvent.KEYCODE_DPAD_RIGHT;
		onKeyDown(kEvent, null);
	}

	public void setScrollEnabled(boolean set) {
		scrollEnabled = set;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// When disabled, super is never called, so the gallery does not move for the drag or
		// fling.
		return scrollEnabled ? super.onFling(e1, e2, velocityX, velocityY) : false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return scrollEnabled ? super.onScroll(e1, e2, distanceX, distanceY) : false;
	}
}
