package com.sec.android.ad.vast.overlay;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import com.sec.android.ad.util.DeviceUtils;
import com.sec.android.ad.util.Logger;

public class VastPausedLayout extends RelativeLayout {
    private int iconSize = 100;
    PlayerControls controller;
    public VastPausedLayout(Context context, PlayerControls controller){
        super(context);

        this.controller = controller;

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.BLACK);
        getBackground().setAlpha(175);

        ImageView icon = new ImageView(context);
        icon.setImageDrawable(DeviceUtils.createPressedDrawable(context, "image/vast/ms_big_play_01.png",
                "image/vast/ms_big_play_02.png"));
        icon.setOnClickListener(new PausedLayoutClickListener(this));

        float density  = DeviceUtils.getDensity(context);
        LayoutParams iconParams = new LayoutParams((int) (iconSize*density),(int) (density*iconSize));
        addView(icon, iconParams);

    }

    public void showPausedLayout(){
        Logger.log(false, "[VastPausedLayout] showPausedLayout");
        setVisibility(View.VISIBLE);
    }

    public void hidePausedLayout(){
        Logger.log(false, "[VastPausedLayout] hidePausedLayout");
        setVisibility(View.GONE);
    }



}
