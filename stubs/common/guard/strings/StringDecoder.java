// Stand-in for the runtime of the string-hiding tool that produced this SDK's build:
// the real class decodes hidden string literals; this one returns its argument unchanged.
package common.guard.strings;

public class StringDecoder {

    public static String decode(String s) {
        return s;
    }
}
