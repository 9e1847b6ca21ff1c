// Stands in for the Storefront SDK's per-type query/argument definition interfaces (one generic shape).
package e.v.a;

public interface Definition<Q> {
    void a(Q query);
}
