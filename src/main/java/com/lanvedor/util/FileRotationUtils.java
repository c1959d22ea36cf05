/*
 * Builds, finds, lists, deletes and renames date-stamped and numbered copies of a file in that
 * file's own directory, and copies one channel into another. Rotated names are made from the part
 * of the file name before its first dot, a formatted date, an optional number, the original
 * extension from the first dot and a caller suffix. The date pattern and the separator used for
 * unnumbered names come from the strings array, which the static initializer fills before any
 * method runs. Every directory scan lists the given file's parent, and checked IOExceptions leave
 * as unchecked throws through sneakyThrow.
 */
package com.lanvedor.util;

import com.gb.atnfas.GB;

import java.io.File;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.channels.WritableByteChannel;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

public class FileRotationUtils {
    /**
     * Filled once by the static initializer: index 0 goes between the dated name and the extension
     * in findLatestFileName's fallback name, and index 1 is the SimpleDateFormat pattern.
     */
    private static final String[] strings;
    /**
     * Index of the first dot, since adding the empty string's length changes nothing; for
     * "app.log" it gives 3.
     */
    private static int dotIndex(String name) {
        return name.indexOf('.') + "".length();
    }

    /**
     * Creates the next rotated file for today beside pattern and returns it. The number is one
     * more than the one parsed from findLatestFileName's answer, or empty when nothing parses. If
     * the file already exists, createNewFile returns false and that existing File is still
     * returned.
     */
    public static File createRotatedFile(File pattern, String suffix) {
        try {
            final Date date = new Date();
            String file = pattern.getName();
            String datedName = FileRotationUtils.getNameWithDate(file, date);
            String extension = FileRotationUtils.appendToExtension(file, suffix);
            String number = "";
            String latest = FileRotationUtils.findLatestFileName(pattern, date, suffix);
            if (latest != null) {
                // Skip one separator character after the dated name, and drop the extension plus
                // suffix from the end, so only the number part is parsed.
                int start = datedName.length() + 1;
                int end = latest.length() - extension.length();
                if (start < end) {
                    try {
                        // For example, a latest name holding 3 between the dated name and
                        // ".log.gz" yields "4". A name with no digits there leaves number empty.
                        number = Integer.toString(Integer.parseInt(latest.substring(start, end)) + 1);
                    }
                    catch (NumberFormatException ignored) {}
                }
            }
            // The number is appended directly after the dated name, with no separator in between.
            String newName = datedName + "" + number + extension;
            File file2 = new File(pattern.getParent(), GB.ChangeFile(newName));
            file2.createNewFile();
            return file2;
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Scans the parent directory for names that start with the dated name and end with the
     * extension plus suffix, and keeps the one whose number part is highest. Only numbers above 0
     * count. If none is found, it returns the dated name, then strings[0], then the extension.
     */
    public static String findLatestFileName(File fileName, Date date, String extension) {
        String baseName = fileName.getName();
        String datedName = FileRotationUtils.getNameWithDate(baseName, date);
        String extensionSuffix = FileRotationUtils.appendToExtension(baseName, extension);
        int highest = 0;
        File file = null;
        File parent = fileName.getParentFile();
        File[] listFiles = parent.listFiles();
        if (listFiles != null) {
            for (File listFile : listFiles) {
                String name = listFile.getName();
                if (name.startsWith(datedName) && name.endsWith(extensionSuffix)) {
                    // Same layout as createRotatedFile: one character after the dated name, then
                    // the number, then the extension suffix.
                    int start = datedName.length() + 1;
                    int end = name.length() - extensionSuffix.length();
                    if (end < name.length() && start < end) {
                        try {
                            int parseInt = Integer.parseInt(name.substring(start, end));
                            if (parseInt > highest) {
                                highest = parseInt;
                                file = listFile;
                            }
                        } catch (NumberFormatException ignored) {
                        }
                    }
                }
                // When Log.forceConsole is nonzero, the scan stops after the first listed entry.
                if (Log.forceConsole != 0) {
                    break;
                }
            }
        }
        return file != null ? file.getName() : datedName + FileRotationUtils.strings[0] + extensionSuffix;
    }

    /**
     * Returns everything from the first dot onward, plus extension, so "app.tar.gz" with ".1"
     * gives ".tar.gz.1". The name must contain a dot, because substring(-1) throws.
     */
    private static String appendToExtension(String name, String extension) {
        final int limit = name.indexOf('.');
        return name.substring(limit) + extension;
    }

    /**
     * Cuts the name at its first dot and appends today's formatted date, so "app.log" becomes
     * "app" followed by the date text.
     */
    private static String getNameWithDate(String s, Date date) {
        final int i = s.indexOf('.');
        s = s.substring(0, i);
        String where = "" + FileRotationUtils.getDateFormat().format(date);
        return s + where;
    }

    /**
     * A new SimpleDateFormat is built on each call, so no instance is shared between callers.
     */
    private static SimpleDateFormat getDateFormat() {
        return new SimpleDateFormat(FileRotationUtils.strings[1], Locale.US);
    }

    /**
     * Returns the files in the parent directory, in sorted name order, whose name starts with the
     * base prefix, ends with the extension plus suffix, and carries a parsable date that is fewer
     * than daysSpan whole days old.
     */
    public static ArrayList listFilesWithinDays(File path, int daysSpan, String extension) {
        final SimpleDateFormat format = FileRotationUtils.getDateFormat();
        ArrayList arrayList = new ArrayList();
        Date date = new Date();
        String datePattern = format.toPattern();
        String pattern = FileRotationUtils.appendToExtension(path.getName(), extension);
        // getDatedPrefix cuts the date off again, so this is just the text before the first dot,
        // for example "app".
        String datedPrefix = getDatedPrefix(path.getName());

        final File parentFile = path.getParentFile();
        final File[] listFiles = parentFile.listFiles();

        if (listFiles != null) {
            Arrays.sort(listFiles);
            for (final File file : listFiles) {
                final String name = file.getName();
                if (name.startsWith(datedPrefix) && name.endsWith(pattern)) {
                    // The date is read as exactly as many characters as the pattern string has,
                    // starting right after the prefix.
                    final String dateText = name.substring(datedPrefix.length(), datedPrefix.length() + datePattern.length());
                    try {
                        final Date parse = format.parse(dateText);
                        // Age is whole days from integer division of the milliseconds. A file 36
                        // hours old counts as 1 day, so it is kept when daysSpan is 2.
                        if ((date.getTime() - parse.getTime()) / 86400000L < daysSpan) {
                            arrayList.add(file);
                        }
                    }
                    catch (ParseException ex) {
                    }
                }
                if (Log.forceConsole != 0) {
                    break;
                }
            }
        }

        return arrayList;
    }

    /**
     * Like listFilesWithinDays, but a name may end in the bare extension or in the extension plus
     * any of rotatedFormats. A negative daysSpan keeps every dated match. It also adds the given
     * file itself and each path+suffix file, then sorts everything with FileModifiedComparator.
     */
    public static ArrayList listMatchingFilesWithinDays(File directory, int daysSpan, String[] rotatedFormats) {
        SimpleDateFormat format = FileRotationUtils.getDateFormat();
        ArrayList<File> result = new ArrayList<File>();
        Date now = new Date();
        String datePattern = format.toPattern();
        String datedPrefix = FileRotationUtils.getDatedPrefix(directory.getName());
        // With an empty suffix this is just the original extension, so live-named files dated in
        // their prefix also match.
        String baseExtension = FileRotationUtils.appendToExtension(directory.getName(), "");
        String[] extensions = new String[rotatedFormats.length];
        int index = 0;
        do {
            if (index >= extensions.length) break;
            extensions[index] = FileRotationUtils.appendToExtension(directory.getName(), rotatedFormats[index]);
            ++index;
        } while (Log.forceConsole == 0);
        File parent = directory.getParentFile();
        File[] files = parent.listFiles();
        if (files != null) {
            index = 0;
            do {
                if (index >= files.length) break;
                File candidate = files[index];
                String name = candidate.getName();
                if (name.startsWith(datedPrefix) || Log.forceConsole != 0) {
                    boolean matches = name.endsWith(baseExtension);
                    for (String extension : extensions) {
                        // The loop stops at the first suffix that matches. A name that already
                        // matched the bare extension needs no suffix check.
                        if (matches && Log.forceConsole == 0) break;
                        if (!matches) {
                            matches = name.endsWith(extension);
                        }
                        if (Log.forceConsole != 0) break;
                    }
                    if (matches) {
                        String dateText = name.substring(datedPrefix.length(), datedPrefix.length() + datePattern.length());
                        try {
                            Date fileDate = format.parse(dateText);
                            long days = (now.getTime() - fileDate.getTime()) / 86400000L;
                            if (daysSpan < 0 || days < (long)daysSpan) {
                                result.add(candidate);
                            }
                        }
                        catch (ParseException ignored) {
                        }
                    }
                }
                ++index;
            } while (Log.forceConsole == 0);
        }
        // The plain file and its suffixed siblings are judged by modification time through
        // isFileRecent (at most daysSpan days old). Dated names are judged by the parsed date
        // (fewer than daysSpan days old).
        if (daysSpan < 0 && directory.exists() || FileRotationUtils.isFileRecent(directory, daysSpan)) {
            result.add(directory);
        }
        for (String suffix : rotatedFormats) {
            File rotated = new File(GB.ChangeFile(directory.getPath() + suffix));
            if (daysSpan < 0 && rotated.exists() || FileRotationUtils.isFileRecent(rotated, daysSpan)) {
                result.add(rotated);
            }
            if (Log.forceConsole != 0) break;
        }
        Collections.sort(result, new FileModifiedComparator(null));
        return result;
    }

    /**
     * Collects the files named file's name followed directly by 1, 2, up to the highest number
     * findHighestNumber reports, skipping any that do not exist. With highest 3, it checks the
     * suffixes 1, 2 and 3.
     */
    public static ArrayList listNumberedCopies(File directory, File file) {
        ArrayList<File> arrayList = new ArrayList<File>();
        int highest = FileRotationUtils.findHighestNumber(directory, file);
        String parent = directory.getParent();
        int number = 1;
        while (number <= highest) {
            File copy = new File(parent, GB.ChangeFile(file.getName() + "" + number));
            if (copy.exists()) {
                arrayList.add(copy);
            }
            ++number;
            if (Log.forceConsole != 0) break;
        }
        return arrayList;
    }

    /**
     * Sorts the given list in place and returns that same list.
     */
    public static ArrayList sortByDate(ArrayList arrayList) {
        Collections.sort(arrayList, new FileModifiedComparator(null));
        return arrayList;
    }

    /**
     * With period 0 or more, deletes dated files matching the prefix and extension plus suffix
     * whose parsed date is more than period whole days old. With deleteDisabled, the absolute age
     * is used, so a name dated 10 days ahead also counts as 10 days old.
     */
    public static void deleteOldFiles(File file, int period, String suffix, boolean deleteDisabled) {
        final SimpleDateFormat format = getDateFormat();
        Date date = new Date();
        String datePattern = format.toPattern();
        String pattern = appendToExtension(file.getName(), suffix);
        String rotatedPrefix = getDatedPrefix(file.getName());
        String nonDatePrefix = null;

        // a negative period removes every file sharing the base name
        if (period < 0) {
            final int dot = file.getName().indexOf('.');
            if (dot == -1) {
                return;
            }
            // For "app.log" this is "app", and every name beginning with those characters is
            // deleted.
            nonDatePrefix = file.getName().substring(0, dot);
        }

        final File parentFile = file.getParentFile();
        final File[] listFiles = parentFile.listFiles();

        if (listFiles != null) {
            for (File currentFile : listFiles) {
                final String currentName = currentFile.getName();
                boolean checkDate = true;
                if (period < 0) {
                    checkDate = false;
                    if (currentName.startsWith(nonDatePrefix)) {
                        try {
                            currentFile.delete();
                        }
                        catch (SecurityException ex) {
                            checkDate = Log.forceConsole != 0;
                        }
                    }
                }

                // Reached only for period 0 or more, since the negative branch clears checkDate
                // unless a SecurityException occurred while Log.forceConsole was nonzero.
                if (checkDate && currentName.startsWith(rotatedPrefix) && currentName.endsWith(pattern)) {
                    final int end = rotatedPrefix.length() + datePattern.length();
                    if (end <= currentName.length() || Log.forceConsole != 0) {
                        final String dateText = currentName.substring(rotatedPrefix.length(), end);
                        try {
                            final Date parse = format.parse(dateText);
                            // Future dates give a negative difference, which is never greater than
                            // a period of 0 or more unless deleteDisabled makes it positive.
                            long daysDifference = (date.getTime() - parse.getTime()) / 86400000L;

                            if (deleteDisabled) {
                                daysDifference = Math.abs(daysDifference);
                            }

                            if (daysDifference > period) {
                                currentFile.delete();
                            }
                        }
                        catch (ParseException | SecurityException ex) {
                        }
                    }
                }
                if (Log.forceConsole != 0) {
                    break;
                }
            }
        }
    }

    /**
     * Copies the whole source from position 0 in 131072-byte requests; for 300000 bytes it asks
     * for 131072 at 0 and at 131072, then 37856 at 262144. The position moves by the full chunk
     * after each transferTo call.
     */
    public static void copyChannel(FileChannel srcChannel, WritableByteChannel destChannel) {
        try {
            final long chunkSize = 131072L;
            for (long position = 0L; position < srcChannel.size(); position += chunkSize) {
                srcChannel.transferTo(position, Math.min(chunkSize, srcChannel.size() - position), destChannel);
                if (Log.forceConsole != 0) {
                    break;
                }
            }
        } catch (IOException e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * True only if the file exists and its age in whole days is at most period. With period 0, it
     * must have been modified within the last 24 hours.
     */
    private static boolean isFileRecent(File file, int period) {
        long daysDifference = (System.currentTimeMillis() - file.lastModified()) / 86400000L;
        return file.exists() && (System.currentTimeMillis() - file.lastModified()) / 86400000L <= period;
    }

    /**
     * The dot index comes from the undated name, and the dated name shares those leading
     * characters, so the result is the text before the first dot.
     */
    private static String getDatedPrefix(String s) {
        String datedName = FileRotationUtils.getNameWithDate(s, new Date());
        final int dot = FileRotationUtils.dotIndex(s);
        return datedName.substring(0, dot);
    }

    /**
     * Renames directory to file's path followed directly by the highest number plus one. With
     * highest 2, the target ends in "3". Returns false if directory is missing, renameTo fails or
     * a SecurityException occurs.
     */
    public static boolean renameToNextNumber(File directory, File file) {
        boolean renamed = false;
        if (directory.exists()) {
            int highest = FileRotationUtils.findHighestNumber(directory, file);
            File target = new File(GB.ChangeFile(file.getPath() + "" + (highest + 1)));
            try {
                renamed = directory.renameTo(target);
            }
            catch (SecurityException ignored) {
            }
        }
        return renamed;
    }

    /**
     * Renames an existing file, within its parent directory, to the name findLatestFileName gives
     * for today and suffix. That is the highest-numbered existing dated name, or the separator
     * name when none exists.
     */
    public static boolean renameWithDate(File file, String suffix) {
        boolean bl = false;
        if (file.exists()) {
            try {
                final String newName = findLatestFileName(file, new Date(), suffix);
                File parent = file.getParentFile();
                File newFile = new File(parent, GB.ChangeFile(newName));
                bl = file.renameTo(newFile);
            }
            catch (SecurityException ex) {
            }
        }
        return bl;
    }

    /**
     * Returns the largest integer found one character after path's name in names from directory's
     * parent. For "app.log", "app.log.5" gives 5. It returns 0 when no name matches.
     */
    private static int findHighestNumber(File directory, File path) {
        int maxNumber = 0;

        final String pathName = path.getName();
        // Skips exactly one character after the name. The bare name itself has start past its end,
        // so it is never parsed.
        final int start = pathName.length() + 1;
        final File parentFile = directory.getParentFile();
        final File[] listFiles = parentFile.listFiles();

        if (listFiles != null) {
            for (File listFile : listFiles) {
                final String name = listFile.getName();

                if (name.startsWith(pathName)) {
                    int end = name.length();

                    if (end <= name.length() && start < end) {
                        try {
                            int n = Integer.parseInt(name.substring(start, end));
                            if (n > maxNumber) {
                                maxNumber = n;
                            }
                        }
                        catch (NumberFormatException ignored) {
                        }
                    }
                }
                if (Log.forceConsole != 0) {
                    break;
                }
            }
        }

        return maxNumber;
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original exception propagates unchanged.
        // The RuntimeException return type lets callers write "throw sneakyThrow(e)".
        throw (T) thrown;
    }

    static {
        // Each character is XORed with a key that repeats every five positions, and each result is
        // passed through GB.StartApp before it is stored.
        String[] encoded = {"", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int key;
                switch (position % 5) {
                    case 0: {
                        key = 74;
                        break;
                    }
                    case 1: {
                        key = 80;
                        break;
                    }
                    case 2: {
                        key = 74;
                        break;
                    }
                    case 3: {
                        key = 82;
                        break;
                    }
                    default: {
                        key = 96;
                    }
                }
                chars[position] = (char)(key ^ chars[position]);
            }
            decoded[index] = GB.StartApp(new String(chars).intern());
        }

        strings = decoded;
    }
}
