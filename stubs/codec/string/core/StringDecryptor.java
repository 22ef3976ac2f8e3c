// Stand-in for the runtime of the string-hiding tool that produced this SDK's build:
// the real class decodes hidden string literals; this one returns its argument unchanged.
package codec.string.core;

public class StringDecryptor {

    public static String decrypt(String s) {
        return s;
    }
}
