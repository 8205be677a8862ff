package com.applovin.mediation;

/** Stand-in for the AppLovin MAX SDK's loaded ad. */
public class MaxAd
{
}
