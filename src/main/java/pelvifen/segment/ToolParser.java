/*
 * Collects the configuration properties under the tool-parameters keyword prefix into nested
 * string maps, delegating entirely to ParserUtils.parsePrefix.
 */
package pelvifen.segment;

import pelvifen.ParserUtils;

import constants.BRunnerKeywords;

import java.util.Map;

import org.apache.commons.configuration2.Configuration;

public class ToolParser {

	public static Map<String, Map<String, String>> parse(Configuration config) {

		return ParserUtils.parsePrefix(BRunnerKeywords.OuterLevel.TOOL_PARAMETERS.kw, config);

	}

}
