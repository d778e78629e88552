/*
 * Application-wide constants held as static fields of a class with no methods: Android API level,
 * service keys, car photo slot indices, storage directory names, text length limits for
 * validation, tree-level and friend-status codes, and script calls for web content. Callers read
 * these fields directly, so changing one value changes every screen or check that uses it. Each
 * group of integer codes runs from zero without gaps, so a group's values can index an array sized
 * to its count.
 */
package jp.co.garlalio.tradecarview.view.constant;

public class SystemConst {
	
	/** SDK Version */
	public static final int ANDROID_ISCREAM = 14;
	
	/** Smart API Key */
	public static final String FEATHER_API_KEY = "YOUR_FEATHER_API_KEY";
	
	/** Seed */
	public static final String SEED = "YOUR_CRYPT_SEED";
	
	/** Sender ID from GCM */
	public static final String GCM_SENDER_ID = "YOUR_GCM_SENDER_ID";
	
	/** ImageType for Car */
	public static final int CAR_PHOTO_MAIN = 0;
	public static final int CAR_PHOTO_FRONT = 1;
	public static final int CAR_PHOTO_BACK = 2;
	public static final int CAR_PHOTO_LEFT = 3;
	public static final int CAR_PHOTO_RIGHT = 4;
	/**
	 * Count of the photo indices above: MAIN through RIGHT are 0 to 4, so there are 5 slots, and a
	 * loop from 0 to this value minus one visits each once.
	 */
	public static int CAR_PHOTO_NUM_OF_VIEWS = 5;
	
	/** ImageType */
	public static final int GRID_CULUMN_NUM = 2;
	public static final int PICTURE_MAX_SIZE = 1024;
	
	/** Path */
	public static final String DIR_NAME_APP = "tradecarview";
	public static final String DIR_NAME_TEMPORARY = "temporary";
	
	/** Threashold for approaching the reviewing */
	public static final int KEY_APP_REVIEW_BORDER_COUNT = 15;
	
	/** System Logic */
	// for request car
	public static final int SELECT_CAR_GENRE_MAX_NUM = 3;
	
	// for edit mode
	public static final int DB_DRAFT_CONTEXT_MAX_LENGTH = 100;
	
	/** String Contsants */
	public static final String CONTAINS_KEY_IMAGE_URI = "cameraImageUri";
	
	// for Category Upgrade
	public static final int UPGRADE_CATEGORY_TREE_L = 0;
	/**
	 * Levels of the upgrade category tree: L, M and S map to 0, 1 and 2 in that order.
	 */
	public static final int UPGRADE_CATEGORY_TREE_M = 1;
	public static final int UPGRADE_CATEGORY_TREE_S = 2;
	
	// for Parts Category
	public static final int PARTS_CATEGORY_TREE_MASTER_L = 0;
	/**
	 * Parts category codes split by level and by source: the MASTER pair takes 0 and 1 and the API
	 * pair 2 and 3, so all four stay distinct in one switch.
	 */
	public static final int PARTS_CATEGORY_TREE_MASTER_S = 1;
	public static final int PARTS_CATEGORY_TREE_API_L = 2;
	public static final int PARTS_CATEGORY_TREE_API_S = 3;
	
	// Google C2DMessage Error field
	public static final String C2DM_ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";
	/**
	 * Compared as exact strings, so case and spelling must stay as the service reports them.
	 */
	public static final String C2DM_ERROR_ACCOUNT_MISSING = "ACCOUNT_MISSING";
	public static final String C2DM_ERROR_AUTHENTICATION_FAILED = "AUTHENTICATION_FAILED";
	public static final String C2DM_ERROR_TOO_MANY_REGISTRATIONS = "TOO_MANY_REGISTRATIONS";
	public static final String C2DM_ERROR_INVALID_SENDER = "INVALID_SENDER";
	public static final String C2DM_ERROR_PHONE_REGISTRATION_ERROR = "PHONE_REGISTRATION_ERROR";
	
