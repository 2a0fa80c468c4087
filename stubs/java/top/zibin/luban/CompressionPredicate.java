// Stand-in for Luban's CompressionPredicate (top.zibin.luban, no registry serves it): whether a
// path is compressed (true) or handed back as it is.
package top.zibin.luban;

public interface CompressionPredicate {
    boolean apply(String path);
}
