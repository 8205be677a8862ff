package com.google.android.gms.common;

/** Stand-in for Play services' "services not available" error. */
public class GooglePlayServicesNotAvailableException extends Exception
{
}
