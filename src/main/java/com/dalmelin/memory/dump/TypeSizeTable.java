/*
 * Lookup table from a FieldType's numeric id to its size. setIdSize must run before sizeOf, or
 * sizes is still null. The array holds one entry per id up to the largest, so ids up to 11 give a
 * 12-entry array. Unused ids hold -1, and the OBJECT entry is overwritten with the dump's
 * identifier size.
 */
package com.dalmelin.memory.dump;

import java.util.Arrays;

public class TypeSizeTable
{
    private int[] sizes;
    
    public final int sizeOf(final FieldType fieldType) {
        return this.sizes[fieldType.getTypeId()];
    }
    
    public final void setIdSize(final int idSize) {
        int fillIndex = 0;
        final int modeFlag = FieldType.modeFlag;
        int scanIndex = 0;
        int max = -1;
        while (scanIndex < FieldType.values().length) {
            max = Math.max(FieldType.values()[scanIndex].getTypeId(), max);
            scanIndex++;
            if (modeFlag != 0) {
                break;
            }
        }
        // This check runs only when assertions are enabled. It requires the largest id to be
        // positive and no larger than LONG's id.
        assert max > 0 && max <= FieldType.LONG.getTypeId();
        Arrays.fill(this.sizes = new int[max + 1], -1);
        while (fillIndex < FieldType.values().length) {
            this.sizes[FieldType.values()[fillIndex].getTypeId()] = FieldType.values()[fillIndex].getSize();
            fillIndex++;
            if (modeFlag != 0) {
                break;
            }
        }
        // Object references are as wide as the dump's identifiers, so this replaces whatever size
        // OBJECT itself reports.
        this.sizes[FieldType.OBJECT.getTypeId()] = idSize;
    }
}
