package com.neusoft.core.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.neusoft.core.ui.view.holder.ViewHolder;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：列表 adapter 基类，持有一个数据列表
 * <p>
 * Built with a holder class, getView makes one holder per row view through the holder's
 * constructor (Context, adapter) or (Context), keeps it in the view's tag and binds each item with
 * setData. Subclasses built with a context alone override getView.
 */
public class CommonAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mData = new ArrayList<T>();
	/** 条目 holder 类型; null when built with a context alone */
	protected Class<? extends ViewHolder> mHolderClass;
	/** 分页请求的起始位置: the number of items taken in by addDataIncrement since the last reset */
	private int mStartIndex = 0;

	public CommonAdapter(Context context) {
		mContext = context;
	}

	public CommonAdapter(Context context, Class<? extends ViewHolder> holderClass) {
		mContext = context;
		mHolderClass = holderClass;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	@SuppressWarnings("unchecked")
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder<T> holder;
		if (convertView == null) {
			holder = createViewHolder();
			convertView = holder.getConverView();
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder<T>) convertView.getTag();
		}
		holder.setData(position, getItem(position));
		return convertView;
	}

	/**
	 * 功能：创建 holder. A constructor taking (Context, this adapter's type) is preferred, else
	 * (Context); a holder made the second way still gets this adapter.
	 */
	@SuppressWarnings("unchecked")
	protected ViewHolder<T> createViewHolder() {
		Constructor<?> single = null;
		for (Constructor<?> c : mHolderClass.getConstructors()) {
			Class<?>[] types = c.getParameterTypes();
			if (types.length == 2 && types[0].isInstance(mContext) && types[1].isInstance(this)) {
				return (ViewHolder<T>) newInstance(c, mContext, this);
			}
			if (types.length == 1 && types[0].isInstance(mContext)) {
				single = c;
			}
		}
		if (single == null) {
			throw new IllegalStateException(mHolderClass.getName()
					+ " has no public constructor (Context) or (Context, adapter)");
		}
		ViewHolder<T> holder = (ViewHolder<T>) newInstance(single, mContext);
		holder.setHolderAdapter(this);
		return holder;
	}

	private static Object newInstance(Constructor<?> c, Object... args) {
		try {
			return c.newInstance(args);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public List<T> getData() {
		return mData;
	}

	/**
	 * 功能：替换数据. The list is kept by reference, not copied.
	 */
	public void setData(List<T> data) {
		mData = data;
		notifyDataSetChanged();
	}

	/**
	 * 功能：追加数据
	 */
	public void addData(List<T> data) {
		mData.addAll(data);
		notifyDataSetChanged();
	}

	/**
	 * 功能：追加一条数据
	 */
	public void addData(T item) {
		mData.add(item);
		notifyDataSetChanged();
	}

	/**
	 * 功能：追加一页数据，并把起始位置后移这一页的条数
	 */
	public void addDataIncrement(List<T> data) {
		mData.addAll(data);
		mStartIndex += data.size();
		notifyDataSetChanged();
	}

	/**
	 * 功能：清空数据 (the start index is left as it is)
	 * 
	 * @param notify
	 *            whether to refresh the list now
	 */
	public void clearData(boolean notify) {
		mData.clear();
		if (notify) {
			notifyDataSetChanged();
		}
	}

	public int getStartIndex() {
		return mStartIndex;
	}

	public void setStartIndex(int startIndex) {
		mStartIndex = startIndex;
	}
}
