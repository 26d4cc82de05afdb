/*
 * Shows a club's notice list. On creation it inflates the layout and binds an empty adapter to the
 * list, then asks the club API for messages and appends them once they arrive. Leaving by either
 * back path reports RESULT_OK only when the static change flag is set, and destroying the screen
 * clears that flag.
 */
package com.neusoft.core.ui.activity.message;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.neusoft.R;
import com.neusoft.core.entity.message.MessageActivityResponse;
import com.neusoft.core.entity.message.MessageEntity;
import com.neusoft.core.http.ex.HttpClubApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.adapter.CommonAdapter;
import com.neusoft.core.ui.view.holder.message.NoticeDetailClubViewHolder;

/**
 * Activity - 通知详情
 * 
 */
public class ClubMessageActivity extends BaseActivity {

    public static final String INTENT_CLUB_ID = "club_id";
    /**
     * Static, so one value is shared by every instance of the screen; here it is only read when
     * going back and is reset in onDestroy.
     */
    public static boolean      isChange       = false;

    private ListView      lvNotice;

    private CommonAdapter mNoticeAdapter;

    @Override
    protected void onActivityCreate(Bundle savedInstance) {
        setContentView(R.layout.activity_runth_notification);
    }

    @Override
    protected void initView() {
        initTitle("跑团通知");
        lvNotice = (ListView) findViewById(R.id.lv_notification);

    }

    @Override
    protected void initData(Bundle savedInstance) {
        mNoticeAdapter = new CommonAdapter<>(this, NoticeDetailClubViewHolder.class);
        lvNotice.setAdapter(mNoticeAdapter);

        // Uses a club id of 0 when the extra is absent. The adapter must already be attached,
        // because the callback appends straight to it.
        new HttpClubApi(this).getClubMessage(getIntent().getLongExtra(INTENT_CLUB_ID, 0), 0, 1000, true, new HttpResponeListener<MessageActivityResponse>() {

            @Override
            public void responeData(MessageActivityResponse clubMessage) {
                if (clubMessage != null) {
                    // Every message gets initTime before the whole list is handed to the adapter;
                    // a null response adds nothing to the list.
                    for (MessageEntity actMessage : clubMessage.getMessageList()) {
                        actMessage.initTime();
                    }
                    mNoticeAdapter.addData(clubMessage.getMessageList());
                }
            }
        });

    }

    @Override
    protected void onTitleBackPressed() {
        if (isChange) {
            setResult(Activity.RESULT_OK);
        }
        super.onTitleBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Hardware back takes the same path as the title back button, so both set the result the
        // same way.
        onTitleBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        isChange = false;
    }

}
