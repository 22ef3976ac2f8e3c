// Stand-in for Universal Image Loader's file-name generator for disk-cached images, under the obfuscated
// name the SDK calls (the served UIL jar has other names): a(url) names a cached image by its URI's hash code.
package c.f.a.a.a.c;

public class b_2 {

    public String a(String url) {
        return String.valueOf(url.hashCode());
    }
}
