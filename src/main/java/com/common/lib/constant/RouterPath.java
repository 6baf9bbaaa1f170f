/*
 * Groups route path strings by feature module in nested final classes, each with a private
 * constructor and a static INSTANCE, so paths are read statically, for example
 * RouterPath.Message.CHAT. Values take a slash-separated form whose first segment names the group,
 * such as "/personalcenter/login". Only the string value reaches a lookup, so renaming a constant
 * is harmless while editing a value changes which path is requested.
 */
package com.common.lib.constant;

public final class RouterPath {
    /**
     * The outer INSTANCE sits alongside the nested INSTANCE fields; every value is static, so no
     * instance is needed to read a path.
     */
    public static final RouterPath INSTANCE = new RouterPath();

    /**
     * Paths in the /app group; MAIN_ACTIVITY carries the same string as
     * Constants.APP_Main_ACTIVITY, so the two must be edited together.
     */
    public static final class App {
        public static final App INSTANCE = new App();
        public static final String MAIN_ACTIVITY = "/app/MainActivity";
        public static final String MESSATE_DETAIL_ACTIVITY = "/app/MessageDetails";
        public static final String WELCOME_ACTIVITY = "/app/WelcomeAc";
        public static final String LOADDATA_ACTIVITY = "/app/LoadDataActivity";
        /**
         * A separate entry from MAIN_ACTIVITY with its own path value, not an alias of it.
         */
        public static final String MAIN_New_ACTIVITY = "/app/MainImActivity";

        private App() {
        }
    }

    /**
     * This group and Contact, Publish, Home, Market and Discover each expose exactly one path.
     */
    public static final class Help {
        public static final Help INSTANCE = new Help();
        public static final String HELP_ACTIVITY = "/help/HelpActivity";

        private Help() {
        }
    }

    public static final class Contact {
        public static final Contact INSTANCE = new Contact();
        public static final String CONTACT_ACTIVITY = "/contact/ContactActivity";

        private Contact() {
        }
    }

    public static final class Publish {
        public static final Publish INSTANCE = new Publish();

        public static final String RECORD_ACTIVITY = "/publish/RecordActivity";

        private Publish() {
        }
    }


    public static final class Home {
        public static final Home INSTANCE = new Home();
        public static final String HOME_FRAGMENT = "/home/HomeFragment";

        private Home() {
        }
    }

    public static final class Market {
        public static final Market INSTANCE = new Market();
        public static final String MARKET_FRAGMENT = "/market/MarketFragment";

        private Market() {
        }
    }



    public static final class PersonalCenter {
        public static final PersonalCenter INSTANCE = new PersonalCenter();
        /**
         * MINE is the bare one-segment prefix shared by every other path in this class, not a path
         * with a screen segment.
         */
        public static final String MINE = "/personalcenter";
        /**
         * ME_FRAGMENT has three segments; the extra me level sits between the group and the screen
         * name.
         */
        public static final String ME_FRAGMENT = "/personalcenter/me/MeFragment";
        public static final String MYCOMM_FIRST = "/personalcenter/personalcenter_comm";
        public static final String MYCOMM_MESSAGEDETAIL = "/personalcenter/MyMessageDetailsAc";
        public static final String TEXT_FIRST = "/personalcenter/personalcenter_text_collect";
        public static final String VIDEO_FIRST = "/personalcenter/personalcenter_video_collect";
        public static final String MAP_FIRST = "/personalcenter/personalcenter_map_collect";
        public static final String TEXT_LIST_FIRST = "/personalcenter/personalcenter_text_list_collect";
        public static final String MAP_LIST_FIRST = "/personalcenter/personalcenter_map_list_collect";
        public static final String ABOUT = "/personalcenter/personalcenter_about";
        public static final String MY_COLLECT = "/personalcenter/personalcenter_my_collect";
        public static final String WEBVIEW = "/personalcenter/personalcenter_web";
        public static final String UPDATE_NAME_USER = "/personalcenter/personalcenter_update_name_user";
        public static final String LONGIN = "/personalcenter/login";

        private PersonalCenter() {
        }
    }

    public static final class Discover {
        public static final Discover INSTANCE = new Discover();
        public static final String DISCOVER_FRAGMENT = "/discover/DiscoverFragment";

