package com.belnovio.videoparser;

public final class RegexHelper {
    private RegexHelper() {
    }

    /** Same as RegexUtil.match: [0] the whole first match, [n] group n, "" for what did not match. */
    public static String[] matchGroups(String regex, String input) {
        return RegexUtil.match(regex, input);
    }
}
