/*
 * Empty package-private class with no fields or methods.
 */
package com.dalmelin.gdrive;

class GoogleDriveHolder {
    
}
