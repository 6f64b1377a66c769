package com.jallevo.educatednumbers;

/** Resource ids the code reads under these names, each set from R. */
public final class StringRes {
    /**
     * Each constant equals its R id, so code may use either name.
     */
    public static final int loadingMessage = R.string.loadingMessage;
    public static final int loadingTitle = R.string.loadingTitle;
    public static final int scrollLimitMessage = R.string.scrollLimitMessage;
}
