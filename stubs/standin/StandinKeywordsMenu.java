/*
 * STAND-IN: the tools that a benchmark runs are outside programs. This is the keyword menu of the
 * stand-in tool "standin", so that configurations can be parsed and checked without a real tool.
 */
package standin;

import api.running.IToolKeywordsMenu;

import constants.BRunnerKeywords;

/**
 * The keywords of the stand-in tool.
 */
public class StandinKeywordsMenu implements IToolKeywordsMenu {

	public enum Keywords {
		TIMEOUT, THREADS
	}

	/**
	 * Refuses a keyword that is also one of the parser's own inner keywords.
	 */
	@Override
	public void sanityCheck() {
		for (final Keywords keyword : Keywords.values()) {
			for (final BRunnerKeywords.InnerLevel own : BRunnerKeywords.InnerLevel.values()) {
				if (keyword.name().equalsIgnoreCase(own.kw))
					throw new IllegalStateException("Tool keyword " + keyword + " is a keyword of the parser");
			}
		}
	}
}
