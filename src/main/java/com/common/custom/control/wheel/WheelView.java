package com.common.custom.control.wheel;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

/**
 * A vertical wheel showing the items of a {@link WheelViewAdapter}; dragging or flinging it turns it,
 * and it settles on the item in the centre band. Listeners hear of changes the user makes.
 */
public class WheelView extends View {

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint bandPaint = new Paint();
	private final Scroller scroller;
	private final GestureDetector gestures;
	private WheelViewAdapter viewAdapter;
	private View[] itemViews = new View[0];
	private int visibleItems = 5;
	private int currentItem;
	/** pixels the wheel is turned past the centre of the current item */
	private int offset;

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		bandPaint.setColor(Color.GRAY);
		bandPaint.setStrokeWidth(2);
		gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				scroller.forceFinished(true);
				getParent().requestDisallowInterceptTouchEvent(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				setPosition(position() + Math.round(distanceY));
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				scroller.fling(0, position(), 0, (int) -velocityY, 0, 0, 0, itemHeight() * (count() - 1));
				invalidate();
				return true;
			}
		});
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		viewAdapter = adapter;
		scroller.forceFinished(true);
		offset = 0;
		currentItem = Math.max(0, Math.min(currentItem, count() - 1));
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		scroller.forceFinished(true);
		currentItem = Math.max(0, Math.min(index, count() - 1));
		offset = 0;
		invalidate();
	}

	private int count() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private int itemHeight() {
		return Math.max(1, getHeight() / visibleItems);
	}

	private int position() {
		return currentItem * itemHeight() + offset;
	}

	/** Turns the wheel to a position in pixels, telling the listeners when the current item changes. */
	private void setPosition(int position) {
		int height = itemHeight();
		position = Math.max(0, Math.min(position, height * (count() - 1)));
		int old = currentItem;
		currentItem = (position + height / 2) / height;
		offset = position - currentItem * height;
		invalidate();
		if (old != currentItem) {
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, currentItem);
			}
		}
	}

	private void settle() {
		if (offset != 0) {
			scroller.startScroll(0, position(), 0, -offset);
			invalidate();
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			setPosition(scroller.getCurrY());
			if (scroller.isFinished()) {
				settle();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (count() == 0) {
			return false;
		}
		gestures.onTouchEvent(event);
		int action = event.getActionMasked();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
			settle();
		}
		return true;
	}

	/** The view of item {@code index} (the empty item outside the range), kept in {@code slot} for reuse. */
	private View itemView(int slot, int index) {
		if (itemViews.length != visibleItems + 2) {
			itemViews = new View[visibleItems + 2];
		}
		View view = index >= 0 && index < count() ? viewAdapter.getItem(index, itemViews[slot], null)
				: viewAdapter.getEmptyItem(itemViews[slot], null);
		itemViews[slot] = view;
		return view;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = 0;
		if (count() > 0) {
			View item = itemView(0, 0);
			item.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
			height = item.getMeasuredHeight() * visibleItems;
		}
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (viewAdapter == null) {
			return;
		}
		int height = itemHeight();
		int bandTop = (getHeight() - height) / 2;
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			View item = itemView(i + half, currentItem + i);
			item.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			item.layout(0, 0, getWidth(), height);
			canvas.save();
			canvas.translate(0, bandTop + i * height - offset);
			item.draw(canvas);
			canvas.restore();
		}
		canvas.drawLine(0, bandTop, getWidth(), bandTop, bandPaint);
		canvas.drawLine(0, bandTop + height, getWidth(), bandTop + height, bandPaint);
	}
}
