/*
 * Builds a PTZ camera-control overlay on top of a live-view RelativeLayout and forwards button
 * presses to native calls. create_ptz_button makes the toggle button, then in order the overlay
 * container, the direction pad, and the zoom, focus and preset buttons, and only then marks the
 * set as created; the overlay starts invisible. The toggle button switches the overlay between
 * shown and hidden. Each hold-style button sends a PTZ_ACTION start code on touch-down and the
 * matching stop code on touch-up, together with page. All views and flags are static, so one
 * overlay exists at a time, and ptz_control_destroy tears it down.
 */
package com.quadania.tdvrviewer;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

class PTZManager {

    static {
        // Runs once when the class is first initialized, so the native methods at the bottom are
        // bound before any button can call them.
        System.loadLibrary("decodingviewer");
    }

    /**
     * Used to create every view and to read the screen width that sets the text size.
     */
    static Context mContext;

    static int button_height;
    static int button_width;

    /**
     * Toggle button returned to the caller; ptz_control_destroy removes it from mainView but
     * leaves this reference set, so ptz_btn_show and ptz_btn_hide still act on it afterwards.
     */
    static Button ptz_btn;

    static RelativeLayout mainView;
    /**
     * Full-size overlay that holds all control buttons; it is null before the first build and
     * after destroy, which is why show and hide check it.
     */
    static RelativeLayout ptzView;

    static Button ptz_up;
    static Button ptz_down;
    static Button ptz_left;
    static Button ptz_right;

    static Button ptz_zoom_in;
    static Button ptz_zoom_out;

    static Button ptz_focus_near;
    static Button ptz_focus_rear;

    static Button ptz_preset_1;
    static Button ptz_preset_2;
    static Button ptz_preset_3;
    static Button ptz_preset_4;

    /**
     * Passed as the second argument of every native call from the buttons, and read at press time,
     * so changing it affects the next press without rebuilding.
     */
    static int page;
    static int layout;
    static int ptzMask;

    /**
     * Set to 1 once create_ptz_button has built everything and reset to 0 by destroy, which keeps
     * destroy from running twice.
     */
    static int ptz_isCreated = 0;
    /**
     * 1 while the overlay is visible and 0 while it is hidden; the toggle button's click handler
     * branches on it.
     */
    static int ptz_isShow = 0;

    float density;

    /**
     * Both fields written here are static, so a second instance redirects every later build and
     * destroy to its own context and layout.
     */
    public PTZManager(Context context, RelativeLayout view) {
        mContext = context;
        mainView = view;
    }

