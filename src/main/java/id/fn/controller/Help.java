package id.fn.controller;

/**
 * A test of string cutting: cuts a sample value the way the SDK logs its keys (first three and
 * last two characters) and logs the pieces.
 */
public class Help {
    public static void testpotongstring() {
        String sample = "potongstring";
        Common.c().log("potong " + sample.substring(0, 3) + " " + sample.substring(sample.length() - 2, sample.length()));
    }
}
