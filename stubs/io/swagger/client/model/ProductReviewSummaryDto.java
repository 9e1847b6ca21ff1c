// Stand-in for the generated backend client's model ProductReviewSummaryDto.
package io.swagger.client.model;

/** A product's review summary: mean rating and number of reviews. */
public class ProductReviewSummaryDto {

    public Float rating;

    public Long count;
}
