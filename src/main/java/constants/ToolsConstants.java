package constants;

import api.running.IToolKeywordsMenu;

import java.util.Arrays;

/**
 * The tools that a benchmark can run, each with its nickname in the configuration file and the
 * name of its keyword menu class, which is loaded from the classpath.
 */
public enum ToolsConstants {
	STANDIN("standin", "standin.StandinKeywordsMenu");

	public final String nickname;
	public final String keywordsMenuClassName;

	ToolsConstants(final String nickname, final String keywordsMenuClassName) {
		this.nickname = nickname;
		this.keywordsMenuClassName = keywordsMenuClassName;
	}

	public static Class<? extends IToolKeywordsMenu> getClassByName(final String nickname)
			throws ClassNotFoundException {
		for (final ToolsConstants tool : values()) {
			if (tool.nickname.equals(nickname))
				return Class.forName(tool.keywordsMenuClassName).asSubclass(IToolKeywordsMenu.class);
		}
		throw new ClassNotFoundException("Unknown tool " + nickname + "; known tools are "
				+ Arrays.stream(values()).map(tool -> tool.nickname).toList());
	}

	public static ToolsConstants getConstantByClass(final Class<? extends IToolKeywordsMenu> menuClass)
			throws ClassNotFoundException {
		for (final ToolsConstants tool : values()) {
			if (tool.keywordsMenuClassName.equals(menuClass.getName()))
				return tool;
		}
		throw new ClassNotFoundException("No tool has the keyword menu " + menuClass.getName());
	}
}
