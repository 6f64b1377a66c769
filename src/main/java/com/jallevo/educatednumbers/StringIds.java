package com.jallevo.educatednumbers;

/** Resource ids the code reads under these names, each set from R. */
public final class StringIds {
    public static final int cancel = R.string.cancel;
    public static final int chooseAccountDescription = R.string.chooseAccountDescription;
    public static final int export = R.string.export;
    public static final int exportProgress = R.string.exportProgress;
}
