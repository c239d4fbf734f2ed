package com.belsavex.blelibrary.comm;

import com.belsavex.blelibrary.scan.BP2941Scanner;

public class ReadStatusComm extends BaseComm {
    public ReadStatusComm(BP2941Scanner scanner) {
        super(scanner);
    }

    @Override
    public void execute() {
        // Goes through the scanner's sendCommand(), which passes the scanner's gatt along.
        scanner.sendCommand("020101");
    }
}
