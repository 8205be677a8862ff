package com.google.android.gms.common;

/** Stand-in for Play services' "services need repair" error; never thrown on this device. */
public class GooglePlayServicesRepairableException extends Exception
{
}
