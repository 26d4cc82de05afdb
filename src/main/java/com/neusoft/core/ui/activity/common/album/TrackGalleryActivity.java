/*
 * Turns the track extras (track id, TrackImage list, start position) into a URL list and position
 * under ChatImageGalleryActivity's keys. It then lets the base initData show them.
 */
package com.neusoft.core.ui.activity.common.album;

import android.os.Bundle;

import com.neusoft.core.entity.track.TrackImage;
import com.neusoft.core.ui.activity.common.chat.ChatImageGalleryActivity;
import com.neusoft.core.utils.image.ImageUrlUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态图片的全屏浏览：extras "track_id"、"image_entity"（List&lt;TrackImage&gt;）、"image_position"。
 */
public class TrackGalleryActivity extends ChatImageGalleryActivity {

	@Override
	@SuppressWarnings("unchecked")
	protected void initData(Bundle bundle) {
		long trackId = getIntent().getLongExtra("track_id", 0);
		// The caller must pass "image_entity". Without it, images is null and the loop below
		// throws.
		List<TrackImage> images = (List<TrackImage>) getIntent().getSerializableExtra("image_entity");
		ArrayList<String> urls = new ArrayList<String>();
		for (TrackImage image : images) {
			urls.add(ImageUrlUtil.getTrackImageUrl(trackId, image.getmFilename()));
		}
		// The values are written into this activity's own Intent before super.initData(bundle)
		// runs, so the base class finds them under its usual keys.
		getIntent().putStringArrayListExtra(INTENT_KEY_DATA, urls);
		getIntent().putExtra(INTENT_KEY_CURRPOSITION, getIntent().getIntExtra("image_position", 0));
		super.initData(bundle);
	}
}
