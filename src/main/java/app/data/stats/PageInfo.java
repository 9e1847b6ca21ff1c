/*
 * Paging state: a current page, a total, a page size and a next-page flag. Only the flag has a
 * getter.
 */
package app.data.stats;

public class PageInfo {
          public boolean hasNextPage;
          public int page;
          public int total;
          public int pageSize;

          public boolean getHasNextPage() {
                    return hasNextPage;
          }
}
