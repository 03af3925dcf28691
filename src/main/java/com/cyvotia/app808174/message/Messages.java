package com.cyvotia.app808174.message;

public final class Messages {
    // collection feed loaded
    public static final int FEED_LOADED = 10001;
    // image loaded
    public static final int IMAGE_LOADED = 10002;
    // album entries loaded
    public static final int ALBUM_LOADED = 10003;
    /**
     * List adapters check this on loading images, etc to see if they've
     * scrolled. This message is to notify if a scroll has started/stopped inside
     * a viewpager.
     */
    public static final int LIST_ADAPTER_RELOAD = 10004;
    public static final int ALBUM_ADAPTER_RELOAD = 10005;
    // something bad happened
    public static final int FEED_ERROR = 10006;
    public static final int RELOAD_ERROR = 10007;
    public static final int CONNECTION_ERROR = 10008;

    public static final int STATUS_MSG = 10099;

    public static final int REQUEST_VIEW_DIRECT = 9000;
    public static final int REQUEST_PHONEGAP = 9001;

    public static final String
        KEY_SECTION = "section",
        KEY_URL = "url",
        KEY_TEXT = "text",
        KEY_FEED_URL = "feed_url",
        KEY_ENTRY_URL = "entry_url",
        KEY_CAPTION = "caption",
        KEY_LAT = "lat",
        KEY_LONG = "long",
        KEY_RESULT = "result",
        KEY_VALUE = "value",
        KEY_SECTION_VIEW = "section_view",
        KEY_VIEW = "view";
}
