/*
 * Shows one nearby runner's head image: it inflates the item layout, finds the image view and
 * loads the avatar URL built from the user id and resource version.
 */
package com.neusoft.core.ui.view.holder.run;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;

import com.neusoft.R;
import com.neusoft.core.http.json.run.RunCountAndPersonResponse;
import com.neusoft.core.ui.adapter.CommonAdapter;
import com.neusoft.core.ui.view.holder.ViewHolder;
import com.neusoft.core.utils.image.ImageLoaderUtil;
import com.neusoft.core.utils.image.ImageUrlUtil;

/**
 * 途经人
 */
public class RunnerNearHolder extends ViewHolder<RunCountAndPersonResponse.UserHead> {

    private ImageView imgHead;

    public RunnerNearHolder(Context context, CommonAdapter adapter) {
        super(context, adapter);
    }

    @Override
    protected void preparedHolder() {
        // The view is inflated with no parent and assigned straight to mConverView.
        mConverView = LayoutInflater.from(mContext).inflate(R.layout.view_item_user_head, null);
    }

    @Override
    protected void initViewHolder() {
        imgHead = (ImageView) findViewById(R.id.img_head);
    }

    @Override
    public void setData(int position, RunCountAndPersonResponse.UserHead data) {
        // The resource version is part of the URL, so a new version yields a different address.
        String url = ImageUrlUtil.getUserHeadUrl(data.getUserId(), data.getResVersion());
        ImageLoaderUtil.displayHeadDefault(url, "", imgHead);
    }
}
