package com.jalmevik.publisher;

import android.view.View;
import com.jalmevik.socialnetgate.BaseActivity;
import com.jalmevik.socialnetgate.api.IAPIService;
import com.jalmevik.socialnetgate.api.IPickAudio;
import com.jalmevik.socialnetgate.api.IPickImage;
import com.jalmevik.socialnetgate.api.IPickVideo;
import com.jalmevik.socialnetgate.i.IAction;
import com.jalmevik.socialnetgate.i.PopupActions;

/**
 * The body is empty, so BaseActivity must supply onClick(View) and any other methods these
 * interfaces require.
 */
public class PublisherYourBusinessNew extends BaseActivity implements
        IAPIService
        , IPickImage
        , IPickVideo
        , IPickAudio
        , IAction
        , View.OnClickListener
        ,PopupActions {

}
