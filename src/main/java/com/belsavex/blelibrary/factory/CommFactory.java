/*
 * Builds one command bound to a given scanner.
 */
package com.belsavex.blelibrary.factory;

import com.belsavex.blelibrary.comm.BaseComm;
import com.belsavex.blelibrary.scan.BP2941Scanner;

public interface CommFactory {
    BaseComm createComm(BP2941Scanner bp2941Scanner);
}
