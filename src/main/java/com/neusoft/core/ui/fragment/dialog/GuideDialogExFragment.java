/*
 * Extends the base guide dialog with more guide screens. initView reads the inherited choose mode,
 * inflates the overlay layout tied to that mode and binds the inherited okBtn to that layout's
 * guide_ok image.
 */
package com.neusoft.core.ui.fragment.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.neusoft.R;
import com.neusoft.library.ui.widget.NeuImageView;

public class GuideDialogExFragment extends GuideDialogFragment {
    /**
     * Mode numbers matched against choose in initView; MODEL_HOME_EDIT and MODEL_HOME_MOVE have no
     * branch there, so they fall through to the unchanged incoming view.
     */
    public static final int MODEL_HOME = 8;
    public static final int MODEL_HOME_EDIT = 9;
    public static final int MODEL_HOME_MOVE = 10;
    public static final int MODEL_MESSAGE=11;
	public static final int MODEL_LIVE_HOME = 12;
	public static final int MODEL_SHARE_IMAGE = 13;
	public static final int MODEL_RUNGROUP_DETAIL = 14;


    @Override
    public View initView(View view, LayoutInflater inflater, ViewGroup container) {
        if (choose == MODEL_HOME) {
            view = inflater.inflate(R.layout.dialogfragment_guide_home, container, false);
            okBtn = (NeuImageView) view.findViewById(R.id.guide_ok);
        }  else if(choose == MODEL_MESSAGE){
            view = inflater.inflate(R.layout.dialogfragment_guide_message,container,false);
            okBtn = (NeuImageView) view.findViewById(R.id.guide_ok);
        }else if(choose == MODEL_LIVE_HOME){
        	view = inflater.inflate(R.layout.dialogfragment_guide_live_home, container, false);
        	okBtn = (NeuImageView) view.findViewById(R.id.guide_ok);
        }else if(choose == MODEL_SHARE_IMAGE){
        	view = inflater.inflate(R.layout.dialogfragment_guide_share_img, container, false);
        	okBtn = (NeuImageView) view.findViewById(R.id.guide_ok);
        }else if(choose == MODEL_RUNGROUP_DETAIL){
        	view = inflater.inflate(R.layout.dialogfragment_guide_rungroup_detail, container, false);
        	okBtn = (NeuImageView) view.findViewById(R.id.guide_ok);
        }

        // For an unmatched mode the view passed in is returned as-is, and okBtn keeps whatever
        // value it already had.
        return view;
    }
}
