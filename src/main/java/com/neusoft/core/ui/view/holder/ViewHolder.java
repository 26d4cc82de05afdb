package com.neusoft.core.ui.view.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.neusoft.core.ui.adapter.CommonAdapter;

/**
 * 功能：列表条目 holder 基类
 * <p>
 * The constructor runs the hooks in this order: preparedHolder, which builds the row view
 * (setHolderView, or by assigning mConverView), then initViewHolder, which looks up its child
 * views. Field initializers of a subclass run after these hooks, so fields set in the hooks must
 * not carry initializers. setData binds one item each time the row is shown.
 */
public abstract class ViewHolder<T> {

	/** 上下文 */
	protected Context mContext;
	/** 条目视图 */
	protected View mConverView;
	/** 所属 adapter; null when the holder was built without one */
	protected CommonAdapter<T> mAdapter;

	public ViewHolder(Context context) {
		this(context, null);
	}

	public ViewHolder(Context context, CommonAdapter<T> adapter) {
		mContext = context;
		mAdapter = adapter;
		preparedHolder();
		initViewHolder();
	}

	/**
	 * 功能：创建条目视图
	 */
	protected abstract void preparedHolder();

	/**
	 * 功能：查找子视图
	 */
	protected abstract void initViewHolder();

	/**
	 * 功能：绑定数据
	 */
	public abstract void setData(int position, T data);

	/**
	 * 功能：由布局创建条目视图 (inflated without a parent)
	 */
	protected void setHolderView(int layoutId) {
		mConverView = LayoutInflater.from(mContext).inflate(layoutId, null);
	}

	protected View findViewById(int id) {
		return mConverView.findViewById(id);
	}

	public View getConverView() {
		return mConverView;
	}

	public void setHolderAdapter(CommonAdapter<T> adapter) {
		mAdapter = adapter;
	}
}
