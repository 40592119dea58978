/*
 * Loads a native library through System.loadLibrary and reports whether it loaded. When asked, it
 * first tries a variant named with a "V7" suffix and falls back to the plain name if that fails.
 * Load errors are caught and dropped, so the boolean is the only signal to callers.
 */
package org.fenlato;

import android.os.Build;

public class IjkLibLoader {
    public static class SampleLoader {
        // Loads the library, preferring its "V7" build on armeabi-v7a when tryv7 is set.
        public static boolean simpleLoad(String libName, boolean tryv7) {
            boolean loaded = false;

            if (tryv7) {
                // Build.CPU_ABI is the device's primary ABI, so on any other ABI the suffixed name
                // is never tried.
                if (Build.CPU_ABI.equals("armeabi-v7a")) {
                    try {
                        System.loadLibrary(libName + "V7");
                        loaded = true;
                    } catch (Throwable e) {
                        // do nothing;
                    }
                }
            }

            // For example, "ijksdl" on armeabi-v7a tries "ijksdlV7" first, and if that throws it
            // loads "ijksdl" instead.
            if (!loaded) {
                try {
                    System.loadLibrary(libName);
                    loaded = true;
                } catch (Throwable e) {
                    // do nothing;
                }
            }

            return loaded;
        }
    }
}
