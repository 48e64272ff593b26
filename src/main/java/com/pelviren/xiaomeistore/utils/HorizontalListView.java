/*
 * Shows adapter views in one row and moves them under drags and flings. The GestureDetector
 * callbacks change the target offset mNextX or start the Scroller, then request a layout. onLayout
 * turns the gap between mCurrentX and mNextX into a shift dx, recycles children that leave either
 * edge, adds new ones from the adapter, and places all children left to right from mDisplayOffset.
 * A DataSetObserver reports adapter changes, and a running fling posts another layout each frame.
 */
package com.pelviren.xiaomeistore.utils;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * A list laid out left to right that scrolls and flings horizontally; a tap on a child calls the
 * item click listener with its adapter position.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	/** Adapter positions just outside the shown children. */
	private int mLeftIndex = -1, mRightIndex = 0;
	/**
	 * mCurrentX is the offset the last layout applied, and mNextX is the one the next layout aims
	 * for. mMaxX stays Integer.MAX_VALUE until the last item is added. mDisplayOffset is the first
	 * child's left x.
	 */
	private int mCurrentX, mNextX, mMaxX = Integer.MAX_VALUE, mDisplayOffset;
	private boolean mDataChanged;
	/**
	 * Removed views go back to getView as convertView, and poll gives null when the pool is empty.
	 */
	private final LinkedList<View> mRecycled = new LinkedList<View>();
	private final Scroller mScroller;
	private final GestureDetector mGesture;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// onLayout rebuilds the children but keeps the current scroll offset.
			mDataChanged = true;
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			reset();
			requestLayout();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				mNextX += (int) distanceX;
				requestLayout();
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Velocity is negated so a leftward fling (negative velocityX) raises the offset,
				// bounded to 0..mMaxX.
				mScroller.fling(mNextX, 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
				requestLayout();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				Rect rect = new Rect();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					child.getHitRect(rect);
					if (rect.contains((int) e.getX(), (int) e.getY())) {
						// Child i shows position mLeftIndex + 1 + i; with mLeftIndex 4, child 1 is
						// position 6.
						int position = mLeftIndex + 1 + i;
						performItemClick(child, position, mAdapter.getItemId(position));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		reset();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	private void reset() {
		mLeftIndex = -1;
		mRightIndex = 0;
		mCurrentX = mNextX = mDisplayOffset = 0;
		mMaxX = Integer.MAX_VALUE;
		mScroller.forceFinished(true);
		removeAllViewsInLayout();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The non-short-circuit | lets both the detector and normal dispatch see every event.
		return mGesture.onTouchEvent(ev) | super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (mAdapter == null) {
			return;
		}
		if (mDataChanged) {
			// Rebuilds from position 0 with mCurrentX at 0 but targets the old offset, so dx
			// re-adds views up to where the list stood.
			int oldX = mCurrentX;
			reset();
			mNextX = oldX;
			mDataChanged = false;
		}
		if (mScroller.computeScrollOffset()) {
			mNextX = mScroller.getCurrX();
		}
		// Clamps to 0..mMaxX and stops a fling at an edge; for example, -30 becomes 0.
		if (mNextX <= 0 || mNextX >= mMaxX) {
			mNextX = Math.max(0, Math.min(mNextX, mMaxX));
			mScroller.forceFinished(true);
		}
		int dx = mCurrentX - mNextX;
		removeHidden(dx);
		fill(dx);
		mDisplayOffset += dx;
		int x = mDisplayOffset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		mCurrentX = mNextX;
		// A fling only advances inside layout, so another pass is posted until it finishes.
		if (!mScroller.isFinished()) {
			post(new Runnable() {
				@Override
				public void run() {
					requestLayout();
				}
			});
		}
	}

	private void removeHidden(int dx) {
		View child = getChildAt(0);
		while (child != null && child.getRight() + dx <= 0) {
			// Moving the offset by the dropped child's width keeps the remaining children at their
			// screen positions.
			mDisplayOffset += child.getMeasuredWidth();
			recycle(child);
			mLeftIndex++;
			child = getChildAt(0);
		}
		child = getChildAt(getChildCount() - 1);
		while (child != null && child.getLeft() + dx >= getWidth()) {
			recycle(child);
			mRightIndex--;
			child = getChildAt(getChildCount() - 1);
		}
	}

	private void recycle(View child) {
		mRecycled.offer(child);
		removeViewInLayout(child);
	}

	private void fill(int dx) {
		int count = mAdapter.getCount();
		View last = getChildAt(getChildCount() - 1);
		int edge = last == null ? 0 : last.getRight();
		while (edge + dx < getWidth() && mRightIndex < count) {
			edge += add(mRightIndex, -1);
			if (mRightIndex == count - 1) {
				// mMaxX is the offset where the last item's right edge meets the view's right
				// edge: width 300, mCurrentX 0 and edge 450 give 150.
				mMaxX = Math.max(0, mCurrentX + edge - getWidth());
			}
			mRightIndex++;
		}
		View first = getChildAt(0);
		edge = first == null ? 0 : first.getLeft();
		while (edge + dx > 0 && mLeftIndex >= 0) {
			int width = add(mLeftIndex, 0);
			edge -= width;
			// The offset moves left by the new view's width so existing children stay put.
			mDisplayOffset -= width;
			mLeftIndex--;
		}
	}

	/** Adds the view of the position at index and returns its width. */
	private int add(int position, int index) {
		View child = mAdapter.getView(position, mRecycled.poll(), this);
		LayoutParams params = child.getLayoutParams();
		if (params == null) {
			params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		// Adding in layout avoids another layout request, and the measure caps the child at this
		// view's size.
		addViewInLayout(child, index, params, true);
		child.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.AT_MOST),
				MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.AT_MOST));
		return child.getMeasuredWidth();
	}
}
