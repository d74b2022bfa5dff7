package com.hd.videos.hetyli;

public final class R {
    public static final class attr {
    }
    public static final class bool {
        public static final int appirator_test_mode=0x7f060000;
    }
    public static final class color {
        public static final int appirator_button_end_color=0x7f070001;
        public static final int appirator_button_start_color=0x7f070000;
        public static final int appirator_button_text_color=0x7f070002;
        public static final int clear_button=0x7f070009;
        public static final int header_text_color=0x7f070003;
        public static final int progress_background_color=0x7f070005;
        public static final int search_bar=0x7f070008;
        public static final int selected_tab_bg=0x7f070007;
        public static final int tab_bg=0x7f070006;
        public static final int top_nav_color=0x7f070004;
    }
    public static final class drawable {
        public static final int app_icon=0x7f020000;
        public static final int back=0x7f020001;
        public static final int back_disable=0x7f020002;
        public static final int bar_back=0x7f020003;
        public static final int bg_img=0x7f020004;
        public static final int bkgnd_normal=0x7f020005;
        public static final int bkgnd_pressed=0x7f020006;
        public static final int browser=0x7f020007;
        public static final int button_options_bkgnd=0x7f020008;
        public static final int cancel=0x7f020009;
        public static final int clr=0x7f02000a;
        public static final int download=0x7f02000b;
        public static final int download_e=0x7f02000c;
        public static final int download_s=0x7f02000d;
        public static final int forward=0x7f02000e;
        public static final int forward_disable=0x7f02000f;
        public static final int home=0x7f020010;
        public static final int home_disable=0x7f020011;
        public static final int option=0x7f020012;
        public static final int pause=0x7f020013;
        public static final int play=0x7f020014;
        public static final int redprogressbar=0x7f020015;
        public static final int refresh=0x7f020016;
        public static final int refresh_disable=0x7f020017;
        public static final int restart=0x7f020018;
        public static final int search=0x7f020019;
        public static final int search_box=0x7f02001a;
        public static final int splash=0x7f02001b;
        public static final int stop=0x7f02001c;
        public static final int tab_background=0x7f02001d;
        public static final int tab_bg=0x7f02001e;
        public static final int tab_selected_background=0x7f02001f;
        public static final int tab_video=0x7f020020;
        public static final int video=0x7f020021;
    }
    public static final class id {
        public static final int address_box_layout=0x7f0a0028;
        public static final int adress_box=0x7f0a002a;
        public static final int back=0x7f0a0010;
        public static final int bookmark_button=0x7f0a0029;
        public static final int bottom_bar=0x7f0a001f;
        public static final int bottom_tabs=0x7f0a0001;
        public static final int btmlist=0x7f0a000c;
        public static final int cancel=0x7f0a0019;
        public static final int clear_but=0x7f0a000b;
        public static final int clearbut=0x7f0a001d;
        public static final int disclaimer_text=0x7f0a0016;
        public static final int download=0x7f0a0013;
        public static final int edit_text=0x7f0a0018;
        public static final int edittext=0x7f0a0021;
        public static final int emptylist=0x7f0a000d;
        public static final int forward=0x7f0a0011;
        public static final int go=0x7f0a001a;
        public static final int go_button=0x7f0a002b;
        public static final int header=0x7f0a0000;
        public static final int home=0x7f0a0014;
        public static final int link=0x7f0a0008;
        public static final int listmovie=0x7f0a000e;
        public static final int main_layout=0x7f0a0009;
        public static final int more_Apps=0x7f0a002d;
        public static final int music_img=0x7f0a0023;
        public static final int name=0x7f0a0007;
        public static final int pause=0x7f0a0022;
        public static final int popup=0x7f0a000f;
        public static final int progress_bar=0x7f0a0024;
        public static final int realtabcontent=0x7f0a0003;
        public static final int refresh=0x7f0a0012;
        public static final int rellayout=0x7f0a0004;
        public static final int rlbottom=0x7f0a0002;
        public static final int screen_name=0x7f0a000a;
        public static final int screen_text=0x7f0a0017;
        public static final int search_filter=0x7f0a0015;
        public static final int searchbut=0x7f0a001e;
        public static final int searchlayout=0x7f0a001b;
        public static final int songlayout=0x7f0a0005;
        public static final int tab_icon=0x7f0a0026;
        public static final int tabsLayout=0x7f0a0025;
        public static final int tabsText=0x7f0a0027;
        public static final int text=0x7f0a0006;
        public static final int text1=0x7f0a001c;
        public static final int toprelative=0x7f0a0020;
        public static final int webview=0x7f0a002c;
    }
    public static final class integer {
        public static final int appirator_days_before_reminding=0x7f050002;
        public static final int appirator_days_until_prompt=0x7f050000;
        public static final int appirator_launches_until_prompt=0x7f050001;
    }
    public static final class layout {
        public static final int activity_main=0x7f030000;
        public static final int bookmarks_listrows=0x7f030001;
        public static final int bookmarks_listview=0x7f030002;
        public static final int bottom_bar=0x7f030003;
        public static final int choose_contact=0x7f030004;
        public static final int disclaimer=0x7f030005;
        public static final int file_rename_alert=0x7f030006;
        public static final int fragment3=0x7f030007;
        public static final int search_screen=0x7f030008;
        public static final int song_list=0x7f030009;
        public static final int song_list_names=0x7f03000a;
        public static final int splash=0x7f03000b;
        public static final int tabs_bg=0x7f03000c;
        public static final int topscoretitle=0x7f03000d;
        public static final int videos_fragment=0x7f03000e;
        public static final int webview=0x7f03000f;
    }
    public static final class menu {
        public static final int activity_main=0x7f090000;
    }
    public static final class string {
        public static final int AdUnitId=0x7f04003e;
        public static final int accept=0x7f04001e;
        public static final int ad_key=0x7f040025;
        public static final int add_bookmark=0x7f040030;
        public static final int all_videos=0x7f040036;
        public static final int already_downloaded=0x7f04000a;
        public static final int already_purchased=0x7f040027;
        public static final int app_name=0x7f040002;
        public static final int appirator_app_title=0x7f040000;
        public static final int appirator_market_url=0x7f040001;
        public static final int bookmark_exist=0x7f040032;
        public static final int bookmarks=0x7f040031;
        public static final int browser=0x7f04001d;
        public static final int button_options=0x7f040024;
        public static final int cancel=0x7f040005;
        public static final int check_internet=0x7f040007;
        public static final int clear=0x7f04002f;
        public static final int decline=0x7f04001f;
        public static final int delete=0x7f040018;
        public static final int delete_song=0x7f040016;
        public static final int disclaimer=0x7f040020;
        public static final int disclaimer_text=0x7f040023;
        public static final int download=0x7f040015;
        public static final int download_completed=0x7f04000d;
        public static final int download_progress=0x7f04000e;
        public static final int downloads=0x7f04001b;
        public static final int edit_Video=0x7f040034;
        public static final int enter_some_text=0x7f040006;
        public static final int error_playing=0x7f040008;
        public static final int exit_app=0x7f040022;
        public static final int failed_to_download=0x7f04000f;
        public static final int failed_to_purchase=0x7f040026;
        public static final int fetching=0x7f04000b;
        public static final int fetching_progress=0x7f04000c;
        public static final int file_name=0x7f040009;
        public static final int file_not_exist=0x7f04003b;
        public static final int folder_name=0x7f040010;
        public static final int later=0x7f04002b;
        public static final int legel_message=0x7f04003d;
        public static final int legel_notice=0x7f04003c;
        public static final int loading=0x7f040038;
        public static final int menu_settings=0x7f040003;
        public static final int more_apps=0x7f040035;
        public static final int no=0x7f04001a;
        public static final int notification=0x7f040019;
        public static final int package_name=0x7f04002c;
        public static final int play=0x7f040014;
        public static final int please_wait=0x7f040039;
        public static final int preference_feedback_title=0x7f04002d;
        public static final int rate_now=0x7f04002a;
        public static final int remove_ads=0x7f040029;
        public static final int rename_title=0x7f04003a;
        public static final int review_Apps=0x7f04002e;
        public static final int ringtones=0x7f04001c;
        public static final int search=0x7f040004;
        public static final int search_google=0x7f040021;
        public static final int select_option=0x7f040013;
        public static final int trimm_videos=0x7f040011;
        public static final int trimmed_videos=0x7f040012;
        public static final int trimmed_videos_tabs=0x7f040037;
        public static final int unable_To_play=0x7f040033;
        public static final int yes=0x7f040017;
        public static final int you_have_bought=0x7f040028;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f080009;
        public static final int AudioFileInfoOverlayText=0x7f080000;
        public static final int ChooseContactBackground=0x7f080002;
        public static final int HorizontalDividerBottom=0x7f080007;
        public static final int HorizontalDividerTop=0x7f080006;
        public static final int ToolbarBackground=0x7f080001;
        public static final int VerticalDividerForList=0x7f080003;
        public static final int VerticalDividerLeft=0x7f080004;
        public static final int VerticalDividerRight=0x7f080005;
        public static final int myDialog=0x7f080008;
    }
}
