// Stands in for the skeleton-loading library's SkeletonScreen (obfuscated e.j.a.d_2).
package e.j.a;

public interface d_2 {
    /** hide: the real content comes back. */
    void a();
}
