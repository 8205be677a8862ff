package com.applovin.mediation;

/** Stand-in for the AppLovin MAX SDK's reward of a rewarded ad. */
public class MaxReward
{
}
