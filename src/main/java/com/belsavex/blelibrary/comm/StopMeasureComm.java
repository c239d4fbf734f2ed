/*
 * Command whose execute() only starts a new scan on its scanner.
 */
package com.belsavex.blelibrary.comm;

import com.belsavex.blelibrary.scan.BP2941Scanner;

public class StopMeasureComm extends BaseComm {
    public StopMeasureComm(BP2941Scanner scanner) {
        super(scanner);
    }

    @Override
    public void execute() {
        scanner.startScan();
    }
}
