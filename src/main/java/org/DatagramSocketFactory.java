package org;

import java.net.DatagramSocket;

/**
 * Factory interface which returns DatagramSocket instances.
 */
public interface DatagramSocketFactory {

    /**
     * Creates a {@link DatagramSocket}.
     * 
     * @return created socket
     */
    DatagramSocket create();

}
