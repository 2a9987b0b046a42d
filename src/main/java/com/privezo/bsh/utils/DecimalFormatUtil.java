/*
 * Formats a Double with a DecimalFormat pattern, either cutting extra digits toward zero or
 * rounding half up.
 */
package com.privezo.bsh.utils;

import java.math.RoundingMode;
import java.text.DecimalFormat;

public class DecimalFormatUtil {
    private static DecimalFormatUtil ourInstance = new DecimalFormatUtil();

    public static DecimalFormatUtil getInstance() {
        return ourInstance;
    }

    private DecimalFormatUtil() {
    }

    /**
     * format: "#0.00","#0.0"
     * info : 格式需要转换的数字
     */
    public String format(String format , Double info){
        DecimalFormat df = new DecimalFormat(format);
        // DOWN cuts toward zero: with "#0.00", 3.456 becomes 3.45 and -3.456 becomes -3.45.
        df.setRoundingMode(RoundingMode.DOWN);
        return  df.format(info);
    }

    public String formatHalf(String format , Double info){
        DecimalFormat df = new DecimalFormat(format);
        // Unlike format, 3.456 with "#0.00" becomes 3.46 here.
        df.setRoundingMode(RoundingMode.HALF_UP);

        return  df.format(info);
    }

}
