// Stand-in for Luban (top.zibin.luban, not served by any registry): decides per path whether to compress it;
// false hands the original file back unchanged.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
