// Stands in for the Storefront SDK's GraphClient: its calls go to ShopServer instead of a shop's server.
package e.v.a;

public class GraphClient {
    public GraphClient() {
    }

    /** queryGraph: a call for the query text written so far into the query's builder. */
    public m_2 c(y8 query) {
        return new e.v.a.aa.f_2(query.a);
    }
}
