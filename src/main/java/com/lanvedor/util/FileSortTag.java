/*
 * Empty marker type, used only as the argument of FileModifiedComparator's package constructor.
 */
package com.lanvedor.util;

class FileSortTag {

    FileSortTag() {
    }
}
