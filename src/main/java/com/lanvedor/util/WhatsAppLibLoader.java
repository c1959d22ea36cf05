package com.lanvedor.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.gb.atnfas.GB;
import com.dalmelin.App;
import com.lanvedor.Voip;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class WhatsAppLibLoader {
    private static final String[] decodedStrings;
    private static String expectedJniVersion;
    private static Boolean libLoaded = null;

    static {
        decodedStrings = new String[]{
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode(""), decode(""),
                decode(""), decode(""), decode(""), decode("")
        };
        expectedJniVersion = decode("");
        libLoaded = null;
    }

    // XOR-decodes an embedded string and passes it through GB.StartApp
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 102;
                    break;
                case 1:
                    key = 28;
                    break;
                case 2:
                    key = 79;
                    break;
                case 3:
                    key = 92;
                    break;
                default:
                    key = 60;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return GB.StartApp(new String(chars).intern());
    }

    private static void extractAndLoad(Context context, String[] libraryNames) {
        int forceConsole = Log.forceConsole;
        String abiPart;
        // choose the entry path part by CPU ABI
        abi: {
            if (Build.CPU_ABI.startsWith(decodedStrings[22])) {
                abiPart = decodedStrings[29];
                if (forceConsole == 0) {
                    break abi;
                }
            }
            if (Build.CPU_ABI.startsWith(decodedStrings[26])) {
                abiPart = decodedStrings[17];
                if (forceConsole == 0) {
                    break abi;
                }
            }
            if (Build.CPU_ABI.startsWith(decodedStrings[10])) {
                abiPart = decodedStrings[27];
                if (forceConsole == 0) {
                    break abi;
                }
            }
            if (Build.CPU_ABI.startsWith(decodedStrings[19])) {
                abiPart = decodedStrings[11];
                if (forceConsole == 0) {
                    break abi;
                }
            }
            throw new UnsatisfiedLinkError(new StringBuilder(decodedStrings[25]).append(Build.CPU_ABI).toString());
        }
        ZipFile zipFile = null;
        boolean completed = false;
        try {
            zipFile = new ZipFile(new ContextWrapper(context).getPackageCodePath());
            int length = libraryNames.length;
            int i = 0;
            do {
                if (i >= length) {
                    break;
                }
                String libraryName = libraryNames[i];
                File file = new File(context.getFilesDir(), GB.ChangeFile(decodedStrings[24] + libraryName + decodedStrings[18]));
                ZipEntry entry = zipFile.getEntry(decodedStrings[20] + abiPart + decodedStrings[15] + libraryName + decodedStrings[28]);
                if (entry == null) {
                    throw new UnsatisfiedLinkError(new StringBuilder(decodedStrings[14]).append(abiPart).append(decodedStrings[12]).append(libraryName).append(decodedStrings[21]).toString());
                }
                InputStream inputStream = zipFile.getInputStream(entry);
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                byte[] buffer = new byte[1024];
                try {
                    do {
                        int read = inputStream.read(buffer);
                        if (read <= 0) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                    } while (forceConsole == 0);
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                }
                System.load(file.getAbsolutePath());
                i++;
            } while (forceConsole == 0);
            completed = true;
        } catch (IOException e) {
            Log.errorWithException(decodedStrings[23], e);
            throw new UnsatisfiedLinkError(decodedStrings[30]);
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    Log.errorWithException(completed ? decodedStrings[13] : decodedStrings[16], e);
                }
            }
        }
    }

    private static boolean verifyLibrary() {
        byte[] probe = new byte[3];
        try {
            testLibraryUsable(probe);
        } catch (UnsatisfiedLinkError e) {
            Log.warnWithException(decodedStrings[36], e);
            return false;
        }
        if (!Arrays.equals(new byte[]{}, probe)) {
            Log.w(decodedStrings[38]);
            return false;
        }
        try {
            String jniCodeVersion = getJNICodeVersion();
            Log.i(new StringBuilder(decodedStrings[32]).append(jniCodeVersion).toString());
            if (!decodedStrings[33].equals(jniCodeVersion)) {
                if ((App.logLevel != 3 && App.mode != 3) || !expectedJniVersion.equals(jniCodeVersion)) {
                    Log.w(new StringBuilder(decodedStrings[34]).append(jniCodeVersion).toString());
                    return false;
                }
            }
        } catch (UnsatisfiedLinkError e) {
            Log.warnWithException(decodedStrings[35], e);
            return false;
        }
        try {
            Voip.getCallInfo();
        } catch (UnsatisfiedLinkError th) {
            Log.warnWithException(decodedStrings[37], th);
            return false;
        }
        Log.i(decodedStrings[31]);
        return true;
    }

    public static synchronized boolean loadLibrary(Context context) {
        try {
            if (libLoaded == null) {
                libLoaded = Boolean.FALSE;
                String[] libraryNames = new String[]{decodedStrings[1], decodedStrings[9], decodedStrings[8], decodedStrings[6]};
                loadSystemLibraries(context, libraryNames);
                libLoaded = Boolean.TRUE;
                if (!verifyLibrary()) {
                    Log.w(decodedStrings[2]);
                    extractAndLoad(context, libraryNames);
                    Log.i(decodedStrings[3]);
                    if (!verifyLibrary()) {
                        Log.w(decodedStrings[4]);
                        throw new UnsatisfiedLinkError(decodedStrings[7]);
                    }
                }
                if (Log.forceConsole == 0) {
                    return true;
                }
            }
            if (libLoaded.booleanValue()) {
                return true;
            }
            throw new UnsatisfiedLinkError();
        } catch (UnsatisfiedLinkError th) {
            Log.errorWithException(decodedStrings[5], th);
            if (context != null) {
                new Handler(Looper.getMainLooper()).post(new CorruptInstallationStarter(context));
            }
            return false;
        }
    }

    private static native String getJNICodeVersion();

    private static native void testLibraryUsable(byte[] buffer);

    private static void loadSystemLibraries(Context context, String[] libraryNames) {
        int forceConsole = Log.forceConsole;
        try {
            for (String libraryName : libraryNames) {
                System.loadLibrary(libraryName);
                if (forceConsole != 0) break;
            }
        } catch (UnsatisfiedLinkError e) {
            Log.warnWithException(decodedStrings[0], e);
            extractAndLoad(context, libraryNames);
        }
    }
}
