/*
 * Returns a new ConnectComm per call; set its MAC address before execute(), or it only logs.
 */
package com.belsavex.blelibrary.factory;

import com.belsavex.blelibrary.comm.BaseComm;
import com.belsavex.blelibrary.comm.ConnectComm;
import com.belsavex.blelibrary.scan.BP2941Scanner;

public class ConnectCommFactory implements CommFactory {
    @Override
    public BaseComm createComm(BP2941Scanner scanner) {
        return new ConnectComm(scanner);
    }
}
