/*
 * Checks whether a string is an 11-digit number starting with 1, and builds an ID by appending the
 * current epoch milliseconds to the device ID.
 */
package app.store;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.store.device.DeviceInfo;

public class PhoneUtil {

    public static boolean isPhoneNumber(String phoneNum) {
        boolean isMobile = false;
        try {
            String regex = "^1[1|2|3|4|5|6|7|8|9][0-9]{9}$";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(phoneNum);
            // matches() needs the whole string to fit, so 13800000000 passes but 138000000001
            // fails; a null input throws inside the try and yields false.
            isMobile = matcher.matches();
        } catch (Exception e) {
        }
        return isMobile;
    }

    public static String generateUniqueId() {
        String deviceID = DeviceInfo.getDeviceId(AppContextHolder.getInstance().getContext());
        long time = System.currentTimeMillis();
        // Two IDs made on one device in the same millisecond are equal.
        return deviceID + time;
    }

}
