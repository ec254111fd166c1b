/*
 * Collects the configuration properties under the measure keyword prefix into nested string maps,
 * delegating all the work to ParserUtils.parsePrefix.
 */
package pelvifen.segment;

import pelvifen.ParserUtils;

import constants.BRunnerKeywords;

import java.util.Map;

import org.apache.commons.configuration2.Configuration;

public class MeasuresParser {

	public static Map<String, Map<String, String>> parse(Configuration config) {

		return ParserUtils.parsePrefix(BRunnerKeywords.OuterLevel.MEASURE.kw, config);

	}

}
