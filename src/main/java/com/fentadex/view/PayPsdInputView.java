/*
 * An EditText that hides its own text and cursor and instead draws a row of dotCount cells with
 * one filled dot per typed character. onSizeChanged computes the cell geometry from the view size.
 * onDraw paints either a rounded box with dividers or underlines, depending on mode, and then the
 * dots. onTextChanged updates the dot count and redraws. Input is capped at dotCount characters
 * and a collapsed caret is kept at the end.
 */
package com.fentadex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.EditText;

public class PayPsdInputView extends EditText {
	private ActionCallback callback;//输入完成的回调接口
	private int dotCount = 6;// 默认最大位数
	private int dotRadius = 10;//密码点的半径
	private int textLength = 0;//输入值的长度
	private Paint dotPaint;//密码点的画笔
	private int dotColor = Color.BLACK;//密码点的颜色
	private int lineColor = Color.GRAY;//密码点下宫格线的颜色
	private int borderColor = 0xff888888;//密码点宫格边框的颜色
	private Paint linePaint;
	private Paint borderPaint;//边框笔刷
	private Paint dividerPaint;//分隔线笔刷
	private Context context;
	private int width;//画布的宽度
	private int height;//画布的高度
	private int dividerWidth = 4;//分隔线的宽度
	private int placeholderColor = 0xff888888;
	private int lineLength;
	private float centerY;
	private float lineCenterX;
	private int cellWidth;
	private float firstCenterX;
	private RectF rect = new RectF();
	private int mode = 0;//0为矩形框，1为下划线
	private int cornerRadius = 15;//密码框边框的圆角
	private String psd = null;
	public PayPsdInputView(Context ctx) {
		this(ctx, null);
	}
	public PayPsdInputView(Context ctx, AttributeSet attrs) {
		super(ctx, attrs);
		context = ctx;
		initPaint();
		setBackgroundColor(Color.TRANSPARENT);
		setCursorVisible(false);
		setKeyListener(new PayPsdKeyListener(this));
		// The length filter uses dotCount as it is at construction, so textLength never exceeds
		// the number of cells drawn.
		setFilters(new InputFilter[]{new InputFilter.LengthFilter(dotCount)});
	}



	private Paint createPaint(int width, Paint.Style style, int color) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStrokeWidth(width);
		paint.setStyle(style);
		paint.setColor(color);
		paint.setAntiAlias(true);
		return paint;
	}

	private void initPaint() {
		dotPaint = createPaint(5, Paint.Style.FILL, dotColor);//密码点的画笔
		linePaint = createPaint(2, Paint.Style.FILL, lineColor);//密码点下宫格的画笔
		borderPaint = createPaint(6, Paint.Style.STROKE, borderColor); // 边框画笔
		dividerPaint = createPaint(dividerWidth, Paint.Style.FILL, borderColor); // 分割线画笔
	}
	/**
	 * 绘制矩形框
	 * @param canvas
	 */
	private void drawRect(Canvas canvas) {
		canvas.drawRoundRect(rect,cornerRadius,cornerRadius, borderPaint);
		// 画分隔线
		for (int i = 0, dividerStartX; i < dotCount - 1; i++) {
			// Dividers sit on the cell boundaries. A 600px-wide view gives cellWidth 100 and lines
			// at 100, 200, 300, 400 and 500.
			dividerStartX = (i + 1) * cellWidth;
			canvas.drawLine(dividerStartX, 0, dividerStartX, height, dividerPaint);
		}
	}
	private void drawUnderLine(Canvas canvas) {
		for (int i = 0; i < dotCount; i++) {
			// Centres step by 2×firstCenterX, one cell width. With w = 600, firstCenterX is 50 and
			// the centres are 50, 150 … 550. Each underline is w/8 = 75px long.
			lineCenterX = firstCenterX +2*i * firstCenterX;
			canvas.drawLine(lineCenterX - lineLength / 2, height, lineCenterX + lineLength / 2, 
					height, linePaint);
		}
	}
	private void drawDot(Canvas canvas) {
		for (int i = 0, imax = textLength, centerX; i < imax; i++) {
			centerX = (int) (firstCenterX +2*i * firstCenterX);
			canvas.drawCircle(centerX, centerY, dotRadius, dotPaint);
		}
	}
	public String getPassword(){
		return getText().toString().trim();
	}
	@Override
	protected void onDraw(Canvas canvas) {

		switch (mode) {
		case 0:
			drawRect(canvas);
			break;
		case 1: 
			drawUnderLine(canvas);
			break;
		}
		drawDot(canvas);

	}
	@Override
	protected void onSelectionChanged(int selStart, int selEnd) {
		super.onSelectionChanged(selStart, selEnd);
		// A collapsed caret is moved to the end every time, so typing always lands after the last
		// character.
		if (selStart == selEnd)
			setSelection(getText().length());
	}


	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		this.height = h;
		this.width = w;
		cellWidth = w / dotCount;
		// The integer division happens before the value is stored as a float. w = 605 gives 605/6
		// = 100, then 50, leaving the last 5px outside the cells.
		firstCenterX = w / dotCount / 2;
		centerY = h / 2;
		lineLength = w / (dotCount + 2);
		rect.set(0,0,this.width,this.height);
	}


	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		textLength = text.toString().length();
		// The callback runs only when psd is non-null and the dotCount-th character arrives. A
		// match passes the trimmed text to onConfirmWith; otherwise onConfirm is called.
		if(this.psd != null && textLength == dotCount){
			if(TextUtils.equals(this.psd, getPassword())){
				callback.onConfirmWith(getPassword());
			}else{
				callback.onConfirm();
			}
		}
		invalidate();
	}
}
