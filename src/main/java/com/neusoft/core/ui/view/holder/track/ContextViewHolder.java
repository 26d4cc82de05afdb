/*
 * Fills the text-and-picture track row. After the base bind, setContextInfo writes the text and
 * setImageInfo picks either one large image or a grid. Both switch on the trace type of the
 * inherited trackEntity field. Type 0 entries build coloured achievement or activity-medal
 * messages and show a medal icon. The two personal-words types show the user's text and zero, one
 * or several photos. A tap on the single image or on a grid cell opens TrackGalleryActivity with
 * the whole image list and the tapped index.
 */
package com.neusoft.core.ui.view.holder.track;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.entity.track.TrackEntity;
import com.neusoft.core.entity.track.TrackImage;
import com.neusoft.core.ui.activity.common.album.TrackGalleryActivity;
import com.neusoft.core.ui.adapter.track.TrackImageAdapter;
import com.neusoft.core.ui.view.widget.CollapsibleTextView;
import com.neusoft.core.utils.image.ImageLoaderUtil;
import com.neusoft.core.utils.image.ImageUrlUtil;
import com.neusoft.library.ui.widget.NeuGridView;
import com.neusoft.library.util.ScreenUtil;

import java.io.Serializable;
import java.util.List;

/**
 *
 * 动态监听ViewHolder类，文字截图样式
 *
 */
public class ContextViewHolder extends AbsTrackListViewHolder {

	private TextView txtLocation;
	private TextView txtCo;
	private CollapsibleTextView txtContext;
	private NeuGridView gvImgs;
	private ImageView imgForOne;

	public ContextViewHolder(Context mContext) {
		super(mContext);
	}

	@Override
	protected void preparedHolder() {
		setHolderView(R.layout.view_listitem_track_context);
	}

	@Override
	protected void initViewHolder() {
		super.initViewHolder();

		txtContext = (CollapsibleTextView) findViewById(R.id.txt_context);
		txtCo =  (TextView) findViewById(R.id.txt_coordinate);
		txtLocation = (TextView) findViewById(R.id.txt_location);
		// 大于一张图片，GridView展示
		gvImgs = (NeuGridView) findViewById(R.id.gv_imgs);
		// Grid cell taps and taps on the single image both come back to this holder's own
		// onItemClick and onClick overrides.
		gvImgs.setOnItemClickListener(this);
		imgForOne = (ImageView) findViewById(R.id.img_for_1);
		imgForOne.setOnClickListener(this);
	}

	@Override
	public void setData(int position, TrackEntity trackEntity) {
		super.setData(position, trackEntity);

		setContextInfo();

		// 位置信息
		txtLocation.setText(trackEntity.getSiteName());
		// An empty site name hides the location line; the text is still set first.
		txtLocation.setVisibility(trackEntity.getSiteName().equals("") ? View.GONE
				: View.VISIBLE);

		setImageInfo();
	}

