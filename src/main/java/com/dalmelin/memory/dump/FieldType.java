/*
 * Maps heap-dump basic type ids to FieldType values by a linear search over values(); getType
 * throws for an id that is not in the table.
 */
package com.dalmelin.memory.dump;

/** The basic types of a heap dump's fields and array elements, by their id in the dump, with their size in bytes. */
public enum FieldType {
    OBJECT(2, 0),
    BOOLEAN(4, 1),
    CHAR(5, 2),
    FLOAT(6, 4),
    DOUBLE(7, 8),
    BYTE(8, 1),
    SHORT(9, 2),
    INT(10, 4),
    LONG(11, 8);

    public static int counter;
    public static int modeFlag;

    private final int typeId;
    private final int size;

    FieldType(int typeId, int size) {
        this.typeId = typeId;
        this.size = size;
    }

    public int getTypeId() {
        return typeId;
    }

    /** The size of a value; an object reference's is the dump's id size, which {@link TypeSizeTable} holds. */
    public int getSize() {
        return size;
    }

    /**
     * Example: getType(10) returns INT with size 4, while getType(3) matches nothing and throws
     * IllegalArgumentException.
     */
    public static FieldType getType(int typeId) {
        for (FieldType type : values()) {
            if (type.typeId == typeId) {
                return type;
            }
        }
        throw new IllegalArgumentException("unknown basic type " + typeId);
    }
}
