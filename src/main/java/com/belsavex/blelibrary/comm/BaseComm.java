/*
 * Base for command objects that each run one scanner action through execute().
 */
package com.belsavex.blelibrary.comm;

import com.belsavex.blelibrary.scan.BP2941Scanner;

public abstract class BaseComm {
    protected BP2941Scanner scanner;

    public BaseComm(BP2941Scanner scanner) {
        this.scanner = scanner;
    }

    public abstract void execute();
}
