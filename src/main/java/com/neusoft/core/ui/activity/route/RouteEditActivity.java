/*
 * Lets the user rename a route, switch whether it is public, pick its tag on a wheel, or delete
 * it, sending each change to the server through HttpRouteApi. initData fills the controls from
 * intent extras and keeps those starting values. Leaving the screen compares the controls with the
 * starting values and sends an edit request only when something differs. Both network callbacks
 * show a toast, and set RESULT_OK on status 0 so the caller can refresh. Tags start at 1 and wheel
 * positions start at 0, so the conversions add or subtract one.
 */
package com.neusoft.core.ui.activity.route;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.neusoft.R;
import com.neusoft.core.entity.CommonResp;
import com.neusoft.core.entity.json.route.Route;
import com.neusoft.core.http.ex.HttpRouteApi;
import com.neusoft.core.http.response.HttpResponeListener;
import com.neusoft.core.ui.activity.BaseActivity;
import com.neusoft.core.ui.adapter.wheel.NeuDataWheelAdapter;
import com.neusoft.core.utils.route.RouteUtil;
import com.neusoft.library.ui.button.NeuSwitchButton;
import com.neusoft.library.ui.wheel.OnWheelChangedListener;
import com.neusoft.library.ui.wheel.WheelView;

/**
 * 修改路线
 */
public class RouteEditActivity extends BaseActivity implements OnWheelChangedListener{
    public static final String INTENT_ROUTE_NAME="route_name";
    public static final String INTENT_ROUTE_TAG="route_tag";
    public static final String INTENT_ROUTE_PUBLIC="route_public";

    private EditText edtRouteName;
    private NeuSwitchButton swtPublic;

    private RelativeLayout relRoutePublic;
    private TextView txtTag;
    private CheckBox cbxArrow;
    private RelativeLayout relRouteTag;

    private Button btnDelete;
    //路线标签
    private WheelView wvRouteTag;
    private NeuDataWheelAdapter mTagAdapter;

    //路线传递过来的Id
    private long mRouteLibId;
    /**
     * The starting name, public flag and tag read from the intent; onTitleBackPressed compares the
     * controls against these to decide whether an edit request is needed.
     */
    private String mNamePre;
    private boolean isPublicPre;
    private int tagPre;
    @Override
    protected void onActivityCreate(Bundle savedInstance) {
        setContentView(R.layout.activity_route_edit);
    }

    @Override
    protected void initView() {
        initTitle("路线编辑");
        edtRouteName=(EditText)findViewById(R.id.edt_route_name);
        swtPublic=(NeuSwitchButton)findViewById(R.id.swt_route_public);
        txtTag=(TextView)findViewById(R.id.txt_route_tag);
        wvRouteTag=(WheelView)findViewById(R.id.wv_route_tag);
        // The wheel's items come from Route.ROUTE_TYPE_DESC, so position n shows the description
        // at index n, the same entry onChanged copies into txtTag.
        mTagAdapter=new NeuDataWheelAdapter(this,Route.ROUTE_TYPE_DESC);
        wvRouteTag.setViewAdapter(mTagAdapter);
        // This activity is the wheel's change listener, so onChanged keeps txtTag matching the
        // wheel position.
        wvRouteTag.setOnChangingListener(this);

        btnDelete=(Button)findViewById(R.id.btn_delete_route);
        btnDelete.setOnClickListener(this);

        relRoutePublic=(RelativeLayout)findViewById(R.id.rel_route_public);
        relRoutePublic.setOnClickListener(this);

        relRouteTag=(RelativeLayout)findViewById(R.id.rel_route_tag);
        relRouteTag.setOnClickListener(this);

        cbxArrow=(CheckBox)findViewById(R.id.cbx_arrow);
    }

