package com.belrito.base.activity;

/**
 * The filter screen opened when the "search" integration is active; it offers the same choices.
 */
public class IntegrationSearchFilterActivity extends CommonSearchFilterActivity {
}
