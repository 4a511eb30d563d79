package za.co.immedia.pinnedheaderlistview;

// Stands in for PinnedHeaderListView (za.co.immedia): a ListView over a SectionedBaseAdapter that
// keeps the header of the top section drawn at its top, and reports clicks by section and position.

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {

	/** 点击分组头部调 onSectionClick，点击分组里的行调 onItemClick */
	public static abstract class OnItemClickListener implements AdapterView.OnItemClickListener {

		public abstract void onItemClick(AdapterView<?> adapterView, View view, int section, int position, long id);

		public abstract void onSectionClick(AdapterView<?> adapterView, View view, int section, long id);

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int rawPosition, long id) {
			// The adapter is cast straight from parent, whereas the library first unwraps the
			// HeaderViewListAdapter that ListView uses once header views are added.
			SectionedBaseAdapter adapter = (SectionedBaseAdapter) parent.getAdapter();
			int section = adapter.getSectionForPosition(rawPosition);
			int position = adapter.getPositionInSectionForPosition(rawPosition);
			if (position == -1) {
				onSectionClick(parent, view, section, id);
			} else {
				onItemClick(parent, view, section, position, id);
			}
		}
	}

	private SectionedBaseAdapter sectionedAdapter;
	private View pinnedHeader;

	public PinnedHeaderListView(Context context) {
		super(context);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		sectionedAdapter = (SectionedBaseAdapter) adapter;
		super.setAdapter(adapter);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (sectionedAdapter == null || sectionedAdapter.getCount() == 0 || getChildCount() == 0) {
			return;
		}
		int first = getFirstVisiblePosition();
		int section = sectionedAdapter.getSectionForPosition(first);
		pinnedHeader = sectionedAdapter.getSectionHeaderView(section, pinnedHeader, this);
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		pinnedHeader.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		pinnedHeader.layout(0, 0, width, pinnedHeader.getMeasuredHeight());
		// 下一个分组的头部顶上来时，把当前头部往上推
		int offset = 0;
		if (getChildCount() > 1 && sectionedAdapter.isSectionHeader(first + 1)) {
			offset = Math.min(0, getChildAt(1).getTop() - pinnedHeader.getMeasuredHeight());
		}
		canvas.save();
		canvas.translate(getPaddingLeft(), offset);
		pinnedHeader.draw(canvas);
		canvas.restore();
	}
}
