package com.chartboost.sdk;

/**
 * Stand-in for the Chartboost SDK's delegate, which is not rebuilt here. The app overrides none
 * of its callbacks.
 */
public abstract class ChartboostDelegate {
}
