// Stands in for the Storefront SDK's QueryGraphCall.
package e.v.a;

public interface m_2 {
}
