package com.belnovio.videoparser;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RegexUtil {
    private RegexUtil() {
    }

    /**
     * The first match of regex in input: [0] the whole match, [n] group n. Never null and always
     * one entry per group; without a match (or for null input) every entry is "", and so is a
     * group that took no part in the match.
     */
    public static String[] match(String regex, String input) {
        Matcher matcher = Pattern.compile(regex).matcher(input == null ? "" : input);
        boolean found = matcher.find();
        String[] groups = new String[matcher.groupCount() + 1];
        for (int i = 0; i < groups.length; i++) {
            String group = found ? matcher.group(i) : null;
            groups[i] = group == null ? "" : group;
        }
        return groups;
    }
}
