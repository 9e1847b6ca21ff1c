// Stand-in for the generated backend client's model ReviewSortDto.
package io.swagger.client.model;

/** One review sort option. */
public class ReviewSortDto {

    public String key;

    public String title;
}
