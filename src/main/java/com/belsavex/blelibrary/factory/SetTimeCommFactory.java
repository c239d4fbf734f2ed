/*
 * Returns a new SetTimeComm per call; the clock is read when execute() runs, not at creation.
 */
package com.belsavex.blelibrary.factory;

import com.belsavex.blelibrary.comm.BaseComm;
import com.belsavex.blelibrary.comm.SetTimeComm;
import com.belsavex.blelibrary.scan.BP2941Scanner;

public class SetTimeCommFactory implements CommFactory {
    @Override
    public BaseComm createComm(BP2941Scanner scanner) {
        return new SetTimeComm(scanner);
    }
}