    @Override
    protected void initData(Bundle savedInstance) {
        // A missing id extra gives 0, which is then passed as-is to both the edit and the delete
        // request.
        mRouteLibId=getIntent().getLongExtra("route_lib_id",0L);
        mNamePre = getIntent().getStringExtra(INTENT_ROUTE_NAME);
        isPublicPre=getIntent().getBooleanExtra(INTENT_ROUTE_PUBLIC,false);

        tagPre=getIntent().getIntExtra(INTENT_ROUTE_TAG,0);
        // A missing or zero tag becomes 1 so the wheel never gets position -1; for example, no
        // extra gives 0, then tagPre 1, then wheel item 0.
        tagPre=(tagPre==0)?1:tagPre;
        edtRouteName.setText(mNamePre);
        swtPublic.setChecked(isPublicPre);
        txtTag.setText(RouteUtil.getRouteType(tagPre));
        wvRouteTag.setCurrentItem(tagPre-1);

    }

    /**
     * Finishes at once when the name, public flag and tag all equal their starting values;
     * otherwise it sends the edit and the activity closes from the callback. Example: starting tag
     * 3 and wheel position 2 gives 2+1 = 3, so the tag is unchanged.
     */
    @Override
    protected void onTitleBackPressed() {
        //标签从1开始，滚轮位置从0开始
        if(edtRouteName.getText().toString().equals(mNamePre)&&
                isPublicPre==swtPublic.isChecked()&&
                tagPre==wvRouteTag.getCurrentItem()+1){
            finish();
        }else{
            onRouteEditAction();
        }

    }

    /**
     * Sends the current name, public flag and 1-based tag. The callback finishes the activity
     * after 200 ms whether the request succeeded, failed or returned null, so the user leaves the
     * screen either way; only status 0 sets RESULT_OK.
     */
    private void onRouteEditAction(){
        HttpRouteApi.getInstance(this).editRouteLib(mRouteLibId,
                edtRouteName.getText().toString(),
                swtPublic.isChecked(),
                wvRouteTag.getCurrentItem()+1,
                new HttpResponeListener<CommonResp>() {
                    @Override
                    public void responeData(CommonResp response) {
                        // A null response or a null mContext skips the toast and the result, but
                        // finishDelayed below still runs.
                        if(response!=null&&mContext!=null){
                            if(response.getStatus()==0){
                                showToast("修改路线成功");
                                setResult(RESULT_OK);
                            }else{
                                showToast("修改路线失败，服务器异常，请稍后再试");
                            }
                        }
                        finishDelayed(200);
                    }
                });
    }
    @Override
    public void onBackPressed() {
        // The hardware back key goes through the same unchanged-value check as the title back
        // button.
        onTitleBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int id = v.getId();
        if (id == R.id.rel_route_public) {
            // Tapping anywhere on the public row flips the switch.
            swtPublic.setChecked(swtPublic.isChecked()?false:true);
        } else if (id == R.id.rel_route_tag) {
            // Opens or closes the wheel, then sets the arrow checkbox from the wheel's new
            // visibility so the two stay in step.
            wvRouteTag.setVisibility(wvRouteTag.getVisibility()==View.VISIBLE ? View.GONE : View.VISIBLE);
            cbxArrow.setChecked(wvRouteTag.getVisibility()==View.VISIBLE ? true : false);
        } else if (id == R.id.btn_delete_route) {
            onDeleteRoute();
        }
    }

    /**
     * Unlike the edit request, a failed or null delete response leaves the activity open; only
     * status 0 sets RESULT_OK and finishes after 200 ms.
     */
    private void onDeleteRoute(){
        HttpRouteApi.getInstance(this).deleteRouteLib(mRouteLibId,new HttpResponeListener<CommonResp>() {
            @Override
            public void responeData(CommonResp response) {
                if(response!=null&&mContext!=null){
                    if(response.getStatus()==0){
                        showToast("删除路线成功");
                        setResult(RESULT_OK);
                        finishDelayed(200);
                    }else{
                        showToast("删除路线失败，服务器异常，请稍后再试");
                    }
                }
            }
        });
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // newValue is the 0-based wheel position, used directly as the index into the same array
        // the adapter shows.
        txtTag.setText(Route.ROUTE_TYPE_DESC[newValue]);
    }
}
