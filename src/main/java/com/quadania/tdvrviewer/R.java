package com.quadania.tdvrviewer;

public final class R {
    public static final class anim {
        public static final int fade=0x7f040000;
        public static final int hold=0x7f040001;
    }
    public static final class attr {
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
    }
    public static final class drawable {
        public static final int bar_shape=0x7f020000;
        public static final int button_shape=0x7f020001;
        public static final int edit_box_shape=0x7f020002;
        public static final int ic_launcher=0x7f020003;
        public static final int layout_shape=0x7f020004;
        public static final int navigation_bar_background=0x7f020005;
        public static final int navigation_bar_button=0x7f020006;
        public static final int ptz_button_shape=0x7f020007;
        public static final int ptz_down=0x7f020008;
        public static final int ptz_down_selected=0x7f020009;
        public static final int ptz_left=0x7f02000a;
        public static final int ptz_left_selected=0x7f02000b;
        public static final int ptz_right=0x7f02000c;
        public static final int ptz_right_selected=0x7f02000d;
        public static final int ptz_up=0x7f02000e;
        public static final int ptz_up_selected=0x7f02000f;
        public static final int search_button_shape=0x7f020010;
        public static final int search_control_shape=0x7f020011;
        public static final int searchview_layout_select=0x7f020012;
        public static final int searchview_layout_shape=0x7f020013;
        public static final int splash_image=0x7f020014;
    }
    public static final class id {
        public static final int BUTTON_Toggle=0x7f060010;
        public static final int CUSTOM_LoginView_ID=0x7f06003f;
        public static final int CUSTOM_LoginView_PW=0x7f060040;
        public static final int DES_NOTIFICATION=0x7f06003b;
        public static final int DES_autologin=0x7f060002;
        public static final int DES_dvrinfo=0x7f060000;
        public static final int DES_loginfo=0x7f060003;
        public static final int DES_netinfo=0x7f060001;
        public static final int EditText_autologin=0x7f060007;
        public static final int EditText_dvrinfo=0x7f060004;
        public static final int EditText_ip=0x7f060005;
        public static final int EditText_logid=0x7f060008;
        public static final int EditText_logpw=0x7f060009;
        public static final int EditText_port=0x7f060006;
        public static final int LABEL_AutoLogin=0x7f060014;
        public static final int LABEL_DVRinfo=0x7f060011;
        public static final int LABEL_LogID=0x7f060015;
        public static final int LABEL_LogPW=0x7f060016;
        public static final int LABEL_NetIp=0x7f060012;
        public static final int LABEL_NetPort=0x7f060013;
        public static final int LABEL_Notification=0x7f06003c;
        public static final int LAYOUT_AutoLogin=0x7f06000d;
        public static final int LAYOUT_DVRINFO=0x7f06000a;
        public static final int LAYOUT_IPInfo=0x7f06000b;
        public static final int LAYOUT_Listview=0x7f060017;
        public static final int LAYOUT_LogID=0x7f06000e;
        public static final int LAYOUT_LogPW=0x7f06000f;
        public static final int LAYOUT_Notification=0x7f06003e;
        public static final int LAYOUT_Port=0x7f06000c;
        public static final int LISTVIEW_Date=0x7f060019;
        public static final int LISTVIEW_Name=0x7f060018;
        public static final int LIVEVIEW_OSD_LAYOUT=0x7f06001e;
        public static final int LIVEVIEW_OSD_STATUS_LAYOUT=0x7f06002d;
        public static final int LIVEVIEW_ToolBar_BOTTOM=0x7f06001b;
        public static final int LIVEVIEW_ToolBar_Layout=0x7f06001d;
        public static final int LIVEVIEW_ToolBar_List=0x7f06001c;
        public static final int LIVEVIEW_ToolBar_Search=0x7f060020;
        public static final int LIVEVIEW_ToolBar_TOP=0x7f06001a;
        public static final int LIVEVIEW_Toolbar_notification=0x7f060047;
        public static final int Notification_Toggle=0x7f06003d;
        public static final int PTZ_DIRECTION_DOWN=0x7f060030;
        public static final int PTZ_DIRECTION_LEFT=0x7f060031;
        public static final int PTZ_DIRECTION_RIGHT=0x7f060032;
        public static final int PTZ_DIRECTION_UP=0x7f06002f;
        public static final int PTZ_FOCUS_NEAR=0x7f060035;
        public static final int PTZ_FOCUS_REAR=0x7f060036;
        public static final int PTZ_PRESET_1=0x7f060037;
        public static final int PTZ_PRESET_2=0x7f060038;
        public static final int PTZ_PRESET_3=0x7f060039;
        public static final int PTZ_PRESET_4=0x7f06003a;
        public static final int PTZ_ZOOM_IN=0x7f060033;
        public static final int PTZ_ZOOM_OUT=0x7f060034;
        public static final int SEARCHVIEW_Button_ff=0x7f060029;
        public static final int SEARCHVIEW_Button_layout=0x7f060026;
        public static final int SEARCHVIEW_Button_pause=0x7f060028;
        public static final int SEARCHVIEW_Button_play=0x7f060027;
        public static final int SEARCHVIEW_Button_rw=0x7f06002a;
        public static final int SEARCHVIEW_Button_sb=0x7f06002b;
        public static final int SEARCHVIEW_Button_search=0x7f060025;
        public static final int SEARCHVIEW_Button_sf=0x7f06002c;
        public static final int SEARCHVIEW_OSD_LAYOUT=0x7f06001f;
        public static final int SEARCHVIEW_OSD_STATUS_LAYOUT=0x7f06002e;
        public static final int SEARCHVIEW_Toolbar_bottom=0x7f060022;
        public static final int SEARCHVIEW_Toolbar_list=0x7f060023;
        public static final int SEARCHVIEW_Toolbar_live=0x7f060024;
        public static final int SEARCHVIEW_Toolbar_top=0x7f060021;
        public static final int SearchView_FirstLayout=0x7f060041;
        public static final int SearchView_GOTOLayout=0x7f060045;
        public static final int SearchView_LastLayout=0x7f060043;
        public static final int action_settings=0x7f060048;
        public static final int search_textview_firstTM=0x7f060042;
        public static final int search_textview_gotoTM=0x7f060046;
        public static final int search_textview_lastTM=0x7f060044;
    }
    public static final class layout {
        public static final int activity_addview=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int activity_splash=0x7f030002;
        public static final int custom_listview=0x7f030003;
        public static final int custom_loginview=0x7f030004;
        public static final int liveview_osd_layout=0x7f030005;
        public static final int searchview_button=0x7f030006;
        public static final int searchview_custom_goto=0x7f030007;
        public static final int toolbar_liveview_bottom=0x7f030008;
        public static final int toolbar_liveview_top=0x7f030009;
        public static final int toolbar_searchview_bottom=0x7f03000a;
        public static final int toolbar_searchview_top=0x7f03000b;
    }
    public static final class menu {
        public static final int main=0x7f090000;
    }
    public static final class string {
        public static final int AddView_Cancel=0x7f07000e;
        public static final int AddView_Done=0x7f07000f;
        public static final int Callback_Active_Failed=0x7f070010;
        public static final int Callback_Active_Timeout=0x7f070011;
        public static final int Label_autoLogin=0x7f07000a;
        public static final int Label_dvrinfo=0x7f070007;
        public static final int Label_id=0x7f07000b;
        public static final int Label_ip=0x7f070008;
        public static final int Label_notification=0x7f07000d;
        public static final int Label_port=0x7f070009;
        public static final int Label_pw=0x7f07000c;
        public static final int action_settings=0x7f070001;
        public static final int app_name=0x7f070000;
        public static final int auto_login=0x7f070004;
        public static final int dvr_info=0x7f070002;
        public static final int login_info=0x7f070005;
        public static final int net_info=0x7f070003;
        public static final int notification_info=0x7f070006;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080000;
        /** Application theme. */
        public static final int AppTheme=0x7f080001;
    }
}
