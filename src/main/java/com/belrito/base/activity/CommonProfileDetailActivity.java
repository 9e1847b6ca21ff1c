package com.belrito.base.activity;

/**
 * The profile's detail screens (favourites, recently viewed). A product list shown inside it
 * closes it from its empty state.
 */
public class CommonProfileDetailActivity extends BelritoBaseActivity {
}
