/*
 * A draggable overlay window. The constructor prepares the WindowManager params and reads the
 * screen size; attach adds the view at a position, updatePosition moves it, and detach removes it
 * along with any pending fade. onInterceptTouchEvent records where each gesture starts and takes
 * the gesture from the children once the finger passes the touch slop. onTouchEvent then moves the
 * window by the raw finger offset and, on release, saves the position. scheduleFade changes the
 * children's background alpha after a delay. The expanded flag is only stored and returned for
 * callers.
 */
package com.fentadex.view;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Floating container shown over the game in its own window. It can be dragged; where it is
 * dropped is saved in the "ControllerView" preferences (X, Y and the screen width and height).
 * The window is an overlay (SYSTEM_ALERT_WINDOW) on the context the view is built on, so it
 * does not go with an activity.
 */
public class FloatView extends FrameLayout {
	private WindowManager windowManager;
	private WindowManager.LayoutParams params;
	private boolean expanded = false;
	private int screenWidth;
	private int screenHeight;
	private int touchSlop;
	/**
	 * These hold the raw screen coordinates of the finger at ACTION_DOWN, and startX/startY the
	 * window position at that moment. Every drag move is computed from both.
	 */
	private float downX;
	private float downY;
	private int startX;
	private int startY;
	/**
	 * Set once the finger moves past touchSlop. While it is true, onInterceptTouchEvent returns
	 * true.
	 */
	private boolean dragging = false;
	private float fadeAlpha;
	/**
	 * fadeAlpha is read when the task runs, not when it is posted, so the value from the latest
	 * scheduleFade call wins.
	 */
	private Runnable fadeTask = new Runnable() {
		public void run() {
			for (int i = 0; i < getChildCount(); i++) {
				Drawable background = getChildAt(i).getBackground();
				if (background != null) {
					background.setAlpha((int) fadeAlpha);
				}
			}
		}
	};

	public FloatView(Context context) {
		super(context);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		params = new WindowManager.LayoutParams();
		// TYPE_PHONE puts the view in an overlay window above other apps, which needs the overlay
		// permission. The flags keep key focus away and let touches outside the window reach what
		// is underneath.
		params.type = WindowManager.LayoutParams.TYPE_PHONE;
		params.format = PixelFormat.RGBA_8888;
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
				| WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
		// With top-left gravity, params.x and params.y are pixel offsets from the screen's
		// top-left corner.
		params.gravity = Gravity.LEFT | Gravity.TOP;
		params.width = WindowManager.LayoutParams.WRAP_CONTENT;
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		refresh(context);
	}

	public void attach(int x, int y) {
		params.x = x;
		params.y = y;
		// updatePosition and detach both need the view to have been added here first.
		windowManager.addView(this, params);
	}

	public void detach() {
		// The pending fade is removed first so it does not run after the view has left the window.
		removeCallbacks(fadeTask);
		windowManager.removeView(this);
	}

	/**
	 * Width of the screen the view moves on.
	 */
	public int getScreenWidth() {
		return screenWidth;
	}

	public void updatePosition(int x, int y) {
		params.x = x;
		params.y = y;
		windowManager.updateViewLayout(this, params);
	}

	/**
	 * After delayMillis the children's backgrounds take the given alpha (0 to 255). A new call
	 * replaces a pending one.
	 */
	public void scheduleFade(float alpha, int delayMillis) {
		fadeAlpha = alpha;
		removeCallbacks(fadeTask);
		postDelayed(fadeTask, delayMillis);
	}

	/**
	 * Takes the screen size the view moves on from the given context (an activity follows the
	 * current orientation).
	 */
	public void refresh(Context context) {
		// Callers must call refresh again after the screen changes, or the saved width and height
		// will not match the position.
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		screenWidth = metrics.widthPixels;
		screenHeight = metrics.heightPixels;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getRawX();
			downY = event.getRawY();
			startX = params.x;
			startY = params.y;
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			// Example: with a touchSlop of 16 px, a move of 10 px right and 20 px down starts a
			// drag, because 20 is greater than 16.
			if (Math.abs(event.getRawX() - downX) > touchSlop || Math.abs(event.getRawY() - downY) > touchSlop) {
				dragging = true;
			}
			break;
		}
		// Returning true takes the rest of the gesture: the children get ACTION_CANCEL and later
		// events go to onTouchEvent.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Example: the window started at (100, 200) and the finger moved from raw (150, 250)
			// to (180, 230), so the new position is (130, 180). The position is not clamped to the
			// screen.
			updatePosition(startX + (int) (event.getRawX() - downX), startY + (int) (event.getRawY() - downY));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			// commit writes synchronously. The saved width and height come from the last refresh
			// and travel with X and Y.
			getContext().getSharedPreferences("ControllerView", Context.MODE_PRIVATE).edit().putInt("X", params.x)
					.putInt("Y", params.y).putInt("width", screenWidth).putInt("height", screenHeight).commit();
			break;
		}
		return true;
	}
}