	/**
	 * 1.公告成就勋章等文字信息
	 * 2.打卡，动态等文字信息
	 */
	private void setContextInfo(){
		switch(trackEntity.getTraceType()){
			case 0:
				// 公告中成就/勋章处理
				txtContext.setVisibility(View.VISIBLE);
				if(trackEntity.getCatagory() == 2){
					String stringOne;
					// 第一次跑步
					if(trackEntity.getAchieve().equals("1")){
						stringOne = "完成第一次跑步,获得";
					} else {
						stringOne = "总里程已达到" + trackEntity.getAchieve() + "公里,获得";
					}
					SpannableStringBuilder stringBuilderOne = new SpannableStringBuilder(stringOne + trackEntity.getAchieveMedal() + "勋章.");
					// The span starts right after the lead text and covers the medal name plus the
					// three characters "勋章.". For example, a 4-character medal name colours 7
					// characters. The next-target line appended below stays uncoloured.
					stringBuilderOne.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_ff6600)), stringOne.length(), stringOne.length() + 3 + trackEntity.getAchieveMedal().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

					// 下一个里程碑
					String stringTwo;
					// A next target of "-1" means there is no further milestone, so the final-goal
					// message is shown instead of a distance.
					if(trackEntity.getNextTarget().equals("-1")){
						stringTwo = "恭喜您,您已达到终极目标!";
					} else {
						stringTwo = "下一个目标:" + trackEntity.getNextTarget()+"公里,很厉害哦,再接再厉!";
					}

					stringBuilderOne.append("\n").append(stringTwo);
					txtContext.setText(stringBuilderOne);

					// 活动勋章
				} else if(trackEntity.getCatagory() == 3){
					SpannableStringBuilder stringBuilder =new SpannableStringBuilder("获得“" + trackEntity.getActivityName()
							+ "”活动的" +trackEntity.getMedalName()+ "勋章,很棒哦!");
					// "获得“" takes indices 0 to 2, so the first span runs from the opening quote to
					// 4 plus the name length and covers both quote marks and the activity name.
					// With a 3-character name it runs from 2 to 7. The second span skips the 3
					// characters "活动的" and starts at 7 plus the name length, where the medal name
					// begins, covering exactly that name.
					stringBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_ff6600)), 2, 4+trackEntity.getActivityName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					stringBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.color_ff6600)), 7+trackEntity.getActivityName().length(), 7+trackEntity.getActivityName().length()+trackEntity.getMedalName().length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					txtContext.setText(stringBuilder);
				} else {
					// Type 0 entries of any other category show no text at all.
					txtContext.setVisibility(View.GONE);
				}
				break;
			case TYPE_TRACK_PERSON_WORDS:
			case TYPE_TRACK_PERSON_WORDS_IMAGE:
				// 文字信息
				txtContext.setVisibility(trackEntity.getContent().equals("") ? View.GONE : View.VISIBLE);
				txtContext.setText(trackEntity.getContent());
				break;
			default:
				break;
		}

	}

	/**
	 * 1.公告成就打卡等图片显示控制
	 * 2.打卡，动态等图片展示控制
	 */
	private void setImageInfo() {
		switch(trackEntity.getTraceType()){
			case 0:
				imgForOne.setVisibility(View.VISIBLE);
				gvImgs.setVisibility(View.GONE);
				// FIT_CENTER has to be set on each bind, because the single-photo branch switches
				// the same view to CENTER_CROP.
				imgForOne.setScaleType(ImageView.ScaleType.FIT_CENTER);

				// The medal kind passed is 2 for activity medals (category 3) and 1 otherwise. The
				// route id is turned into a String by concatenation.
				String medalIconUrl;
				// 成就/勋章显示
				if (trackEntity.getCatagory() == 3) {
					// 活动勋章
					medalIconUrl = ImageUrlUtil.getMedalIconUrlW(2, trackEntity.getRouteId()+"");
				} else {
					// 成就勋章
					medalIconUrl = ImageUrlUtil.getMedalIconUrlW(1, trackEntity.getRouteId()+"");
				}

				// 加载图片
				ImageLoaderUtil.displayImageDefault(medalIconUrl, imgForOne);

				// 动态设置ImageView的Padding
				imgForOne.setPadding(imgForOne.getPaddingLeft(),
						ScreenUtil.dp2px(mContext, 10),
						imgForOne.getPaddingRight(),
						ScreenUtil.dp2px(mContext, 10));

				// initViewHolder made this view clickable by giving it a listener. Turning that
				// off keeps a medal icon from opening the gallery, and the single-photo branch
				// turns it back on.
				imgForOne.setClickable(false);
				break;
			case TYPE_TRACK_PERSON_WORDS:
			case TYPE_TRACK_PERSON_WORDS_IMAGE:
				String imgUrl;
				if (trackEntity.getmList().size() == 0) {
					imgForOne.setVisibility(View.GONE);
					gvImgs.setVisibility(View.GONE);
				} else if (trackEntity.getmList().size() == 1) {
					imgForOne.setVisibility(View.VISIBLE);
					gvImgs.setVisibility(View.GONE);
					imgForOne.setScaleType(ImageView.ScaleType.CENTER_CROP);

					imgUrl = ImageUrlUtil.getTrackImageUrl(
							trackEntity.getTraceId(), trackEntity.getmList()
									.get(0).getmFilename());
					// 加载图片
					ImageLoaderUtil.displayImageDefault(imgUrl, imgForOne);
					imgForOne.setPadding(imgForOne.getPaddingLeft(),
							0, imgForOne.getPaddingRight(), 0);
					imgForOne.setClickable(true);

				} else {
					// 设置Adapter
					TrackImageAdapter imageAdapter = new TrackImageAdapter(mContext, trackEntity.getTraceId());
					// 加载图片
					gvImgs.setAdapter(imageAdapter);

					imgForOne.setVisibility(View.GONE);
					gvImgs.setVisibility(View.VISIBLE);

					// gv根据图片数量设控制显示列数
					if (trackEntity.getmList().size() == 4) {
						gvImgs.setNumColumns(2);
					} else {
						gvImgs.setNumColumns(3);
					}

					imageAdapter.setImages(trackEntity.getmList());
				}
				break;
			default:
				break;
		}

	}

	/**
	 * 点击"查看图片"，进入图片展示界面
	 *
	 * @param view
	 */
	@Override
	public void onClick(View view) {
		super.onClick(view);
		// Only the single image view opens the gallery, and always at index 0.
		if (view.getId() == R.id.img_for_1) {
			startTrackGallery(0);
		}
	}

	/**
	 * 点击"查看图片"，进入图片展示界面
	 *
	 * @param parent
	 * @param view
	 * @param position
	 * @param id
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		super.onItemClick(parent, view, position, id);
		// The grid position is passed on unchanged, so it indexes the same list that was handed to
		// the adapter.
		if (parent.getId() == R.id.gv_imgs) {
			startTrackGallery(position);
		}

	}

	/**
	 * @param position
	 */
	private void startTrackGallery(int position) {
		List<TrackImage> imgList = trackEntity.getmList();

		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putLong("track_id",
				trackEntity.getTraceId());
		// The cast needs the list returned by getmList to implement Serializable at runtime;
		// otherwise it throws ClassCastException.
		bundle.putSerializable("image_entity",
				(Serializable) imgList);
		bundle.putInt("image_position", position);
		intent.putExtras(bundle);
		intent.setClass(mContext, TrackGalleryActivity.class);
		mContext.startActivity(intent);
	}
}
