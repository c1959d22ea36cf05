/*
 * Keeps a gzip archive of a file in that file's directory. rotateFile writes the archive's old
 * decompressed content, then another file's bytes, into a temporary gzip and renames it over the
 * archive. The other static methods pass naming, listing, renaming and age-based deletion to
 * FileRotationUtils, each with one name pattern. The static block builds all five patterns once,
 * filling one slot per pass of a loop that a state variable drives.
 */
package com.lanvedor.util;

import com.gb.atnfas.GB;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public class FileArchiver {

    private static final String strings[];

    static {
        String values[] = new String[5];
        int index = 0;
        String encoded = "";
        // state -1 sends the first pass to the default branch (slot 0). States 0 through 3 then
        // fill slots 1 to 4, and state 3 breaks out of the loop.
        int state = -1;
        String result[] = values;
        do
        {
            {
                char chars[] = encoded.toCharArray();
                int length = chars.length;
                for(int pos = 0; length > pos; pos++)
                {
                    char c = chars[pos];
                    char key;
                    switch(pos % 5)
                    {
                    case 0: // '\0'
                        key = ':';
                        break;

                    case 1: // '\001'
                        key = '4';
                        break;

                    case 2: // '\002'
                        key = 'd';
                        break;

                    case 3: // '\003'
                        key = ' ';
                        break;

                    default:
                        key = '`';
                        break;
                    }
                    // XOR with a key chosen by pos % 5 from five fixed keys, after which
                    // GB.StartApp resolves the text.
                    chars[pos] = (char)(c ^ key);
                }

                String text = (new String(chars)).intern();
                String value = GB.StartApp(text);
                switch(state)
                {
                default:
                    values[index] = value;
                    index = 1;
                    encoded = "";
                    result = values;
                    state = 0;
                    continue;

                case 0: // '\0'
                    values[index] = value;
                    index = 2;
                    encoded = "";
                    result = values;
                    state = 1;
                    continue;

                case 1: // '\001'
                    values[index] = value;
                    index = 3;
                    encoded = "";
                    result = values;
                    state = 2;
                    continue;

                case 2: // '\002'
                    values[index] = value;
                    index = 4;
                    encoded = "";
                    result = values;
                    state = 3;
                    continue;

                case 3: // '\003'
                    values[index] = value;
                    result = values;
                    break;
                }
                break;
            }
        } while(true);
        strings = result;
    }

    public FileArchiver()
    {
    }

    /**
     * Passes pattern strings[2]; FileRotationUtils decides which file is returned.
     */
    public static File findArchive(File file)
    {
        return FileRotationUtils.createRotatedFile(file, strings[2]);
    }

    /**
     * i is passed on as the day window, and the result comes back as a raw ArrayList.
     */
    public static ArrayList listArchives(File file, int i)
    {
        return FileRotationUtils.listFilesWithinDays(file, i, strings[3]);
    }

    public static boolean moveFile(File file, File file1)
    {
        return FileRotationUtils.renameToNextNumber(file, file1);
    }

    /**
     * Appends file1 to the gzip archive with the dated name next to file.
     * Returns the archive, or null if file1 or the archive does not exist.
     */
    public static File rotateFile(File file, File file1) throws IOException
    {
        int verbose = Log.forceConsole;
        if(file1.exists()) {
            // The dated name is derived from file, the current date and pattern strings[0], then
            // mapped by GB.ChangeFile. The temporary name is that mapped name plus strings[1],
            // mapped again.
            String datedName = FileRotationUtils.findLatestFileName(file, new Date(), strings[0]);
            File file2 = new File(file.getParentFile(), datedName = GB.ChangeFile(datedName));
            File file3 = new File(file.getParentFile(), GB.ChangeFile(datedName + strings[1]));
            try {
                // false truncates any leftover temporary file. The archive itself is only read
                // here, so its old content survives until the rename.
                GZIPOutputStream output = new GZIPOutputStream(new FileOutputStream(file3, false));
                // One 32768-byte buffer serves both copy loops.
                byte buffer[] = new byte[32768];
                // A missing or empty archive has length 0, so nothing is carried over and the new
                // gzip starts with file1's bytes.
                if(file2.length() > 0L) {
                    // carry over what the archive already holds
                    BufferedInputStream archived = new BufferedInputStream(new GZIPInputStream(new FileInputStream(file2)));
                    int read = archived.read(buffer, 0, buffer.length);
                    while(read != -1) {
                        output.write(buffer, 0, read);
                        read = archived.read(buffer, 0, buffer.length);
                        if(verbose != 0)
                            break;
                    }
                    archived.close();
                }
                // file1 is written after the old archive content, so the result holds old data
                // followed by new data in a single gzip stream.
                BufferedInputStream input = new BufferedInputStream(new FileInputStream(file1));
                int read = input.read(buffer, 0, buffer.length);
                while(read != -1) {
                    output.write(buffer, 0, read);
                    read = input.read(buffer, 0, buffer.length);
                    if(verbose != 0)
                        break;
                }
                input.close();
                // The gzip stream must be closed, which writes its trailer, before the file is
                // renamed into place as the archive.
                output.close();
                // Puts the temporary file in place of the archive; if it is still there
                // afterwards, the finally block removes it.
                file3.renameTo(file2);
            }
            catch(FileNotFoundException e) {
                // fall through to the existence check below
            }
            catch(IOException e) {
                // rethrow throws e unchanged; its declared return type only lets the call be
                // written after throw.
                throw rethrow(e);
            }
            finally
            {
                // Removes the temporary file if it survives the try, for example after an
                // exception. The path comparison guards against deleting the archive when both
                // names resolve to the same file.
                if(file3.exists() && !file3.getAbsolutePath().equals(file2.getAbsolutePath()))
                    file3.delete();
            }
            // The archive is returned whenever it exists at this point, including when a
            // FileNotFoundException skipped the copy.
            if(file2.exists())
                return file2;
        }
        return null;
    }

    /**
     * Deletes by age with pattern strings[4]; the meaning of the true flag lies in
     * FileRotationUtils.
     */
    public static void trimArchives(File file, int daysToKeep)
    {
        FileRotationUtils.deleteOldFiles(file, daysToKeep, strings[4], true);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }
}
