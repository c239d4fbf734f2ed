/*
 * Decodes device frames: parseValues reads big-endian 16-bit fields from raw bytes, while
 * isSuccess and parseDeviceId read frames given as hex strings, two characters per byte.
 */
package com.belsavex.bp1blelibrary.core.parser;

import com.belsavex.bp1blelibrary.util.HexUtils;
import com.belsavex.bp1blelibrary.util.LogUtil;

import java.util.HashMap;

public class Bp1Parser {

    public static HashMap<Integer,Integer> parseValues(byte[] value){
        HashMap<Integer,Integer> results = null ;
        if(!(value == null || value.length <= 0)) {
            // Ten bytes are needed to reach the diastolic field; null, empty or shorter input
            // returns null rather than a map.
            if(value.length > 9) {
                results = new HashMap<>() ;
                // Keys 1 to 4 hold error, systolic, diastolic and pulse; for example, bytes 0x00
                // and 0x78 give systolic 0*256+120=120.
                int error = ((value[4] & 0xFF) << 8) + (value[5] & 0xFF);
                int systolic = ((value[6] & 0xFF) << 8) + (value[7] & 0xFF);
                int diastolic = ((value[8] & 0xFF) << 8) + (value[9] & 0xFF);
                results.put(1, error);
                results.put(2, systolic);
                results.put(3, diastolic);
                // Pulse follows in bytes 10-11 when the frame carries them, else 0.
                results.put(4, value.length > 11 ? ((value[10] & 0xFF) << 8) + (value[11] & 0xFF) : 0);
            }
        }
        return results ;
    }

    public static boolean isSuccess(String dataAsHex){
        // Characters 8 and 9 are byte 4, and zero means success; a string shorter than 10
        // characters throws.
        return Integer.parseInt(dataAsHex.substring(8,10),16)==0;
    }

    public static String parseDeviceId(String dataAsHex){
        String deviceId=null;
        if(dataAsHex!=null&&dataAsHex.length()>0) {
            // Characters 12 to 19 are bytes 6 to 9; the ID is the hex of bytes 4 and 5 followed by
            // their conversion, and input under 20 characters throws.
            String idAsHex = dataAsHex.substring(12,20);
            String partID = HexUtils.convertHex(idAsHex);
            LogUtil.log("Bp1ParseData", "partID-->" + partID);
            String dataName = dataAsHex.substring(8,12);
            deviceId=dataName+partID;
            LogUtil.log("Bp1ParseData", "deviceId:" + deviceId);

        }
        return deviceId;
    }
}
