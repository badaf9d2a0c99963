package com.talmevan.common;

public final class R {
	public static final class anim {
		public static final int cache_anim = 2131034138;
		public static final int fade_in = 2131034139;
		public static final int fade_out = 2131034140;
		public static final int loading = 2131034144;
		public static final int push_bottom_in = 2131034145;
		public static final int push_bottom_out = 2131034146;
		public static final int push_up_in = 2131034147;
		public static final int scale_center = 2131034148;
		public static final int slide_in_from_bottom = 2131034151;
		public static final int slide_in_from_top = 2131034152;
		public static final int slide_left_in = 2131034153;
		public static final int slide_left_out = 2131034154;
		public static final int slide_out_to_bottom = 2131034155;
		public static final int slide_out_to_top = 2131034156;
		public static final int slide_right_in = 2131034157;
		public static final int slide_right_out = 2131034158;
		public static final int slide_up = 2131034159;
		public static final int zoom_enter = 2131034160;
		public static final int zoom_exit = 2131034161;
	}
	public static final class attr {
		public static final int centered=2130772181;
		public static final int clipPadding=2130772310;
		public static final int customTypeface=2130772319;
		public static final int delay=2130772348;
		public static final int dividerColor=2130772221;
		public static final int dividerPadding=2130772212;
		public static final int fillColor=2130772182;
		public static final int footerColor=2130772317;
		public static final int footerLineHeight=2130772316;
		public static final int footerTriangleHeight=2130772318;
		public static final int hint=2130772190;
		public static final int indicatorColor=2130772219;
		public static final int indicatorHeight=2130772222;
		public static final int orientation=2130772183;
		public static final int radius=2130772184;
		public static final int roundArea=2130772260;
		public static final int roundHeight=2130772259;
		public static final int roundWidth=2130772258;
		public static final int scrollOffset=2130772225;
		public static final int selectedBold=2130772312;
		public static final int selectedColor=2130772311;
		public static final int selectedSize=2130772313;
		public static final int shouldExpand=2130772227;
		public static final int showClearBtn=2130772189;
		public static final int showSearchBtn=2130772191;
		public static final int showSearchImage=2130772188;
		public static final int sidebuffer=2130772342;
		public static final int snap=2130772185;
		public static final int src=2130772347;
		public static final int stop=2130772349;
		public static final int strokeColor=2130772186;
		public static final int strokeWidth=2130772187;
		public static final int tabBackground=2130772226;
		public static final int tabPaddingLeftRight=2130772224;
		public static final int textColor=2130772314;
		public static final int textSize=2130772315;
		public static final int titlePadding=2130772309;
		public static final int underlineColor=2130772220;
		public static final int underlineHeight=2130772223;
		public static final int vpiCirclePageIndicatorStyle=2130772343;
		public static final int vpiTabPageIndicatorStyle=2130772344;
		public static final int vpiTabTextStyle=2130772345;
	}
	public static final class bool {
		public static final int default_circle_indicator_centered=2131427333;
		public static final int default_circle_indicator_snap=2131427334;
		public static final int default_title_indicator_selected_bold=2131427335;
	}
	public static final class color {
		public static final int another_white=2131493020;
		public static final int bg=2131493025;
		public static final int black=2131493026;
		public static final int blue_btn=2131493027;
		public static final int blue_hui=2131493028;
		public static final int chocolate=2131493037;
		public static final int darkgrey=2131493039;
		public static final int deep_alpha_black=2131493040;
		public static final int default_circle_indicator_fill_color=2131493041;
		public static final int default_circle_indicator_stroke_color=2131493042;
		public static final int default_title_indicator_footer_color=2131493043;
		public static final int default_title_indicator_selected_color=2131493044;
		public static final int default_title_indicator_text_color=2131493045;
		public static final int divider=2131493051;
		public static final int draf_delete_textcolor=2131493052;
		public static final int drak_black=2131493053;
		public static final int full_transparent=2131493056;
		public static final int fully_transparent=2131493057;
		public static final int gray=2131493060;
		public static final int gray_0=2131493061;
		public static final int gray_1=2131493062;
		public static final int gray_2=2131493063;
		public static final int gray_3=2131493064;
		public static final int gray_bg=2131493065;
		public static final int gray_hui=2131493066;
		public static final int green_hui=2131493067;
		public static final int green_light_hui=2131493068;
		public static final int half_transparent=2131493069;
		public static final int home_img_name=2131493073;
		public static final int listViewGray=2131493076;
		public static final int main_bg_color_v3=2131493080;
		public static final int main_frame_color_v3=2131493081;
		public static final int orange=2131493099;
		public static final int orange_transparent=2131493100;
		public static final int red_hui=2131493112;
		public static final int sienna=2131493123;
		public static final int text_color_gray=2131493131;
		public static final int transparent=2131493133;
		public static final int two_alpha_black=2131493137;
		public static final int v1bc4b1=2131493138;
		public static final int v200000=2131493139;
		public static final int v2e2e2e=2131493140;
		public static final int v333333=2131493141;
		public static final int v3_green_font_color=2131493142;
		public static final int v4d000000=2131493143;
		public static final int v4d666666=2131493144;
		public static final int v5d81ce=2131493145;
		public static final int v666666=2131493146;
		public static final int v696969=2131493147;
		public static final int v6a9700=2131493148;
		public static final int v80051f37=2131493149;
		public static final int v888888=2131493150;
		public static final int v999999=2131493151;
		public static final int va6ffffff=2131493152;
		public static final int vb6b6b6=2131493153;
		public static final int vbb000000=2131493154;
		public static final int vbbbbbb=2131493155;
		public static final int vblackhalftransparent=2131493156;
		public static final int vcdcdcd=2131493157;
		public static final int vdadada=2131493158;
		public static final int vdddddd=2131493159;
		public static final int ve3e3e3=2131493160;
		public static final int ve5e5e5=2131493161;
		public static final int ve5fefb=2131493162;
		public static final int ve8e8e8=2131493163;
		public static final int ve9e9e9=2131493164;
		public static final int vececec=2131493165;
		public static final int vefefef=2131493166;
		public static final int vf0f0f0=2131493167;
		public static final int vf29700=2131493168;
		public static final int vf2f2f2=2131493169;
		public static final int vf4f4f4=2131493170;
		public static final int vf5876e=2131493171;
		public static final int vf7f7f7=2131493172;
		public static final int vf9f9f9=2131493173;
		public static final int vfa9700=2131493174;
		public static final int vff9000=2131493175;
		public static final int vffffff=2131493176;
		public static final int vpi__background_holo_dark=2131493177;
		public static final int vpi__background_holo_light=2131493178;
		public static final int vpi__bright_foreground_disabled_holo_dark=2131493179;
		public static final int vpi__bright_foreground_disabled_holo_light=2131493180;
		public static final int vpi__bright_foreground_holo_dark=2131493181;
		public static final int vpi__bright_foreground_holo_light=2131493182;
		public static final int vpi__bright_foreground_inverse_holo_dark=2131493183;
		public static final int vpi__bright_foreground_inverse_holo_light=2131493184;
		public static final int white=2131493185;
		public static final int white_transparent=2131493186;
	}
	public static final class dimen {
		public static final int activity_horizontal_margin=2131296277;
		public static final int activity_vertical_margin=2131296336;
		public static final int default_circle_indicator_radius=2131296603;
		public static final int default_circle_indicator_stroke_width=2131296604;
		public static final int default_title_indicator_clip_padding=2131296605;
		public static final int default_title_indicator_footer_indicator_height=2131296606;
		public static final int default_title_indicator_footer_indicator_underline_padding=2131296607;
		public static final int default_title_indicator_footer_line_height=2131296608;
		public static final int default_title_indicator_footer_padding=2131296609;
		public static final int default_title_indicator_text_size=2131296610;
		public static final int default_title_indicator_title_padding=2131296611;
		public static final int default_title_indicator_top_padding=2131296612;
		public static final int header_footer_left_right_padding=2131296624;
		public static final int header_footer_top_bottom_padding=2131296625;
		public static final int indicator_corner_radius=2131296644;
		public static final int indicator_internal_padding=2131296645;
		public static final int indicator_right_padding=2131296646;
		public static final int padding_large=2131296660;
		public static final int padding_medium=2131296661;
		public static final int padding_small=2131296662;
		public static final int test=2131296679;
		public static final int title=2131296683;
	}
	public static final class drawable {
		public static final int back_drawable=2130838037;
		public static final int bg_normal=2130838042;
		public static final int bg_press=2130838043;
		public static final int btn_bg_selector=2130838046;
		public static final int default_ptr_flip=2130838146;
		public static final int default_ptr_rotate=2130838147;
		public static final int ic_launcher=2130839156;
		public static final int ic_refresh=2130839160;
		public static final int icon_back=2130839164;
		public static final int indicator_arrow=2130839246;
		public static final int indicator_bg_bottom=2130839247;
		public static final int indicator_bg_top=2130839248;
		public static final int loading_drawable=2130839275;
		public static final int loading_drawable_base_small=2130839276;
		public static final int loading_drawable_small=2130839277;
		public static final int loading_no_result=2130839278;
		public static final int progress1=2130839373;
		public static final int progress2=2130839374;
		public static final int progress3=2130839375;
		public static final int progress4=2130839376;
		public static final int transparent_selector=2130839478;
		public static final int v3_loading_frame1=2130839521;
		public static final int v3_loading_frame10=2130839522;
		public static final int v3_loading_frame11=2130839523;
		public static final int v3_loading_frame12=2130839524;
		public static final int v3_loading_frame13=2130839525;
		public static final int v3_loading_frame14=2130839526;
		public static final int v3_loading_frame15=2130839527;
		public static final int v3_loading_frame16=2130839528;
		public static final int v3_loading_frame2=2130839529;
		public static final int v3_loading_frame3=2130839530;
		public static final int v3_loading_frame4=2130839531;
		public static final int v3_loading_frame5=2130839532;
		public static final int v3_loading_frame6=2130839533;
		public static final int v3_loading_frame7=2130839534;
		public static final int v3_loading_frame8=2130839535;
		public static final int v3_loading_frame9=2130839536;
		public static final int v4_back=2130839538;
		public static final int v4_back_click=2130839539;
		public static final int v4_common_click_bg=2130839541;
		public static final int v4_ffffff_selector = 2130839542;
	}
	public static final class id {
		public static final int all=2131624003;
		public static final int back_img=2131625544;
		public static final int btn_back=2131624067;
		public static final int btn_cancel=2131625491;
		public static final int btn_ok=2131625542;
		public static final int btn_right=2131624207;
		public static final int btn_right_tv=2131624615;
		public static final int button_layout=2131625490;
		public static final int car_scroll=2131626093;
		public static final int click2reload=2131625911;
		public static final int clickreload_layout=2131625910;
		public static final int data_list_layout=2131625556;
		public static final int editview=2131626094;
		public static final int empty_view_layout=2131625560;
		public static final int fail_img=2131625538;
		public static final int fail_text=2131625539;
		public static final int gridview=2131623946;
		public static final int horizontal=2131623982;
		public static final int leftBottom=2131624004;
		public static final int leftTop=2131624005;
		public static final int list_scrolling=2131623949;
		public static final int ll_content=2131625540;
		public static final int load_failed=2131625908;
		public static final int loading_animate=2131625906;
		public static final int loading_animate_drawable=2131625907;
		public static final int loading_failed=2131625912;
		public static final int loading_failed_text=2131625909;
		public static final int loading_frame=2131625905;
		public static final int loading_progress=2131625902;
		public static final int loading_reload=2131625913;
		public static final int lv=2131625543;
		public static final int mainlayout=2131624335;
		public static final int pull_to_refresh_image=2131625244;
		public static final int pull_to_refresh_progress=2131626043;
		public static final int recmmend_float=2131625559;
		public static final int recommend_list=2131625558;
		public static final int loading=2131626097;
		public static final int recommend_swipe_refresh_widget=2131625557;
		public static final int refresh_view=2131626096;
		public static final int rightTop=2131624006;
		public static final int rightbottom=2131624007;
		public static final int scrollview=2131623954;
		public static final int section_title_view_layout=2131625561;
		public static final int title=2131624022;
		public static final int title_diy_layout=2131626095;
		public static final int title_layout=2131624334;
		public static final int title_right_tv=2131625545;
		public static final int title_tv=2131624861;
		public static final int top_title_layout=2131624066;
		public static final int tv_content=2131625541;
		public static final int tv_title=2131624068;
		public static final int vertical=2131623983;
		public static final int viewpager=2131623960;
		public static final int webview=2131623961;
	}
	public static final class integer {
		public static final int default_circle_indicator_orientation=2131689481;
		public static final int default_title_indicator_footer_indicator_style=2131689482;
	}
	public static final class layout {
		public static final int activity_header=2130968649;
		public static final int activity_root=2130968722;
		public static final int common_fail_layout=2130968956;
		public static final int common_title_layout=2130968958;
		public static final int data_list_layout=2130968962;
		public static final int list_more_item=2130969062;
		public static final int loading_frame=2130969065;
		public static final int loading_layout=2130969066;
		public static final int pull_to_refresh_header_horizontal=2130969122;
		public static final int pull_to_refresh_header_vertical=2130969123;
		public static final int refresh_gridview_tpl=2130969165;
		public static final int refresh_tpl=2130969164;
		public static final int search_condition_dialog=2130969130;
		public static final int text_commit=2130969153;
		public static final int top_title_tpl=2130969163;
	}
	public static final class string {
		public static final int action_settings=2131230771;
		public static final int app_name=2131231039;
		public static final int hello_world=2131231105;
		public static final int more_clear_finish_label=2131231134;
		public static final int net_error=2131231137;
	}
	public static final class style {
		public static final int Common_click_bgStyleV3=2131362012;
		public static final int MyDialog=2131362025;
		public static final int VerticalLine=2131362101;
		public static final int AnimBottom=2131361964;
		public static final int BottomDialog=2131362010;
		public static final int CutLine=2131362013;
		public static final int LayoutFFStyle=2131362015;
		public static final int LayoutFWStyle=2131362016;
		public static final int LayoutWFStyle=2131362017;
		public static final int LayoutWWStyle=2131362018;
		public static final int MoreLine=2131362019;
		public static final int MoreLineV4=2131362020;
		public static final int MoreLineV5=2131362021;
		public static final int PopupDialog=2131362026;
		public static final int TextAppearance_TabPageIndicator=2131362076;
		public static final int Widget=2131362102;
		public static final int Widget_TabPageIndicator=2131362176;
		public static final int Widget_TabPageIndicator_Text=2131362177;
		public static final int Widget_CirclePageIndicator=2131362175;
		public static final int horizontalLine=2131362227;
	}
	public static final class styleable {
		public static final int[] CirclePageIndicator = {
		2130772181,2130772182,
		2130772183,2130772184,2130772185,
		2130772186,2130772187
	};
		public static final int CirclePageIndicator_centered=0;
		public static final int CirclePageIndicator_fillColor=1;
		public static final int CirclePageIndicator_orientation=2;
		public static final int CirclePageIndicator_radius=3;
		public static final int CirclePageIndicator_snap=4;
		public static final int CirclePageIndicator_strokeColor=5;
		public static final int CirclePageIndicator_strokeWidth=6;
		public static final int[] ClearBtnEditText = {
		2130772188,2130772189,
		2130772190,2130772191
	};
		public static final int ClearBtnEditText_hint=2;
		public static final int ClearBtnEditText_showClearBtn=1;
		public static final int ClearBtnEditText_showSearchBtn=3;
		public static final int ClearBtnEditText_showSearchImage=0;
		public static final int[] PagerSlidingTabStrip = {
		2130772212,2130772219,
		2130772220,2130772221,2130772222,
		2130772223,2130772224,2130772225,
		2130772226,2130772227
	};
		public static final int PagerSlidingTabStrip_dividerColor=3;
		public static final int PagerSlidingTabStrip_dividerPadding=0;
		public static final int PagerSlidingTabStrip_indicatorColor=1;
		public static final int PagerSlidingTabStrip_indicatorHeight=4;
		public static final int PagerSlidingTabStrip_scrollOffset=7;
		public static final int PagerSlidingTabStrip_shouldExpand=9;
		public static final int PagerSlidingTabStrip_tabBackground=8;
		public static final int PagerSlidingTabStrip_tabPaddingLeftRight=6;
		public static final int PagerSlidingTabStrip_underlineColor=2;
		public static final int PagerSlidingTabStrip_underlineHeight=5;
		public static final int[] RoundAngleImageView = {
		2130772258,2130772259,
		2130772260
	};
		public static final int RoundAngleImageView_roundArea=2;
		public static final int RoundAngleImageView_roundHeight=1;
		public static final int RoundAngleImageView_roundWidth=0;
		public static final int[] TitleFlowIndicator = {
		2130772309,2130772310,
		2130772311,2130772312,2130772313,
		2130772314,2130772315,2130772316,
		2130772317,2130772318,2130772319
	};
		public static final int TitleFlowIndicator_clipPadding=1;
		public static final int TitleFlowIndicator_customTypeface=10;
		public static final int TitleFlowIndicator_footerColor=8;
		public static final int TitleFlowIndicator_footerLineHeight=7;
		public static final int TitleFlowIndicator_footerTriangleHeight=9;
		public static final int TitleFlowIndicator_selectedBold=3;
		public static final int TitleFlowIndicator_selectedColor=2;
		public static final int TitleFlowIndicator_selectedSize=4;
		public static final int TitleFlowIndicator_textColor=5;
		public static final int TitleFlowIndicator_textSize=6;
		public static final int TitleFlowIndicator_titlePadding=0;
		public static final int[] ViewFlow = {
		2130772342
	};
		public static final int ViewFlow_sidebuffer=0;
		public static final int[] ViewPagerIndicator = {
		2130772343,2130772344,
		2130772345
	};
		public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle=0;
		public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle=1;
		public static final int ViewPagerIndicator_vpiTabTextStyle=2;
		public static final int[] gifView = {
		2130772347,2130772348,
		2130772349
	};
		public static final int gifView_delay=1;
		public static final int gifView_src=0;
		public static final int gifView_stop=2;
	}
}
