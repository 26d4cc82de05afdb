/*
 * Lets the user edit a slogan and pick a font. The text field is filled from the intent, and
 * tapping a preset row copies that slogan into the field. Tapping the font label steps through the
 * fonts in a cycle. The title's right action returns the text, font file and font index.
 */
package com.neusoft.core.ui.activity.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.utils.ShareUtil;

/**
 * 编辑分享图上的标语：可选预设标语或自己输入，并选字体。
 * 传入 "result_slogan"、"result_slogan_font_id"；完成时以结果码 16777215 返回
 * "result_slogan"、"result_slogan_font"（assets 中的字体文件，空为系统字体）和 "result_slogan_font_id"。
 */
public class ShareSloganActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/**
	 * FONTS and FONT_NAMES are parallel arrays indexed by mFontId, so they must keep the same
	 * length.
	 */
	private static final String[] FONTS = { "fonts/font_cool.ttf", "" };
	private static final String[] FONT_NAMES = { "字体：酷体", "字体：系统" };

	private EditText edtSlogan;
	private TextView txtFont;
	private String[] mSlogans;
	/**
	 * Index into FONTS, reduced modulo FONTS.length whenever it is read from the intent or
	 * stepped.
	 */
	private int mFontId;

	@Override
	protected void onActivityCreate(Bundle savedInstance) {
		setContentView(R.layout.activity_share_slogan);
	}

	@Override
	protected void initView() {
		initTitle("分享标语", "完成");
		edtSlogan = (EditText) findViewById(R.id.edt_slogan);
		txtFont = (TextView) findViewById(R.id.txt_font);
		txtFont.setOnClickListener(this);
		ListView lvSlogan = (ListView) findViewById(R.id.lv_slogan);
		mSlogans = ShareUtil.getSlogan();
		lvSlogan.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mSlogans));
		lvSlogan.setOnItemClickListener(this);
	}

	@Override
	protected void initData(Bundle savedInstance) {
		edtSlogan.setText(getIntent().getStringExtra("result_slogan"));
		// With two fonts, a stored id of 3 becomes 1, the system font.
		mFontId = getIntent().getIntExtra("result_slogan_font_id", 0) % FONTS.length;
		txtFont.setText(FONT_NAMES[mFontId]);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.txt_font) {
			// With two fonts, 0 goes to 1 and 1 goes back to 0.
			mFontId = (mFontId + 1) % FONTS.length;
			txtFont.setText(FONT_NAMES[mFontId]);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Overwrites whatever the user typed; the text can still be edited afterwards.
		edtSlogan.setText(mSlogans[position]);
	}

	@Override
	protected void onRightActionPressed() {
		Intent intent = new Intent();
		intent.putExtra("result_slogan", edtSlogan.getText().toString());
		intent.putExtra("result_slogan_font", FONTS[mFontId]);
		intent.putExtra("result_slogan_font_id", mFontId);
		setResult(16777215, intent);
		finish();
	}
}
