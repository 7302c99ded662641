package org.osmdroid.wms;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}

        public static final int bonuspack_bubble = 0x7f080085;
        public static final int btn_moreinfo = 0x7f08008a;
        public static final int center = 0x7f080093;
        public static final int ic_menu_compass = 0x7f0800e1;
        public static final int ic_menu_mapmode = 0x7f0800e2;
        public static final int ic_menu_mylocation = 0x7f0800e3;
        public static final int ic_menu_offline = 0x7f0800e4;
        public static final int marker_default = 0x7f080118;
        public static final int marker_default_focused_base = 0x7f080119;
        public static final int moreinfo_arrow = 0x7f080124;
        public static final int moreinfo_arrow_pressed = 0x7f080125;
        public static final int navto_small = 0x7f08014c;
        public static final int next = 0x7f08014d;
        public static final int osm_ic_center_map = 0x7f08015d;
        public static final int osm_ic_follow_me = 0x7f08015e;
        public static final int osm_ic_follow_me_on = 0x7f08015f;
        public static final int osm_ic_ic_map_ortho = 0x7f080160;
        public static final int person = 0x7f080161;
        public static final int previous = 0x7f080162;
        public static final int round_navigation_white_48 = 0x7f080163;
        public static final int sharp_add_black_36 = 0x7f08016d;
        public static final int sharp_remove_black_36 = 0x7f08016e;
        public static final int twotone_navigation_black_48 = 0x7f080172;
        public static final int zoom_in = 0x7f080173;
        public static final int zoom_out = 0x7f080174;
    }

    public static final class id {
        private id() {}

        public static final int bubble_description = 0x7f0900ba;
        public static final int bubble_image = 0x7f0900bc;
        public static final int bubble_moreinfo = 0x7f0900bd;
        public static final int bubble_subdescription = 0x7f0900be;
        public static final int bubble_title = 0x7f0900bf;
    }

    public static final class layout {
        private layout() {}

        public static final int bonuspack_bubble = 0x7f0c002e;
    }

    public static final class string {
        private string() {}

        public static final int about = 0x7f11001b;
        public static final int about_message = 0x7f11001c;
        public static final int base = 0x7f110055;
        public static final int base_nl = 0x7f110057;
        public static final int bing = 0x7f11005b;
        public static final int cacheManagerCancelBody = 0x7f110074;
        public static final int cacheManagerCancelTitle = 0x7f110075;
        public static final int cacheManagerCleanFailed = 0x7f110076;
        public static final int cacheManagerCleaningTitle = 0x7f110077;
        public static final int cacheManagerDownloadingTitle = 0x7f110078;
        public static final int cacheManagerFailed = 0x7f110079;
        public static final int cacheManagerHandlingMessage = 0x7f11007a;
        public static final int cacheManagerNo = 0x7f11007b;
        public static final int cacheManagerUnsupportedSource = 0x7f11007c;
        public static final int cacheManagerYes = 0x7f11007d;
        public static final int compass = 0x7f1100c0;
        public static final int cyclemap = 0x7f1100d9;
        public static final int fiets_nl = 0x7f110154;
        public static final int first_fix_message = 0x7f110162;
        public static final int format_distance_feet = 0x7f11016d;
        public static final int format_distance_kilometers = 0x7f11016e;
        public static final int format_distance_meters = 0x7f11016f;
        public static final int format_distance_miles = 0x7f110170;
        public static final int format_distance_nautical_miles = 0x7f110171;
        public static final int format_distance_only_foot = 0x7f110172;
        public static final int format_distance_only_kilometer = 0x7f110173;
        public static final int format_distance_only_meter = 0x7f110174;
        public static final int format_distance_only_mile = 0x7f110175;
        public static final int format_distance_only_nautical_mile = 0x7f110176;
        public static final int format_distance_value_unit = 0x7f110177;
        public static final int hills = 0x7f1101b4;
        public static final int map_mode = 0x7f110238;
        public static final int mapbox = 0x7f110239;
        public static final int mapnik = 0x7f11023d;
        public static final int mapquest_aerial = 0x7f11023e;
        public static final int mapquest_osm = 0x7f11023f;
        public static final int my_location = 0x7f1102a5;
        public static final int offline = 0x7f1102e4;
        public static final int public_transport = 0x7f110389;
        public static final int roads_nl = 0x7f1103a8;
        public static final int samples = 0x7f1103b2;
        public static final int set_mode_hide_me = 0x7f1103d7;
        public static final int set_mode_offline = 0x7f1103d8;
        public static final int set_mode_online = 0x7f1103d9;
        public static final int set_mode_show_me = 0x7f1103da;
        public static final int snapshot = 0x7f1103f9;
        public static final int states = 0x7f110419;
        public static final int topo = 0x7f110475;
        public static final int unknown = 0x7f11047b;
    }
}
