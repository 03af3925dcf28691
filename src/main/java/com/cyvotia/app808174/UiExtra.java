package com.cyvotia.app808174;

public final class UiExtra {
    //"private" constructor - prevent any possibility to create instance of the class
    //Forbid to inherit from this class (SHOULD be final)
    private UiExtra() {}
    
    /**
     * Keys are prefixed with this class's full name, so they cannot clash with other keys.
     */
    public static final String URL = "com.cyvotia.app808174.UiExtra.URL"; 
    
    public static final String ALLOW_UNTRUSTED_SSL_CERTIFICATES = "com.cyvotia.app808174.UiExtra.ALLOW_UNTRUSTED_SSL_CERTIFICATES";
}
