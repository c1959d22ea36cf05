/*
 * Callback interface that receives one File per onFile call.
 */
package com.lanvedor.util;

import java.io.File;

public interface FileCallback {

    void onFile(File file);

}
