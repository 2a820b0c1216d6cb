/*
 * Builds a vertical form panel from a list of FormItem rows, each 45 dp high, on a nine-patch text
 * input background. The constructor builds every row at once, so the list is read only then. Type
 * 1 places a leading view and a weighted input. Type 3 also adds a trailing view and keeps that
 * row in currentRow. Type 2 fills the row with one view, and any other type adds nothing. A 1 dp
 * divider is added between rows but not after the last one.
 */
package com.fentadex.uicontrols;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fentadex.util.BitmapLoader;
import com.fentadex.util.DensityUtil;

import java.util.List;

/**
 * 表单布局
 * 
 */
public class FormLayout extends LinearLayout {
	private List items = null;
	private Context context;
	private int topMarginDp;
	private int mode;
	public LinearLayout currentRow;

	public FormLayout(Context context, List items, int topMarginDp, int mode) {
		super(context);
		this.items = items;
		this.context = context;
		this.topMarginDp = topMarginDp;
		this.mode = mode;
		buildRows();
	}

	// 将dip或dp值转换为px值，保证尺寸大小不变
	private int toPixels(int dipValue) {
		return DensityUtil.dipToPx(context, dipValue);
	}

	private void buildRows() {
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackground(BitmapLoader.loadNinePatch(context,
				"login_textinput_bg.9.png"));

		// The form's height allows 45 dp per item plus 1 dp per item; for 3 items,
		// toPixels(3*45+3) gives the pixels for 138 dp.
		int cnt = this.items.size();
		LayoutParams formParen = new LayoutParams(LayoutParams.FILL_PARENT,
				toPixels(cnt * 45 + cnt));
		formParen.leftMargin = toPixels(20);
		formParen.rightMargin = toPixels(20);
		formParen.topMargin = toPixels(topMarginDp);
		this.setLayoutParams(formParen);
		for (int i = 0; i < cnt; i++) {
			FormItem item = (FormItem) items.get(i);
			switch (item.type) {
			case 1:
				// 图标 + 输入
				LinearLayout linearLayout = new LinearLayout(context);
				linearLayout.setOrientation(LinearLayout.HORIZONTAL);
				linearLayout.setGravity(Gravity.CENTER_VERTICAL);
				LayoutParams inputIcon;
				// Only an ImageView is forced to a 25 dp square; any other leading view keeps its
				// natural size.
				if (item.values.get(0) instanceof ImageView) {
					inputIcon = new LayoutParams(toPixels(25), toPixels(25));
				} else
					inputIcon = new LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
				inputIcon.leftMargin = toPixels(10);
				linearLayout.addView((View) item.values.get(0), inputIcon);
				LayoutParams input = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				input.leftMargin = toPixels(10);
				if (mode == 1) {
					// In mode 1, a three-item form leaves type 1 inputs without a top margin,
					// while any other item count gives them 3 dp.
					if (cnt == 3) {
					} else
						input.topMargin = toPixels(3);
				}
				// Weight 1 lets the input take whatever width remains after the leading view.
				input.weight = 1;
				linearLayout.addView((View) item.values.get(1), input);

				this.addView(linearLayout, LayoutParams.FILL_PARENT,
						toPixels(45));
				if (i != cnt - 1) {
					this.addView(createDivider());
				}
				break;
			case 3:
				// 图标 + 输入 + 图标
				currentRow = new LinearLayout(context);
				currentRow.setOrientation(LinearLayout.HORIZONTAL);
				currentRow.setGravity(Gravity.CENTER_VERTICAL);
				LayoutParams inputIcon1 = new LayoutParams(toPixels(25),
						toPixels(25));
				if (item.values.get(0) instanceof ImageView)
					inputIcon1 = new LayoutParams(toPixels(25), toPixels(25));
				else
					inputIcon1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
				inputIcon1.leftMargin = toPixels(12);
				currentRow.addView((View) item.values.get(0), inputIcon1);
				LayoutParams input1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
						LayoutParams.WRAP_CONTENT);
				input1.leftMargin = toPixels(10);
				if (mode == 1) {
					input1.topMargin = toPixels(3);
				}
				input1.weight = 1;
				currentRow.addView((View) item.values.get(1), input1);

				LayoutParams icoButton = new LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// The trailing view keeps its natural size, with a 10 dp gap to the right edge;
				// its weight of 0 leaves the spare width to the input.
				icoButton.rightMargin = toPixels(10);
				if (mode == 1) {
					icoButton.topMargin = toPixels(3);
				}
				currentRow.addView((View) item.values.get(2), icoButton);

				this.addView(currentRow, LayoutParams.FILL_PARENT, toPixels(45));
				if (i != cnt - 1) {
					this.addView(createDivider());
				}
				break;

			case 2:
				// 单个控件
				this.addView((View) item.values.get(0), LayoutParams.FILL_PARENT,
						toPixels(45));
				if (i != cnt - 1) {
					this.addView(createDivider());
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Returns 0 until the panel has been laid out, because getWidth reports the measured width
	 * only after layout.
	 */
	public int currentWidth() {
		return this.getWidth();
	}

	// 创建分隔线
	public View createDivider() {
		// A new divider is made on every call, because a view can have only one parent.
		View div = new View(context);
		LinearLayout.LayoutParams paren = new LayoutParams(
				LayoutParams.FILL_PARENT, toPixels(1));
		paren.leftMargin = toPixels(10);
		paren.rightMargin = toPixels(10);
		div.setBackgroundColor(0xffeaeaea);
		div.setLayoutParams(paren);
		return div;
	}
}