        private Discover() {
        }
    }

    /**
     * Every AddressBook path uses the /live first segment, not /addressbook, so these values share
     * the group of ADDRESSBOOK_FRAGMENT's "/live/LiveFragment".
     */
    public static final class AddressBook {
        public static final AddressBook INSTANCE = new AddressBook();
        public static final String ADDRESSBOOK_FRAGMENT = "/live/LiveFragment";
        public static final String ADDRESSBOOK_SEARCH = "/live/address_search_friend";
        public static final String ADDRESSBOOK_SEARCHALL = "/live/address_search_friend_all";
        public static final String ADDRESSBOOK_INFORMATION = "/live/addressbook_information";
        public static final String ADDRESSBOOK_GROUP_DETAILS = "/live/address_group_details";
        public static final String CHANGE_SYN_GROUP = "/live/change_syn";
        public static final String ADDRESSBOOK_JOIN_GROUP = "/live/address_join_group";
        public static final String ADDRESSBOOK_HD_TEAM = "/live/address_hd_team";
        public static final String ADDRESSBOOK_LTJL = "/live/address_ltjl_details";
        public static final String ADDRESSBOOK_ADD_COMPLAIN = "/live/address_add_complain";
        public static final String ADDRESSBOOK_INFORMATION_NEW = "/live/addressbook_information_neww";
        public static final String SELECT_BOOK_MEMBER_LIST = "/live/book_member_list";
        public static final String SELECT_BOOK_MEMBER_LIST_QF = "/live/book_member_list_qf";
        /**
         * Differs from PersonalCenter.UPDATE_NAME_USER in both group and suffix, so the two
         * constants request different paths.
         */
        public static final String ADDRESSBOOK_UPDATE_NAME_USER = "/live/address_search_friend_update_name_user";

        private AddressBook() {
        }
    }

    /**
     * The conversation screens add a middle segment, as in "/message/conversation/details", while
     * MESSAGE_FG and CHAT have two segments.
     */
    public static final class Message {
        public static final Message INSTANCE = new Message();
        public static final String MESSAGE_FG = "/message/messageFg";
        public static final String CHAT = "/message/chat";

        public static final String MESSAGE_DETAILS = "/message/conversation/details";
        public static final String MESSAGE_QF_SETTING = "/message/conversation/qf";
        public static final String MESSAGE_DETAILS_SETTING = "/message/conversation/details_setting";

        private Message() {
        }
    }

    /**
     * All eight paths here share the go_wet_mvvm first segment.
     */
    public static final class Go_wet_mvvm {
        public static final Go_wet_mvvm INSTANCE = new Go_wet_mvvm();
        public static final String FRAGMENT_SQUARE = "/go_wet_mvvm/SquareNewListFragment";
        public static final String ACTIVITY_CONTAINER = "/go_wet_mvvm/ContainerNewActivity";
        public static final String ACTIVITY_DYNAMIC = "/go_wet_mvvm/MyDynamicActivity";
        public static final String BEADUTIFUL_VIP = "/go_wet_mvvm/BeautifulCodeActivity";
        public static final String VIP_PRIVILEGE = "/go_wet_mvvm/VipPrivilegeActivity";
        public static final String FORGET_PWD = "/go_wet_mvvm/ForgetPwdActivity";
        public static final String BEADUTIFUL_FIND = "/go_wet_mvvm/BeautifulSeacherActivity";
        public static final String BEADUTIFUL_VIP_TYPE = "/go_wet_mvvm/BeautifulCodeTypeActivity";

        private Go_wet_mvvm() {
        }
    }

    /**
     * SQUARE is the bare /square prefix, while the other three repeat square as a second segment,
     * as in "/square/square/details_comm".
     */
    public static final class Square {
        public static final Square INSTANCE = new Square();
        public static final String SQUARE = "/square";
        public static final String SQUARE_COMMDETAILS = "/square/square/details_comm";
        public static final String SQUARE_MESSAGE = "/square/square/details_message";
        public static final String SQUARE_FG = "/square/square/squareFg";

        private Square() {
        }
    }

    /**
     * Private so INSTANCE stays the only RouterPath object; each nested class follows the same
     * pattern.
     */
    private RouterPath() {

    }
}
