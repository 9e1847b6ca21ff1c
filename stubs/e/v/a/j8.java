// Stands in for the Storefront SDK's ProductQueryDefinition.
package e.v.a;

public interface j8 {
    void a(i8 query);
}