    //player toolbar點擊PTZ顯示
    public Button create_ptz_button(){
        // Margins are in pixels: 20 px from the top and right edges of the RelativeLayout the
        // caller places the button in.
        ptz_btn = new Button (mContext);
        ptz_btn.setBackgroundResource(R.drawable.button_shape);
        ptz_btn.setText("PTZ");
        ptz_btn.setTextSize(15);
        ptz_btn.setTextColor(Color.WHITE);
        RelativeLayout.LayoutParams btnLayout = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        btnLayout.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        btnLayout.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        btnLayout.setMargins(0,20,20,0);
        ptz_btn.setLayoutParams(btnLayout);

        ptz_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When visible, this hides the overlay, relabels the button and brings back the
                // LiveViewActivity toolbar through its Toolbar_isShow flag and
                // toolbar_isShow(true). When hidden, it shows the overlay and relabels the button
                // EXIT. Only the values 1 and 0 are handled; any other value makes a click do
                // nothing.
                if (ptz_isShow == 1) {
                    ptz_control_hide();
                    ptz_btn.setText("PTZ");
                    LiveViewActivity.Toolbar_isShow = 1;
                    LiveViewActivity.toolbar_isShow(true);
                }else if (ptz_isShow == 0){
                    ptz_control_show();
                    ptz_btn.setText("EXIT");
                }
            }
        });
        // Order matters: create_layout must run first because every later step adds to ptzView.
        // create_control_button is the step that attaches ptzView to mainView.
        create_layout();
        create_control_button();
        create_zoom_button();
        create_focus_button();
        create_preset_button();
        // Set only after every builder has returned, so destroy acts only on a complete build.
        ptz_isCreated = 1;
        return ptz_btn;
    }

    public void create_layout(){
        ptzView = new RelativeLayout(mContext);
        // MATCH_PARENT in both directions lets the buttons' ALIGN_PARENT rules place them at the
        // edges of mainView's area.
        RelativeLayout.LayoutParams direction_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        ptzView.setLayoutParams(direction_lp);
    }

    //控制鍵設定
    public void create_control_button(){
        //Up
        ptz_up = new Button(mContext);
        // The ID lets RelativeLayout rules refer to this button. The pad sits at top centre,
        // bottom centre, left middle and right middle, with margins of 30, 70, 30 and 30 px.
        ptz_up.setId(R.id.PTZ_DIRECTION_UP);
        ptz_up.setBackgroundResource(R.drawable.ptz_up);
        RelativeLayout.LayoutParams up_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        up_lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        up_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        up_lp.setMargins(0,30,0,0);
        ptz_up.setLayoutParams(up_lp);
        ptz_up.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A press starts the tilt and swaps in the highlighted drawable at alpha 150 of
                // 255 (about 59% opaque). A release restores the normal drawable and sends the
                // tilt stop code. Other actions, such as ACTION_MOVE, are ignored.
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    ptz_up.setBackgroundResource(R.drawable.ptz_up_selected);
                    ptz_up.getBackground().setAlpha(150);
                    iBoxSystemPTZControl(PTZ_ACTION.PTZ_TILT_UP_START.getValue(),page);
                }else if (event.getAction() == MotionEvent.ACTION_UP){
                    ptz_up.setBackgroundResource(R.drawable.ptz_up);
                    iBoxSystemPTZControl(PTZ_ACTION.PTZ_TILT_STOP.getValue(),page);
                }
                // Returning false leaves the event unconsumed, so the Button's own touch handling
                // still runs after this listener.
                return false;
            }
        });

        //Down
        ptz_down = new Button(mContext);
        ptz_down.setId(R.id.PTZ_DIRECTION_DOWN);
        ptz_down.setBackgroundResource(R.drawable.ptz_down);
        RelativeLayout.LayoutParams down_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        down_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        down_lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        down_lp.setMargins(0,0,0,70);
        ptz_down.setLayoutParams(down_lp);
        ptz_down.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    ptz_down.setBackgroundResource(R.drawable.ptz_down_selected);
                    ptz_down.getBackground().setAlpha(150);
                    iBoxSystemPTZControl(PTZ_ACTION.PTZ_TILT_DOWN_START.getValue(),page);
                }else if (event.getAction() == MotionEvent.ACTION_UP){
                    ptz_down.setBackgroundResource(R.drawable.ptz_down);
                    iBoxSystemPTZControl(PTZ_ACTION.PTZ_TILT_STOP.getValue(),page);
                }
                return false;
            }
        });

        //Left
        ptz_left = new Button(mContext);
        ptz_left.setId(R.id.PTZ_DIRECTION_LEFT);
        ptz_left.setBackgroundResource(R.drawable.ptz_left);
        RelativeLayout.LayoutParams left_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        left_lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        left_lp.addRule(RelativeLayout.CENTER_VERTICAL);
        left_lp.setMargins(30,0,0,0);
        ptz_left.setLayoutParams(left_lp);
        ptz_left.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    ptz_left.setBackgroundResource(R.drawable.ptz_left_selected);
                    ptz_left.getBackground().setAlpha(150);
                    iBoxSystemPTZControl(PTZ_ACTION.PTZ_PAN_LEFT_START.getValue(),page);
                }else if (event.getAction() == MotionEvent.ACTION_UP){
                    ptz_left.setBackgroundResource(R.drawable.ptz_left);
                    // Left and right both release with PTZ_PAN_STOP, just as up and down both
                    // release with PTZ_TILT_STOP.
                    iBoxSystemPTZControl(PTZ_ACTION.PTZ_PAN_STOP.getValue(),page);
                }
                return false;
            }
        });

        //Right
        ptz_right = new Button(mContext);
        ptz_right.setId(R.id.PTZ_DIRECTION_RIGHT);
        ptz_right.setBackgroundResource(R.drawable.ptz_right);
        RelativeLayout.LayoutParams right_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        right_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        right_lp.addRule(RelativeLayout.CENTER_VERTICAL);
        right_lp.setMargins(0,0,30,0);
        ptz_right.setLayoutParams(right_lp);
        ptz_right.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    ptz_right.setBackgroundResource(R.drawable.ptz_right_selected);
                    ptz_right.getBackground().setAlpha(150);
                    iBoxSystemPTZControl(PTZ_ACTION.PTZ_PAN_RIGHT_START.getValue(),page);
                }else if (event.getAction() == MotionEvent.ACTION_UP){
                    ptz_right.setBackgroundResource(R.drawable.ptz_right);
                    iBoxSystemPTZControl(PTZ_ACTION.PTZ_PAN_STOP.getValue(),page);
                }
                return false;
            }
        });

        ptzView.addView(ptz_up);
        ptzView.addView(ptz_down);
        ptzView.addView(ptz_left);
        ptzView.addView(ptz_right);

        // The overlay starts hidden so that ptz_isShow 0 matches the screen; the toggle button
        // makes it visible.
        ptzView.setVisibility(View.INVISIBLE);

        // Because the overlay is attached here, the zoom, focus and preset builders that run
        // afterwards add their buttons to an overlay that is already in the view tree.
        mainView.addView(ptzView);
    }

    //ZoomIn , ZoomOut 鍵設定
    public void create_zoom_button(){

        int textSize;
        // Text size is in scaled pixels and depends on the width at build time. For example, a
        // 1080-px-wide screen gives 12 and a 1920-px one gives 15. It is not recomputed after a
        // rotation.
        if (mContext.getResources().getDisplayMetrics().widthPixels < 1280){
            textSize = 12;
        }else
            textSize = 15;

        // Z- anchors the zoom pair at the bottom-left corner, 30 px in; Z+ is stacked 20 px above
        // it and left-aligned with it.
        ptz_zoom_out = new Button(mContext);
        ptz_zoom_out.setId(R.id.PTZ_ZOOM_OUT);
        ptz_zoom_out.setBackgroundResource(R.drawable.ptz_button_shape);
        ptz_zoom_out.setText("Z-");
        ptz_zoom_out.setTextSize(textSize);
        ptz_zoom_out.setTextColor(Color.WHITE);
        // Alpha 150 of 255 on the button shape leaves these buttons partly see-through over
        // whatever lies beneath the overlay.
        ptz_zoom_out.getBackground().setAlpha(150);
        RelativeLayout.LayoutParams zo_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        zo_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        zo_lp.setMargins(30,0,0,30);
        ptz_zoom_out.setLayoutParams(zo_lp);
        ptz_zoom_out.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    // Zoom uses its own native entry, sending the start code on press and
                    // PTZ_ZOOM_STOP on release in either direction.
                    iBoxSystemPTZZoom(PTZ_ACTION.PTZ_ZOOM_OUT_START.getValue(),page);
                }else if (event.getAction() == MotionEvent.ACTION_UP){
                    iBoxSystemPTZZoom(PTZ_ACTION.PTZ_ZOOM_STOP.getValue(),page);
                }
                return false;
            }
        });

        ptz_zoom_in = new Button(mContext);
        ptz_zoom_in.setId(R.id.PTZ_ZOOM_IN);
        ptz_zoom_in.setBackgroundResource(R.drawable.ptz_button_shape);
        ptz_zoom_in.setText("Z+");
        ptz_zoom_in.setTextSize(textSize);
        ptz_zoom_in.setTextColor(Color.WHITE);
        ptz_zoom_in.getBackground().setAlpha(150);
        RelativeLayout.LayoutParams zi_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        zi_lp.addRule(RelativeLayout.ABOVE, R.id.PTZ_ZOOM_OUT);
        zi_lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.PTZ_ZOOM_OUT);
        zi_lp.setMargins(0,0,0,20);
        ptz_zoom_in.setLayoutParams(zi_lp);
        ptz_zoom_in.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    iBoxSystemPTZZoom(PTZ_ACTION.PTZ_ZOOM_IN_START.getValue(),page);
                }else if (event.getAction() == MotionEvent.ACTION_UP){
                    iBoxSystemPTZZoom(PTZ_ACTION.PTZ_ZOOM_STOP.getValue(),page);
                }
                return false;
            }
        });

        // RelativeLayout resolves rules by sibling ID at layout time, so Z+ can be added before
        // the Z- it refers to.
        ptzView.addView(ptz_zoom_in,zi_lp);
        ptzView.addView(ptz_zoom_out,zo_lp);
    }

    //Focus鍵設定
    public void create_focus_button(){

        int textSize;
        if (mContext.getResources().getDisplayMetrics().widthPixels < 1280){
            textSize = 12;
        }else
            textSize = 15;

        ptz_focus_near = new Button(mContext);
        ptz_focus_near.setId(R.id.PTZ_FOCUS_NEAR);
        ptz_focus_near.setBackgroundResource(R.drawable.ptz_button_shape);
        ptz_focus_near.setText("F+");
        ptz_focus_near.setTextSize(textSize);
        ptz_focus_near.setTextColor(Color.WHITE);
        ptz_focus_near.getBackground().setAlpha(150);
        RelativeLayout.LayoutParams fn_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // F+ sits 15 px right of Z+ with their tops aligned, and F- goes 20 px below F+, forming a
        // 2×2 block with the zoom pair.
        fn_lp.addRule(RelativeLayout.RIGHT_OF, R.id.PTZ_ZOOM_IN);
        fn_lp.addRule(RelativeLayout.ALIGN_TOP, R.id.PTZ_ZOOM_IN);
        fn_lp.setMargins(15,0,0,0);
        ptz_focus_near.setLayoutParams(fn_lp);
        ptz_focus_near.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    // Near and far focus each start through iBoxSystemPTZFocus, and both stop with
                    // PTZ_FOCUS_STOP on release.
                    iBoxSystemPTZFocus(PTZ_ACTION.PTZ_FOCUS_NEAR_START.getValue(),page);
                }else if (event.getAction() == MotionEvent.ACTION_UP){
                    iBoxSystemPTZFocus(PTZ_ACTION.PTZ_FOCUS_STOP.getValue(),page);
                }
                return false;
            }
        });

        ptz_focus_rear = new Button(mContext);
        ptz_focus_rear.setId(R.id.PTZ_FOCUS_REAR);
        ptz_focus_rear.setBackgroundResource(R.drawable.ptz_button_shape);
        ptz_focus_rear.setText("F-");
        ptz_focus_rear.setTextSize(textSize);
        ptz_focus_rear.setTextColor(Color.WHITE);
        ptz_focus_rear.getBackground().setAlpha(150);
        RelativeLayout.LayoutParams fr_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        fr_lp.addRule(RelativeLayout.BELOW, R.id.PTZ_FOCUS_NEAR);
        fr_lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.PTZ_FOCUS_NEAR);
        fr_lp.setMargins(0,20,0,0);
        ptz_focus_rear.setLayoutParams(fr_lp);
        ptz_focus_rear.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    iBoxSystemPTZFocus(PTZ_ACTION.PTZ_FOCUS_REAR_START.getValue(),page);
                }else if (event.getAction() == MotionEvent.ACTION_UP){
                    iBoxSystemPTZFocus(PTZ_ACTION.PTZ_FOCUS_STOP.getValue(),page);
                }
                return false;
            }
        });

        ptzView.addView(ptz_focus_rear,fr_lp);
        ptzView.addView(ptz_focus_near,fn_lp);
    }

    //Preset鍵設定
    public void create_preset_button(){

        int textSize;
        if (mContext.getResources().getDisplayMetrics().widthPixels < 1280){
            textSize = 12;
        }else
            textSize = 15;

        ptz_preset_1 = new Button(mContext);
        ptz_preset_1.setId(R.id.PTZ_PRESET_1);
        ptz_preset_1.setBackgroundResource(R.drawable.ptz_button_shape);
        ptz_preset_1.setText("P1");
        ptz_preset_1.setTextSize(textSize);
        ptz_preset_1.setTextColor(Color.WHITE);
        ptz_preset_1.getBackground().setAlpha(150);
        RelativeLayout.LayoutParams p1_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Presets form a 2×2 block anchored at the bottom right: P4 is 30 px from the corner, P3
        // is 20 px above it, P1 is 15 px left of P3, and P2 is 20 px below P1.
        p1_lp.addRule(RelativeLayout.LEFT_OF, R.id.PTZ_PRESET_3);
        p1_lp.addRule(RelativeLayout.ALIGN_TOP, R.id.PTZ_PRESET_3);
        p1_lp.setMargins(0,0,15,0);
        ptz_preset_1.setLayoutParams(p1_lp);
        ptz_preset_1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    // Presets fire once on press with a zero-based index, P1 → 0 through P4 → 3; a
                    // release sends nothing.
                    iBoxSystemPTZPreset(0,page);
                }
                return false;
            }
        });

        ptz_preset_2 = new Button(mContext);
        ptz_preset_2.setId(R.id.PTZ_PRESET_2);
        ptz_preset_2.setBackgroundResource(R.drawable.ptz_button_shape);
        ptz_preset_2.setText("P2");
        ptz_preset_2.setTextSize(textSize);
        ptz_preset_2.setTextColor(Color.WHITE);
        ptz_preset_2.getBackground().setAlpha(150);
        RelativeLayout.LayoutParams p2_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        p2_lp.addRule(RelativeLayout.BELOW, R.id.PTZ_PRESET_1);
        p2_lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.PTZ_PRESET_1);
        p2_lp.setMargins(0,20,0,0);
        ptz_preset_2.setLayoutParams(p2_lp);
        ptz_preset_2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    iBoxSystemPTZPreset(1,page);
                }
                return false;
            }
        });

        ptz_preset_3 = new Button(mContext);
        ptz_preset_3.setId(R.id.PTZ_PRESET_3);
        ptz_preset_3.setBackgroundResource(R.drawable.ptz_button_shape);
        ptz_preset_3.setText("P3");
        ptz_preset_3.setTextSize(textSize);
        ptz_preset_3.setTextColor(Color.WHITE);
        ptz_preset_3.getBackground().setAlpha(150);
        RelativeLayout.LayoutParams p3_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        p3_lp.addRule(RelativeLayout.ABOVE, R.id.PTZ_PRESET_4);
        p3_lp.addRule(RelativeLayout.ALIGN_LEFT, R.id.PTZ_PRESET_4);
        p3_lp.setMargins(0,0,0,20);
        ptz_preset_3.setLayoutParams(p3_lp);
        ptz_preset_3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    iBoxSystemPTZPreset(2,page);
                }
                return false;
            }
        });

        ptz_preset_4 = new Button(mContext);
        ptz_preset_4.setId(R.id.PTZ_PRESET_4);
        ptz_preset_4.setBackgroundResource(R.drawable.ptz_button_shape);
        ptz_preset_4.setText("P4");
        ptz_preset_4.setTextSize(textSize);
        ptz_preset_4.setTextColor(Color.WHITE);
        ptz_preset_4.getBackground().setAlpha(150);
        RelativeLayout.LayoutParams p4_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        p4_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        p4_lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        p4_lp.setMargins(0,0,30,30);
        ptz_preset_4.setLayoutParams(p4_lp);
        ptz_preset_4.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN){
                    iBoxSystemPTZPreset(3,page);
                }
                return false;
            }
        });

        ptzView.addView(ptz_preset_1,p1_lp);
        ptzView.addView(ptz_preset_2,p2_lp);
        ptzView.addView(ptz_preset_3,p3_lp);
        ptzView.addView(ptz_preset_4,p4_lp);
    }

    /**
     * Only the flag and the visibility change; the toggle button's label is set by its click
     * handler, so calling this directly leaves the label as it is.
     */
    public static void ptz_control_show(){
        ptz_isShow = 1;
        if(ptzView != null)
            ptzView.setVisibility(View.VISIBLE);
    }

    public static void ptz_control_hide(){
        // The flag is cleared even when ptzView is null, so the next toggle click takes the show
        // branch.
        ptz_isShow = 0;
        if (ptzView != null)
            ptzView.setVisibility(View.INVISIBLE);
    }

    /**
     * Show and hide act on the toggle button only, not the overlay, and do nothing before
     * create_ptz_button has run.
     */
    public static void ptz_btn_show(){
        if (ptz_btn != null)
            ptz_btn.setVisibility(View.VISIBLE);
    }

    public static void ptz_btn_hide(){
        if (ptz_btn != null)
            ptz_btn.setVisibility(View.INVISIBLE);
    }

    public static void ptz_control_destroy(){
        // A second call finds the flag at 0 and does nothing. Removing both views, emptying the
        // overlay and nulling ptzView detaches all buttons, and the null makes show and hide skip
        // the overlay. System.gc() only requests a collection.
        if (ptz_isCreated == 1){
            ptz_isCreated = 0;
            ptz_isShow = 0;
            mainView.removeView(ptz_btn);
            mainView.removeView(ptzView);
            ptzView.removeAllViews();
            ptzView = null;
            System.gc();
        }
    }

    /**
     * Every caller in this class passes page as parameter; action takes a PTZ_ACTION value, and
     * for presets option takes an index from 0 to 3.
     */
    public native void iBoxSystemPTZControl(int action, int parameter);
    public native void iBoxSystemPTZZoom(int action, int parameter);
    public native void iBoxSystemPTZFocus(int action, int parameter);
    public native void iBoxSystemPTZPreset(int option, int parameter);
}
