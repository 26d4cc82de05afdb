/*
 * Shows one chat photo on its own page: onFragemntCreate sets the layout, then initData loads the
 * image named by the "url" argument into img_photo through ImageLoaderUtil.
 */
package com.neusoft.core.ui.fragment.common.chat;

import android.os.Bundle;
import android.widget.ImageView;

import com.neusoft.R;
import com.neusoft.core.ui.fragment.BaseFragment;
import com.neusoft.core.utils.image.ImageLoaderUtil;

/**
 * 聊天中查看的一张照片; the url comes in the argument "url". ChatActivity removes it on back.
 */
public class ChatPhotoFragment extends BaseFragment {

	@Override
	protected void onFragemntCreate(Bundle savedInstanceState) {
		setFragmentContentView(R.layout.fragment_chat_photo);
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void initData(Bundle savedInstanceState) {
		// getArguments is null when no arguments were set, so the fragment must be created with a
		// "url" argument before it is shown.
		ImageLoaderUtil.displayImageDefault(getArguments().getString("url"),
				(ImageView) findViewById(R.id.img_photo));
	}
}
