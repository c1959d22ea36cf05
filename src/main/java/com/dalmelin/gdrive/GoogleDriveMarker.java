/*
 * Empty class with no members; only its type can be referenced.
 */
package com.dalmelin.gdrive;

class GoogleDriveMarker {
}
