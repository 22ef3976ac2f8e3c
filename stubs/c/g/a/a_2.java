// Stand-in for the runtime of the string-hiding tool that produced this SDK's build:
// the real class decodes hidden string literals; this one returns its argument unchanged.
package c.g.a;

public class a_2 {

    public static String a(String s) {
        return s;
    }
}
