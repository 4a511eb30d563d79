package za.co.immedia.pinnedheaderlistview;

// Stands in for PinnedHeaderListView's SectionedBaseAdapter: flattens sections into list rows, each
// section's header row first, then its items. Subclasses give the sections and their views.

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public abstract class SectionedBaseAdapter extends BaseAdapter {

	/** 每个分组头部所在的行号；数据变化后重算 */
	private int[] headerRows;

	public abstract Object getItem(int section, int position);

	public abstract long getItemId(int section, int position);

	public abstract int getSectionCount();

	public abstract int getCountForSection(int section);

	public abstract View getItemView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

	@Override
	public void notifyDataSetChanged() {
		headerRows = null;
		super.notifyDataSetChanged();
	}

	private int[] headerRows() {
		if (headerRows == null) {
			int sections = getSectionCount();
			headerRows = new int[sections + 1];
			for (int s = 0; s < sections; s++) {
				headerRows[s + 1] = headerRows[s] + 1 + getCountForSection(s);
			}
		}
		return headerRows;
	}

	public int getSectionForPosition(int position) {
		int[] rows = headerRows();
		int section = 0;
		while (section + 1 < rows.length - 1 && rows[section + 1] <= position) {
			section++;
		}
		return section;
	}

	/** 分组头部行返回 -1 */
	public int getPositionInSectionForPosition(int position) {
		return position - headerRows()[getSectionForPosition(position)] - 1;
	}

	public boolean isSectionHeader(int position) {
		return getPositionInSectionForPosition(position) == -1;
	}

	@Override
	public int getCount() {
		int[] rows = headerRows();
		return rows[rows.length - 1];
	}

	@Override
	public Object getItem(int position) {
		int inSection = getPositionInSectionForPosition(position);
		return inSection == -1 ? null : getItem(getSectionForPosition(position), inSection);
	}

	@Override
	public long getItemId(int position) {
		int inSection = getPositionInSectionForPosition(position);
		return inSection == -1 ? -1 : getItemId(getSectionForPosition(position), inSection);
	}

	@Override
	public int getViewTypeCount() {
		// This is fixed at two, whereas the library adds overridable item and header view-type
		// counts, so its subclasses can use more types.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return isSectionHeader(position) ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int section = getSectionForPosition(position);
		int inSection = getPositionInSectionForPosition(position);
		if (inSection == -1) {
			return getSectionHeaderView(section, convertView, parent);
		}
		return getItemView(section, inSection, convertView, parent);
	}
}
