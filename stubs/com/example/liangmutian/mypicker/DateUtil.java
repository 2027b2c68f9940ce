/* Stand-in for the liangmutian picker's DateUtil (no registry serves it). */
package com.example.liangmutian.mypicker;

import java.util.ArrayList;
import java.util.List;

public class DateUtil {

    /** "2018-3-5" or "2018-03-05" gives [2018, 3, 5]. */
    public static List<Integer> getDateForString(String date) {
        List<Integer> parts = new ArrayList<>();
        for (String part : date.trim().split("-")) {
            parts.add(Integer.parseInt(part.trim()));
        }
        return parts;
    }
}