	// for EditText max length
	public static final int EDIT_TEXT_MAX_LENGTH = Integer.MAX_VALUE;
	
	// BLOG
	//HDPI : High Display Per Inch (ex. Nexus S, Galaxy S)
	public static final int HDPI	= 240;
	
	/**
	 * Count of photos per blog post, and count of pages fetched per blog request.
	 */
	public static final int BLOG_POST_PHOTO_NUM		= 8;
	public static final int BLOG_POST_GET_PAGE_NUM	= 3;
	
	/**
	 * Strings in the javascript: URL form; loading one as a URL runs the named function in the
	 * page's script, so the names must match the functions defined there.
	 */
	public static final String JS_LIKECOUNT_ADD = "javascript:LikeCount.Add()";
	public static final String JS_LIKECOUNT_SUB = "javascript:LikeCount.Sub()";
	public static final String JS_READNEXT = "javascript:readnext()";
	
	//SHARE
	public static final int BLOG_TITLE_MAX_LENGTH = 100;
	
	// UPDATE PHOTO GALLERY
	public static final int CHAR_MAX_LENGTH_UPDATE_TITLE = 50;
	
	//-----------------------------------------------------//
	// Validation
	//-----------------------------------------------------//
	public static final int LIMIT_AGE = 16;
	
	// for requesting validation
	public static final int CHAR_MAX_LENGTH_GENRE_OTHER = 200;
	
	// for gallery list validation
	public static final int CHAR_MAX_LENGTH_PHOTO_GALLERY_TITLE = 50;
	
	// for message validation
	public static final int MESSAGE_BODY_MAX_LENGTH = 2000;
	/**
	 * Upper bounds in characters for message body and title checks.
	 */
	public static final int MESSAGE_TITLE_MAX_LENGTH = 50;
	
	// for login
	public static final int CHAR_MIN_LENGTH_PASSWORD = 4;
	/**
	 * Login inputs shorter than 4 characters fail these minimums; a 4-character value passes.
	 */
	public static final int CHAR_MIN_LENGTH_MAIL_ADDRESS = 4;
	public static final int CHAR_MIN_LENGTH_LOGIN_ID = 4;
	
	//for profile
	public static final int CHAR_MAX_LENGTH_NICKNAME = 100;
	/**
	 * Per-field character caps for profile editing, from 35 up to 1500.
	 */
	public static final int CHAR_MAX_LENGTH_PROFILE_FAVORITE = 1500;
	public static final int CHAR_MAX_LENGTH_PROFILE_BIRTH_CITY = 500;
	public static final int CHAR_MAX_LENGTH_PROFILE_CURRENT_CITY = 500;
	public static final int CHAR_MAX_LENGTH_PROFILE_AFFILICATION = 500;
	public static final int CHAR_MAX_LENGTH_PROFILE_FOOT_MARK = 35;
	public static final int CHAR_MAX_LENGTH_PROFILE_FRIEND_OFFER = 150;
	public static final int CHAR_MAX_LENGTH_PROFILE_INTRODUCTION = 1000;

	public static final int CHAR_MAX_LENGTH_PARTS_MAKER = 50;
	public static final int CHAR_MAX_LENGTH_PARTS_BRAND = 100;
	
	// validation for fuel station
	public static final int CHAR_MAX_LENGTH_FUEL_CITY = 5;
	public static final int CHAR_MAX_LENGTH_FUEL_TITLE = 100;
	public static final int CHAR_MAX_LENGTH_FUEL_COMMENT = 1000;
	
	//Friend
	public static final int FRIEND_STATUS_NOT_FRINED = 0;
	/**
	 * Friend relation codes 0 to 3, read as one value per pair of users.
	 */
	public static final int FRIEND_STATUS_FRIEND = 1;
	public static final int FRIEND_STATUS_INVITING = 2;
	public static final int FRIEND_STATUS_INVITED = 3;
}
