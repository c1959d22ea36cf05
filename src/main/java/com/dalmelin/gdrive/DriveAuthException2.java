/*
 * Final DriveException4 subtype with no members, so callers can catch it separately.
 */
package com.dalmelin.gdrive;

final class DriveAuthException2 extends DriveException4
{
}
