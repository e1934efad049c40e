/*
 * The background of one square: the dark or light square image, with a plain frame drawn over it
 * while the square is highlighted. SquarePanel puts it first in each square.
 */
package com.jalronex.chessfree.graphic;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.jalronex.chessfree.R;

public class SquareView extends View {

	private boolean dark;
	private int width;
	private boolean highlighted;

	public SquareView(Context context, boolean dark, int width) {

		super(context);

		this.dark = dark;
		this.width = width;
	}

	public void setHighlighted(boolean highlighted) {

		this.highlighted = highlighted;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		super.onDraw(canvas);

		Rect rect = new Rect(0, 0, width, width);
		canvas.drawBitmap(BitmapFactory.decodeResource(getResources(), dark ? R.drawable.bg1 : R.drawable.bg2), null, rect, null);

		if (highlighted) {
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(4);
			paint.setColor(Color.YELLOW);
			canvas.drawRect(rect, paint);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		setMeasuredDimension(width, width);
	}
}
