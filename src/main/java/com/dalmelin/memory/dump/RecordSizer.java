/*
 * Walks the dump again through an HprofWriter, using class layouts from an ObjectIndex. Primitive
 * arrays and non-object static and instance values are passed to writePadding instead of being
 * skipped, while object ids are read as they are. readInstanceDump looks up each class id with
 * getChain, so the ObjectIndex must be filled, as ClassRecordReader does, before parse runs here.
 * Byte counts match the base parser's, so the segment loop stays in step.
 */
package com.dalmelin.memory.dump;

import java.util.List;

public class RecordSizer extends DumpParser {
    private final ObjectIndex classIndex;

    public RecordSizer(HprofWriter writer, ObjectIndex classIndex) {
        super(writer);
        this.classIndex = classIndex;
    }

    /**
     * The size comes from fieldType.getSize() rather than from the header table.
     */
    protected void skipValue(FieldType fieldType) {
        ((HprofWriter)this.reader).writePadding(fieldType.getSize());
    }

    @Override
    protected int readPrimitiveArray() {
        long id = readId();
        reader.readInt();

        int size = reader.readInt();
        int type = readUnsignedByte();
        FieldType fieldType = FieldType.getType(type);
        int sizeInBytes = header.sizeOf(fieldType) * size;
        // A new, zero-filled buffer of the array's byte length is passed on; for example, 100
        // shorts give 200 bytes.
        byte[] buffer = new byte[sizeInBytes];
        ((HprofWriter)this.reader).writePadding(buffer);
        return 4 + 4 + idSize + 1 + sizeInBytes;
    }

    @Override
    protected int readClassDump() {
        int counter = FieldType.counter;

        long id = readId();
        reader.readInt();

        long superclassId = readId();
        readId();
        readId();
        readId();
        readId();
        readId();
        reader.readInt();

        int bytesRead = idSize * 7 + 4 + 4;
        int constants = readUnsignedShort();

        bytesRead += 2;
        for (int i = 0; i < constants; i++) {
            readUnsignedShort();
            bytesRead += 2;
            bytesRead += readTypedValue();
            if (counter != 0) break;
        }
        int staticFields = readUnsignedShort();

        bytesRead += 2;
        for (int i = 0; i < staticFields; i++) {
            readId();
            byte type = reader.readByte();
            FieldType fieldType = FieldType.getType(type);
            // Object ids are only read; any other static value goes to skipValue.
            if (fieldType == FieldType.OBJECT) {
                readId();
                if (counter != 0)
                    skipValue(fieldType);
            } else {
                skipValue(fieldType);
            }
            bytesRead += idSize + 1 + header.sizeOf(fieldType);
            if (counter != 0) break;
        }
        int fields = readUnsignedShort();
        bytesRead += 2;
        // Field declarations carry no values, so only the id and the type byte are consumed.
        for (int i = 0; i < fields; i++) {
            readId();
            readUnsignedByte();
            bytesRead += idSize + 1;
            if (counter != 0) break;
        }
        return bytesRead;
    }

    @Override
    protected int readInstanceDump() {
        int counter = FieldType.counter;
        long id = readId();
        reader.readInt();

        long classId = readId();
        int size = reader.readInt();
        // Visits the entries getChain returns for classId and consumes each declared field in
        // order.
        List<HprofHeader> chain = classIndex.getChain(classId);

        for (HprofHeader classEntry : chain) {
            for (FieldType type : (List<FieldType>) classEntry.getTypes()) {
                if (type == FieldType.OBJECT) {
                    readId();
                    if (counter != 0) {
                        skipValue(type);
                    }
                } else {
                    skipValue(type);
                }
                if (counter != 0) {
                    break;
                }
            }
            if (counter != 0)
                break;
        }
        // Returns the length stated in the record, not what the field walk consumed, so the
        // segment count follows the record header.
        return idSize + 4 + idSize + 4 + size;
    }
}
