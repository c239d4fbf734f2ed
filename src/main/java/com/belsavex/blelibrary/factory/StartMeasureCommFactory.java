/*
 * Returns a new StartMeasureComm for the given scanner on each call, so no command is reused.
 */
package com.belsavex.blelibrary.factory;

import com.belsavex.blelibrary.comm.BaseComm;
import com.belsavex.blelibrary.comm.StartMeasureComm;
import com.belsavex.blelibrary.scan.BP2941Scanner;

public class StartMeasureCommFactory implements CommFactory {
    @Override
    public BaseComm createComm(BP2941Scanner scanner) {
        return new StartMeasureComm(scanner);
    }
}
