/*
 * Manages one floating icon overlay: a FloatView holding an icon button and a spinning overlay
 * image, plus a separate close view. getInstance builds the views once from the application
 * context; showIcon attaches or moves the float view and makes both views visible, and hideIcon
 * detaches it and drops the singleton so the next getInstance builds fresh views. Both click
 * targets share one FloatingIconClickListener, which reads and writes the prefs, floatView,
 * gifView and context fields directly.
 */
package com.fentadex.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.fentadex.view.CloseView;
import com.fentadex.view.FloatView;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("NewApi")
public class FloatingIconController {
	/**
	 * Cleared by hideIcon after the float view is detached.
	 */
	private static FloatingIconController instance = null;
	Context context;
	FloatView floatView; // 悬浮容器视图
	ImageButton iconButton; // 悬浮图标按钮
	ImageView gifView; // 流光gif视图
	private CloseView closeView; // 关闭图标视图
	private RotateAnimation spinAnimation; // 旋转动画
	/**
	 * Keyed by asset path.
	 */
	private Map bitmapCache = new HashMap(); // 图片缓存
	/**
	 * Tells showIcon whether to attach for the first time or only reposition.
	 */
	private boolean attached = false; // 是否添加
	/**
	 * Screen density in dpi, read on first use; 0 means it has not been read yet.
	 */
	private int density = 0;
	private View.OnClickListener clickListener = new FloatingIconClickListener(
			this);

	SharedPreferences prefs;

	/**
	 * 私有构造函数
	 * 
	 * @param context
	 */
	private FloatingIconController(Context context) {
		initViews(context.getApplicationContext());
	}

	/**
	 * controller单例
	 * 
	 * @param context
	 */
	public static synchronized FloatingIconController getInstance(
			Context context) {
		if (instance == null) {
			instance = new FloatingIconController(context);
		}
		return instance;
	}

	/**
	 * 加载图片，解析float icon图片
	 * 
	 * @param context
	 *            app上下文
	 * @param path
	 *            bitmap资源路径path
	 * @return bitmap
	 */
	private Bitmap loadBitmap(Context context, String path) {

		synchronized (bitmapCache) {
			// On a miss the asset is decoded and cached; if opening it throws, a blank 50x50
			// bitmap is returned without caching, so a later call tries the asset again.
			if (!bitmapCache.containsKey(path)) {
				InputStream stream = null;
				Bitmap bitmap;
				try {
					stream = context.getAssets().open(
							path);
					bitmap = BitmapFactory.decodeStream(stream);
					bitmapCache.put(path, bitmap);
				} catch (IOException e) {
					bitmap = Bitmap.createBitmap(50, 50,
							Bitmap.Config.RGB_565);
				} finally {
					if (stream != null) {
						try {
							stream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
				return bitmap;
			}
			return (Bitmap) bitmapCache.get(path);

		}

	}

	// 按屏幕密度设置图片的目标密度
	private Drawable scaleDrawable(Context context, Bitmap bitmap) {
		if (this.density == 0) {
			DisplayMetrics metrics = new DisplayMetrics();
			((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getMetrics(metrics);
			this.density = metrics.densityDpi;
		}
		BitmapDrawable drawable = new BitmapDrawable(bitmap);
		int dpi = this.density;
		// Scales by the square of the density ratio: at 480 dpi the target is 480 × (480 / 240) =
		// 960, at 240 dpi it stays 240, and at 160 dpi it becomes 106.
		drawable
				.setTargetDensity((int) (dpi * (1.0F * dpi / DisplayMetrics.DENSITY_HIGH)));
		return drawable;
	}

	/**
	 * 加载资源图片
	 * 
	 * @param context
	 *            上下文
	 * @param path
	 *            要加载的drawable路径
	 * @return drawable
	 */
	private Drawable loadDrawable(Context context, String path) {
		return scaleDrawable(context,
				loadBitmap(context, path));
	}

	/**
	 * 初始化动画
	 */
	public void initAnimation() {
		// One full turn around the view's center every 500 ms at constant speed.
		this.spinAnimation = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
				0.5F);
		LinearInterpolator interpolator = new LinearInterpolator();
		this.spinAnimation.setFillEnabled(false);
		this.spinAnimation.setDuration(500L);
		// 循环一直播放
		this.spinAnimation.setRepeatMode(Animation.RESTART);
		this.spinAnimation.setRepeatCount(Animation.INFINITE);
		this.spinAnimation.setInterpolator(interpolator);
	}

	/**
	 * 设置两个icon的可见性
	 * 
	 * @param visibility
	 */
	protected void setVisibility(int visibility) {
		this.floatView.setVisibility(visibility);
		this.closeView.setVisibility(visibility);
	}

	/**
	 * 显示两个icon
	 * 
	 * @param context
	 * @param x
	 * @param y
	 */
	protected void showIcon(Context context, int x, int y) {
		SharedPreferences prefs = context.getSharedPreferences("ControllerView",
				Context.MODE_PRIVATE);
		// The saved position falls back to the passed coordinates when nothing was stored.
		int savedX = prefs.getInt("X", x);
		int savedY = prefs.getInt("Y", y);
		int savedWidth = prefs.getInt("width", 0);
		prefs.getInt("height", 0);
		// On first show the float view is attached at the given x and y, not the saved ones; later
		// shows move it to the saved position only when the saved width differs from the current
		// screen width.
		if (!this.attached) {
			this.floatView.attach(x, y);
			this.attached = true;
			this.closeView.setVisibility(View.GONE);
		} else if (savedWidth != this.floatView.getScreenWidth()) {
			this.floatView.updatePosition(savedX, savedY);
		}
		this.closeView.setVisibility(View.VISIBLE);
		this.floatView.setVisibility(View.VISIBLE);
		this.floatView.scheduleFade(50.0F, 10000);
		this.floatView.refresh(context);
	}

	/**
	 * remove两个icon
	 */
	protected void hideIcon() {
		if (this.attached) {
			this.floatView.detach();
			this.attached = false;
			instance = null;
		}
		// Collapses the float view even when it was not attached.
		if (this.floatView.isExpanded()) {
			this.floatView.setExpanded(false);
		}
	}

	/**
	 * 初始化两个icon的视图controller
	 */
	protected void initViews(Context context) {
		this.context = context;
		initAnimation();
		this.floatView = new FloatView(context);
		this.iconButton = new ImageButton(context);
		// Both images come from assets and are scaled to the screen density before use.
		this.iconButton
				.setBackground(loadDrawable(context, "175mg_res/float_icon.png"));
		this.floatView.addView(this.iconButton);
		this.gifView = new ImageView(context);
		this.gifView
				.setBackground(loadDrawable(context, "175mg_res/flow_gif.png"));
		this.gifView.startAnimation(this.spinAnimation);
		this.floatView.addView(this.gifView);
		// The button and close view share one listener, so either tap runs the same expand and
		// navigate logic.
		this.iconButton.setOnClickListener(this.clickListener);
		this.closeView = new CloseView(context);
		this.closeView.setOnClickListener(this.clickListener);
	}

	/**
	 * Drawable alpha runs from 0 to 255, so the float is cast to int.
	 */
	void setIconAlpha(float alpha) {
		this.gifView.getBackground().setAlpha((int) alpha);
		this.iconButton.getBackground().setAlpha((int) alpha);
	}
}
