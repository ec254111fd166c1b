/*
 * Reads all values stored under the import keyword from the configuration and returns them as a
 * list.
 */
package pelvifen.segment;

import constants.BRunnerKeywords;

import java.util.Arrays;
import java.util.List;

import org.apache.commons.configuration2.Configuration;

public class ImportPaser {
    public static List<String> parse(Configuration config) {
        String[] res = config.getStringArray(BRunnerKeywords.OuterLevel.IMPORT.kw);
        // The list is fixed-size, so adding or removing entries throws.
        return Arrays.asList(res);
    }
}
