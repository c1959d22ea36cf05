/*
 * Calls a public static method of android.os.Process through reflection. The method is found by a
 * name built once when the class loads, with parameters String, int[], String[], long[] and
 * float[]. The Method is looked up once and cached, and a missing method or a failed call makes
 * invokeNative return false. callForString sends a one-entry int array holding 4096 and returns
 * whatever the call wrote into the first output slot.
 */
package com.dalmelin;

import android.os.Process;

import com.gb.atnfas.GB;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ProcessMethodInvoker {
    private static final String lookupName;
    private static final String simpleName;
    /**
     * Single entry 4096, used as the int[] argument by callForString.
     */
    private static final int[] defaultSizes;
    /**
     * Null when no matching method exists; only meaningful once lookedUp is true.
     */
    private static volatile Method cachedMethod;
    private static volatile boolean lookedUp;

    static {
        // Decode the XOR-obfuscated method name.
        char[] chars="".toCharArray();
        int i=0;
        int length=chars.length;
        while(length>i){
            char c=chars[i];
            int i2=i % 5;
            int i3=36;
            switch(i2){
                case 0:
                    i3=33;
                    break;
                case 1:
                    i3=98;
                    break;
                case 2:
                    i3=21;
                    break;
                case 3:
                    i3=86;
                    break;
            }
            chars[i]=(char)(i3^c);
            i++;
        }
        lookupName=GB.StartApp(new String(chars).intern());
        simpleName=ProcessMethodInvoker.class.getSimpleName();
        defaultSizes=new int[]{4096};
        cachedMethod=null;
        lookedUp=false;
    }

    private ProcessMethodInvoker() {
    }

    public static String callForString(String threadName) {
        boolean oldFlag=DebugFlags.debugEnabled;
        // One-slot output array. It keeps null when the lookup or the call fails, so callForString
        // then returns null.
        String[] out=new String[]{null};
        invokeNative(threadName, defaultSizes, out, null, null);
        String result=out[0];
        if(WAAppCompatActivity.visibleFlag){
            DebugFlags.debugEnabled=!oldFlag;
        }
        return result;
    }

    private static Method lookupMethod() {
        // The first call does the lookup. Later calls reuse the stored result, including null, so
        // a missing method is not searched for again.
        if (!lookedUp) {
            cachedMethod = findNativeMethod();
            lookedUp = true;
        }
        return cachedMethod;
    }

    public static boolean invokeNative(String arg0, int[] arg1, String[] out, long[] arg3, float[] arg4) {
        Method m = lookupMethod();
        if (m == null) {
            return false;
        }
        try {
            // The receiver is null because the method is static. A null return counts as false;
            // otherwise the result is unboxed as a Boolean.
            Object result = m.invoke(null, new Object[]{arg0, arg1, out, arg3, arg4});
            return result != null ? ((Boolean) result).booleanValue() : false;
        } catch (IllegalAccessException | InvocationTargetException e) {
            return false;
        }
    }

    private static Method findNativeMethod() {
        try {
            // getMethod finds only public methods whose five parameter types match exactly.
            return Process.class.getMethod(lookupName, new Class[]{String.class, int[].class, String[].class, long[].class, float[].class});
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
